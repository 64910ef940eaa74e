/*
 * Owns the SQLite user database. setUpUserDB builds the table adapters and master data, seeds a
 * new file, migrates the schema and fetches user data; the adapters are null until it has run, so
 * it must come first. Most other operations open their own connection with foreign keys enforced,
 * choose an adapter by the runtime class of the only or first argument, and close through
 * closeConnection so UserData records the file's modification time. dbInitDone listeners fire on
 * the set-up thread once set-up ends; dsInitDone listeners fire on the event dispatch thread after
 * the fetched data fill the in-memory structures.
 */
package kjk.FarmReport.Database.User;

import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.Database.Master.FR_MasterData;
import kjk.FarmReport.Database.User.DBAdapter.CustomItemsDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.FarmTabsDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.ItemsDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.MetadataDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.ProductsDBAdapter;
import kjk.FarmReport.Database.User.DBAdapter.StockItemsDBAdapter;
import kjk.FarmReport.Database.User.FetchedData.FetchedUserData;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.Task.ThreadTrace;
import kjk.FarmReport.Transition.TransitionToV8;
import kjk.FarmReport.Transition.TransitionToV81;

import org.sqlite.SQLiteConfig;

public class UserDatabase {
	/**
	 * Prefix of the JDBC URL built by getUserDBUrl.
	 */
	private static final String DB_PROTOCOL = "jdbc:sqlite:";

	private MetadataDBAdapter metadataDBAdapter;
	private StockItemsDBAdapter stockItemsDBAdapter;
	private CustomItemsDBAdapter customItemsDBAdapter;
	private FarmTabsDBAdapter farmTabsDBAdapter;
	private ProductsDBAdapter productsDBAdapter;

	public static interface InitializationDoneListener {
		public void initializationDone();
	}

	/**
	 * Called when database set-up ends; the list below is called once the in-memory data
	 * structures are populated.
	 */
	private ArrayList<InitializationDoneListener> dbInitDoneListeners = new ArrayList<InitializationDoneListener>();
	private ArrayList<InitializationDoneListener> dsInitDoneListeners = new ArrayList<InitializationDoneListener>();

	private FR_MasterData masterData;

	public void setUpUserDB() {
		FetchedUserData fetchedUserData = null;

		// Checked before connecting, because opening the SQLite connection can create the file.
		boolean isNewDb = !DataDirectory.getDbFile().exists();

		// The connection and statement are also closed when an SQL error ends the set-up.
		try (Connection connection = establishConnection(); Statement stmt = connection.createStatement()) {

			// Every adapter gets the same statement and new-file flag; the master data need four
			// of the adapters, so they are built first.
			metadataDBAdapter = new MetadataDBAdapter(isNewDb, stmt);
			farmTabsDBAdapter = new FarmTabsDBAdapter(isNewDb, stmt);
			stockItemsDBAdapter = new StockItemsDBAdapter(isNewDb, stmt);
			customItemsDBAdapter = new CustomItemsDBAdapter(isNewDb, stmt);
			productsDBAdapter = new ProductsDBAdapter(isNewDb, stmt);
			masterData = new FR_MasterData(stockItemsDBAdapter, customItemsDBAdapter, productsDBAdapter,
					metadataDBAdapter);

			// A new file gets stock items first, then either data migrated from an existing XML
			// file (with a flag set for the later retroAddToGC) or the starter tabs.
			if (isNewDb) {
				masterData.populateStockItems(connection);

				if (DataDirectory.getXmlFile().exists()) {
					TransitionToV8.populateDBFromXml(this);
					TransitionToV81.setRetroAddToGC(true);
				} else {
					farmTabsDBAdapter.createStarterTabs(stmt);
				}
			}

			// Runs for new and existing files alike.
			TransitionToV81.migrateDbSchema(stmt);

			fetchedUserData = new FetchedUserData(true);

			// closeConnection stores the file's modification time, so later refreshData calls
			// ignore the writes made during set-up.
			stmt.close();
			closeConnection(connection);
		} catch (SQLException e) {
			LogFile.displayError(e);
		}

		// The database-done listeners are notified on this thread even after an SQL error, before
		// the data reach the data structures.
		fireDbInitDone();

		populateDataStructuresFromDB(fetchedUserData);
	}

