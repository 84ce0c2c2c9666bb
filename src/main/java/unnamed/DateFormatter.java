package unnamed;

import android.content.Context;

import com.google.api.client.util.DateTime;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats backend dates for display with the java.text.DateFormat styles (FULL, LONG, MEDIUM,
 * SHORT) in the default locale and time zone, and finds the days the chat rows are grouped by.
 */
public class DateFormatter {

    /**
     * Formats a date with the given date and time styles.
     */
    public static String format(Date date, int dateStyle, int timeStyle) {
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle).format(date);
    }

    /**
     * Formats a backend date with the given date and time styles.
     */
    public static String format(DateTime dateTime, int dateStyle, int timeStyle) {
        return format(new Date(dateTime.getValue()), dateStyle, timeStyle);
    }

    /**
     * Same as format: the date and the time of a backend date in the given styles.
     */
    public static String formatDateTime(DateTime dateTime, int dateStyle, int timeStyle) {
        return format(dateTime, dateStyle, timeStyle);
    }

    /**
     * Formats only the time of a backend date.
     */
    public static String formatTime(DateTime dateTime, int timeStyle) {
        return DateFormat.getTimeInstance(timeStyle).format(new Date(dateTime.getValue()));
    }

    /**
     * Formats only the day of a backend date.
     */
    public static String formatDate(DateTime dateTime, int dateStyle) {
        return DateFormat.getDateInstance(dateStyle).format(new Date(dateTime.getValue()));
    }

    /**
     * Returns a new date at midnight of the given date's day.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Returns midnight of a backend date's day, comparable with startOfDay.
     */
    public static Date parseDay(DateTime dateTime) {
        return startOfDay(new Date(dateTime.getValue()));
    }

    /**
     * Tells whether two RFC 3339 dates (DateTime.toString) fall on the same yyyy-MM-dd day as
     * written.
     */
    public static boolean isSameDay(String first, String second) {
        return first.substring(0, 10).equals(second.substring(0, 10));
    }

    /**
     * Returns the label of a chat day separator, whose text is an RFC 3339 date: its yyyy-MM-dd
     * day, as written, in the user's long date format.
     */
    public static String formatDayLabel(String text, Context context) {
        Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text, new ParsePosition(0));
        return android.text.format.DateFormat.getLongDateFormat(context).format(day);
    }
}
