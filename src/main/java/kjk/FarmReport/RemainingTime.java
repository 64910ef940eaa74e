/*
 * Holds a non-negative duration in milliseconds, built from a target date, from day/hour/minute
 * amounts, or from whole minutes. toString renders days, hours and minutes, and games with
 * REMAINING_TIME_IN_DECIMAL also get a decimal summary from getDecimalFormat. compareTo orders
 * values by the stored milliseconds.
 */
package kjk.FarmReport;

import java.util.Date;

import kjk.FarmReport.Game.GameFeature;
import kjk.FarmReport.GameType.GameType;
import kjk.util.MathUtil;

public class RemainingTime implements Comparable<RemainingTime> {

    private final static long MILLS_IN_MINUTE = 60000;
    private final static long MILLS_IN_HOUR = 3600000;
    private final static long MILLS_IN_DAY = 86400000;

    private long time;

    private boolean remainingTimeInDecimal;


    public RemainingTime(GameType gameType, Date targetDate) {

        long currentDateMS = new Date().getTime();
        long targetDateMS = targetDate.getTime();

        // Clamped to zero once the target has passed.
        time = Math.max(0, targetDateMS - currentDateMS);

        remainingTimeInDecimal = gameType.getGameDetails().hasFeature(GameFeature.REMAINING_TIME_IN_DECIMAL);
    }


    /**
     * Fractional days and hours are kept: daysRemaining 1.5 adds 86,400,000 + 0.5×24×3,600,000 =
     * 129,600,000 ms, and hoursRemaining 2.25 adds two hours plus 15 minutes.
     */
    public RemainingTime(GameType gameType, double daysRemaining, double hoursRemaining, int minutesRemaining) {

        time = 0;

        remainingTimeInDecimal = gameType.getGameDetails().hasFeature(GameFeature.REMAINING_TIME_IN_DECIMAL);

        if (minutesRemaining == 0) {
            // NOP
        } else {
            // The long constant promotes the int multiply to long, so large minute counts do not
            // overflow int.
            long minutesRemainingInMS = minutesRemaining * MILLS_IN_MINUTE;

            time += minutesRemainingInMS;
        }

        if (hoursRemaining == 0) {
            // NOP
        } else {
            long hoursRemainingInMS;
            {
                long hourPortion = (long) hoursRemaining;
                hoursRemainingInMS = hourPortion * MILLS_IN_HOUR;
            }

            long minutesRemainingInMS;
            {
                // Remainder by 1.0 keeps only the fractional part, e.g. 0.25 of 2.25 hours becomes
                // 15 minutes.
                double minutePortion = hoursRemaining % 1.0;
                minutesRemainingInMS = (long) (minutePortion * 60 * MILLS_IN_MINUTE);
            }

            time += hoursRemainingInMS + minutesRemainingInMS;
        }

        if (daysRemaining == 0) {
            // NOP
        } else {
            long daysRemainingInMS;
            {
                long dayPortion = (long) daysRemaining;
                daysRemainingInMS = dayPortion * MILLS_IN_DAY;
            }

            long hoursRemainingInMS;
            {
                double hourPortion = daysRemaining % 1.0;
                hoursRemainingInMS = (long) (hourPortion * 24 * MILLS_IN_HOUR);
            }

            time += daysRemainingInMS + hoursRemainingInMS;
        }
    }

    public RemainingTime(int minutes) {
        time = minutes * MILLS_IN_MINUTE;
        remainingTimeInDecimal = false;
    }


    public long getTime() {
        return time;
    }


    /**
     * Example: 93,900,000 ms splits into 1 day, 2 hours and 5 minutes, rendering " 1 day 2:05
     * hrs"; a single day carries a leading space, plural days do not.
     */
    @Override public String toString() {

        final long days;

        final long hours;
        final long minutes;

        long t = time;
        {
            days = t / MILLS_IN_DAY;

            t -= days * MILLS_IN_DAY;
        }

        {
            hours = t / MILLS_IN_HOUR;

            t -= hours * MILLS_IN_HOUR;
        }
        {
            minutes = t / MILLS_IN_MINUTE;
        }

        String str;

        if (days == 0) {
            str = "";
        } else {
            if (days == 1) {
                str = " 1 day ";
            } else {
                str = days + " " + "days ";
            }
        }

        if (hours != 0) {
            str += hours + ":";
            str += (minutes < 10 ? "0" : "") + minutes + " hrs";
        } else {
            // Used when the hour part is zero, even with days present, e.g. "2 days 5 mins".
            str += minutes + (minutes == 1 ? " min" : " mins");
        }

        if (remainingTimeInDecimal) {

            // Show decimal format from one hour up, except for exactly one hour
            if ((days != 0) || (hours != 0)) {
                // Exactly one hour (no days, no minutes) gets no decimal suffix.
                if (!(days == 0 && hours == 1 && minutes == 0)) {
                    String decimalFormat = getDecimalFormat();
                    if (decimalFormat != null) {
                        decimalFormat = " (" + decimalFormat + ")";
                        str += decimalFormat;
                    }
                }
            }
        }


        return str;
    }


    /**
     * A duration of one day or more is shown in days with "d". Otherwise, 1.5 hours or more is
     * shown in hours with "h", and anything shorter in whole minutes with "m". Example: 80 minutes
     * is about 1.33 hours, below 1.5, so it gives "80m".
     */
    public String getDecimalFormat() {

        String str = null;
        {
            long daysAsLong = time / MILLS_IN_DAY;
            if (daysAsLong > 0) {
                str = MathUtil.truncateToOneDecimalPoint((time / (double) MILLS_IN_DAY)) + "d";
            } else {
                double hoursAsDouble = time / (double) MILLS_IN_HOUR;
                double minutesAsDouble = time / (double) MILLS_IN_MINUTE;

                if (hoursAsDouble >= 1.5) {
                    str = MathUtil.truncateToOneDecimalPoint(hoursAsDouble) + "h";
                } else {
                    str = (int) minutesAsDouble + "m";
                }
            }
        }

        return str;
    }


    /**
     * Ascending by remaining milliseconds, so sooner-finishing entries sort first.
     */
    @Override public int compareTo(RemainingTime other) {

        long time1 = time;
        long time2 = other.time;

        if (time1 < time2)
            return -1;
        else if (time1 == time2)
            return 0;
        else // time1 > time2
            return 1;
    }


}
