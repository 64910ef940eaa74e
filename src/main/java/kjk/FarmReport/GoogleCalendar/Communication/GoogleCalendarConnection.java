/*
 * Connects the program to the user's Google Calendar through the OAuth installed-app flow and
 * keeps the resulting service and calendar entry in static fields for later event inserts. The
 * constructor creates the HTTP transport and the file credential store. If the dialog's 'Add'
 * setting is on, it then queues an EstablishConnectionTask built around this object.
 * do_establishConnectionTask obtains a credential, opening a browser tab when none is stored. It
 * then builds the Calendar service, finds or creates the program's own calendar, applies the
 * chosen default reminders and reports the outcome to the dialog. getCalendarService,
 * getCalendarId and addEvent depend on that method having succeeded first.
 */
package kjk.FarmReport.GoogleCalendar.Communication;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.store.FileDataStoreFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.CalendarList;
import com.google.api.services.calendar.model.CalendarListEntry;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventReminder;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;

import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.GoogleCalendar.Dialog.GoogleCalendarDialog;
import kjk.FarmReport.GoogleCalendar.Task.EstablishConnectionTask;

/**
 * Establishes communication with Google Calendar.
 */

public class GoogleCalendarConnection {

    /**
     * Credentials are saved under the user's home directory, so an earlier authorization survives
     * restarts and isAuthorized can detect it; the store named by DATA_STORE_FILE_NAME is the one
     * checked and cleared below.
     */
    private static final File DATA_STORE_DIR = new File(System.getProperty("user.home"), ".credentials/FarmReport");
    private static final String DATA_STORE_FILE_NAME = "StoredCredential";
    private static final String APPLICATION_NAME = "sample software-Farm Report";
    /**
     * The program's calendar is recognised by this exact summary text when the user's calendar
     * list is searched.
     */
    private static final String FR_CALENDAR_NAME = FarmReport.getProgramName(true);
    // A base URL such as http://127.0.0.1:8089/ points the sign-in and the Calendar API at a local
    // stand-in; unset, Google's servers are used.
    private static final String STAND_IN_URL = System.getProperty("farmreport.google");

    /**
     * Static but reassigned by every constructor call, so all instances share the most recently
     * created transport and store.
     */
    private static FileDataStoreFactory dataStoreFactory;
    private static HttpTransport httpTransport;
    private static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

    /**
     * Set only by do_establishConnectionTask and null until it has succeeded once, so
     * getCalendarId and addEvent must not be called before that.
     */
    private static Calendar calendarService;
    private static CalendarListEntry calendarListEntry;

    private GoogleCalendarDialog googleCalendarDialog;

    public GoogleCalendarConnection(GoogleCalendarDialog dialog) {
        googleCalendarDialog = dialog;

        try {
            // Both must exist before the connection is queued, since isAuthorized, getCredentials
            // and the service builder read them; a failure here is only logged and nothing is
            // queued.
            httpTransport = GoogleNetHttpTransport.newTrustedTransport();
            dataStoreFactory = new FileDataStoreFactory(DATA_STORE_DIR);

            if (googleCalendarDialog.isAddToGoogleCalendar()) {
                establishConnection();
            }
        } catch(Exception e) {
            LogFile.displayError(e);
        }
    }

    public void establishConnection() {
        FarmReport.getGoogleCalendarTaskProducer().addToTaskQueue(new EstablishConnectionTask(this));
    }

    /**
     * Access is reported as granted once the calendar is found or created and its reminders are
     * set, and as not granted when that fails (notifyUserAddToGCTurnedOff). Until then the 'Add'
     * setting stays as it is, so the Apply that queued this task still sees it ticked.
     */
    public void do_establishConnectionTask() {
        // The instructions window appears only when no credential is stored, which is when
        // getCredentials is about to open a browser tab; being non-modal, it does not hold up the
        // call below.
        if (!isAuthorized()) {
            (new AuthorizationInstructionsDialog()).setVisible(true);
        }

        // A failure to obtain the credential, such as a refused consent, is reported with the
        // extra hint that turning the setting back on asks again.
        Credential credential;
        try {
            //Usually, this is where the authorization attempt is caught
            //(e.g. 'access granted' or 'access denied').
            //The browser tab is opened by this call.
            credential = getCredentials();
        } catch(IOException e) { notifyUserAddToGCTurnedOff(e,true); return; }

        // The service is rebuilt on every call with the new credential; when the farmreport.google
        // property is set, its value replaces the API root URL.
        Calendar.Builder calendarBuilder = new Calendar.Builder(httpTransport, JSON_FACTORY, credential).setApplicationName(APPLICATION_NAME);
        if (STAND_IN_URL != null) calendarBuilder.setRootUrl(STAND_IN_URL);
        calendarService = calendarBuilder.build();

        try {
            // Order matters: updateReminderTypes patches the entry stored here, so the entry must
            // be found or created first.
            calendarListEntry = getFarmReportCalendar();
            updateReminderTypes();

            googleCalendarDialog.accessGranted(true);
        } catch(GoogleJsonResponseException jsonException) {
            // A token rejected by the server is cleared from the store and the whole sequence
            // restarts, which shows the instructions and asks for authorization again because
            // isAuthorized is now false; the return keeps this call from reporting a result of its
            // own.
            if (isCredentialsObsolete(jsonException)) {
                clearCredentials();
                do_establishConnectionTask();
                return;
            } else {
                notifyUserAddToGCTurnedOff(jsonException,false);
            }
        } catch(IOException ioException) {
            // Other I/O failures, such as network errors, turn the setting off without the hint
            // about asking again.
            notifyUserAddToGCTurnedOff(ioException,false);
        }
    }

