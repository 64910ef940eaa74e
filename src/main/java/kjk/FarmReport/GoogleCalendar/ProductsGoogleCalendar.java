package kjk.FarmReport.GoogleCalendar;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.calendar.model.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GoogleCalendar.Task.AddEventTask;
import kjk.FarmReport.GoogleCalendar.Task.AddEventsTask;
import kjk.FarmReport.GoogleCalendar.Task.DeleteEventsTask;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsTableModel;

/**
 * A table model's Google Calendar object. The public add, delete and update methods run on the
 * event dispatch thread and only queue tasks; the do_ methods run later on the Google Calendar
 * thread. Each product has at most one event, whose id is stored with the product.
 * Adding depends on the 'Add to Google Calendar' preference, deleting does not. Without a
 * connection nothing is sent.
 */
public class ProductsGoogleCalendar {
	private ProductsTableModel model;

	public ProductsGoogleCalendar(ProductsTableModel model) {
		this.model = model;
	}

	// The task threads read the lists later, so each task gets its own copy.
	public void addEvent(Product product) {
		if (isAddToGoogleCalendar()) {
			FarmReport.getGoogleCalendarTaskProducer().addToTaskQueue(new AddEventTask(model, product));
		}
	}

	public void addEvents(List<Product> products) {
		if (isAddToGoogleCalendar()) {
			FarmReport.getGoogleCalendarTaskProducer().addToTaskQueue(new AddEventsTask(model, new ArrayList<>(products)));
		}
	}

	public void deleteEvents(List<Product> products, boolean isUpdateGCId) {
		FarmReport.getGoogleCalendarTaskProducer().addToTaskQueue(new DeleteEventsTask(model, new ArrayList<>(products), isUpdateGCId));
	}

	/**
	 * The old event is deleted and a new one built from the product's current state. The cleared
	 * id lets the add go ahead, and stays cleared if adding is off.
	 */
	public void updateEvents(List<Product> products) {
		deleteEvents(products, true);
		addEvents(products);
	}

	/**
	 * ADD covers the products that have no event yet, DELETE those that have one. The do_ methods
	 * skip the others.
	 */
	public void googleCalendarRetroactiveTask(GCRetroactiveTask retroactiveTask) {
		ArrayList<Product> products = new ArrayList<>();
		for (int row = 0; row < model.getRowCount(); row++) {
			products.add(model.getProduct(row));
		}

		if (retroactiveTask == GCRetroactiveTask.ADD) {
			addEvents(products);
		} else {
			deleteEvents(products, true);
		}
	}

	public void do_addEventTask(Product product) {
		if (insertEvent(product)) {
			UserData.updateEntry(product);
		}
	}

	public void do_addEventsTask(ArrayList<Product> products) {
		ArrayList<Product> added = new ArrayList<>();
		for (Product product : products) {
			if (insertEvent(product)) added.add(product);
		}
		if (!added.isEmpty()) {
			UserData.updateEntries(added.toArray());
		}
	}

	/**
	 * Returns whether an event was added and its id stored on the product. The preference is read
	 * again here, since a failed connection turns it off after the task was queued.
	 */
	private static boolean insertEvent(Product product) {
		if (!isAddToGoogleCalendar() || !isConnected() || product.getCalendarEventId() != null) {
			return false;
		}

		try {
			Event event = FarmReport.getGoogleCalendarTaskProducer().addEvent(product.createCalendarEvent());
			product.setCalendarEventId(event.getId());
			return true;
		} catch (IOException e) {
			LogFile.displayError(e);
			return false;
		}
	}

	/**
	 * The ids are read here rather than when queuing, because an add task queued earlier may
	 * only now have stored one.
	 */
	public void do_deleteEventsTask(ArrayList<Product> products, boolean isUpdateGCId) {
		if (!isConnected()) return;

		GoogleCalendarTaskProducer producer = FarmReport.getGoogleCalendarTaskProducer();
		ArrayList<Product> deleted = new ArrayList<>();
		for (Product product : products) {
			String eventId = product.getCalendarEventId();
			if (eventId == null) continue;

			try {
				producer.getCalendarService().events().delete(producer.getCalendarId(), eventId).execute();
			} catch (GoogleJsonResponseException e) {
				// 404 and 410: the event is already gone (deleted by the user in the calendar)
				if (e.getStatusCode() != 404 && e.getStatusCode() != 410) {
					LogFile.displayError(e);
					continue;
				}
			} catch (IOException e) {
				LogFile.displayError(e);
				continue;
			}
			deleted.add(product);
		}

		if (isUpdateGCId && !deleted.isEmpty()) {
			for (Product product : deleted) product.setCalendarEventId(null);
			UserData.updateEntries(deleted.toArray());
		}
	}

	private static boolean isAddToGoogleCalendar() {
		return UserPreferences.getPreference(PreferenceKey.ADD_TO_GOOGLE_CALENDAR);
	}

	/**
	 * The connection is null until the Google Calendar dialog exists, the service is null until
	 * access was granted, and getCalendarId throws a NullPointerException until the calendar has
	 * been found.
	 */
	private static boolean isConnected() {
		GoogleCalendarTaskProducer producer = FarmReport.getGoogleCalendarTaskProducer();
		if (producer.getConnection() == null || producer.getCalendarService() == null) return false;
		try {
			return producer.getCalendarId() != null;
		} catch (NullPointerException e) {
			return false;
		}
	}
}
