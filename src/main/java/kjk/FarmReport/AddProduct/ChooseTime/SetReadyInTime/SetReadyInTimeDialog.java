/*
 * Shows a modal dialog where the user picks a 'Ready In' duration with days, hours and minutes
 * spinners, and writes that duration as text into a text field supplied by the caller. getDialog
 * picks the subclass for the game type, and each subclass builds the spinner models and turns the
 * spinner values into a RemainingTime and its display string. setupSpinners is called from inside
 * this constructor, through setupMainPanel and setupDurationPanel, so a subclass can rely only on
 * inherited fields there. OK and Clear write the current selection to the text field and record it
 * in shownValues. Cancel and closing the window put the spinners back to those recorded values, so
 * after any close the spinners match the text field.
 */
package kjk.FarmReport.AddProduct.ChooseTime.SetReadyInTime;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.RemainingTime;
import kjk.FarmReport.WindowBlindsFix;

@SuppressWarnings("serial")
public abstract class SetReadyInTimeDialog extends JDialog
{
	// member variables
	protected SpinnerNumberModel daysSpinnerNumberModel;
	protected SpinnerNumberModel hoursSpinnerNumberModel;
	protected SpinnerNumberModel minutesSpinnerNumberModel;
	protected JSpinner daysSpinner;
	protected JSpinner hoursSpinner;
	protected JSpinner minutesSpinner;
	private JButton okButton;
	private JTextField timeTextField;
	protected GameType gameType;
	// The spinner values that the text field shows, put back by Cancel or closing the window.
	private Object[] shownValues;

	/**
	 * Logs an error and returns null for any game type other than the four handled here, so
	 * callers must check for null. FARMVILLE and CAFEWORLD share the Zynga dialog.
	 */
	public static SetReadyInTimeDialog getDialog(final GameType gameType, final JTextField timeTextField)
	{
		SetReadyInTimeDialog dialog;
		if (gameType.equals(GameType.FARMTOWN))
		{
			dialog = new SetReadyInTimeDialog_FarmTown(gameType, timeTextField);
		}
		else if (gameType.equals(GameType.FARMVILLE) || gameType.equals(GameType.CAFEWORLD))
		{
			dialog = new SetReadyInTimeDialog_Zynga(gameType, timeTextField);
		}
		else if (gameType.equals(GameType.PERSONAL))
		{
			dialog = new SetReadyInTimeDialog_Personal(gameType, timeTextField);
		}
		else
		{
			LogFile.displayError("Unexpected gameType: " + gameType);
			return null;
		}
		
		return dialog;
	}
	
	
	// constructors
	protected SetReadyInTimeDialog(final GameType gameType, final JTextField timeTextField)
	{
		// Both fields are set before anything else, because showTimeSelected below reads the text
		// field, and the subclasses' getTimeSelected reads gameType.
		this.timeTextField = timeTextField;
		this.gameType = gameType;
        this.setTitle("Set 'Ready In' Time");
        this.setModal(true);
        this.setResizable(false);
        this.setIconImage(Images.getFarmReportIconImage());
        this.getContentPane().add(this.setupMainPanel(), BorderLayout.CENTER);
        
        // Packing first gives the dialog its final size, so that setLocationRelativeTo(null) can
        // centre it on the screen.
        this.pack();
        this.setLocationRelativeTo(null);

        // Writes the starting minimum values to the text field and fills shownValues. Without
        // this, Cancel or closing the window before OK would read a null shownValues array.
        this.showTimeSelected();

        // Closing through the window frame acts like Cancel: the spinners go back to what the text
        // field shows.
        this.addWindowListener(new WindowAdapter()
        {
        	@Override
        	public void windowClosing(final WindowEvent e)
        	{
        		SetReadyInTimeDialog.this.restoreShownValues();
        	}
        });
	}
	
