/*
 * Wraps a list of products as an ADD_EVENTS task; do_task passes the whole list, as given, to the
 * model's googleCalendar to add their events in one call.
 */
package kjk.FarmReport.GoogleCalendar.Task;

import java.util.ArrayList;

import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsTableModel;

public class AddEventsTask extends GoogleCalendarTask
{
	private ProductsTableModel model;
	private ArrayList<Product> products;

	public AddEventsTask(ProductsTableModel model, ArrayList<Product> products)
	{
		super(TaskType.ADD_EVENTS);
		this.model = model;
		this.products = products;
	}

	@Override
	public void do_task()
	{
		model.googleCalendar.do_addEventsTask(products);
	}
}
