/*
 * Restores the frame size saved in user preferences and writes the new size back whenever the
 * frame is resized in its normal state. One instance per frame keeps the last stored size, so only
 * real changes are written.
 */
package kjk.FarmReport;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

import kjk.FarmReport.Preferences.PreferenceKey;
import kjk.FarmReport.Preferences.UserPreferences;

class WindowSettings extends ComponentAdapter {

    private JFrame frame;

    private int previousHeight;
    private int previousWidth;


    private WindowSettings(JFrame frame) {
        this.frame = frame;
        // Read after setWindowSize has applied any saved size, so restoring does not immediately
        // count as a change.
        previousHeight = frame.getHeight();
        previousWidth = frame.getWidth();
    }

    public static void setWindowSize(JFrame frame) {

        final int savedHeight = UserPreferences.getPreferenceInt(PreferenceKey.WINDOW_HEIGHT);
        final int savedWidth = UserPreferences.getPreferenceInt(PreferenceKey.WINDOW_WIDTH);

        // A zero in either value leaves the frame at its current size.
        if (savedHeight != 0 && savedWidth != 0) {
            frame.setSize(new Dimension(savedWidth, savedHeight));
        }


        frame.addComponentListener(new WindowSettings(frame));
    }

    @Override public void componentResized(ComponentEvent e) {

        // Maximized or iconified sizes are ignored, so the stored size stays the normal window
        // size.
        if (frame.getExtendedState() != JFrame.NORMAL)
            return;

        final int newHeight = frame.getHeight();
        final int newWidth = frame.getWidth();

        // Writes only when a dimension actually changed, then moves the baseline forward.
        if (newHeight != previousHeight || newWidth != previousWidth) {
            UserPreferences.putPreferenceInt(PreferenceKey.WINDOW_HEIGHT, newHeight);
            UserPreferences.putPreferenceInt(PreferenceKey.WINDOW_WIDTH, newWidth);

            previousHeight = newHeight;
            previousWidth = newWidth;
        }
    }


}
