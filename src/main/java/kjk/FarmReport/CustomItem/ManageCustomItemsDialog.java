/*
 * Runs a modal dialog with a toolbar and a tabbed pane holding one CustomPanel per game, used to
 * view, create and delete custom items. The pane and the delete button are static fields set in
 * the constructor, and other code reaches them through the static addTab, removeTab and
 * enableDelete. Those static calls need an instance to have been built first. Switching tabs
 * enables Delete only when the new tab's table has rows. Delete asks for confirmation, then
 * removes the selected rows from the active tab's table.
 */
package kjk.FarmReport.CustomItem;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.ImageFiles.Images;
import kjk.FarmReport.TabbedPane.GamesTabbedPane;

public class ManageCustomItemsDialog extends JDialog {
	private static GamesTabbedPane<CustomPanel> tabbedPane;
	private static JButton deleteButton;
	
	/**
	 * A standalone launcher that shows the dialog and exits the JVM when its window closes.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ManageCustomItemsDialog dialog = new ManageCustomItemsDialog();
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public ManageCustomItemsDialog() {
		setTitle("Manage Custom Items");
		setModal(true);
		setResizable(true);
		setIconImage(Images.getFarmReportIconImage());
		
		// The toolbar is built first so deleteButton exists before the tab change listener can
		// call enableDelete.
		setupToolBar();
		
		tabbedPane = new GamesTabbedPane<CustomPanel>(CustomPanel.class, "Custom Items");
		
		JScrollPane scrollPane = new JScrollPane(tabbedPane);
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);
		tabbedPane.addChangeListener(new CustomTabChangeListener());

		pack();
		setLocationRelativeTo(null);
		tabbedPane.hideGameTabs();
	}
	
	private void setupToolBar(){
		JToolBar toolBar = new JToolBar();
		this.getContentPane().add(toolBar, BorderLayout.NORTH);
		deleteButton = new JButton("Delete Custom Item(s)");
		deleteButton.setToolTipText("Delete all selected custom items for this game");
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				do_deleteActionPerformed();
			}
		});
		toolBar.add(deleteButton);
		toolBar.addSeparator();
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Any table edit still in progress is cancelled before the dialog is hidden.
				tabbedPane.cancelEditing();
				setVisible(false);
			}
		});
		toolBar.add(closeButton);
	}
	
	public void setVisible(boolean makeVisible, GameType gameType) {
		// When showing, the given game's tab is selected first so the dialog opens on that game;
		// hiding leaves the selection as it was.
		if (makeVisible) tabbedPane.setSelectedComponent(gameType);
		setVisible(makeVisible);
	}
	
	private GameType getActiveGameType(){
		CustomPanel customPanel = (CustomPanel) tabbedPane.getSelectedComponent();
		if (customPanel == null){
			LogFile.displayError("No game panel is selected");
			return null;
		}
		return customPanel.getGameType();
	}
	
	private CustomPanel getActiveCustomPanel(){
		return (CustomPanel) tabbedPane.getSelectedComponent();
	}
	
	public static void addTab(GameType gameType){
		tabbedPane.addGameTab(gameType);
	}
	
	public static void removeTab(GameType gameType){
		tabbedPane.removeGameTab(gameType);
	}
		
	private void do_deleteActionPerformed(){
		String gameName = getActiveGameType().getGameName();
		int response = JOptionPane.showConfirmDialog(this, 
				 FarmReport.getProgramName() + "\n" +
				 "Delete all selected custom items for " + gameName + "?",
				 "Confirm Delete",
				 JOptionPane.YES_NO_OPTION);
		// For a YES_NO dialog the Yes answer returns YES_OPTION, which has the same value as
		// OK_OPTION, so this branch runs on Yes.
		if (response == JOptionPane.OK_OPTION){
			getActiveCustomPanel().getCustomItemsTable().deleteSelectedCustomItems();
		}
	}
	
	public static void enableDelete(boolean b) {
		deleteButton.setEnabled(b);
	}
	
	class CustomTabChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent ce) {
			JTabbedPane tabbedPane = (JTabbedPane)ce.getSource();
			CustomPanel customPanel = (CustomPanel) tabbedPane.getSelectedComponent();
			// The selected component is null when no tab is selected, and the delete button is
			// then left as it is.
			if (customPanel == null) return;
			// Delete is enabled only when the newly selected game's table has at least one custom
			// item.
			ManageCustomItemsDialog.enableDelete(!customPanel.getCustomItemsTable().isEmpty());
		}
	}
}