	private JPanel setupMainPanel()
	{
		final JPanel mainPanel = new JPanel();
    	final GridBagLayout gbl_mainPanel = new GridBagLayout();
		gbl_mainPanel.rowHeights = new int[4];

		mainPanel.setLayout(gbl_mainPanel);
		
		GridBagConstraints gbc;
		
		{
			// The HTML line breaks split the label over three lines, so the left column stays
			// narrow.
			final String descriptionString = "<html>Set the time<br>when the product<br>will be ready.";
			final JLabel description = new JLabel(descriptionString);
			final JPanel descriptionPanel = new JPanel();
			WindowBlindsFix.setMinimumSize(descriptionPanel, new Dimension(150, 55));
			descriptionPanel.add(description, BorderLayout.CENTER);
			
	        gbc = new GridBagConstraints();
	        gbc.insets = new Insets(5, 5, 5, 5);
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        mainPanel.add(descriptionPanel, gbc);
		}

		{
			gbc = new GridBagConstraints();
	        gbc.insets = new Insets(5, 5, 5, 5);
	        gbc.gridx = 1;
	        gbc.gridy = 0;
	        mainPanel.add(this.setupDurationPanel(), gbc);
		}
		
		{
		 	// The button row sits under both columns, the description and the spinners.
		 	gbc = new GridBagConstraints();
	        gbc.gridx = 0;
	        gbc.gridy = 1;
	        gbc.gridwidth = 2;
	        mainPanel.add(this.setupButtonPanel(), gbc);
		}
		
		return mainPanel;
	}

	
	
	/**
	 * Builds a two-column grid with a label on the left and its spinner on the right, in three
	 * rows for days, hours and minutes.
	 */
	private JPanel setupDurationPanel()
	{
		JLabel tempLabel;
        GridBagConstraints gbc;
        Insets insets;
        
        // setup the basics
		final JPanel durationPanel = new JPanel();
		durationPanel.setLayout(new GridBagLayout());
        
        // setup/create the spinners
        this.setupSpinners();
        // This must follow setupSpinners, because it reads the editors of the spinners created
        // there.
        this.setSpinnerWidths();

		//
		// days
		//
        tempLabel = new JLabel("Days (24hrs)");
		gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        
        insets = new Insets(5, 5, 0, 5);
        gbc.insets = insets;
        gbc.gridx = 0;
        gbc.gridy = 0;
        durationPanel.add(tempLabel, gbc);

        this.daysSpinner.setToolTipText("Choose 'Ready In' days");
		gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        
        insets = new Insets(5, 5, 0, 5);
        gbc.insets = insets;
        gbc.gridx = 1;
        gbc.gridy = 0;
        durationPanel.add(this.daysSpinner, gbc);
        
		//
		// hours
		//
        tempLabel = new JLabel("Hours");
		gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        
        insets = new Insets(5, 5, 0, 5);
        gbc.insets = insets;
        gbc.gridx = 0;
        gbc.gridy = 1;
        durationPanel.add(tempLabel, gbc);
        
        this.hoursSpinner.setToolTipText("Choose 'Ready In' hours");
		gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        
        insets = new Insets(5, 5, 0, 5);
        gbc.insets = insets;
        gbc.gridx = 1;
        gbc.gridy = 1;
        durationPanel.add(this.hoursSpinner, gbc);

		//
		// minutes
		//
        tempLabel = new JLabel("Minutes");
		gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        
        insets = new Insets(5, 5, 0, 5);
        gbc.insets = insets;
        gbc.gridx = 0;
        gbc.gridy = 2;
        durationPanel.add(tempLabel, gbc);

        this.minutesSpinner.setToolTipText("Choose 'Ready In' minutes");
		gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        
        insets = new Insets(5, 5, 0, 5);
        gbc.insets = insets;
        gbc.gridx = 1;
        gbc.gridy = 2;
        durationPanel.add(this.minutesSpinner, gbc);

		return durationPanel;
	}
	
	protected abstract void setupSpinners();
	
