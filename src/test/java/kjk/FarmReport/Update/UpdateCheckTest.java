package kjk.FarmReport.Update;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Desktop;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.Update.UpdateFR.UpdateFR;
import kjk.FarmReport.Update.UpdateFR.Version;

/**
 * The program's update check against the website stand-in (stubs/website, and a folder holding the
 * version file the program writes of itself), served by python3 -m http.server on one local port,
 * and the links the program hands to the browser and the mail tool.
 */
class UpdateCheckTest {
	private static final String TITLE = "Farm Report Update";
	private static int port;
	private static String website;
	private static Process server;
	private static File ownVersionDir;
	/** What the program asked the desktop to browse or mail, in order. */
	private static final List<URI> launched = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void startProgram() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		website = "http://127.0.0.1:" + port + "/";
		System.setProperty("farmreport.website", website);
		recordDesktopLaunches();
		start();
		// The version-file switch's work: the file lands in the working folder.
		UpdateFR.writeVersionFile();
		ownVersionDir = Files.createTempDirectory("farmreport-own-version").toFile();
		Files.move(new File(FarmReport.getVersionFileName()).toPath(),
				new File(ownVersionDir, "FarmReportVersion.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@AfterAll
	static void stopWebsite() throws Exception {
		stopServer();
	}

	/**
	 * Browsing and mail are unsupported under xvfb here (Desktop.isSupported says no, and the program
	 * then does nothing), so the desktop's peer is replaced by one that supports both and records the URI.
	 */
	private static void recordDesktopLaunches() throws Exception {
		Desktop desktop = Desktop.getDesktop();
		Object peer = Proxy.newProxyInstance(UpdateCheckTest.class.getClassLoader(),
				new Class<?>[] { Class.forName("java.awt.peer.DesktopPeer") }, (proxy, method, args) -> {
					if (method.getName().equals("browse") || method.getName().equals("mail"))
						launched.add((URI) args[0]);
					return method.getReturnType() == boolean.class ? true : null;
				});
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
		unsafe.putObject(desktop, unsafe.objectFieldOffset(Desktop.class.getDeclaredField("peer")), peer);
	}

	/** Serves this folder as the website, on the program's port. */
	private static void serve(File dir) throws Exception {
		stopServer();
		server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port), "--bind", "127.0.0.1",
				"--directory", dir.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		waitUntil("the website stand-in", () -> isUp());
	}

	private static void stopServer() throws Exception {
		if (server != null)
			server.destroy();
		server = null;
		waitUntil("the website to stop", () -> !isUp());
	}

	private static boolean isUp() {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String text(JDialog dialog) throws Exception {
		return onEdt(() -> {
			StringBuilder all = new StringBuilder();
			for (JTextComponent area : findAll(dialog, JTextComponent.class, t -> true))
				all.append(area.getText());
			for (JOptionPane pane : findAll(dialog, JOptionPane.class, p -> true))
				all.append(pane.getMessage());
			return all.toString();
		});
	}

	private static JMenuItem menuItem(String text) throws Exception {
		return onEdt(() -> find(frame().getJMenuBar(), JMenuItem.class, i -> text.equals(i.getText())));
	}

	private static Date lastCheck() {
		return UserPreferences.getPreferenceDate(PreferenceKey.UPDATE_CHECK_DATE);
	}

	@Test
	void manualCheckFindsTheNewerVersionAndOffersTheDownload() throws Exception {
		serve(new File("stubs/website"));
		Date before = new Date(System.currentTimeMillis() - 1000);
		clickMenuItem("Check for Farm Report update...");
		JDialog dialog = dialog(TITLE);
		assertTrue(text(dialog).contains("Version 8.2.0 (2014-06-01-0) is available for download."), text(dialog));
		waitUntil("the check date to be stored", () -> !lastCheck().before(before));

		// The dialog's box and the menu's check item share one action.
		JCheckBox box = onEdt(() -> find(dialog, JCheckBox.class, b -> true));
		JMenuItem item = menuItem("Auto update Farm Report check");
		boolean was = FarmReport.isAutoUpdateCheck();
		assertEquals(was, box.isSelected());
		onEdt(() -> box.doClick());
		assertEquals(!was, item.isSelected());
		assertEquals(!was, FarmReport.isAutoUpdateCheck());
		onEdt(() -> item.doClick());
		assertEquals(was, box.isSelected());
		assertEquals(was, FarmReport.isAutoUpdateCheck());

		launched.clear();
		click(TITLE, "Visit Website");
		assertEquals(List.of(URI.create(website + "Download.html")), launched);
		assertFalse(dialog.isShowing());
	}

	@Test
	void manualCheckOfTheProgramsOwnVersionFileSaysUpToDate() throws Exception {
		Version own = FarmReport.getVersion();
		assertTrue(Files.readString(new File(ownVersionDir, "FarmReportVersion.xml").toPath())
				.contains("<FarmReport DateCode=\"" + own.getDateCode() + "\" Version=\"" + own.getNumber() + "\"/>"));
		serve(ownVersionDir);
		clickMenuItem("Check for Farm Report update...");
		JDialog dialog = dialog(TITLE);
		assertEquals("Farm Report is up to date.\n\nVersion: " + own, text(dialog));
		assertNull(onEdt(() -> find(dialog, AbstractButton.class, b -> "Visit Website".equals(b.getText()))));
		click(TITLE, "Close");
	}

	@Test
	void manualCheckWithTheWebsiteDownShowsAnErrorAndKeepsTheLastCheckDate() throws Exception {
		stopServer();
		Date lastCheck = lastCheck();
		clickMenuItem("Check for Farm Report update...");
		JDialog dialog = dialog(TITLE);
		assertTrue(text(dialog).startsWith("Could not retrieve version info from website.\n\n"), text(dialog));
		click(TITLE, "OK");
		assertTrue(Files.readString(DataDirectory.getLogFile().toPath())
				.contains("Could not retrieve version info from website: " + website + "FarmReportVersion.xml"));
		assertEquals(lastCheck, lastCheck());
	}

	@Test
	void activationChecksAutomaticallyAfterSevenDays() throws Exception {
		serve(new File("stubs/website"));
		JMenuItem auto = menuItem("Auto update Farm Report check");
		if (!FarmReport.isAutoUpdateCheck())
			onEdt(() -> auto.doClick());
		FarmReport.getUpdateFR().setLastUpdateCheckDate(new Date(System.currentTimeMillis() - 7 * 86400000L - 60000));
		Date before = new Date(System.currentTimeMillis() - 1000);
		activateMainWindow();
		JDialog dialog = dialog(TITLE);
		assertTrue(text(dialog).contains("Version 8.2.0"));
		waitUntil("the check date to be stored", () -> !lastCheck().before(before));
		click(TITLE, "Close");
		onEdt(() -> auto.doClick());
	}

	/**
	 * With no window manager under xvfb the window is active only after toFront, and closing a dialog
	 * leaves no window active, so this gives the activation a user's click would.
	 */
	private static void activateMainWindow() throws Exception {
		onEdt(() -> {
			frame().toFront();
			frame().requestFocus();
		});
	}

	@Test
	void helpMenuLinksOpenTheBrowserAndTheMailTool() throws Exception {
		launched.clear();
		for (String text : new String[] { "User's Guide", "Tips & Tricks", "Visit 'Farm Report' Website", "Contact Us" }) {
			JMenuItem item = menuItem(text);
			onEdt(() -> item.doClick());
		}
		assertEquals(List.of(URI.create(website + "UsersGuide.html"), URI.create(website + "TipsAndTricks.html"),
				URI.create(website), URI.create("mailto:support@farmreport.example")), launched);
	}

	/**
	 * A data file of a newer version: the program offers the download page and then exits (blocked here).
	 * An equal version passes.
	 */
	@SuppressWarnings("removal")
	@Test
	void versionMismatchOffersTheDownloadPageThenExits() throws Exception {
		new VersionMismatch(FarmReport.getVersion().getNumber());
		launched.clear();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
				if (permission.getName().startsWith("exitVM"))
					throw new SecurityException("exit " + permission.getName());
			}
		});
		try {
			AtomicBoolean exited = new AtomicBoolean();
			Thread mismatch = new Thread(() -> {
				try {
					new VersionMismatch("9.0.0");
				} catch (SecurityException e) {
					exited.set(true);
				}
			});
			mismatch.start();
			click("Version Mismatch", "Visit Website");
			mismatch.join(30000);
			assertTrue(exited.get());
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(List.of(URI.create(website + "Download.html")), launched);
	}

	/** The date code decides between equal numbers; a newer number wins over an older date code; pieces are numbers. */
	@Test
	void versionsCompareByNumberThenByDateCode() {
		assertTrue(new Version("8.1.0", "2014-01-01-0").compareTo(new Version("8.2.0", "2013-01-01-0")) < 0);
		assertTrue(new Version("8.10.0", "2014-01-01-0").compareTo(new Version("8.9.0", "2014-01-01-0")) > 0);
		assertTrue(new Version("8.1.0", "2014-01-01-10").compareTo(new Version("8.1.0", "2014-01-01-9")) > 0);
		assertTrue(new Version("8.1.0", "2014-01-01-0").compareTo(new Version("8.1.0", "2014-01-01-1")) < 0);
		assertTrue(new Version("8.1.0", "2014-01-02-0").compareTo(new Version("8.1.0", "2014-01-01-9")) > 0);
	}
}
