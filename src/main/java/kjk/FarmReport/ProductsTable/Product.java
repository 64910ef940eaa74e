/*
 * Holds one planted item with its started, ready and waste dates and drives its ready alarm. Both
 * full constructors derive readyDate from startedDate and durationScale, then wasteDate from both.
 * The string constructor rebuilds a saved product without starting the alarm, while the StartTime
 * one starts it. resetStartedDate and irrigate stop any running timer and dismiss the alarm
 * dialog, recompute the dates, then call startAlarm, whose Swing Timer fires once at the ready
 * time, refreshes the active table if this product's game is showing, and opens an AlarmDialog.
 * createCalendarEvent packages the ready time, notes and farm tab into a Google Calendar event.
 */
package kjk.FarmReport.ProductsTable;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.Timer;

import kjk.FarmReport.AddProduct.ChooseTime.StartTime;
import kjk.FarmReport.AddProduct.Options.OptionsPanel.OptionsSettings;
import kjk.FarmReport.AlarmDialog.AlarmDialog;
import kjk.FarmReport.FarmReport;
import kjk.FarmReport.FileIO.LogFile;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.Irrigate.SprinklerType;
import kjk.FarmReport.Item.Item;
import kjk.FarmReport.RemainingTime;
import kjk.FarmReport.TabbedPane.TabId;

public class Product {
	private GameType gameType;
	private Item item;
	private boolean doAlarm;
	private Date startedDate, readyDate, wasteDate;
	private Timer alarmTimer;
	private AlarmDialog alarmDialog;
	private String notes;
	private boolean starred;
	/**
	 * Multiplier on the item's duration used for readyDate; irrigation lowers it below the item's
	 * own scale.
	 */
	private double durationScale;
	/**
	 * wasteExtension is passed to Item.calculateWasteDate; it is 0 after a reset and set by the
	 * sprinkler on irrigation.
	 */
	private int defaultStartPercent, wasteExtension;
	private SprinklerType sprinklerType;
	private String calendarEventId;
	/**
	 * Left at 0 by the StartTime constructors until setDbId is called.
	 */
	private int dbId;

	public Product() {
		this(GameType.FARMTOWN, (Item) GameType.FARMTOWN.getGameDetails().getArrayOfItemComboBoxModels()[0].getElementAt(1), StartTime.getNow(),
				"default product", true, false, 1.0, 0);
	}

	public Product(GameType gameType, Item item, StartTime startTime, String notes, boolean doAlarm, boolean starred, double durationScale, int defaultStartPercent) {
		this.gameType = gameType;
		this.item = item;
		this.doAlarm = doAlarm;
		this.notes = notes;
		this.durationScale = durationScale;
		this.defaultStartPercent = defaultStartPercent;
		wasteExtension = 0;
		sprinklerType = null;
		this.starred = starred;
		// Order matters: calculateReadyDate reads startedDate, and the waste date needs both
		// earlier dates.
		startedDate = startTime.calculateStartedDate(item.getDuration(), durationScale, defaultStartPercent);
		readyDate = calculateReadyDate();
		wasteDate = item.calculateWasteDate(startedDate, readyDate, wasteExtension);
		
		startAlarm(true);
	}

	public Product(GameType gameType, Item item, String startedDateStr, String notes,
			boolean doAlarm, String calendarEventId, double durationScale, int defaultStartPercent, int extension, SprinklerType sprinklerType, boolean starred, int dbId) {
		this.gameType = gameType;
		this.item = item;
		this.doAlarm = doAlarm;
		this.notes = notes;
		this.dbId = dbId;

		// The pattern is the one Date.toString produces in US locale, so a string saved that way
		// parses back. On failure the error is logged and the start falls back to now.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
		try {
			startedDate = sdf.parse(startedDateStr);
		} catch (ParseException e) {
			LogFile.displayError(e);
			startedDate = new Date();
		}

		this.calendarEventId = calendarEventId;
		this.durationScale = durationScale;
		this.defaultStartPercent = defaultStartPercent;
		wasteExtension = extension;
		this.sprinklerType = sprinklerType;
		this.starred = starred;
		readyDate = calculateReadyDate();
		wasteDate = item.calculateWasteDate(startedDate, readyDate, wasteExtension);
	}