	private void setSpinnerWidths()
	{
		// text field widths, so that they all look the same (variable,but the same, width is better than fixed,but different)
		JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)this.daysSpinner.getEditor();
	    JFormattedTextField daysFtf = spinnerEditor.getTextField();
	    
	    spinnerEditor = (JSpinner.DefaultEditor)this.hoursSpinner.getEditor();
	    JFormattedTextField hoursFtf = spinnerEditor.getTextField();
	    
	    spinnerEditor = (JSpinner.DefaultEditor)this.minutesSpinner.getEditor();
	    JFormattedTextField minutesFtf = spinnerEditor.getTextField();
	    
	    // Every editor gets the largest column count. For example, if days needs 4 columns and
	    // minutes needs 2, all three get 4, so the spinners line up at equal widths.
	    int widestField = Math.max(minutesFtf.getColumns(), Math.max(daysFtf.getColumns(), hoursFtf.getColumns()));
	    daysFtf.setColumns(widestField);
	    hoursFtf.setColumns(widestField);
	    minutesFtf.setColumns(widestField);
	}
	
	private JPanel setupButtonPanel()
	{
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		
		
        
		//
		// 'OK' button
		//
		this.okButton = new JButton("OK");
		this.okButton.setToolTipText("Set the 'Ready In' time");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(this.okButton, gbc);

		// OK records the selection in the text field before hiding the dialog. Because the dialog
		// is modal, hiding it returns control to the code that opened it.
		this.okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent arg0)
			{
				SetReadyInTimeDialog.this.showTimeSelected();
				SetReadyInTimeDialog.this.setVisible(false);
			}
		});
		
		//
		// 'Clear' button
		//
		final JButton clearButton = new JButton("Clear");
		clearButton.setToolTipText("Clear/Reset the fields");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(clearButton, gbc);
		
		clearButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent arg0)
			{
				SetReadyInTimeDialog.this.clearSelections();
			}
		});
		
		//
		// 'Cancel' button
		//
		final JButton cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Close the window, do not change the 'Ready In' time");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		buttonPanel.add(cancelButton, gbc);
		
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent arg0)
			{
				// The spinners go back to the time the text field shows.
				SetReadyInTimeDialog.this.restoreShownValues();
				SetReadyInTimeDialog.this.setVisible(false);
			}
		});
		
		// Pressing Enter anywhere in the dialog triggers OK.
		this.getRootPane().setDefaultButton(this.okButton);
		
		return buttonPanel;
	}
	
	/**
	 * Sets each spinner to its model's minimum and writes the result at once. A later Cancel
	 * therefore keeps the cleared time, because shownValues now holds the minimums.
	 */
	public void clearSelections()
	{
		this.daysSpinnerNumberModel.setValue(this.daysSpinnerNumberModel.getMinimum());
		this.hoursSpinnerNumberModel.setValue(this.hoursSpinnerNumberModel.getMinimum());
		this.minutesSpinnerNumberModel.setValue(this.minutesSpinnerNumberModel.getMinimum());
		this.showTimeSelected();
	}
	
	/**
	 * Writes the selected time into the text field and keeps the spinner values it shows.
	 */
	private void showTimeSelected()
	{
		this.timeTextField.setText(this.getTimeSelectedString());
		this.shownValues = new Object[] { this.daysSpinner.getValue(), this.hoursSpinner.getValue(), this.minutesSpinner.getValue() };
	}
	
	/**
	 * Puts back the values recorded by the last showTimeSelected call. Called after Cancel or
	 * window closing, this means getTimeSelected afterwards gives the time the text field shows.
	 */
	private void restoreShownValues()
	{
		this.daysSpinner.setValue(this.shownValues[0]);
		this.hoursSpinner.setValue(this.shownValues[1]);
		this.minutesSpinner.setValue(this.shownValues[2]);
	}
	
	/**
	 * Callers read the chosen duration through this after the modal dialog has closed.
	 */
	public abstract RemainingTime getTimeSelected();
	
	protected abstract String getTimeSelectedString();
}
