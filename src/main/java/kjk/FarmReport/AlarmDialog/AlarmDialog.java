package kjk.FarmReport.AlarmDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.AlarmDialog.Properties.ProductReadyAlarmMenu;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.ImageFiles.ImageIconLabel;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.WindowBlindsFix;

/**
 * Dialog which will display a "Product Ready" alarm when a product is ready.
 */
public class AlarmDialog extends JFrame
{
	private Product product;
	private AlarmButtonPanel buttonPanel;

	/**
	 * Shared by all alarm dialogs: holds those currently shown, in the order they were shown.
	 * showMe adds and removes entries, so calls must pair. A second showMe(true) adds a duplicate
	 * entry, and each remove takes out only one.
	 */
	private static ArrayList<AlarmDialog> alarmDialogs = new ArrayList<AlarmDialog>();
	
	public AlarmDialog()
	{
		this(new Product());
	}

	/**
	 * Building the dialog also shows it, registers it and plays the alarm sound; no separate show
	 * call is needed.
	 */
	public AlarmDialog(Product alarmProduct)
	{
		// Keep a reference to the product information
		product = alarmProduct;
		// Fetched once for both the title and the "Ready" panel.
		String farmTabName = product.getFarmTabName();
		
		setTitle(alarmProduct.getItem().getItemName() + " on " + farmTabName);
		setResizable(false);
		setAlwaysOnTop(ProductReadyAlarmMenu.isAlwaysOnTop());
		setIconImage(Images.getFarmReportIconImage());
		
		JPanel panel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowHeights = new int[2];
		panel.setLayout(gridBagLayout);
		getContentPane().add(panel);
		
		// gridx = 0, gridy = 0
		JLabel gameNameLabel = new ImageIconLabel(product.getGameType(), true);
		GridBagConstraints gameNameLabelConstraints = new GridBagConstraints();
		gameNameLabelConstraints.insets = new Insets(5, 5, 5, 5);
		gameNameLabelConstraints.gridy = 0;
		gameNameLabelConstraints.gridx = 0;
		panel.add(gameNameLabel, gameNameLabelConstraints);
		
		// gridx = 1, gridy = 0
		String productName = product.getItem().toString();
		GridBagConstraints readyPanelConstraints = new GridBagConstraints();
		readyPanelConstraints.insets = new Insets(5, 5, 5, 5);
		readyPanelConstraints.gridy = 0;
		readyPanelConstraints.gridx = 1;
		panel.add(setupReadyPanel(productName, farmTabName), readyPanelConstraints);
		
		// gridx = 0, gridy = 1
		Date wasteDate = product.getWasteDate();
		// A waste date equal to the epoch means none, and the panel is left out.
		if (!wasteDate.equals(new Date(0L)))
		{
			GridBagConstraints wastePanelConstraints = new GridBagConstraints();
			wastePanelConstraints.insets = new Insets(5, 5, 5, 5);
			wastePanelConstraints.gridy = 1;
			wastePanelConstraints.gridx = 0;
			panel.add(setupWastePanel(wasteDate), wastePanelConstraints);
		}
		
		// gridx = 1, gridy = 1
		String notes = product.getNotes();
		// Empty notes leave the notes panel out.
		if (!notes.equals(""))
		{
			GridBagConstraints notesPanelConstraints = new GridBagConstraints();
			notesPanelConstraints.insets = new Insets(5, 5, 5, 5);
			notesPanelConstraints.gridy = 1;
			notesPanelConstraints.gridx = 1;
			panel.add(setupNotesPanel(notes), notesPanelConstraints);
		}
		
		// gridx = 0, gridy = 4, spanning both columns
		buttonPanel = new AlarmButtonPanel(this);
		GridBagConstraints butonPanelConstraints = new GridBagConstraints();
		butonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		butonPanelConstraints.gridwidth = 2;
		butonPanelConstraints.gridy = 4;
		butonPanelConstraints.gridx = 0;
		panel.add(buttonPanel, butonPanelConstraints);

		setLocationByPlatform(true);
		showMe(true);
		pack();
	}