	private Date calculateReadyDate() {
		GregorianCalendar startedGC = (GregorianCalendar) GregorianCalendar.getInstance();
		startedGC.setTime(startedDate);
		return item.calculateReadyDate(startedGC, durationScale);
	}

	protected void resetStartedDate(StartTime startTime, OptionsSettings optionsSettings) {
		// Stopping first keeps a timer set for the old ready date from firing after the reset.
		stopTimersAndDismissAlarmDialog();

		// Takes the item's current scale, discarding any reduction from an earlier irrigation.
		durationScale = getItem().getDurationScaleFactor();
		startedDate = startTime.calculateStartedDate(item.getDuration(), durationScale, defaultStartPercent);
		readyDate = calculateReadyDate();
		wasteExtension = 0;
		wasteDate = item.calculateWasteDate(startedDate, readyDate, wasteExtension);

		doAlarm = optionsSettings.isDoAlarm().getValue(doAlarm);
		starred = optionsSettings.isStarred().getValue(starred);

		// Clearing the sprinkler first makes irrigate treat the product as unirrigated and halve
		// the new remaining time. If irrigation is not requested or the sprinkler refuses, the
		// alarm is started here instead, since only a successful irrigate starts its own.
		sprinklerType = null;
		if (!optionsSettings.isIrrigate() || !irrigate(optionsSettings.getSprinkler())) {
			startAlarm(true);
		}
	}

	public boolean irrigate(SprinklerType sprinkler) {
		// On refusal nothing changes, including any running timer.
		if (!sprinkler.canIrrigate(this)) return false;

		stopTimersAndDismissAlarmDialog();
		// Only the first sprinkler halves the remaining time; later ones only change the waste
		// extension. For example, a 60 min item at scale 1 with 20 min left: 3,600,000 - 1,200,000
		// + 600,000 = 3,000,000 ms, so the scale is about 0.833. The old total is the scaled
		// duration, and the new scale is taken against the unscaled duration.
		if (!isIrrigated()) {
			long durationMS = item.getDuration() * 60 * 1000;
			long oldTotalTimeMS = (long) (durationMS * durationScale);
			long remainingTimeMS = getTimeToReadyDate().getTime();

			long newTotalTimeMS = oldTotalTimeMS - remainingTimeMS
					+ (remainingTimeMS / 2);
			durationScale = newTotalTimeMS / (double) durationMS;

			readyDate = calculateReadyDate();
		}
		// This runs for every accepted sprinkler, so a later sprinkler replaces the waste
		// extension and sprinklerType even though the ready date stays as it is.
		wasteExtension = sprinkler.getWasteExtension(this);
		wasteDate = item.calculateWasteDate(startedDate, readyDate, wasteExtension);
		sprinklerType = sprinkler;

		// Passing false means an already-ready product gets no new alarm.
		startAlarm(false);

		return true;
	}

	public boolean isIrrigated() {
		if (sprinklerType != null) return true;
		return false;
	}

