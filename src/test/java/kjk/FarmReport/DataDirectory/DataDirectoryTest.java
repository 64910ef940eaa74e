/*
 * Tests where the program keeps its data files, by driving the startup prompt and the Set
 * Directory dialog of the running program. Before start, the stored data folder is set to one that
 * doesn't exist, and a separate thread answers the No Such Directory prompt while start() runs;
 * what it saw and any failure go into static fields that the first test checks. The ordered tests
 * then move the data from folder to folder, each starting where the previous one left it. They
 * check the files on disk, the stored preference, the folder shown in the dialog and database
 * rows.
 */
package kjk.FarmReport.DataDirectory;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

/**
 * The data directory: a stored folder that no longer exists at start, and Options > Set
 * Directory... (moving the data files, back to the default, a folder that already holds a
 * database). The tests run in order, each moving the data on from where the last left it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DataDirectoryTest {
	/**
	 * Stored and shown folders end in a separator, so every expected path adds one.
	 */
	private static final String SEP = File.separator;
	private static File chosenAtStart;
	private static String noSuchDirectoryText;
	/**
	 * An exception on the answering thread would not fail any test by itself, so it is kept here
	 * and asserted null by the first test.
	 */
	private static final AtomicReference<Exception> answerFailure = new AtomicReference<>();

	@BeforeAll
	static void startWithAMissingDataDirectory() throws Exception {
		newHome();
		chosenAtStart = new File(home, "chosen");
		chosenAtStart.mkdir();
		// "gone" is never created, so at start the stored folder is missing.
		UserPreferences.putPreference(PreferenceKey.DATA_DIR, new File(home, "gone").getPath() + SEP);
		Thread answer = new Thread(() -> {
			try {
				JDialog dialog = dialog("No Such Directory");
				// Joins every label that has text, one per line, so the test can look for the
				// folder named in the prompt.
				noSuchDirectoryText = onEdt(() -> String.join("\n", findAll(dialog, JLabel.class, l -> l.getText() != null)
						.stream().map(JLabel::getText).toList()));
				click("No Such Directory", "Select Directory");
				choose(chosenAtStart);
			} catch (Exception e) {
				answerFailure.set(e);
			}
		});
		answer.start();
		start();
		// Waits for the answering thread so its fields are set before any test reads them.
		answer.join();
	}

	@Test
	@Order(1)
	void aMissingStoredDirectoryAsksForAnotherAtStart() throws Exception {
		assertNull(answerFailure.get());
		assertTrue(noSuchDirectoryText.contains("find the directory '" + home.getPath() + SEP + "gone" + SEP + "'"), noSuchDirectoryText);
		assertEquals(chosenAtStart.getPath() + SEP, UserPreferences.getPreferenceString(PreferenceKey.DATA_DIR));
		assertTrue(new File(chosenAtStart, "FarmReport.db").exists());
		assertTrue(frame().isShowing());
		assertEquals(4, query("SELECT * FROM farm_tabs").size());
	}

	@Test
	@Order(2)
	void setDirectoryMovesTheDataFilesAndStoresTheFolder() throws Exception {
		File from = new File(DataDirectory.getDataDirectory());
		// An XML and a log file are written beside the database so the move can be checked for all
		// three files.
		Files.writeString(new File(from, "FarmReport.xml").toPath(), "<FarmReport/>");
		Files.writeString(new File(from, "FarmReport.log").toPath(), "an old entry\n");
		File to = new File(home, "moved");
		to.mkdir();

		clickMenuItem("Set Directory...");
		dialog("Set Directory");
		assertEquals(from.getPath() + SEP, directoryShown());
		clickLater("Set Directory", "Select Directory");
		choose(to);
		// The move follows the chooser's approval on the event thread, so the test polls the shown
		// folder rather than reading it at once.
		waitUntil("the new folder shown", () -> (to.getPath() + SEP).equals(directoryShown()));
		click("Set Directory", "Done");

		for (String name : new String[] { "FarmReport.db", "FarmReport.xml", "FarmReport.log" }) {
			assertTrue(new File(to, name).exists(), name);
			assertFalse(new File(from, name).exists(), name);
		}
		assertEquals(to.getPath() + SEP, UserPreferences.getPreferenceString(PreferenceKey.DATA_DIR));
		assertEquals(4, query("SELECT * FROM farm_tabs").size());
	}

	@Test
	@Order(3)
	void resetMovesTheDataBackToTheDefaultDirectory() throws Exception {
		String defaultDir = (String) PreferenceKey.DATA_DIR.getDefaultValue();
		File from = new File(DataDirectory.getDataDirectory());
		// Makes sure the data sits outside the default folder, so the reset has something to move.
		assertNotEquals(defaultDir, from.getPath() + SEP);

		clickMenuItem("Set Directory...");
		dialog("Set Directory");
		clickLater("Set Directory", "Reset");
		waitUntil("the default folder shown", () -> defaultDir.equals(directoryShown()));
		click("Set Directory", "Done");

		assertTrue(new File(defaultDir, "FarmReport.db").exists());
		assertFalse(new File(from, "FarmReport.db").exists());
		assertEquals(defaultDir, UserPreferences.getPreferenceString(PreferenceKey.DATA_DIR));
	}

	@Test
	@Order(4)
	void aFolderThatHoldsADatabaseOffersOverwriteReplaceOrCancel() throws Exception {
		File current = new File(DataDirectory.getDataDirectory());
		File other = new File(home, "other");
		other.mkdir();
		// A copy of the current database plus one extra farm tab, written straight through the
		// SQLite JDBC driver, lets the other folder's data be told apart from the current data.
		Files.copy(DataDirectory.getDbFile().toPath(), new File(other, "FarmReport.db").toPath());
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(other, "FarmReport.db"));
				Statement s = c.createStatement()) {
			s.executeUpdate("INSERT INTO farm_tabs (farm_tab_name, game_type) VALUES ('Other Farm', 'Farm Town')");
		}
		clickMenuItem("Set Directory...");
		dialog("Set Directory");

		// Cancel: nothing moves
		selectDirectory(other);
		JDialog choice = dialog("Choose Data File");
		click("Choose Data File", "Cancel");
		waitUntil("the choice answered", () -> !choice.isShowing());
		// Cancel leaves both the shown folder and the current database file in place.
		assertEquals(current.getPath() + SEP, directoryShown());
		assertTrue(new File(current, "FarmReport.db").exists());

		// Replace: the data in the other folder are used and shown
		selectDirectory(other);
		click("Choose Data File", "Replace");
		waitUntil("the other folder shown", () -> (other.getPath() + SEP).equals(directoryShown()));
		// After Replace the other folder's file is in use and the current folder's file is gone.
		assertFalse(new File(current, "FarmReport.db").exists());
		assertEquals(other.getPath() + SEP, UserPreferences.getPreferenceString(PreferenceKey.DATA_DIR));
		// The Farm Town panel reloads from the new file, so its tab list gains "Other Farm".
		waitUntil("the other folder's farm tab", () -> FarmReport.getGamePanel(GameType.FARMTOWN).getProductsTablesNames().contains("Other Farm"));

		// Overwrite: the current data replace the file in the third folder
		File third = new File(home, "third");
		third.mkdir();
		// This file holds plain text, yet its name alone is enough for the choice dialog to
		// appear.
		Files.writeString(new File(third, "FarmReport.db").toPath(), "not this one");
		selectDirectory(third);
		click("Choose Data File", "Overwrite");
		waitUntil("the third folder shown", () -> (third.getPath() + SEP).equals(directoryShown()));
		assertFalse(new File(other, "FarmReport.db").exists());

		// Replace when the current folder has lost its data file: the fourth folder's file is used
		waitForQueuedWrites();
		File fourth = new File(home, "fourth");
		fourth.mkdir();
		Files.move(new File(third, "FarmReport.db").toPath(), new File(fourth, "FarmReport.db").toPath());
		selectDirectory(fourth);
		click("Choose Data File", "Replace");
		waitUntil("the fourth folder shown", () -> (fourth.getPath() + SEP).equals(directoryShown()));
		click("Set Directory", "Done");
		assertEquals(fourth.getPath() + SEP, UserPreferences.getPreferenceString(PreferenceKey.DATA_DIR));
		// The fourth folder's file carries the other folder's data, so "Other Farm" appears
		// exactly once.
		assertEquals(1, query("SELECT * FROM farm_tabs WHERE farm_tab_name = 'Other Farm'").size());
	}

	/** Clicks "Select Directory" in the Set Directory dialog and picks this folder in the chooser. */
	private static void selectDirectory(File folder) throws Exception {
		clickLater("Set Directory", "Select Directory");
		choose(folder);
	}

	/** Picks this folder in the showing folder chooser. */
	private static void choose(File folder) throws Exception {
		AtomicReference<JFileChooser> chooser = new AtomicReference<>();
		// Polls every showing JDialog for a file chooser; compareAndSet keeps the first one found,
		// and a dialog without one leaves the reference unset.
		waitUntil("the folder chooser", () -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					chooser.compareAndSet(null, find((JDialog) window, JFileChooser.class, c -> true));
			return chooser.get() != null;
		});
		onEdt(() -> {
			// approveSelection acts as the chooser's approve button, closing it with this folder
			// chosen.
			chooser.get().setSelectedFile(folder);
			chooser.get().approveSelection();
		});
	}

	/** Clicks a button that opens a modal window, without waiting for it to close. */
	private static void clickLater(String dialogTitle, String buttonText) throws Exception {
		AbstractButton button = onEdt(() -> find(dialog(dialogTitle), AbstractButton.class, b -> buttonText.equals(b.getText())));
		later(() -> button.doClick());
	}

	private static String directoryShown() {
		return SetDirectoryDialog.directoryTextArea.getText();
	}
}
