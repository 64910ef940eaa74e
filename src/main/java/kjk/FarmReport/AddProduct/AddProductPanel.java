/*
 * Builds the form for creating a product and adding it to the active products table. The
 * constructor lays out two columns. The left column holds the item chooser, an optional
 * game-specific panel and the options panel. The right column holds the time chooser, the notes
 * and the Add/Clear buttons. The item chooser's listener turns the Add button on only while an
 * item is chosen, and Add gathers values from every sub-panel into a new Product. Clear resets
 * every sub-panel and turns Add off again.
 */
package kjk.FarmReport.AddProduct;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import kjk.FarmReport.AddProduct.ChooseTime.ChooseTimePanel;
import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionPanel.IrrigateOptionPanel;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.ProductOptionsPanel;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.Game.GameDetails;
import kjk.FarmReport.Game.GameFeature;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;
import kjk.FarmReport.ProductsTable.Product;
import kjk.FarmReport.ProductsTable.ProductsTable;
import kjk.util.Utilities;

public class AddProductPanel extends JPanel {

    private ChooseItemPanel chooseItemPanel;

    /**
     * Stays null when the game lacks GAME_SPECIFIC_PANEL, so both button handlers check for null
     * before using it.
     */
    private GameSpecificPanel gameSpecificPanel;
    private ProductOptionsPanel optionsPanel;


    private ChooseTimePanel chooseTimePanel;


    private NotesPanel notesPanel;

    /**
     * Created at field initialisation, so it already exists when the listener passed to
     * chooseItemPanel in the constructor reads it at event time.
     */
    private JButton addItemButton = new JButton("Add Product");
    private JButton clearButton = new JButton("Clear");


    public AddProductPanel() {
        this(GameType.FARMTOWN);
    }

    public AddProductPanel(GameType gameType) {

        this.setBorder(new TitledBorder(null, "Add Product", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Zero-filled size hints for two columns and four rows, so no minimum is forced beyond
        // what the components themselves ask for.
        gridBagLayout.columnWidths = new int[2];
        gridBagLayout.rowHeights = new int[4];
        setLayout(gridBagLayout);
        {

            GameDetails gameDetails = gameType.getGameDetails();

            // Choose Product
            {
                // The listener is handed down to the item rows; each time it fires, Add's enabled
                // state is recomputed from whether any row currently has an item.
                chooseItemPanel = new ChooseItemPanel(gameDetails,
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                addItemButton.setEnabled(chooseItemPanel.isItemSelected());
                            }
                        }
                );
            }

            // Choose Time
            {
                // Must be built before the left column, because the game-specific panel receives
                // it at construction.
                chooseTimePanel = new ChooseTimePanel(gameType);
            }

            // LEFT COL
            {
                final JPanel leftColPanel = new JPanel();

                leftColPanel.setLayout(new GridBagLayout());

                GridBagConstraints gbc;

                // Choose Item Panel - selection order 1
                {
                    gbc = new GridBagConstraints();
                    gbc.anchor = GridBagConstraints.NORTH;
                    gbc.insets = new Insets(5, 5, 5, 5);
                    gbc.gridx = 0;
                    gbc.gridy = 0;

                    leftColPanel.add(chooseItemPanel, gbc);
                }

                // Next free row in the left column; it only advances when the game-specific panel
                // is added, so the options panel lands in row 1 or row 2.
                int leftColPanelRow = 1;

                // Optional Game Specific Panel - selection order 2
                if (gameDetails.hasFeature(GameFeature.GAME_SPECIFIC_PANEL)) {
                    gameSpecificPanel = gameDetails.getGameSpecificPanel(chooseTimePanel);

                    gbc = new GridBagConstraints();
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.insets = new Insets(5, 5, 5, 5);
                    gbc.gridx = 0;
                    gbc.gridy = leftColPanelRow++;

                    leftColPanel.add(gameSpecificPanel, gbc);
                }

                // Options panel
                {
                    optionsPanel = ProductOptionsPanel.createOptionsPanel(gameType);

                    gbc = new GridBagConstraints();
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.gridx = 0;
                    gbc.gridy = leftColPanelRow;
                    gbc.insets = new Insets(5, 5, 5, 5);

                    leftColPanel.add(optionsPanel, gbc);
                }

                GridBagConstraints gbc_leftContainerPanel = new GridBagConstraints();
                gbc_leftContainerPanel.anchor = GridBagConstraints.NORTH;
                gbc_leftContainerPanel.gridx = 0;
                gbc_leftContainerPanel.gridy = 0;
                add(leftColPanel, gbc_leftContainerPanel);
            }

            // RIGHT COL
            {
                GridBagConstraints gbc;

                JPanel rightColPanel = new JPanel();
                rightColPanel.setLayout(new GridBagLayout());

                // Choose time panel
                {

                    gbc = new GridBagConstraints();
                    gbc.anchor = GridBagConstraints.NORTHWEST;
                    gbc.insets = new Insets(5, 5, 5, 5);
                    gbc.gridx = 0;
                    gbc.gridy = 0;
                    rightColPanel.add(chooseTimePanel, gbc);
                }

                // Notes panel
                {
                    notesPanel = new NotesPanel(gameType);

                    gbc = new GridBagConstraints();
                    gbc.anchor = GridBagConstraints.NORTHWEST;
                    gbc.fill = GridBagConstraints.HORIZONTAL;
                    gbc.insets = new Insets(5, 5, 5, 5);
                    gbc.gridx = 0;
                    gbc.gridy = 1;
                    rightColPanel.add(notesPanel, gbc);
                }

                {
                    // Fills row 2 of the right column, between the notes (row 1) and the buttons
                    // (row 3).
                    Utilities.addVerticalSpacer(rightColPanel, 0, 2);
                }

                {
                    JPanel buttonPanel = setupButtonPanel();

                    gbc = new GridBagConstraints();
                    gbc.gridx = 0;
                    gbc.gridy = 3;
                    gbc.insets = new Insets(5, 5, 5, 5);
                    rightColPanel.add(buttonPanel, gbc);
                }

                gbc = new GridBagConstraints();
                gbc.anchor = GridBagConstraints.NORTH;
                // Stretches the right column vertically to the height of the shared row.
                gbc.fill = GridBagConstraints.VERTICAL;
                gbc.gridx = 1;
                gbc.gridy = 0;
                this.add(rightColPanel, gbc);
            }
        }
    }