	protected void startAlarm(boolean soundExpiredAlarms) {
		if (!isDoAlarm()) return;
		if (!soundExpiredAlarms && isProductReady()) return;

		ActionListener alarmTimerListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// A Swing Timer repeats by default; stopping it here makes it fire only once.
				alarmTimer.stop();
				if (FarmReport.isFrameShowing() && FarmReport.isActiveGamePanel(gameType)) {
					FarmReport.getActiveGamePanel().getActiveProductsTable().refreshTable();
				}
				showAlarmDialog();
			}
		};

		// The delay is the milliseconds remaining to the ready date.
		alarmTimer = new Timer((int) getTimeToReadyDate().getTime(), alarmTimerListener);

		alarmTimer.start();
	}

	/**
	 * Errors building the dialog are logged, not thrown out of the timer's listener.
	 */
	private void showAlarmDialog() {
		try {
			alarmDialog = new AlarmDialog(this);
		} catch (Exception e) {
			LogFile.displayError(e);
		}
	}

	/**
	 * Stops the alarm and snooze timers but leaves an open dialog on screen;
	 * stopTimersAndDismissAlarmDialog also closes it.
	 */
	protected void stopTimers() {
		if (alarmTimer != null) {
			alarmTimer.stop();
		}
		if (alarmDialog != null) {
			alarmDialog.stopSnoozeTimer();
		}
	}

	protected void stopTimersAndDismissAlarmDialog() {
		stopTimers();
		if (alarmDialog != null) {
			alarmDialog.dismiss();
		}
	}

	public GameType getGameType() {
		return gameType;
	}

	public String getFarmTabName() {
		return getFarmTab().getTabName();
	}

	public int getFarmTabDbId() {
		return getFarmTab().getDbId();
	}

	/**
	 * Looked up through the game panel on each call rather than stored on the product.
	 */
	public TabId getFarmTab() {
		return FarmReport.getGamePanel(gameType).findFarmTab(this);
	}

	public Item getItem() {
		return item;
	}

	public String toString() {
		return item.toString();
	}

	public boolean isDoAlarm() {
		return doAlarm;
	}

	protected void setDoAlarm(boolean doAlarm) {
		this.doAlarm = doAlarm;
		if (this.doAlarm) {
			// Enabling the alarm on a product that is already ready starts no timer, so no dialog
			// appears.
			if (!isProductReady()) {
				startAlarm(true);
			}
		} else {
			stopTimersAndDismissAlarmDialog();
		}
	}

	public boolean isStarred() {
		return starred;
	}

	protected void setStarred(boolean starred) {
		this.starred = starred;
	}

	protected void toggleDoAlarm() {
		setDoAlarm(!isDoAlarm());
	}

	public Date getStartedDate() {
		return startedDate;
	}

	protected Date getReadyDate() {
		return readyDate;
	}

	protected RemainingTime getTimeToReadyDate() {
		return new RemainingTime(gameType, readyDate);
	}

	public boolean isProductReady() {
		if (getTimeToReadyDate().getTime() <= 0L) {
			return true;
		}
		return false;
	}

	public Date getWasteDate() {
		return wasteDate;
	}

	protected RemainingTime getTimeToWasteDate() {
		return new RemainingTime(gameType, wasteDate);
	}

	protected boolean isReady() {
		return readyDate.before(new Date());
	}

	/**
	 * Elapsed share of the start-to-ready span, clamped to 0..100. Started 10:00, ready 11:00, now
	 * 10:15 gives 15/60*100 = 25. A zero-length span divides to NaN or infinity, which the cast
	 * and clamp turn into 0 or 100.
	 */
	protected int getPercentReady() {
		long startedDateMS = startedDate.getTime();
		long readyDateMS = readyDate.getTime();
		long currentDateMS = (new Date()).getTime();
		double totalTimeMS = readyDateMS - startedDateMS;
		double currentTimeMS = currentDateMS - startedDateMS;

		int percentReady = (int) ((currentTimeMS / totalTimeMS) * 100);

		// Once the waste date has passed this returns -1, except that a waste date equal to new
		// Date(0L) is never treated as passed.
		if (!wasteDate.equals(new Date(0L)) && wasteDate.before(new Date())) return -1;

		percentReady = Math.max(0, percentReady);
		return Math.min(100, percentReady);
	}

	public String getNotes() {
		return notes;
	}

	protected void setNotes(String notes) {
		this.notes = notes;
	}

	public SprinklerType getSprinklerType() {
		return sprinklerType;
	}

	public double getDurationScale() {
		return durationScale;
	}

	public int getDefaultStartPercent() {
		return defaultStartPercent;
	}

	public int getWasteExtension() {
		return wasteExtension;
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public void setCalendarEventId(String calendarEventId) {
		this.calendarEventId = calendarEventId;
	}

	public String getCalendarEventId() {
		return calendarEventId;
	}

	/**
	 * Start and end are both the ready time, making a zero-length event in the default calendar's
	 * time zone.
	 */
	public Event createCalendarEvent() {
		Event event = new Event();
		event.setSummary(getItem().getItemName() + " on " + getFarmTabName());

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(readyDate);
		TimeZone timeZone = cal.getTimeZone();

		DateTime readyDateTime = new DateTime(getReadyDate(), timeZone);
		EventDateTime readyEventDateTime = new EventDateTime().setDateTime(readyDateTime);
		event.setStart(readyEventDateTime);
		event.setEnd(readyEventDateTime);

		event.setDescription(getNotes());
		event.setLocation(gameType.getGameName() + ", " + getFarmTabName());
		return event;
	}
}
