package kjk.FarmReport.GoogleCalendar.Task;

import java.util.ArrayList;

import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsTableModel;

/**
 * Queued task that deletes the calendar events of the given products.
 */
public class DeleteEventsTask extends GoogleCalendarTask
{
	private ProductsTableModel model;
	private ArrayList<Product> products;
	private boolean isUpdateGCId;

	/**
	 * @param model Model containing the Google Calendar object that will actually perform the delete.
	 * @param products List of Products for which to delete events.
	 * @param isUpdateGCId <code>true</code> if the {@code calendarEventId} value
	 * is to be updated; <code>false</code> if it should be left as is.
	 */
	public DeleteEventsTask(ProductsTableModel model, ArrayList<Product> products, boolean isUpdateGCId)
	{
		super(TaskType.DELETE_EVENTS);
		this.model = model;
		this.products = products;
		this.isUpdateGCId = isUpdateGCId;
	}

	@Override
	public void do_task()
	{
		// The GC id flag goes through unchanged, so the calendar object decides whether each
		// product's stored id is updated.
		model.googleCalendar.do_deleteEventsTask(products, isUpdateGCId);
	}
}
