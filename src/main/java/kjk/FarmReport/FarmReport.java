/*
 * Starts the program and builds its single main window, keeping the frame and the objects it owns
 * in static fields that other classes read through static getters. main handles the command-line
 * arguments, then on the event dispatch thread shows a splash, resolves the data directory, builds
 * the frame, creates the user-data task producer and shows, iconifies or hides the window as
 * START_IN_BACKGROUND and tray support decide. The constructor creates the Google Calendar
 * producer and the two update checkers, the show-game actions, the menu bar and tool bar (which
 * share Action objects), the games tabbed pane, the window listeners and the tray icon. Most
 * active-panel getters walk from the selected game tab down to its products table and return null
 * wherever a link is missing. finishThreads queues stop tasks on both worker threads and then
 * blocks until both end.
 */
package kjk.FarmReport;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.JWindow;

import kjk.FarmReport.AlarmDialog.Properties.ProductReadyAlarmMenu;
import kjk.FarmReport.AlarmSounds.AlarmSoundMenu;
import kjk.FarmReport.CustomItem.ManageCustomItemsDialog;
import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Database.Master.FR_MasterData;
import kjk.FarmReport.Database.Master.MasterDbUrl;
import kjk.FarmReport.Database.User.UserDataTaskProducer;
import kjk.FarmReport.Database.User.Task.StopUserDataTask;
import kjk.FarmReport.Game.GameFeature;
import kjk.FarmReport.GameType.GamePanel;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.GoogleCalendar.GCRetroactiveTask;
import kjk.FarmReport.GoogleCalendar.GoogleCalendarTaskProducer;
import kjk.FarmReport.GoogleCalendar.Task.StopGCTask;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Menu.MenuAction.GoogleCalendarMenuAction;
import kjk.FarmReport.Menu.MenuAction.IrrigateMenuAction;
import kjk.FarmReport.Menu.MenuAction.MenuAction;
import kjk.FarmReport.Menu.MenuAction.PrintMenuAction;
import kjk.FarmReport.Menu.MenuAction.RadioButtonMenuAction;
import kjk.FarmReport.Menu.MenuAction.ShowGameTabMenuAction;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.ColumnHeader;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.FarmReport.ResetProductsDialog.ResetProductsDefaultsMenu;
import kjk.FarmReport.TabbedPane.FarmsTabbedPane;
import kjk.FarmReport.TabbedPane.GamesTabbedPane;
import kjk.FarmReport.TabbedPane.TabChangeListener;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.TabbedPane.TabLayoutPolicy;
import kjk.FarmReport.Update.UpdateFR.UpdateFR;
import kjk.FarmReport.Update.UpdateFR.Version;
import kjk.FarmReport.Update.UpdateStockItems.UpdateStockItems;
import kjk.FarmReport.Win7Icon.Win7IconDialog;
import kjk.util.Utilities;

/**
 * The main window and the program's start. Everything else reaches it through static calls, so
 * the one frame and the objects it owns are kept in static fields.
 */
@SuppressWarnings("serial")
public class FarmReport extends JFrame {
	// First static field: LogFile asks for the name and version while other classes initialise.
	private static final Version VERSION = new Version("8.1.0", "2014-01-01-0");
	/**
	 * Used for the title, menu texts and tray tooltip, and with spaces removed for the version
	 * file name: "Farm Report" becomes "FarmReportVersion.xml".
	 */
	private static final String PROGRAM_NAME = "Farm Report";

	/**
	 * The website base; the system property points it at another server, such as the stand-in
	 * website in stubs/.
	 */
	private static final String WEBSITE_URL = System.getProperty("farmreport.website", "http://www.farmreport.example/");
	private static final String EMAIL_ADDRESS = "support@farmreport.example";

