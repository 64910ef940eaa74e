/*
 * Supplies the shared modal "Confirm Reset" dialog: a question with Yes and No buttons in the
 * first row, and a start-time panel and an options panel in the second. The constructor builds the
 * whole layout at once, so subclasses provide their options panel through createOptionsPanel and
 * their Yes behaviour through do_yesButton_actionPerformed. They then read chooseTimePanel and
 * optionsPanel when Yes is pressed. Closing goes through disposeDialog, which can block focus on
 * the main windows while the dialog is disposed.
 */
package kjk.FarmReport.ResetProductsDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import kjk.FarmReport.AddProduct.ChooseTime.ChooseTimePanel;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsPanel;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.TristateBoolean;
import kjk.FarmReport.AlarmDialog.AlarmDialog;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.TabbedPane.TabId;
import kjk.FarmReport.WindowBlindsFix;
import kjk.util.Utilities;

@SuppressWarnings("serial")
abstract class ResetDialog extends JDialog {

  private JButton yesButton;
  private JButton noButton;
  /**
   * Package-visible so subclasses can read the chosen start time from it when Yes is pressed.
   */
  ChooseTimePanel chooseTimePanel;
  OptionsPanel optionsPanel;

  private GameType gameType;
  private String productDescr;
  /**
   * Initial option values passed to createOptionsPanel; subclasses compute them before calling
   * this constructor, in the code shown through createOptionsSettings.
   */
  private OptionsSettings optionsSettings;

  protected ResetDialog(GameType gameType, String productDescr, OptionsSettings optionsSettings) {
    
    this.gameType = gameType;
    this.productDescr = productDescr;
    this.optionsSettings = optionsSettings;

    setTitle("Confirm Reset");
    setModal(true);
    setResizable(false);
    setIconImage(Images.getFarmReportIconImage());

    // setupMainPanel reads the fields assigned above and calls the abstract createOptionsPanel, so
    // those assignments must come first. Overrides run inside this constructor, before any
    // subclass fields are set.
    getContentPane().add(setupMainPanel(), BorderLayout.CENTER);
    
    // pack sizes the dialog to its contents before it is positioned; a null argument to
    // setLocationRelativeTo centres it on the screen.
    pack();
    setLocationRelativeTo(null);    
  }

  private JPanel setupMainPanel() {
    JPanel panel = new JPanel();

    GridBagLayout gblMainPanel = new GridBagLayout();
    gblMainPanel.rowHeights = new int[3];
    panel.setLayout(gblMainPanel);

    GridBagConstraints gbc1stRow = new GridBagConstraints();
    gbc1stRow.fill = GridBagConstraints.HORIZONTAL;
    gbc1stRow.gridx = 0;
    gbc1stRow.gridy = 0;
    panel.add(setup1stRow(), gbc1stRow);

    GridBagConstraints gbc2ndRow = new GridBagConstraints();
    gbc2ndRow.fill = GridBagConstraints.HORIZONTAL;
    gbc2ndRow.gridx = 0;
    gbc2ndRow.gridy = 1;
    panel.add(setup2ndRow(), gbc2ndRow);
    
    // yesButton exists only after setup1stRow has run above, so this must stay after it; pressing
    // Enter then triggers Yes.
    getRootPane().setDefaultButton(yesButton);
    
    return panel;
  }

  private JPanel setup1stRow() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints gbcDescrPanel = new GridBagConstraints();
    gbcDescrPanel.fill = GridBagConstraints.BOTH;
    gbcDescrPanel.insets = new Insets(0, 5, 0, 0);
    gbcDescrPanel.gridx = 0;
    gbcDescrPanel.gridy = 0;
    panel.add(setupDescrPanel(), gbcDescrPanel);

    Utilities.addHorizontalSpacer(panel, 1, 0);

    GridBagConstraints gbcButtonPanel = new GridBagConstraints();
    gbcButtonPanel.insets = new Insets(5, 0, 0, 5);
    gbcButtonPanel.gridx = 2;
    gbcButtonPanel.gridy = 0;
    panel.add(setupButtonPanel(), gbcButtonPanel);