	// Populate the data structures later on the event dispatch thread
	private void populateDataStructuresFromDB(final FetchedUserData fetchedUserData) {
		ThreadTrace.debugTrace("Add to EDT: populateDataStructuresFromDB");
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Runs on the event dispatch thread; the data-structure listeners are notified
				// before retroAddToGC runs.
				fetchedUserData.populateDataStructures();
				fireDsInitDone();

				TransitionToV81.retroAddToGC();
			}
		});
	}

	/**
	 * Establish connection to the database file.
	 * @return Database connection
	 * @throws SQLException Standard Java SQLException
	 */
	private Connection establishConnection() throws SQLException {
		SQLiteConfig config = new SQLiteConfig();
		// SQLite applies foreign key enforcement per connection, so it is set on each new
		// connection.
		config.enforceForeignKeys(true);

		try {
			// Loading the driver class registers it with DriverManager; a missing driver is
			// rethrown as SQLException, so callers handle a single exception type.
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}

		return DriverManager.getConnection(getUserDBUrl(), config.toProperties());
	}

	/**
	 * Close the database connection and update the last modified time of the database file.
	 * @param conn
	 * @throws SQLException
	 */
	private void closeConnection(Connection conn) throws SQLException {
		conn.close();
		// Done after closing, so the stored time includes this connection's writes.
		UserData.saveDbFileLastModified();
	}

	/**
	 * Tabs, products and custom items are added; a stock item or any other class is only logged,
	 * and the connection is still closed normally.
	 */
	public void addEntry(GameType gameType, Object userDataObj) {
		try (Connection connection = establishConnection()) {
			if (userDataObj instanceof TabId) {
				farmTabsDBAdapter.addEntry(connection, gameType, userDataObj);
			} else if (userDataObj instanceof Product) {
				productsDBAdapter.addEntry(connection, gameType, userDataObj);
			} else if (userDataObj instanceof Item) {
				Item item = (Item) userDataObj;
				if (item.isCustom()) {
					customItemsDBAdapter.addEntry(connection, gameType, item);
				} else {
					LogFile.displayError("Unexpected add request (stock item)");
				}
			} else {
				LogFile.displayError("Unexpected class: " + userDataObj.getClass());
			}

			closeConnection(connection);
		} catch (SQLException e) {
			LogFile.displayError(e);
		}
	}

	/**
	 * Only the first element is inspected, and the whole array goes to the adapter chosen for it,
	 * so every element is treated as a custom item. An empty array returns before a connection is
	 * opened.
	 */
	public void addEntries(GameType gameType, Object[] userDataObjs) {
		if (userDataObjs.length == 0) {
			return;
		}

		Object userDataObj = userDataObjs[0];

		try (Connection connection = establishConnection()) {
			if (userDataObj instanceof Item && ((Item) userDataObj).isCustom()) {
				customItemsDBAdapter.addEntries(connection, gameType, userDataObjs);
			} else {
				LogFile.displayError("Unexpected class: " + userDataObj.getClass().getSimpleName());
			}

			closeConnection(connection);
		} catch (SQLException e) {
			LogFile.displayError(e);
		}
	}

	/**
	 * Only tabs and products can be deleted one at a time; anything else is logged.
	 */
	public void deleteEntry(Object userDataObj) {
		try (Connection connection = establishConnection()) {
			if (userDataObj instanceof TabId) {
				farmTabsDBAdapter.deleteEntry(connection, userDataObj);
			} else if (userDataObj instanceof Product) {
				productsDBAdapter.deleteEntry(connection, userDataObj);
			} else {
				LogFile.displayError("Unexpected class: " + userDataObj.getClass().getSimpleName());
			}

			closeConnection(connection);
		} catch (SQLException e) {
			LogFile.displayError(e);
		}
	}

	/**
	 * The first element picks the adapter for the whole array: products or custom items. Stock
	 * items are refused.
	 */
	public void deleteEntries(Object[] userDataObjs) {
		if (userDataObjs.length == 0) {
			return;
		}

		Object userDataObj = userDataObjs[0];

		try (Connection connection = establishConnection()) {
			if (userDataObj instanceof Product) {
				productsDBAdapter.deleteEntries(connection, userDataObjs);
			} else if (userDataObj instanceof Item) {
				Item item = (Item)userDataObj;
				if (item.isCustom()) {
					customItemsDBAdapter.deleteEntries(connection, userDataObjs);
				} else {
					LogFile.displayError("Unexpected delete request (stock items)");
				}
			} else {
				LogFile.displayError("Unexpected class: " + userDataObj.getClass().getSimpleName());
			}

			closeConnection(connection);
		} catch (SQLException e) {
			LogFile.displayError(e);
		}
	}

	/**
	 * Unlike add and delete, a stock item is accepted here and goes to the stock item adapter.
	 */
	public void updateEntry(Object userDataObj) {
		try (Connection connection = establishConnection()) {
			if (userDataObj instanceof TabId) {
				farmTabsDBAdapter.updateEntry(connection, userDataObj);
			} else if (userDataObj instanceof Product) {
				productsDBAdapter.updateEntry(connection, userDataObj);
			} else if (userDataObj instanceof Item) {
				Item item = (Item) userDataObj;
				if (item.isCustom()) {
					customItemsDBAdapter.updateEntry(connection, item);
				} else {
					stockItemsDBAdapter.updateEntry(connection, item);
				}
			} else {
				LogFile.displayError("Unexpected class: " + userDataObj.getClass());
			}

			closeConnection(connection);
		} catch (SQLException e) {
			LogFile.displayError(e);
		}
	}

	/**
	 * Only arrays of products are handled; the first element decides.
	 */
	public void updateEntries(Object[] userDataObjs) {
		if (userDataObjs.length == 0) {
			return;
		}

		Object userDataObj = userDataObjs[0];

		try (Connection connection = establishConnection()) {
			if (userDataObj instanceof Product) {
				productsDBAdapter.updateEntries(connection, userDataObjs);
			} else {
				LogFile.displayError("Unexpected class: " + userDataObj.getClass().getSimpleName());
			}

			closeConnection(connection);
		} catch (SQLException e) {
			LogFile.displayError(e);
		}
	}

	/**
	 * Fetches again with false, where set-up passes true, and repopulates the data structures on
	 * the event dispatch thread.
	 */
	public void refreshData() {
		FetchedUserData fetchedUserData = null;

		try (Connection connection = establishConnection()) {
			fetchedUserData = new FetchedUserData(false);

			closeConnection(connection);
		} catch (SQLException e) {
			// Without fetched data nothing is repopulated.
			LogFile.displayError(e);
			return;
		}

		populateDataStructuresFromDB(fetchedUserData);
	}

	/**
	 * Unlike most methods here, an SQLException propagates to the caller instead of being logged.
	 */
	public void addProductsFromXml(ArrayList<TransitionToV8.PseudoProduct> pseudoProducts) throws SQLException {
		try (Connection connection = establishConnection()) {
			productsDBAdapter.addEntriesFromXml(connection, pseudoProducts);
			closeConnection(connection);
		}
	}

	/**
	 * Static, so the URL can be built without an instance; it combines the protocol prefix with
	 * the path of DataDirectory's database file.
	 */
	public static String getUserDBUrl() {
		return DB_PROTOCOL + DataDirectory.getDbFile().getPath();
	}

	public int findStockItemDbId(GameType gameType, String itemName) throws SQLException {
		return findItemDbId(stockItemsDBAdapter, gameType, itemName);
	}

	public int findCustomItemDbId(GameType gameType, String itemName) throws SQLException {
		return findItemDbId(customItemsDBAdapter, gameType, itemName);
	}

	/**
	 * Shared by the stock and custom lookups; the connection is closed through closeConnection
	 * before the id is returned.
	 */
	private int findItemDbId(ItemsDBAdapter itemsDbAdapter, GameType gameType, String itemName) throws SQLException {
		try (Connection connection = establishConnection()) {
			int dbId = itemsDbAdapter.findItemDbId(connection, gameType, itemName);
			closeConnection(connection);
			return dbId;
		}
	}

	/**
	 * Returns null after an SQL error, so callers must check. Obsolete custom entries are handled
	 * in the same connection after the stock update.
	 */
	public UpdateSummary updateStockItems() {
		UpdateSummary updateSummary = null;

		try (Connection connection = establishConnection()) {
			updateSummary = masterData.updateStockItems(connection);

			customItemsDBAdapter.handleObsoleteEntries(connection, stockItemsDBAdapter, productsDBAdapter);

			connection.close();
		} catch (SQLException e) {
			LogFile.displayError(e);
		}

		return updateSummary;
	}

	/**
	 * Listeners added after setUpUserDB has fired this event are never called.
	 */
	public void addDbInitDoneListener(InitializationDoneListener listener) {
		dbInitDoneListeners.add(listener);
	}

	public void addDsInitDoneListener(InitializationDoneListener listener) {
		dsInitDoneListeners.add(listener);
	}

	/**
	 * Listeners are called in the order they were added.
	 */
	private void fireDbInitDone() {
		for (InitializationDoneListener listener : dbInitDoneListeners) {
			listener.initializationDone();
		}
	}

	private void fireDsInitDone() {
		for (InitializationDoneListener listener : dsInitDoneListeners) {
			listener.initializationDone();
		}
	}
}