	/**
	 * Assigned once, in main's event-dispatch runnable; it is null until then, which is why
	 * isFrameShowing and allowFocus check it.
	 */
	private static FarmReport frame;
	/**
	 * Only written and read inside the synchronized createUserDataTaskProducer and
	 * getUserDataTaskProducer, so the value set on the event dispatch thread is visible to the
	 * user-data thread.
	 */
	private static UserDataTaskProducer userDataTaskProducer;
	/**
	 * Set in the constructor, before the menus and panels that reach it through
	 * getGoogleCalendarTaskProducer.
	 */
	private static GoogleCalendarTaskProducer googleCalendarTaskProducer;
	/**
	 * Besides being returned by getUpdateFR, it is registered as a window listener on the frame.
	 */
	private static UpdateFR updateFR;
	private static UpdateStockItems updateStockItems;
	/**
	 * Null until the constructor builds it; the panel getters check for that, but the bulk methods
	 * such as addOrRemoveColumn and sortTables do not.
	 */
	private static GamesTabbedPane<GamePanel> gamesTabbedPane;
	/**
	 * Created in createMenuBar; playAlarmSound and setEnabled_alarmSounds delegate to it, so they
	 * need the menu bar to have been built.
	 */
	private static AlarmSoundMenu alarmSoundMenu;
	/**
	 * Non-null only when the tray is supported and adding the icon succeeded; it decides whether
	 * closing hides or iconifies, and whether a background start shows the window at all.
	 */
	private static TrayIcon trayIcon;
	/**
	 * Kept so doUsersGuideMenuItemClick can fire the item's action without the user choosing it.
	 */
	private static JMenuItem usersGuideMenuItem;

	/**
	 * Static so other classes can reach the check-box actions, through the getters or
	 * setShowWin7IconNotice.
	 */
	private static MenuAction autoUpdateCheckAction, autoUpdateStockItemsAction, showWin7IconNoticeAction;
	/**
	 * Each is shared by an Edit menu item and, apart from clearSelectionAction, a tool bar button,
	 * so enabling one action enables both controls.
	 */
	private static MenuAction clearSelectionAction, deleteAction, resetAction, toggleAlarmAction, moveToAction;
	/**
	 * Kept apart from the others because it is enabled only when the active game also has the
	 * IRRIGATE feature.
	 */
	private static IrrigateMenuAction irrigateAction;

