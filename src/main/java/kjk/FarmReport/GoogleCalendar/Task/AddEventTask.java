/*
 * Wraps one product as an ADD_EVENT task whose do_task hands that product to the model's
 * googleCalendar object to add its calendar event.
 */
package kjk.FarmReport.GoogleCalendar.Task;

import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsTableModel;

public class AddEventTask extends GoogleCalendarTask
{
	private ProductsTableModel model;
	private Product product;

	public AddEventTask(ProductsTableModel model, Product product)
	{
		super(TaskType.ADD_EVENT);
		this.model = model;
		this.product = product;
	}

	@Override
	public void do_task()
	{
		model.googleCalendar.do_addEventTask(product);
	}
}
