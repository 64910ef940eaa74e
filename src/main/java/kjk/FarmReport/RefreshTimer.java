/*
 * Refreshes user data and the active products table once a minute while the window is in use. As a
 * window listener, it starts the timer when the window is activated and stops it when the window
 * closes or is iconified.
 */
package kjk.FarmReport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;

import kjk.FarmReport.Database.User.UserData;
import kjk.FarmReport.GameType.GamePanel;

public class RefreshTimer extends WindowAdapter implements ActionListener {

    private Timer timer;


    protected void start() {
        // Repeated activations do nothing while the timer runs; a fresh start also refreshes right
        // away.
        if (timer == null) {
            timer = new Timer(60000, this);

            timer.start();

            UserData.refreshData();
        }
    }

    private void stop() {
        if (timer != null) {
            timer.stop();

            // Cleared so the next activation creates and starts a new timer.
            timer = null;
        }
    }

    public void actionPerformed(ActionEvent e) {
        UserData.refreshData();

        GamePanel gamePanel = FarmReport.getActiveGamePanel();
        // Skips the table refresh when no game panel or table is active yet.
        if (gamePanel != null && gamePanel.getActiveProductsTable() != null)
            gamePanel.getActiveProductsTable().refreshTable();
    }


    public void windowActivated(WindowEvent e) {
        start();
    }

    public void windowClosing(WindowEvent e) {
        stop();
    }

    public void windowIconified(WindowEvent e) {
        stop();
    }

}
