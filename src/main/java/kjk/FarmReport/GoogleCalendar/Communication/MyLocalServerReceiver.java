package kjk.FarmReport.GoogleCalendar.Communication;

import com.google.api.client.extensions.java6.auth.oauth2.VerificationCodeReceiver;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import kjk.FarmReport.FileIO.LogFile;

/**
 * The library's LocalServerReceiver (a final class, so it is wrapped) plus a time limit on the
 * wait for the authorization code. On time-out the wait ends in an IOException whose message
 * contains "timed_out", which notifyUserAddToGCTurnedOff recognizes.
 */
public class MyLocalServerReceiver implements VerificationCodeReceiver {

    /**
     * How long the user has to answer in the browser.
     */
    private static final long TIMEOUT_MILLIS = 5 * 60 * 1000;

    private final LocalServerReceiver receiver = new LocalServerReceiver();

    @Override
    public String getRedirectUri() throws IOException {
        return receiver.getRedirectUri();
    }

    @Override
    public String waitForCode() throws IOException {
        // Stopping the receiver is the only way to end its wait; the wait then returns null.
        Timer timer = new Timer("GC authorization time-out", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    receiver.stop();
                } catch (IOException e) {
                    LogFile.displayError(e);
                }
            }
        }, TIMEOUT_MILLIS);

        String code;
        try {
            code = receiver.waitForCode();
        } finally {
            timer.cancel();
        }

        if (code == null) {
            throw new IOException("User authorization failed (timed_out)");
        }
        return code;
    }

    @Override
    public void stop() throws IOException {
        receiver.stop();
    }
}
