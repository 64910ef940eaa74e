/*
 * Names the two retroactive Google Calendar actions: adding and deleting.
 */
package kjk.FarmReport.GoogleCalendar;

public enum GCRetroactiveTask {
    ADD,DELETE
}
