package kjk.FarmReport.CustomItemsTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.WindowBlindsFix;

/**
 * The CustomItemsPanel is used to display the Custom Items Table to the user,
 * enabling the user to view, add, edit, delete, sort and select custom items.
 * The table that displays the custom items, CustomItemsTable, has a special
 * selection model that ensures that only items that are not currently in use in
 * the products table can be selected for deletion.
 */
@SuppressWarnings("serial")
public class CustomItemsPanel extends JPanel
{
	private CustomItemsTable customItemsTable;
	private JScrollPane scrollPane;

	public CustomItemsPanel()
	{
		// With no game type given, the panel is built for FARMTOWN.
		this(GameType.FARMTOWN);
	}

	public CustomItemsPanel(GameType gameType)
	{
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Custom Items", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

		customItemsTable = new CustomItemsTable(gameType);

		scrollPane = new JScrollPane(customItemsTable);
		// Always showing the vertical bar keeps the viewport width steady as rows are added or
		// removed.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		WindowBlindsFix.setMinimumSize(scrollPane);
		add(scrollPane, BorderLayout.CENTER);
	}

	public CustomItemsTable getCustomItemsTable()
	{
		return customItemsTable;
	}

	/**
	 * This clears the table's selection as well as cancelling any edit in progress.
	 */
	public void cancelEditing()
	{
		customItemsTable.cancelEditing();
	}
}
