/*
 * Builds a "Started" panel with three exclusive choices (Now, Percent Done, Ready In) and turns
 * the selected one into a StartTime. All three radio buttons share one ButtonGroup, which is
 * passed into the two sub-panels. This panel listens to every button, so any click asks both
 * sub-panels to disable their own controls unless their own button is selected. getStartTime asks
 * the ready-in panel first and then the percent panel; each returns null when its button is not
 * the selected one. clearTime restores Now as the default.
 */
package kjk.FarmReport.AddProduct.ChooseTime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.GameType.GameType;

public class ChooseTimePanel extends JPanel implements ActionListener
{
	private ButtonGroup startedTimeButtonGroup = new ButtonGroup();
	private JRadioButton nowRadioButton;
	private ChooseTimePanel_ReadyIn readyInPanel;
	private ChooseTimePanel_PercentDone percentDonePanel;

	public ChooseTimePanel(GameType gameType)
	{
		setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Started", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[3];
		setLayout(gridBagLayout);
		
		nowRadioButton = new JRadioButton("Now");
		nowRadioButton.setToolTipText("Product was just started");
		nowRadioButton.addActionListener(this);
		// Now is the default, so getStartTime gives zero percent done until the user picks another
		// choice.
		nowRadioButton.setSelected(true);
		startedTimeButtonGroup.add(nowRadioButton);
		GridBagConstraints gbc_radioButton = new GridBagConstraints();
		gbc_radioButton.anchor = GridBagConstraints.WEST;
		gbc_radioButton.insets = new Insets(0, 5, 0, 5);
		gbc_radioButton.gridy = 0;
		gbc_radioButton.gridx = 0;
		add(nowRadioButton, gbc_radioButton);
		
		
		// Passing the shared group and this listener lets the sub-panel's button deselect the
		// others and trigger actionPerformed here.
		percentDonePanel = new ChooseTimePanel_PercentDone(startedTimeButtonGroup, this);
		GridBagConstraints gbc_percentDonePanel = new GridBagConstraints();
		gbc_percentDonePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_percentDonePanel.insets = new Insets(0, 5, 0, 5);
		gbc_percentDonePanel.anchor = GridBagConstraints.WEST;
		gbc_percentDonePanel.gridy = 1;
		gbc_percentDonePanel.gridx = 0;
		add(percentDonePanel, gbc_percentDonePanel);
		
		readyInPanel = new ChooseTimePanel_ReadyIn(gameType, startedTimeButtonGroup, this);
		GridBagConstraints gbc_chooseTimePanel_ReadyIn = new GridBagConstraints();
		gbc_chooseTimePanel_ReadyIn.insets = new Insets(0, 5, 5, 5);
		gbc_chooseTimePanel_ReadyIn.anchor = GridBagConstraints.WEST;
		gbc_chooseTimePanel_ReadyIn.gridy = 2;
		gbc_chooseTimePanel_ReadyIn.gridx = 0;
		add(readyInPanel, gbc_chooseTimePanel_ReadyIn);
		
	}

	public void clearTime()
	{
		// setSelected does not fire action events, so actionPerformed does not run here. The
		// sub-panels' clearFields calls turn off their controls directly instead.
		nowRadioButton.setSelected(true);
		readyInPanel.clearFields();
		percentDonePanel.clearFields();
	}

	public StartTime getStartTime()
	{
		StartTime startTime;
		if (nowRadioButton.isSelected())
			startTime = new StartTime_PercentDone(0);
		else
		{
			// When Now is not selected, the ready-in panel answers only if its own button is
			// selected; otherwise it returns null and the percent panel is asked.
			startTime = readyInPanel.getStartTime();
			if (startTime == null)
				startTime = percentDonePanel.getStartTime();
		}
		return startTime;
	}

	public void setPercentSpinnerMinValue(int newMin)
	{
		// The percent panel also raises its current value if it is below the new minimum.
		percentDonePanel.setPercentSpinnerMinValue(newMin);		
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Each sub-panel's own listener enables its controls when its button is clicked. These
		// calls then disable the controls of whichever choices are not selected.
		readyInPanel.disableFields();
		percentDonePanel.disableFields();
	}
}