    public Calendar getCalendarService() {
        return calendarService;
    }

    public String getCalendarId() {
        return calendarListEntry.getId();
    }

    public Event addEvent(Event event) throws IOException {
        return calendarService.events().insert(getCalendarId(),event).execute();
    }

    /**
     * Returns whether stored credentials are present in the data store.
     */
    public boolean isAuthorized() {
        boolean result=false;

        try {
            // Any entry in the store counts as authorized; the token itself is not checked here.
            // On a read error the result stays false.
            result = !dataStoreFactory.getDataStore(DATA_STORE_FILE_NAME).isEmpty();
        } catch (IOException e) {
            LogFile.displayError(e);
        }

        return result;
    }

    public void clearCredentials() {
        try {
            dataStoreFactory.getDataStore(DATA_STORE_FILE_NAME).clear();
        } catch (IOException e) {
            LogFile.displayError(e);
        }
    }

    private static Credential getCredentials() throws IOException {
        // Loads the client identity from a resource beside this class and requests the calendar
        // scope; the data store lets the flow reuse a saved credential and persist a new one.
        GoogleClientSecrets clientSecrets = GoogleClientSecrets.load(JSON_FACTORY, new InputStreamReader(GoogleCalendarConnection.class.getResourceAsStream("client_secrets.json")));
        GoogleAuthorizationCodeFlow.Builder builder = new GoogleAuthorizationCodeFlow.Builder(httpTransport,JSON_FACTORY, clientSecrets, Collections.singleton("https://www.googleapis.com/auth/calendar"));
        builder.setDataStoreFactory(dataStoreFactory);
        if (STAND_IN_URL != null) builder.setAuthorizationServerEncodedUrl(STAND_IN_URL + "o/oauth2/auth").setTokenServerUrl(new GenericUrl(STAND_IN_URL + "token"));
        GoogleAuthorizationCodeFlow flow = builder.build();

        AuthorizationCodeInstalledApp authCode = new AuthorizationCodeInstalledApp(flow,new MyLocalServerReceiver());

        // authorize returns the credential saved under the key "user" when one exists; otherwise
        // it opens the browser and waits on the receiver for the authorization code.
        return authCode.authorize("user");
    }

    /**
     * Returns the first calendar whose summary equals the program's calendar name, unless
     * isOldCalendar flags it. In that case the match is deleted and a new calendar is created,
     * which is also what happens when nothing matches.
     */
    private CalendarListEntry getFarmReportCalendar() throws IOException {
        CalendarList calendarList = calendarService.calendarList().list().execute();

        for(CalendarListEntry entry : calendarList.getItems()) {
            if (entry.getSummary().equals(FR_CALENDAR_NAME)) {
                //if this is an old calendar, replace it with a new one.
                if (!isOldCalendar(entry)) return entry;
                else {
                    calendarService.calendars().delete(entry.getId()).execute();
                    break;
                }
            }
        }

        com.google.api.services.calendar.model.Calendar calendar = new com.google.api.services.calendar.model.Calendar();
        calendar.setSummary(FR_CALENDAR_NAME);

        // Lists the names of the games whose tab is shown, separated by commas: two shown games A
        // and B give "...tracks for: A, B", and with none shown the text ends after the colon.
        String descr="This calendar contains the product ready dates that Farm Report tracks for: ";
        boolean first=true;
        for (GameType gameType : GameType.values()) {
            if (gameType.isShowGameTab()) {
                if (first) first=false;
                else { descr += ", "; }
                descr += gameType.getGameName();
            }
        }
        calendar.setDescription(descr);

        // Creating the calendar and adding it to the user's calendar list are separate calls; the
        // second sets the per-user colour, visibility and default reminders, and its result is
        // what this method returns.
        com.google.api.services.calendar.model.Calendar createdCalendar = calendarService.calendars().insert(calendar).execute();

        CalendarListEntry calListEntry = new CalendarListEntry();
        calListEntry.setId(createdCalendar.getId());
        calListEntry.setHidden(false);
        calListEntry.setColorId("8");
        calListEntry.setDefaultReminders(getReminderTypes());

        CalendarListEntry createdCalendarListEntry = calendarService.calendarList().insert(calListEntry).execute();
        return createdCalendarListEntry;
    }

