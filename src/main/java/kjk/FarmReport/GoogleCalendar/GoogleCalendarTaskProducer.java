package kjk.FarmReport.GoogleCalendar;

import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;

import java.io.IOException;

import kjk.FarmReport.GoogleCalendar.Communication.GoogleCalendarConnection;
import kjk.FarmReport.GoogleCalendar.Task.GoogleCalendarTask;
import kjk.FarmReport.Task.TaskProducer;

/**
 * Queues ("produces") the tasks that need to be performed against the user's
 * Google Calendar, so that the Farm Report user interface can remain responsive.
 */

public class GoogleCalendarTaskProducer extends TaskProducer<GoogleCalendarTask> {

    private GoogleCalendarConnection connection;

    public static final String threadNamePrefix = "Google Calendar";
    private static final String threadNameAbbrev = "GC";

    /**
     * The prefix and abbreviation are handed to TaskProducer, which uses them to name its thread.
     */
    public GoogleCalendarTaskProducer() {
        super(threadNamePrefix,threadNameAbbrev);
    }

    public void setConnection(GoogleCalendarConnection conn) {
        connection = conn;
    }

    public GoogleCalendarConnection getConnection() { return connection; }

    /**
     * These delegates need setConnection to have been called first, because connection starts out
     * null.
     */
    public Calendar getCalendarService() { return connection.getCalendarService(); }

    public String getCalendarId() { return connection.getCalendarId(); }

    public Event addEvent(Event event) throws IOException { return connection.addEvent(event); }
}
