package kjk.FarmReport;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import kjk.FarmReport.Database.User.UserDatabase;
import kjk.FarmReport.ImageFiles.Images;

/**
 * Shows a "preparing database" notice until the user database fires its database-ready listener.
 * The constructor does not block and may be called from any thread; the Swing work runs on the
 * event dispatch thread.
 */
public class PreparingDatabaseDialog {

	private JDialog dialog;
	/**
	 * Read and written only on the event dispatch thread.
	 */
	private boolean isDone = false;

	public PreparingDatabaseDialog(UserDatabase userDatabase) {
		// Registered first, because the set-up task is already queued on the user-data thread.
		userDatabase.addDbInitDoneListener(new UserDatabase.InitializationDoneListener() {
			@Override
			public void initializationDone() {
				// Fires on the user-data thread.
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						isDone = true;
						if (dialog != null)
							dialog.dispose();
					}
				});
			}
		});

		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The database may already be ready.
				if (!isDone)
					showDialog();
			}
		});
	}

	private void showDialog() {
		dialog = new JDialog();
		dialog.setTitle(FarmReport.getProgramName());
		dialog.setIconImage(Images.getFarmReportIconImage());
		dialog.setResizable(false);
		// It closes itself when the database is ready.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		panel.add(new JLabel("Preparing database, please wait..."), BorderLayout.NORTH);
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		panel.add(progressBar, BorderLayout.CENTER);
		dialog.getContentPane().add(panel, BorderLayout.CENTER);

		// pack() must come first so that centring on screen uses the final size.
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		// Not modal, so this does not block the event dispatch thread.
		dialog.setVisible(true);
	}
}