    private JPanel setupButtonPanel() {
        JPanel buttonPanel = new JPanel();
        {
            addItemButton.setToolTipText("Add to table of products");
            // Starts disabled because no item is selected yet; the chooser's listener enables it
            // later.
            addItemButton.setEnabled(false);
            buttonPanel.add(addItemButton);
            addItemButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // Assumes Add is enabled only while an item is selected; with nothing chosen,
                    // getSelectedItem logs an error and returns null.
                    Item item = chooseItemPanel.getSelectedItem();

                    double durationScale = item.getDurationScaleFactor();

                    // Games without a game-specific panel start products at 0 percent.
                    int defaultStartPercent = (gameSpecificPanel == null) ? 0
                            : gameSpecificPanel.getDefaultStartPercent();

                    String notes = notesPanel.getNotes();

                    OptionsSettings optionsSettings = optionsPanel.getOptionsSettings();

                    StartTime startTime = chooseTimePanel.getStartTime();

                    // Uses the application's currently active game, not the gameType this panel
                    // was built with.
                    GameType gameType = FarmReport.getActiveGameType();

                    Product product = new Product(gameType, item, startTime, notes,
                            optionsSettings.isDoAlarm().convertToBoolean(),
                            optionsSettings.isStarred().convertToBoolean(),
                            durationScale, defaultStartPercent);

                    // IRRIGATE
                    if (optionsSettings.isIrrigate()) {

                        SprinklerType sprinkler = optionsSettings.getSprinkler();
                        product.irrigate(sprinkler);

                        // Remembers the chosen sprinkler per game and per active farm tab.
                        UserPreferences.putPreference(gameType.getGameName(),
                                FarmReport.getActiveFarmTabId(),
                                PreferenceKey.SPRINKLER_TYPE,
                                sprinkler.toString());
                    }

                    // The product goes to the table shown by the active game panel, not to a table
                    // held by this form.
                    ProductsTable productsTable = FarmReport.getActiveGamePanel().getActiveProductsTable();
                    productsTable.addProduct(product);
                }
            });

            clearButton.setToolTipText("Clear/Reset the fields");
            buttonPanel.add(clearButton);
            clearButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Resets every sub-panel; Add is then disabled because the item selections
                    // have just been cleared.
                    clearComboBoxSelections();
                    optionsPanel.clearOptions();
                    chooseTimePanel.clearTime();
                    notesPanel.clearNotes();
                    if (gameSpecificPanel != null)
                        gameSpecificPanel.clearFields();
                    addItemButton.setEnabled(false);
                }
            });
        }
        return buttonPanel;
    }

    public JButton getAddItemButton() {
        return addItemButton;
    }

    public IrrigateOptionPanel getIrrigateOptionPanel() {
        // Delegates to the options panel, so callers reach the irrigation controls without holding
        // that panel.
        return optionsPanel.getIrrigateOptionPanel();
    }


    public void clearComboBoxSelections() {
        // Resets each item combo box to its first entry.
        chooseItemPanel.clearComboBoxSelections();
    }
}