    private void updateReminderTypes() {
        // Does nothing when 'Add' is off; a failed patch is only logged, so
        // do_establishConnectionTask still reports access as granted.
        if (!googleCalendarDialog.isAddToGoogleCalendar()) return;

        calendarListEntry.setDefaultReminders(getReminderTypes());

        try {
            calendarService.calendarList().patch(getCalendarId(),calendarListEntry).execute();
        } catch (IOException e) {
            LogFile.displayError(e);
        }
    }

    /**
     * Each chosen method adds one reminder at 0 minutes, that is at the event's start; with popup
     * and email ticked the list has two entries.
     */
    private ArrayList<EventReminder> getReminderTypes() {
        ArrayList<EventReminder> reminders = new ArrayList<>();

        if (googleCalendarDialog.isPopupReminder())
            reminders.add(new EventReminder().setMethod("popup").setMinutes(0));

        if (googleCalendarDialog.isEmailReminder())
            reminders.add(new EventReminder().setMethod("email").setMinutes(0));

        if (googleCalendarDialog.isTextReminder())
            reminders.add(new EventReminder().setMethod("sms").setMinutes(0));

        // With no reminder method chosen, the list is empty, so a patch clears the reminders.
        return reminders;
    }

    /**
     * Any other status code, or a 401 without the matching reason, is handled by the caller as an
     * ordinary failure.
     */
    private boolean isCredentialsObsolete(GoogleJsonResponseException jsonException) {
        boolean result = false;

        GoogleJsonError errorDetails = jsonException.getDetails();

        // Only a 401 whose error list includes the reason "authError" counts as an obsolete token.
        // A response without a JSON error body has no details.
        if ((errorDetails != null) && (errorDetails.getCode() == 401)) {
            for (GoogleJsonError.ErrorInfo error: errorDetails.getErrors()) {
                if (error.getReason().equals("authError")) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Reports the failure to the dialog before logging and telling the user. The first message
     * line uses the JSON error message when there is one, and a message containing access_denied
     * or timed_out swaps that line for a plain-language version.
     */
    private void notifyUserAddToGCTurnedOff(IOException e,boolean isRetryMsg) {
        googleCalendarDialog.accessGranted(false);
        LogFile.displayError(e);

        String exceptionMessage;

        if ((e instanceof GoogleJsonResponseException) && (((GoogleJsonResponseException)e).getDetails() != null)) {
            exceptionMessage = ((GoogleJsonResponseException)e).getDetails().getMessage();
        } else {
            exceptionMessage = e.getMessage();
        }

        final String twoNewLines = "\n\n";
        String msgLine1 = FarmReport.getProgramName() + " was not granted access to your Google Calendar, due to:\n" +
                            "        " + exceptionMessage;
        final String msgLine2 = "Consequently, 'Add to Google Calendar' has been turned off.";

        if (exceptionMessage.contains("access_denied")) {
            msgLine1 = "You did not grant " + FarmReport.getProgramName() + " access to your Google Calendar.";
        } else if (exceptionMessage.contains("timed_out")) {
            msgLine1 = "The request to grant " + FarmReport.getProgramName() + " access to your Google Calendar\n" +
                        "has 'timed out'.";
        }

        String msg = msgLine1 + twoNewLines + msgLine2 + twoNewLines;

        // The hint is added only when authorization itself failed, not for failures after a
        // credential was obtained.
        if (isRetryMsg) {
            final String msg_turnBackOn = "You can turn 'Add to Google Calendar' back on, if you like. If\n"+
                    "you do, you will be asked again to authorize " + FarmReport.getProgramName() + " to\n" +
                    "access your Google Calendar.";
            msg+=(msg_turnBackOn + twoNewLines);
        }

        JOptionPane.showMessageDialog(null,msg,"'Add to Google Calendar' Turned Off",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * A calendar whose description names the Cafe World game counts as old, and
     * getFarmReportCalendar deletes and replaces it.
     */
    private boolean isOldCalendar(CalendarListEntry calendar) {
        return (calendar.getDescription().contains(GameType.CAFEWORLD.getGameName()));
    }
}