	/**
	 * Create a panel with a border to display "Ready" (and the name of the product and the name of
	 * the farm on which it is ready)
	 */
	private JPanel setupReadyPanel(String productName, String farmTabName)
	{
		JPanel readyPanel = new JPanel();
		readyPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED, Color.RED, Color.RED), "Ready!", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null));
		String readyHtml = "<html>" + productName + "<br/>on " + farmTabName + "</html>";
		JLabel readyLabel = new JLabel(readyHtml);
		readyLabel.setIcon(Images.getAlarmImageIcon());
		readyPanel.add(readyLabel);
		return readyPanel;
	}
	
	/**
	 * Create a panel with a border to display the products notes
	 */
	private JPanel setupNotesPanel(String notes)
	{
		JPanel notesPanel = new JPanel();
		notesPanel.setLayout(new GridBagLayout());
		notesPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED),
				"Your notes", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

		JTextArea notesTextArea = new JTextArea(notes);
		notesTextArea.setOpaque(false);
		notesTextArea.setEditable(false);
		notesTextArea.setLineWrap(true);
		notesTextArea.setWrapStyleWord(true);
		
		JScrollPane scrollPane = new JScrollPane(notesTextArea);
		scrollPane.setPreferredSize(new Dimension(150, 50));
		WindowBlindsFix.setMinimumSize(scrollPane);
		
		GridBagConstraints scrollPaneConstraints = new GridBagConstraints();
		scrollPaneConstraints.gridx = 0;
		scrollPaneConstraints.gridy = 0;
		scrollPaneConstraints.insets = new Insets(0, 0, 0, 0);
		notesPanel.add(scrollPane, scrollPaneConstraints);
		
		return notesPanel;
	}
	
	/**
	 * Create a panel w/ a border to display the date at which this product will be wasted.
	 */
	private JPanel setupWastePanel(Date wasteDate)
	{
		JPanel wastePanel = new JPanel();
		wastePanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED),
				"Wasted Date", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		JLabel wasteLabel = new JLabel(FarmReport.getFormattedTime(wasteDate));
		wastePanel.add(wasteLabel);
		return wastePanel;
	}
	
	/**
	 * Display or hide the alarm dialog box. The alarm sound is played when the dialog is shown.
	 */	
	protected void showMe(boolean showMe)
	{
		setVisible(showMe);
		
		if (showMe)
		{
			// Plays on every show, including when a snooze timer fires.
			FarmReport.playAlarmSound();
		}
		
		// A "static" variable is used to keep track of all the open dialog's, so that we can
		// close or snooze all the dialogs at one time. "Add myself to the list" if the dialog is
		// being opened, and remove myself if I'm being closed.
		if (showMe)
		{
			// Hidden (snoozed) dialogs are absent from the list, so the "...All" buttons skip
			// them.
			alarmDialogs.add(this);
		}
		else
		{
			alarmDialogs.remove(this);
		}
	}
	
	/**
	 * End and dispose this dialog.
	 */
	public void dismiss()
	{
		// Leaves the list before disposal. A pending snooze timer is not touched here.
		showMe(false);
		dispose();
	}
	
	public void stopSnoozeTimer()
	{
		buttonPanel.stopSnoozeTimer();
	}

	protected Timer getSnoozeTimer()
	{
		return buttonPanel.getSnoozeTimer();
	}

	protected void setSnoozeTimer(Timer timer)
	{
		buttonPanel.setSnoozeTimer(timer);
	}
	
	protected Product getProduct()
	{
		return product;
	}

	/**
	 * @return true if another alarm dialog is already being displayed
	 */
	protected boolean isMultipleAlarms()
	{
		// Only means "another alarm" before this dialog registers itself; afterwards it is true
		// whenever this one is visible.
		if (alarmDialogs.size() > 0)
		{
			return true;
		}
		return false;
	}

	protected ArrayList<AlarmDialog> getAlarmDialogs()
	{
		// Returns the live list. Any showMe call changes it underneath the caller.
		return alarmDialogs;
	}
	
	/**
	 * Make all the open alarm dialogs invisible.
	 */
	public static void hideAlarmDialogs()
	{
		for (AlarmDialog alarmDialog : alarmDialogs)
		{
			// setVisible rather than showMe: the dialogs stay in the list and no sound plays.
			alarmDialog.setVisible(false);
		}
	}
	
	/**
	 * Allow or prevent all the open alarm dialogs from getting focus.
	 */
	public static void allowFocus(boolean focusable)
	{
		// Reaches only dialogs in the list, so snoozed, hidden ones keep their focus state.
		for (AlarmDialog alarmDialog : alarmDialogs)
		{
			alarmDialog.setFocusableWindowState(focusable);
		}
	}
}
