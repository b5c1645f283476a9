/*
 * Turns a past date and time into a short relative phrase: the count of the largest non-zero unit
 * (year, month, day, hour, minute or second) followed by a space and a localized suffix string.
 * The string overload parses text into six numbers and hands them to the numeric overload, which
 * measures the gap to the current time. DateToCalendar simply wraps a Date in a Calendar in the
 * default time zone.
 */
package ir.velvotia.karinautils.date;

import android.content.Context;

import ir.velvotia.karinautils.R;

import java.util.Calendar;
import java.util.Date;

public class DateCalculator {
    public static Calendar DateToCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
    public static String pastDates(Context context, String date, String dateTimeSeperator, String dateSeperator, String timeSeperator) {
        String result = "";
        try {
            // String.split takes regular expressions, so separators with special regex meaning
            // need escaping; the date part is read as year, month, day and the time part as hour,
            // minute, second. Only NumberFormatException is caught, giving an empty string;
            // missing parts throw out of the method.
            String[] dateTime = date.split(dateTimeSeperator);
            String[] _date = dateTime[0].split(dateSeperator);
            String[] _time = dateTime[1].split(timeSeperator);

            int year = Integer.parseInt(_date[0]);
            int month = Integer.parseInt(_date[1]);
            int day = Integer.parseInt(_date[2]);

            int hour = Integer.parseInt(_time[0]);
            int min = Integer.parseInt(_time[1]);
            int sec = Integer.parseInt(_time[2]);

            result = pastDates(context, year, month, day, hour, min, sec);
        } catch (NumberFormatException e) { e.printStackTrace(); }
        return result;
    }
    public static String pastDates(Context context, int year, int month, int day, int hour, int min, int sec) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; the milliseconds field keeps whatever
        // value getInstance gave it.
        calendar.set(year, month - 1, day, hour, min, sec);

        String result;
        long currentMilliseconds = currentCalendar.getTimeInMillis();
        long milliseconds = calendar.getTimeInMillis();
        // Integer division truncates toward zero, so a date in the future gives negative counts
        // and the chain below still picks the first non-zero unit.
        long diff = currentMilliseconds - milliseconds;
        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);
        // months are counted as 30 days, years as 360 days
        long diffMonth = diff / (30L * 24 * 60 * 60 * 1000);
        long diffYear = diff / (360L * 24 * 60 * 60 * 1000);
        // Example: a gap of 45 days gives diffYear 0 and diffMonth 1, so the result is 1 followed
        // by the ago_month text; a gap of 90 minutes gives diffHours 1 and the ago_hour text.
        if(diffYear == 0) {
            if(diffMonth == 0) {
                if(diffDays == 0) {
                    if (diffHours == 0) {
                        if(diffMinutes == 0) {
                            result = diffSeconds + " " + context.getResources().getString(R.string.ago_sec);
                        } else {
                            result = diffMinutes + " " + context.getResources().getString(R.string.ago_min);
                        }
                    } else {
                        result = diffHours + " " + context.getResources().getString(R.string.ago_hour);
                    }
                } else {
                    result = diffDays + " " + context.getResources().getString(R.string.ago_day);
                }
            } else {
                result = diffMonth + " " + context.getResources().getString(R.string.ago_month);
            }
        } else {
            result = diffYear + " " + context.getResources().getString(R.string.ago_year);
        }
        return result;
    }
}