	public static void main(String[] args) {
		// An argument that is neither "writeVersionFile" nor a master database short name is
		// ignored.
		for (String arg : args) {
			// The version file is written and the process exits at once, so no window is created
			// and later arguments are never read.
			if (arg.equals("writeVersionFile")) {
				UpdateFR.writeVersionFile();
				System.exit(0);
			}
			// The master database's short name: prod, devRemote or devLocal.
			for (MasterDbUrl masterDbUrl : MasterDbUrl.values())
				if (masterDbUrl.getShortName().equals(arg))
					FR_MasterData.setDbUrl(arg);
		}

		// All window creation runs on the event dispatch thread; main itself returns right after
		// queuing it.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// The splash stays up through the slow setup below and is disposed only once the
				// window has been shown or hidden.
				JWindow splash = new JWindow();
				splash.getContentPane().add(new JLabel(Images.getSplashScreenImageIcon()));
				splash.pack();
				Utilities.centerWindow(splash);
				splash.setVisible(true);

				// An invalid stored directory is resolved here, before any data file is opened.
				DataDirectory.getDataDirectory();

				// The producer is created only after the constructor has built the actions and the
				// games tabbed pane.
				frame = new FarmReport();
				createUserDataTaskProducer();

				// Three cases: not starting in background shows the window normally; background
				// without a tray shows it iconified; background with a tray never shows it.
				if (!UserPreferences.getPreference(PreferenceKey.START_IN_BACKGROUND)) {
					frame.setVisible(true);
				} else if (trayIcon == null) {
					// The iconified state is set before setVisible, so the window first appears
					// minimized rather than briefly open.
					frame.setExtendedState(ICONIFIED);
					frame.setVisible(true);
				} else {
					// No activation event comes while hidden in the tray, so the refresh starts here.
					frame.refreshTimer.start();
				}
				splash.dispose();

				// The notice appears only on Windows 7 or 8 and only while its preference is on.
				if (Utilities.isWindows78() && UserPreferences.getPreference(PreferenceKey.SHOW_WIN7_ICON_NOTICE))
					new Win7IconDialog().setVisible(true);
			}
		});
	}

	/**
	 * Initialised before the constructor body runs, so it already exists when it is added as a
	 * window listener below.
	 */
	private RefreshTimer refreshTimer = new RefreshTimer();

	/**
	 * Private: main is the only place that creates the frame.
	 */
	private FarmReport() {
		setTitle(PROGRAM_NAME);
		setIconImage(Images.getFarmReportIconImage());

		googleCalendarTaskProducer = new GoogleCalendarTaskProducer();
		updateFR = new UpdateFR();
		updateStockItems = new UpdateStockItems();

		// The show-game actions must be set before any game panel exists (GameTabComponent uses them).
		setShowGameTabAction(GameType.FARMTOWN, PreferenceKey.SHOW_FARMTOWN);
		setShowGameTabAction(GameType.FARMVILLE, PreferenceKey.SHOW_FARMVILLE);
		setShowGameTabAction(GameType.PERSONAL, PreferenceKey.SHOW_PERSONAL);

		JToolBar toolBar = new JToolBar();
		// createMenuBar also fills toolBar and sets the static actions, so it must run before
		// enableToolBarButtonsAndMenuItems at the end of the constructor.
		setJMenuBar(createMenuBar(toolBar));

		gamesTabbedPane = new GamesTabbedPane<GamePanel>(GamePanel.class, "Products");
		gamesTabbedPane.hideGameTabs();
		gamesTabbedPane.addChangeListener(new TabChangeListener());

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(gamesTabbedPane, BorderLayout.CENTER);

		addWindowListener(refreshTimer);
		addWindowListener(updateFR);
		addWindowListener(updateStockItems);
		// Closing never exits: alarms go on running until "Exit".
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE set, this handler is the only reaction to closing: the window
		// is hidden to the tray or iconified.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				minimizeFrame();
			}
		});

		// pack() gives a default size, WindowSettings then sets the size, and centring comes last
		// so it uses that final size.
		pack();
		WindowSettings.setWindowSize(this);
		setLocationRelativeTo(null);
		// Created after the frame is built, since the restore listener acts on this frame.
		createTrayIcon();
		// Nothing can be selected yet, so every selection action starts disabled.
		enableToolBarButtonsAndMenuItems(false);
	}

	/**
	 * Synchronized to match getUserDataTaskProducer; see that method.
	 */
	private static synchronized void createUserDataTaskProducer() {
		userDataTaskProducer = new UserDataTaskProducer();
	}

	private void setShowGameTabAction(GameType gameType, PreferenceKey key) {
		String name = gameType.getGameName();
		gameType.getShowGameTabCheckBox().setAction(new ShowGameTabMenuAction(name,
				"Hide the " + name + " tab", "Show the " + name + " tab", key));
	}

	/**
	 * Builds the File, Edit, View, Options and Help menus and, as a side effect, fills toolBar
	 * with the same Action objects.
	 */
	private JMenuBar createMenuBar(JToolBar toolBar) {
		JMenuBar menuBar = new JMenuBar();

		PrintMenuAction printAction = new PrintMenuAction("Print", KeyEvent.VK_P, KeyEvent.VK_P, "Print the active farm tab");
		MenuAction closeAction = new MenuAction("Close", KeyEvent.VK_W, KeyEvent.VK_C, "Close the window; alarms keep running");
		MenuAction exitAction = new MenuAction("Exit", KeyEvent.VK_Q, KeyEvent.VK_X, "Exit " + PROGRAM_NAME + " (alarms will be canceled)");
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(new JMenuItem(printAction));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(closeAction));
		fileMenu.add(new JMenuItem(exitAction));
		menuBar.add(fileMenu);

		clearSelectionAction = new MenuAction("Clear Selection", "Unselect all products");
		deleteAction = new MenuAction("Delete", KeyEvent.VK_D, KeyEvent.VK_D, "Delete the selected products");
		resetAction = new MenuAction("Reset", KeyEvent.VK_R, KeyEvent.VK_R, "Replant the selected products");
		// Tool bar buttons and menu items show the same action, so the Edit actions created here
		// drive both.
		toggleAlarmAction = new MenuAction("Toggle Alarm", "Alarm", "Toggle the alarm of the selected products");
		moveToAction = new MenuAction("Move To...", "Move To", "Move the selected products to another farm tab");
		irrigateAction = new IrrigateMenuAction("Irrigate", KeyEvent.VK_I, KeyEvent.VK_I, "Irrigate the selected products");
		JMenu editMenu = new JMenu("Edit");
		editMenu.add(new JMenuItem(new MenuAction("Select All", KeyEvent.VK_A, KeyEvent.VK_A, "Select all products")));
		editMenu.add(new JMenuItem(clearSelectionAction));
		editMenu.addSeparator();
		for (Action action : new Action[] { deleteAction, resetAction, toggleAlarmAction, moveToAction, irrigateAction })
			editMenu.add(new JMenuItem(action));
		menuBar.add(editMenu);

		JMenu viewMenu = new JMenu("View");
		viewMenu.add(new JCheckBoxMenuItem(new MenuAction("Show Remaining Time", "Show the time left instead of dates", PreferenceKey.SHOW_REMAINING_TIME)));
		viewMenu.add(new JCheckBoxMenuItem(new MenuAction("Use 24 Hour Format", "Show times as 0:00 to 23:59", PreferenceKey.USE_24_HOUR_FORMAT)));
		JMenu columnsMenu = new JMenu("Columns");
		// Only these five headers get a show/hide check box; every ColumnHeader still appears in
		// Sort By.
		for (ColumnHeader header : new ColumnHeader[] { ColumnHeader.ALARM, ColumnHeader.STAR, ColumnHeader.IRRIGATED, ColumnHeader.PERCENT_READY, ColumnHeader.NOTES }) {
			// PERCENT_READY yields "Ready Column", while each other header uses its own text
			// followed by " Column".
			String command = (header == ColumnHeader.PERCENT_READY ? "Ready" : header.toString()) + " Column";
			columnsMenu.add(new JCheckBoxMenuItem(new MenuAction(header.toString(), command, "Show the " + header + " column",
					ColumnHeader.getShowColumnPreferenceKey(header))));
		}
		viewMenu.add(columnsMenu);
		JMenu sortByMenu = new JMenu("Sort By");
		// The group lets only one sort column be selected at a time; there is one radio item per
		// ColumnHeader value.
		ButtonGroup sortByGroup = new ButtonGroup();
		for (ColumnHeader header : ColumnHeader.values())
			addRadioButton(sortByMenu, sortByGroup, new RadioButtonMenuAction(header.toString(), "Sort by " + header, header.getPreferenceKey()));
		viewMenu.add(sortByMenu);
		JMenu layoutMenu = new JMenu("Farm Tab Layout");
		ButtonGroup layoutGroup = new ButtonGroup();
		for (TabLayoutPolicy policy : TabLayoutPolicy.values())
			addRadioButton(layoutMenu, layoutGroup, new RadioButtonMenuAction(policy.toString(), policy.getToolTip(), policy.getPreferenceKey()));
		viewMenu.add(layoutMenu);
		JMenu gamesMenu = new JMenu("Games");
		// These are the same check boxes whose actions setShowGameTabAction set in the
		// constructor.
		for (GameType gameType : new GameType[] { GameType.FARMTOWN, GameType.FARMVILLE, GameType.PERSONAL })
			gamesMenu.add(gameType.getShowGameTabCheckBox());
		viewMenu.add(gamesMenu);
		menuBar.add(viewMenu);

		// Kept in static fields so the update code can reach them through getAutoUpdateCheckAction
		// and getAutoUpdateStockItemsAction.
		autoUpdateStockItemsAction = new MenuAction("Auto update 'stock items'", "Check for new stock items every 7 days", PreferenceKey.AUTO_UPDATE_STOCK_ITEMS);
		autoUpdateCheckAction = new MenuAction("Auto update Farm Report check", "Check for a new version every 7 days", PreferenceKey.AUTO_UPDATE_CHECK);
		showWin7IconNoticeAction = new MenuAction("Show Windows 7/8 Icon Notice", "Show the notice about the notification area icon", PreferenceKey.SHOW_WIN7_ICON_NOTICE);
		JMenu optionsMenu = new JMenu("Options");
		alarmSoundMenu = new AlarmSoundMenu();
		optionsMenu.add(alarmSoundMenu);
		optionsMenu.add(new ProductReadyAlarmMenu());
		optionsMenu.add(new ResetProductsDefaultsMenu());
		optionsMenu.add(new JMenuItem(new GoogleCalendarMenuAction("Google Calendar...", KeyEvent.VK_G, KeyEvent.VK_G, "Add products to your Google Calendar")));
		optionsMenu.addSeparator();
		optionsMenu.add(new JCheckBoxMenuItem(new MenuAction("Start in background", "Start hidden, with alarms running", PreferenceKey.START_IN_BACKGROUND)));
		optionsMenu.add(new JMenuItem(new MenuAction("Set Directory...", "Choose where the data files are kept")));
		optionsMenu.addSeparator();
		optionsMenu.add(new JMenuItem(new MenuAction("Update Stock Items...", "Fetch the newest stock items")));
		optionsMenu.add(new JCheckBoxMenuItem(autoUpdateStockItemsAction));
		optionsMenu.add(new JMenuItem(new MenuAction("Check for Farm Report update...", "Check for a new version")));
		optionsMenu.add(new JCheckBoxMenuItem(autoUpdateCheckAction));
		// On other systems the action still exists, so setShowWin7IconNotice works there even
		// though no menu item shows it.
		if (Utilities.isWindows78())
			optionsMenu.add(new JCheckBoxMenuItem(showWin7IconNoticeAction));
		menuBar.add(optionsMenu);

		JMenu helpMenu = new JMenu("Help");
		usersGuideMenuItem = new JMenuItem(new MenuAction("User's Guide", "Open the on-line User's Guide"));
		helpMenu.add(usersGuideMenuItem);
		helpMenu.add(new JMenuItem(new MenuAction("Tips & Tricks", "Open the Tips & Tricks page")));
		helpMenu.addSeparator();
		helpMenu.add(new JMenuItem(new MenuAction("Visit 'Farm Report' Website", "Open the " + PROGRAM_NAME + " website")));
		helpMenu.add(new JMenuItem(new MenuAction("Visit 'The Dirt Farmer' Website", "Open 'The Dirt Farmer' website")));
		helpMenu.add(new JMenuItem(new MenuAction("Contact Us", "Send us an e-mail")));
		helpMenu.addSeparator();
		helpMenu.add(new JMenuItem(new MenuAction("About " + PROGRAM_NAME, "About", "Version and stock items")));
		menuBar.add(helpMenu);

		// A null entry marks a separator; tool bar buttons reuse the menu actions, so the enable
		// state and preferences stay in step.
		for (Action action : new Action[] { deleteAction, resetAction, toggleAlarmAction, moveToAction, irrigateAction, null, printAction, null, closeAction, exitAction }) {
			if (action == null)
				toolBar.addSeparator();
			else
				toolBar.add(new JButton(action));
		}
		return menuBar;
	}

	/**
	 * Adding each item to the group makes the radio items in one menu mutually exclusive.
	 */
	private void addRadioButton(JMenu menu, ButtonGroup group, RadioButtonMenuAction action) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
		group.add(item);
		menu.add(item);
	}

	private void createTrayIcon() {
		// Returns with trayIcon still null, so closing iconifies the window instead of hiding it.
		if (!SystemTray.isSupported())
			return;
		// setExtendedState(NORMAL) clears an iconified state, since a hidden window may also have
		// been minimized.
		ActionListener restore = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(true);
				setExtendedState(NORMAL);
				toFront();
			}
		};
		PopupMenu popupMenu = new PopupMenu();
		MenuItem openItem = new MenuItem("Open " + PROGRAM_NAME);
		openItem.addActionListener(restore);
		popupMenu.add(openItem);
		MenuItem exitItem = new MenuItem("Exit");
		// The item's command is set to the same string as the MenuAction that listens to it.
		exitItem.setActionCommand("ExitMenu");
		exitItem.addActionListener(new MenuAction("Exit", "ExitMenu", "Exit " + PROGRAM_NAME));
		popupMenu.add(exitItem);
		TrayIcon icon = new TrayIcon(Images.getFarmReportIconImage(), PROGRAM_NAME, popupMenu);
		icon.setImageAutoSize(true);
		// The icon's own action event restores the window, just like the Open item.
		icon.addActionListener(restore);
		try {
			SystemTray.getSystemTray().add(icon);
			// Assigned only after add succeeds, so a failed add leaves the program in the no-tray
			// mode.
			trayIcon = icon;
		} catch (AWTException e) {
			// No tray after all: closing iconifies the window instead.
		}
	}

	// ---------------------------------------------------------------------------------- identity

	public static String getProgramName() {
		return PROGRAM_NAME;
	}
	public static String getProgramName(boolean noSpaces) {
		// With noSpaces, "Farm Report" becomes "FarmReport".
		return noSpaces ? PROGRAM_NAME.replace(" ", "") : PROGRAM_NAME;
	}
	public static Version getVersion() {
		return VERSION;
	}
	public static String getVersionFileName() {
		return getProgramName(true) + "Version.xml";
	}
	public static String getVersionURLString() {
		return WEBSITE_URL + getVersionFileName();
	}
	public static String getDownloadURLString() {
		return WEBSITE_URL + "Download.html";
	}
	public static String getWebsiteURLString() {
		return WEBSITE_URL;
	}
	public static String getUsersGuideURLString() {
		return WEBSITE_URL + "UsersGuide.html";
	}
	public static String getTipsAndTricksURLString() {
		return WEBSITE_URL + "TipsAndTricks.html";
	}
	public static String getEmailAddress() {
		return EMAIL_ADDRESS;
	}

	// ---------------------------------------------------------------------------------- producers and updates

	/**
	 * Synchronized with its creation: UserData reads it once, possibly on the user-data thread
	 * before the constructor that starts that thread has returned.
	 */
	public static synchronized UserDataTaskProducer getUserDataTaskProducer() {
		return userDataTaskProducer;
	}
	public static GoogleCalendarTaskProducer getGoogleCalendarTaskProducer() {
		return googleCalendarTaskProducer;
	}
	public static UpdateFR getUpdateFR() {
		return updateFR;
	}
	public static UpdateStockItems getUpdateStockItems() {
		return updateStockItems;
	}
	public static boolean isAutoUpdateCheck() {
		return UserPreferences.getPreference(PreferenceKey.AUTO_UPDATE_CHECK);
	}
	public static boolean isAutoUpdateStockItems() {
		return UserPreferences.getPreference(PreferenceKey.AUTO_UPDATE_STOCK_ITEMS);
	}
	public static MenuAction getAutoUpdateCheckAction() {
		return autoUpdateCheckAction;
	}
	public static MenuAction getAutoUpdateStockItemsAction() {
		return autoUpdateStockItemsAction;
	}

	// ---------------------------------------------------------------------------------- panels

	public static GamePanel getGamePanel(GameType gameType) {
		return gamesTabbedPane == null ? null : gamesTabbedPane.getPanel(gameType);
	}
	public static GamePanel getActiveGamePanel() {
		// The selected component is cast to GamePanel; the result is null when the pane does not
		// exist yet or no tab is selected.
		return gamesTabbedPane == null ? null : (GamePanel) gamesTabbedPane.getSelectedComponent();
	}
	public static GameType getActiveGameType() {
		// getActiveGamePanel is called again for the result; the chain below works the same way
		// down to the products table.
		return getActiveGamePanel() == null ? null : getActiveGamePanel().getGameType();
	}
	public static String getActiveGameName() {
		return getActiveGameType() == null ? null : getActiveGameType().getGameName();
	}
	public static TabId getActiveFarmTabId() {
		return getActiveProductsTable() == null ? null : getActiveProductsTable().getTabId();
	}
	public static String getActiveFarmTabName() {
		return getActiveProductsTable() == null ? null : getActiveProductsTable().getTabName();
	}
	public static ProductsTable getActiveProductsTable() {
		return getActiveGamePanel() == null ? null : getActiveGamePanel().getActiveProductsTable();
	}
	public static Vector<String> getActiveGameProductsTablesNames() {
		// There is no null check here or in getActiveFarmsTabbedPane, so callers need an active
		// game panel.
		return getActiveGamePanel().getProductsTablesNames();
	}
	public static FarmsTabbedPane getActiveFarmsTabbedPane() {
		return getActiveGamePanel().getFarmsTabbedPane();
	}
	public static boolean isActiveGamePanel(GameType gameType) {
		// When no panel is active, getActiveGameType is null, so isActiveGamePanel(null) returns
		// true.
		return getActiveGameType() == gameType;
	}
	public static boolean isFrameShowing() {
		// False before the frame exists and while it is hidden in the tray.
		return frame != null && frame.isShowing();
	}

	// ---------------------------------------------------------------------------------- view settings

	public static boolean isShowAlarmColumn() {
		return UserPreferences.getPreference(PreferenceKey.SHOW_ALARM_COLUMN);
	}
	public static boolean isShowStarColumn() {
		return UserPreferences.getPreference(PreferenceKey.SHOW_STAR_COLUMN);
	}
	public static boolean isShowIrrigatedColumn() {
		return UserPreferences.getPreference(PreferenceKey.SHOW_IRRIGATED_COLUMN);
	}
	public static boolean isShowPercentReadyColumn() {
		return UserPreferences.getPreference(PreferenceKey.SHOW_PERCENT_READY_COLUMN);
	}
	public static boolean isShowNotesColumn() {
		return UserPreferences.getPreference(PreferenceKey.SHOW_NOTES_COLUMN);
	}
	public static String getSortBy() {
		return UserPreferences.getPreferenceString(PreferenceKey.SORT_BY);
	}
	public static int getFarmTabLayoutPolicy() {
		// The stored policy name is turned into the int that the farm tabbed panes use, by
		// TabLayoutPolicy.getPolicy.
		return TabLayoutPolicy.getPolicy(UserPreferences.getPreferenceString(PreferenceKey.FARM_TAB_LAYOUT_POLICY));
	}
	public static String getFormattedTime(Date date) {
		boolean use24 = UserPreferences.getPreference(PreferenceKey.USE_24_HOUR_FORMAT);
		// A new SimpleDateFormat per call avoids sharing one, since its instances are not
		// thread-safe. The 24-hour pattern gives hours 00 to 23 with no marker; the other gives 1
		// to 12 plus AM or PM.
		return new SimpleDateFormat(use24 ? "EEE MM/dd HH:mm" : "EEE MM/dd h:mm a").format(date);
	}

	// ---------------------------------------------------------------------------------- all game panels

	public static void addOrRemoveColumn(boolean isAdd, ColumnHeader columnHeader) {
		// These bulk calls go to every game panel through the tabbed pane, which must already
		// exist.
		gamesTabbedPane.addOrRemoveColumn(isAdd, columnHeader);
	}
	public static void refreshFarmsTabbedPanes() {
		gamesTabbedPane.refreshFarmsTabbedPanes(getFarmTabLayoutPolicy());
	}
	public static void sortTables(String columnName) {
		gamesTabbedPane.sortTables(columnName);
	}
	public static void updateFilterSettings(GameType gameType) {
		// getGamePanel returns null when the tabbed pane is missing, so this needs the pane to
		// exist.
		getGamePanel(gameType).updateFilterSettings();
	}
	public static void googleCalendarRetroactiveTask(GCRetroactiveTask task) {
		gamesTabbedPane.googleCalendarRetroactiveTask(task);
	}
	/**
	 * Both tabbed panes with a tab per game: the main window's and Manage Custom Items'.
	 */
	public static void addGameTabs(GameType gameType) {
		// Both panes are changed together, so the main window and Manage Custom Items keep the
		// same set of game tabs.
		gamesTabbedPane.addGameTab(gameType);
		ManageCustomItemsDialog.addTab(gameType);
	}
	public static void removeGameTabs(GameType gameType) {
		gamesTabbedPane.removeGameTab(gameType);
		ManageCustomItemsDialog.removeTab(gameType);
	}

	// ---------------------------------------------------------------------------------- UI state

	/**
	 * Menu items and tool bar buttons share these actions, so both follow.
	 */
	public static void enableToolBarButtonsAndMenuItems(boolean isSomethingSelected) {
		// Returns early while the menu bar has not yet built the actions.
		if (clearSelectionAction == null)
			return;
		for (Action action : new Action[] { clearSelectionAction, deleteAction, resetAction, toggleAlarmAction, moveToAction })
			action.setEnabled(isSomethingSelected);
		GameType gameType = getActiveGameType();
		// Irrigate needs all three conditions: something selected, an active game, and that game
		// having the IRRIGATE feature.
		irrigateAction.setEnabled(isSomethingSelected && gameType != null
				&& gameType.getGameDetails().hasFeature(GameFeature.IRRIGATE));
	}
	public static void playAlarmSound() {
		alarmSoundMenu.playAlarmSound();
	}
	public static void setEnabled_alarmSounds(boolean enable) {
		alarmSoundMenu.setEnabled_alarmSounds(enable);
	}
	public static void allowFocus(boolean focusable) {
		// Does nothing before the frame exists.
		if (frame != null)
			frame.setFocusableWindowState(focusable);
	}
	public static boolean isMinimizeOnClose() {
		// True exactly when a tray icon was installed, in which case closing hides the window
		// rather than iconifying it.
		return trayIcon != null;
	}
	/**
	 * Hides the window to the system tray, or iconifies it where there is no tray.
	 */
	public void minimizeFrame() {
		// The ICONIFIED bit is combined with the existing state, so a maximized window comes back
		// maximized.
		if (trayIcon != null)
			setVisible(false);
		else
			setExtendedState(getExtendedState() | ICONIFIED);
	}
	/**
	 * The user-data thread is finished first, so the queued database writes are done.
	 */
	public static void finishThreads() {
		// Both stop tasks are queued before either wait, so the Google Calendar thread can wind
		// down while this call blocks on the user-data thread.
		userDataTaskProducer.addToTaskQueue(new StopUserDataTask());
		googleCalendarTaskProducer.addToTaskQueue(new StopGCTask());
		userDataTaskProducer.waitForTaskConsumerThreadToFinish();
		googleCalendarTaskProducer.waitForTaskConsumerThreadToFinish();
	}
	public static void setShowWin7IconNotice(boolean show) {
		// Setting SELECTED_KEY updates any check box that shows this action; the preference is
		// stored separately, so both calls are needed.
		showWin7IconNoticeAction.putValue(Action.SELECTED_KEY, show);
		UserPreferences.putPreference(PreferenceKey.SHOW_WIN7_ICON_NOTICE, show);
	}
	public static void doUsersGuideMenuItemClick() {
		// doClick fires the item's action just as a user's choice would.
		usersGuideMenuItem.doClick();
	}
}
