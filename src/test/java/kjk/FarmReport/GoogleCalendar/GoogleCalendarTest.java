/*
 * Tests the Google Calendar features against a Python stub server started on a free loopback port;
 * the program is pointed at it through the farmreport.google property before it starts. The tests
 * run in a fixed order and share state: products, the stored credential, the captured console and
 * the count of sign-ins used so far. Standard output is copied into a buffer, so signIn can find
 * the sign-in address the library prints and fetch it over HTTP. The checks compare
 * products.gc_event_id with the events in the stub's state, the menu icon, the credential store
 * and the preference.
 */
package kjk.FarmReport.GoogleCalendar;

import static kjk.FarmReport.ProgramHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.google.api.client.util.store.FileDataStoreFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

/**
 * The Google Calendar jobs against the stand-in stubs/google-calendar/server.py, started here on a
 * free port. The machine has no browser, so the test plays it: it fetches the sign-in address the
 * library prints and follows the stand-in's redirect to the program's local receiver.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GoogleCalendarTest {
	private static final String GC_TITLE = "Google Calendar", ADD = "Add to Google Calendar";
	private static final String INSTRUCTIONS = "Requesting Access To Your Google Calendar";
	/**
	 * Redirects are followed because fetching the sign-in address only completes once the stub's
	 * redirect to the program's local receiver is followed.
	 */
	private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
	/**
	 * Gathers everything printed during the run and is never cleared, which is why signIns counts
	 * the addresses already used.
	 */
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private static Process server;
	private static String base;
	/**
	 * The number of sign-in addresses already fetched; the next sign-in uses match number signIns
	 * + 1.
	 */
	private static int signIns;

	@BeforeAll
	static void startProgram() throws Exception {
		int port;
		// Port 0 makes the system pick a free port, and the socket is closed again before the
		// server binds to it.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		server = new ProcessBuilder("python3", "stubs/google-calendar/server.py", "" + port).redirectErrorStream(true)
				.redirectOutput(new File("target/google-calendar-stand-in.log")).start();
		base = "http://127.0.0.1:" + port + "/";
		// Polls until the stub answers stub/state; any exception while it starts counts as not
		// ready.
		waitUntil("the Google stand-in", () -> {
			try {
				return get("stub/state") != null;
			} catch (Exception e) {
				return false;
			}
		});
		// Has to be set before start() so the program talks to the stub.
		System.setProperty("farmreport.google", base);
		// The library prints the sign-in address on standard output; a copy is kept to play the browser.
		System.setOut(new PrintStream(new FilterOutputStream(System.out) {
			// Each byte goes to the real output and to the buffer, and the PrintStream is created
			// with auto-flush.
			public void write(int b) throws IOException {
				super.write(b);
				console.write(b);
			}
		}, true));
		start();
	}

	@AfterAll
	static void stopStandIn() {
		server.destroy();
	}

	@Test
	@Order(1)
	void tickingAddSignsInCreatesTheCalendarAndAddsEventsForExistingProducts() throws Exception {
		// The product is added before signing in, so its event has to be created when the
		// connection is made.
		addProduct();
		waitForQueuedWrites();
		// With no connection yet, the product has no event id.
		assertEquals(List.of("null"), query("SELECT gc_event_id FROM products"));

		// Ticks Add and Email and then applies, which opens the sign-in instructions.
		gcDialog(ADD, "Email");
		signIn();
		waitUntil("the connected icon", GoogleCalendarTest::connected);
		// Waits for exactly one event on the stub whose id matches the stored one.
		Set<String> ids = waitForEvents(true, i -> i.size() == 1);

		// The program's calendar is found by its summary, which is the program name.
		JsonObject entry = null;
		for (JsonElement e : state().getAsJsonObject("calendarList").asMap().values())
			if (FarmReport.getProgramName(true).equals(e.getAsJsonObject().get("summary").getAsString()))
				entry = e.getAsJsonObject();
		assertEquals("8", entry.get("colorId").getAsString());
		assertEquals("[{\"method\":\"popup\",\"minutes\":0},{\"method\":\"sms\",\"minutes\":0}]", entry.get("defaultReminders").toString());
		JsonObject event = events().get(ids.iterator().next());
		assertEquals("Farm Town, Farm", event.get("location").getAsString());
		// The event's organizer is the program's calendar, so the event went into that calendar.
		assertEquals(entry.get("id").getAsString(), event.getAsJsonObject("organizer").get("email").getAsString());
		assertEquals(1, storedCredentials());
		assertTrue(UserPreferences.getPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR));
	}

	@Test
	@Order(2)
	void addingResettingMovingAndDeletingProductsAddsReplacesAndDeletesTheirEvents() throws Exception {
		connect();
		// A predicate that always passes just waits until the stored ids and the stub agree.
		Set<String> before = waitForEvents(true, i -> true);
		addProduct();
		Set<String> added = waitForEvents(true, i -> i.size() == before.size() + 1);

		clickMenuItem("Select All");
		clickMenuItem("Reset");
		click("Confirm Reset", "Yes");
		// A reset replaces each event: the count stays the same and no old id remains.
		Set<String> reset = waitForEvents(true, i -> i.size() == added.size() && Collections.disjoint(i, added));

		clickMenuItem("Select All");
		clickMenuItem("Move To...");
		JDialog moveTo = dialog("Move To");
		JButton ok = onEdt(() -> find(moveTo, JButton.class, b -> "OK".equals(b.getText())));
		// The OK click is queued instead of run here, because it opens the Add Tab dialog and the
		// test must be free to find that dialog.
		later(() -> ok.doClick());
		JDialog addTab = dialog("Add Tab");
		onEdt(() -> {
			JTextField name = find(addTab, JTextField.class, f -> true);
			name.setText("Barn");
			// setText fires no key events, so a typed backspace is passed to the field's key
			// listeners so they react to the new name.
			for (KeyListener listener : name.getKeyListeners())
				listener.keyTyped(new KeyEvent(name, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\b'));
		});
		click("Add Tab", "OK");
		// Moving the products replaces their events, and the new locations name the tab Barn.
		waitForEvents(true, i -> i.size() == reset.size() && Collections.disjoint(i, reset));
		for (JsonObject event : events().values())
			assertEquals("Farm Town, Barn", event.get("location").getAsString());

		clickMenuItem("Select All");
		clickMenuItem("Delete");
		click("Confirm Delete", "Yes");
		waitForEvents(true, Set::isEmpty);
		// The stub records deleted ids, and one of the events created by the reset is among them.
		assertTrue(state().get("deletedEvents").toString().contains(reset.iterator().next()));
	}

	@Test
	@Order(3)
	void applyUntickedDeletesEveryEventAndForgetAlsoDeletesTheCredential() throws Exception {
		connect();
		addProduct();
		waitForEvents(true, i -> !i.isEmpty());

		// Unticking Add and applying removes every event and leaves every product's id null,
		// without forgetting the credential.
		gcDialog(ADD);
		waitForEvents(false, i -> true);
		assertFalse(connected());

		// Ticking Add again reconnects without signing in, because the credential is still stored.
		gcDialog(ADD);
		waitUntil("the connected icon", GoogleCalendarTest::connected);
		waitForEvents(true, i -> !i.isEmpty());
		assertEquals(1, storedCredentials());

		clickMenuItem("Google Calendar...");
		JDialog dialog = dialog(GC_TITLE);
		JLabel forget = onEdt(() -> find(dialog, JLabel.class, l -> "Forget Google account".equals(l.getText())));
		// Forget is a label, so a mouse click is dispatched to it; this is queued because it opens
		// a confirmation dialog.
		later(() -> forget.dispatchEvent(new MouseEvent(forget, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		click("Forget Google Account?", "Yes");
		waitForEvents(false, i -> true);
		assertEquals(0, storedCredentials());
		// After forgetting, the icon is off, the box is unticked and the Forget link is hidden.
		assertFalse(connected() || onEdt(() -> checkBox(dialog, ADD).isSelected() || forget.isVisible()));
		assertFalse(UserPreferences.getPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR));
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	@Order(4)
	void aRejectedTokenIsClearedAndSignInAskedAgainAndADeniedSignInTurnsAddOff() throws Exception {
		connect();
		get("stub/revoke");
		// Popup is clicked twice so the settings end up as they were, and Apply then makes the
		// calendar call.
		gcDialog("Popup", "Popup");
		signIn();
		waitUntil("the connected icon", GoogleCalendarTest::connected);
		assertEquals(1, storedCredentials());

		get("stub/revoke");
		get("stub/deny");
		gcDialog("Popup", "Popup");
		signIn();
		// A denied sign-in turns Add off and tells the user why.
		JDialog message = dialog("'Add to Google Calendar' Turned Off");
		assertTrue(onEdt(() -> find(message, JOptionPane.class, p -> true).getMessage().toString())
				.startsWith("You did not grant " + FarmReport.getProgramName() + " access"));
		click("'Add to Google Calendar' Turned Off", "OK");
		clickMenuItem("Google Calendar...");
		JDialog dialog = dialog(GC_TITLE);
		assertFalse(connected() || onEdt(() -> checkBox(dialog, ADD).isSelected()));
		assertFalse(UserPreferences.getPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR));
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
	}

	/** Adds the first Farm Town crop to the active farm tab through the Add Product panel. */
	private static void addProduct() throws Exception {
		GamePanel panel = FarmReport.getGamePanel(GameType.FARMTOWN);
		onEdt(() -> {
			// Picks the Crop type and then index 1 of its combo, the first entry after index 0.
			JRadioButton crop = find(panel.getAddProductPanel(), JRadioButton.class, b -> "Crop".equals(b.getText()));
			crop.doClick();
			find(crop.getParent(), JComboBox.class, c -> true).setSelectedIndex(1);
			panel.getAddItemButton().doClick();
		});
	}

	/** Opens Options > Google Calendar..., clicks these check boxes in turn, and Apply. */
	private static void gcDialog(String... checkBoxes) throws Exception {
		clickMenuItem("Google Calendar...");
		JDialog dialog = dialog(GC_TITLE);
		onEdt(() -> {
			for (String text : checkBoxes)
				checkBox(dialog, text).doClick();
		});
		click(GC_TITLE, "Apply");
	}

	private static JCheckBox checkBox(JDialog dialog, String text) {
		return find(dialog, JCheckBox.class, b -> text.equals(b.getText()));
	}

	/** Turns "Add to Google Calendar" on, signing in if no token is stored. */
	private static void connect() throws Exception {
		if (connected())
			return;
		// Decided before the dialog is applied, because applying with no token stored starts a
		// sign-in.
		boolean signIn = storedCredentials() == 0;
		gcDialog(ADD);
		if (signIn)
			signIn();
		waitUntil("the connected icon", GoogleCalendarTest::connected);
	}

	/** Plays the browser: opens the next sign-in address the library prints, then closes the instructions. */
	private static void signIn() throws Exception {
		// Waits for the instructions dialog first, so the address being looked for has been
		// printed or is about to be.
		dialog(INSTRUCTIONS);
		AtomicReference<String> url = new AtomicReference<>();
		waitUntil("the sign-in address", () -> {
			// An address has /o/oauth2/auth? in it and runs up to a line break; the loop calls
			// find signIns + 1 times, so after two sign-ins the third address is used.
			Matcher m = Pattern.compile("(http\\S*/o/oauth2/auth\\?\\S*)\\R").matcher(console.toString());
			for (int i = 0; i <= signIns; i++)
				if (!m.find())
					return false;
			url.set(m.group(1));
			return true;
		});
		signIns++;
		// The response body is discarded; following the redirect is what delivers the result to
		// the program.
		HTTP.send(HttpRequest.newBuilder(URI.create(url.get())).build(), BodyHandlers.discarding());
		click(INSTRUCTIONS, "Close");
	}

	private static boolean connected() {
		try {
			// The connected state is read from the menu item's icon, compared by identity with the
			// connected icon.
			return onEdt(() -> find(frame().getJMenuBar(), JMenuItem.class, i -> "Google Calendar...".equals(i.getText()))
					.getIcon() == Images.getConnectedIcon());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits until the stored event ids are exactly the events on the stand-in, one for each product
	 * (each) or none at all, and the ids match; returns them.
	 */
	private static Set<String> waitForEvents(boolean each, Predicate<Set<String>> ids) throws Exception {
		AtomicReference<Set<String>> found = new AtomicReference<>();
		waitUntil(each ? "an event for each product" : "no events", () -> {
			try {
				List<String> stored = query("SELECT gc_event_id FROM products");
				Set<String> events = events().keySet();
				found.set(events);
				// In each mode the stored ids and the stub's ids must be the same set with the
				// same count, so there are no nulls or duplicates. In none mode the stub is empty
				// and every product, of which there is at least one, has a null id.
				return ids.test(events) && (each ? new HashSet<>(stored).equals(events) && stored.size() == events.size()
						: events.isEmpty() && !stored.isEmpty() && Set.copyOf(stored).equals(Set.of("null")));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Returns the stub's event ids from the check that passed.
		return found.get();
	}

	/** The events of every calendar on the stand-in, by id. */
	private static Map<String, JsonObject> events() throws Exception {
		Map<String, JsonObject> events = new HashMap<>();
		// Puts the events of all calendars into one map by event id; when two calendars share an
		// id, the later one wins.
		for (JsonElement calendar : state().getAsJsonObject("events").asMap().values())
			for (Map.Entry<String, JsonElement> event : calendar.getAsJsonObject().entrySet())
				events.put(event.getKey(), event.getValue().getAsJsonObject());
		return events;
	}

	private static JsonObject state() throws Exception {
		return JsonParser.parseString(get("stub/state")).getAsJsonObject();
	}

	private static String get(String path) throws Exception {
		return HTTP.send(HttpRequest.newBuilder(URI.create(base + path)).build(), BodyHandlers.ofString()).body();
	}

	/** Tokens in the credential store under the program's home folder. */
	private static int storedCredentials() throws IOException {
		// Counts the keys in the StoredCredential store under the program's home folder, which is
		// taken from ProgramHarness.
		return new FileDataStoreFactory(new File(home, ".credentials/FarmReport")).getDataStore("StoredCredential").keySet().size();
	}
}