    return panel;
  }

  private JPanel setupDescrPanel() {
    // The question is rendered as HTML text in the editor pane below.
    String s = "Reset " + productDescr + " (" + gameType.getGameName() + ")?";
    
    JPanel descrPanel = new JPanel();
    JEditorPane pane = new JEditorPane("text/html", s);
    // Makes the HTML pane use the component font set on the next line instead of its own default
    // styling.
    pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    pane.setFont(new Font(pane.getFont().getFontName(), Font.PLAIN, 16));
    pane.setPreferredSize(new Dimension(350, 65));
    pane.setOpaque(false);
    pane.setEditable(false);
    pane.setFocusable(false);
    descrPanel.add(pane, "Center");
    // The pane's fixed 350x65 preferred size is also passed on as the panel's minimum size.
    WindowBlindsFix.setMinimumSize(descrPanel, pane.getPreferredSize());
    return descrPanel;
  }

  private JPanel setupButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    Insets buttonInsets = new Insets(5, 5, 5, 5);

    yesButton = new JButton("Yes");
    
    yesButton.addActionListener(
        
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent event) {
            do_yesButton_actionPerformed();
          }
        });
    
    GridBagConstraints gbcYesButton = new GridBagConstraints();
    gbcYesButton.gridx = 0;
    gbcYesButton.gridy = 0;
    gbcYesButton.insets = buttonInsets;
    buttonPanel.add(yesButton, gbcYesButton);

    noButton = new JButton("No");
    
    noButton.addActionListener(
        
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // No passes false, so focus on the main windows is not blocked while it closes; the
            // Yes paths pass true.
            disposeDialog(false);
          }
        });
    
    GridBagConstraints gbcNoButton = new GridBagConstraints();
    gbcNoButton.gridx = 1;
    gbcNoButton.gridy = 0;
    gbcNoButton.insets = buttonInsets;
    buttonPanel.add(noButton, gbcNoButton);
    return buttonPanel;
  }

  private JPanel setup2ndRow() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    chooseTimePanel = new ChooseTimePanel(gameType);
    
    GridBagConstraints gbcChooseTimePanel = new GridBagConstraints();
    gbcChooseTimePanel.anchor = GridBagConstraints.WEST;
    gbcChooseTimePanel.insets = new Insets(5, 10, 10, 5);
    gbcChooseTimePanel.gridx = 0;
    gbcChooseTimePanel.gridy = 0;
    panel.add(chooseTimePanel, gbcChooseTimePanel);

    Utilities.addHorizontalSpacer(panel, 1, 0);

    // Delegates to the subclass override, which chooses the kind of options panel; it runs during
    // construction.
    optionsPanel = createOptionsPanel(gameType, optionsSettings);

    GridBagConstraints gbcOptionsPanel = new GridBagConstraints();
    gbcOptionsPanel.insets = new Insets(5, 5, 5, 10);
    gbcOptionsPanel.anchor = GridBagConstraints.NORTHEAST;
    gbcOptionsPanel.gridx = 2;
    gbcOptionsPanel.gridy = 0;
    panel.add(optionsPanel, gbcOptionsPanel);

    return panel;
  }
  
  /**
   * With no product (the multi-product dialogs), alarm and star start from the user's
   * ON_RESET_ALARM and ON_RESET_STAR preferences. With a product, they are converted from that
   * product's own booleans. The sprinkler always comes from the preference for this game and farm
   * tab, and the third setting is always false. Static, so subclasses can call it while building
   * their super() arguments.
   */
  protected static OptionsSettings createOptionsSettings(GameType gameType, TabId farmTabId, Product product) {    

    TristateBoolean isDoAlarm3v;
    TristateBoolean isStarred3v;

    if (product == null) {      
      isDoAlarm3v = UserPreferences.getPreferenceTristateBoolean(PreferenceKey.ON_RESET_ALARM);
      isStarred3v = UserPreferences.getPreferenceTristateBoolean(PreferenceKey.ON_RESET_STAR);
    }
    else {
      isDoAlarm3v = TristateBoolean.convertFromBoolean(product.isDoAlarm());
      isStarred3v = TristateBoolean.convertFromBoolean(product.isStarred());
    }

    SprinklerType sprinkler = UserPreferences.getPreferenceSprinklerType(gameType.getGameName(), farmTabId);

    return new OptionsSettings(isDoAlarm3v, isStarred3v, false, sprinkler);
  }

  protected abstract OptionsPanel createOptionsPanel(GameType gameType, OptionsSettings optionsSettings);

  /**
   * With relinquishFocus false, the dialog is simply disposed and focus on the FarmReport and
   * AlarmDialog windows is not touched. With true, their focus is re-enabled only after dispose()
   * returns.
   */
  protected void disposeDialog(boolean relinquishFocus) {
    
    // block focus on the main windows while this dialog is disposed
    if (relinquishFocus) {
      FarmReport.allowFocus(false);
      AlarmDialog.allowFocus(false);
    }
    
    dispose();
    
    if (relinquishFocus) {
      FarmReport.allowFocus(true);
      AlarmDialog.allowFocus(true);
    }
  }
  
  /**
   * Invoked by the Yes button's listener; each implementation must close the dialog itself,
   * because nothing else does.
   */
  protected abstract void do_yesButton_actionPerformed();
}
