/*
 * Converts a Gregorian date to a Persian solar date and formats it as weekday, day, month name and
 * year. The two static methods parse text in the pattern yyyy-MM-dd hh:mm:ss, build an inner
 * SolarCalendar bound to a context, run calcSolarCalendar on the parsed date and read its public
 * fields; they differ only in whether the strWroteAt text is put in front. calcSolarCalendar turns
 * the Gregorian day of the year into a solar month and day by fixed offsets, then looks up month
 * and weekday names in string resources. Finally each digit resource str0 to str9 is replaced by
 * the matching ASCII digit.
 */
package ir.velvotia.karinautils.date;

import android.annotation.SuppressLint;
import android.content.Context;

import ir.velvotia.karinautils.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersianCalendar {
    @SuppressLint("SimpleDateFormat")
    public static String dateCnverter(Context context, String strDate) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date dt = null;
        try {
            dt = sourceFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            // An input that does not parse gives null rather than a date.
            return null;
        }
        Locale loc = new Locale("en_US");
        // SolarCalendar is an inner class, so an outer instance is needed to create it; its
        // constructor first computes today's date, which calcSolarCalendar then overwrites with
        // dt.
        PersianCalendar util = new PersianCalendar();
        SolarCalendar sc = util.new SolarCalendar(context);
        sc.calcSolarCalendar(dt);
        // %2d pads days 1 to 9 to width two with a leading space, so day 5 prints as " 5".
        String result = context.getString(R.string.strWroteAt) + sc.strWeekDay + " " + String.format(loc, "%2d", sc.date) + " " + sc.strMonth + " " + sc.year;
        // replaceAll reads each resource text as a regular expression; the ten replacements map
        // str0 through str9 to the digits 0 through 9.
        result = result.replaceAll(context.getString(R.string.str0), "0");
        result = result.replaceAll(context.getString(R.string.str1), "1");
        result = result.replaceAll(context.getString(R.string.str2), "2");
        result = result.replaceAll(context.getString(R.string.str3), "3");
        result = result.replaceAll(context.getString(R.string.str4), "4");
        result = result.replaceAll(context.getString(R.string.str5), "5");
        result = result.replaceAll(context.getString(R.string.str6), "6");
        result = result.replaceAll(context.getString(R.string.str7), "7");
        result = result.replaceAll(context.getString(R.string.str8), "8");
        result = result.replaceAll(context.getString(R.string.str9), "9");
        return result;
    }
    @SuppressLint("SimpleDateFormat")
    public static String dateCnverterWithOutWroteAt(Context context, String strDate) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date dt = null;
        try {
            dt = sourceFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            // An input that does not parse gives null rather than a date.
            return null;
        }
        Locale loc = new Locale("en_US");
        PersianCalendar util = new PersianCalendar();
        SolarCalendar sc = util.new SolarCalendar(context);
        sc.calcSolarCalendar(dt);
        String result = sc.strWeekDay + " " + String.format(loc, "%2d", sc.date) + " " + sc.strMonth + " " + sc.year;
        result = result.replaceAll(context.getString(R.string.str0), "0");
        result = result.replaceAll(context.getString(R.string.str1), "1");
        result = result.replaceAll(context.getString(R.string.str2), "2");
        result = result.replaceAll(context.getString(R.string.str3), "3");
        result = result.replaceAll(context.getString(R.string.str4), "4");
        result = result.replaceAll(context.getString(R.string.str5), "5");
        result = result.replaceAll(context.getString(R.string.str6), "6");
        result = result.replaceAll(context.getString(R.string.str7), "7");
        result = result.replaceAll(context.getString(R.string.str8), "8");
        result = result.replaceAll(context.getString(R.string.str9), "9");
        return result;
    }
    /**
     * Holds the result of the last calcSolarCalendar call in public fields: year, month from 1 to
     * 12, date as the day of the month, and the month and weekday names, which are read from the
     * context's resources.
     */
    public class SolarCalendar {
        public int year;
        public int month;
        public int date;
        public String strWeekDay = "";
        public String strMonth = "";
        private Context ctx;
        /**
         * Computes the current date on construction, so the fields are filled before any explicit
         * calcSolarCalendar call.
         */
        public SolarCalendar(Context _ctx) {
            ctx = _ctx;
            Date MiladiDate = new Date();
            this.calcSolarCalendar(MiladiDate);
        }

        public SolarCalendar(Context _ctx, Date MiladiDate) {
            ctx = _ctx;
            this.calcSolarCalendar(MiladiDate);
        }
        /**
         * Works from the Gregorian day of the year: buf1 holds the days before each month in a
         * year not divisible by four, buf2 the same with a 29-day February. The day number is
         * split into three spans, each with its own month length and year offset; on an exception
         * the fields keep their previous values.
         */
        public void calcSolarCalendar(Date MiladiDate) {
            try {
                int WeekDay;
                int miladiYear, miladiMonth, miladiDate;
                Calendar dateCal = Calendar.getInstance();
                dateCal.setTime(MiladiDate);
                miladiYear = dateCal.get(Calendar.YEAR);
                miladiMonth = dateCal.get(Calendar.MONTH);
                WeekDay = dateCal.get(Calendar.DAY_OF_WEEK);
                miladiDate = dateCal.get(Calendar.DATE);

                int[] buf1 = new int[12];
                int[] buf2 = new int[12];

                buf1[0] = 0;
                buf1[1] = 31;
                buf1[2] = 59;
                buf1[3] = 90;
                buf1[4] = 120;
                buf1[5] = 151;
                buf1[6] = 181;
                buf1[7] = 212;
                buf1[8] = 243;
                buf1[9] = 273;
                buf1[10] = 304;
                buf1[11] = 334;

                buf2[0] = 0;
                buf2[1] = 31;
                buf2[2] = 60;
                buf2[3] = 91;
                buf2[4] = 121;
                buf2[5] = 152;
                buf2[6] = 182;
                buf2[7] = 213;
                buf2[8] = 244;
                buf2[9] = 274;
                buf2[10] = 305;
                buf2[11] = 335;

                miladiMonth++;
                // Years divisible by four go to the buf2 branch below, which uses the threshold ld
                // instead of the fixed 79.
                if (miladiYear % 4 != 0) {
                    date = buf1[miladiMonth - 1] + miladiDate;

                    // Day numbers past 79 fall in solar year miladiYear - 621; for example 21
                    // March in a year not divisible by four is 59 + 21 = 80, leaving 1, which
                    // gives month 1, day 1.
                    if (date > 79) {
                        date -= 79;
                        // The first 186 days form six 31-day months; a remainder of 0 means the
                        // last day of the previous month, so 62 gives month 2, day 31.
                        if (date <= 186) {
                            switch (date % 31) {
                                case 0:
                                    month = (date / 31);
                                    date = 31;
                                    break;
                                default:
                                    month = (date / 31) + 1;
                                    date = (date % 31);
                                    break;
                            }
                            year = miladiYear - 621;
                        } else {
                            // Beyond 186 the months are 30 days long, starting at month 7; for
                            // example 200 leaves 14, giving month 7, day 14.
                            date -= 186;
                            switch (date % 30) {
                                case 0:
                                    month = (date / 30) + 6;
                                    date = 30;
                                    break;
                                default:
                                    month = (date / 30) + 7;
                                    date = (date % 30);
                                    break;
                            }
                            year = miladiYear - 621;
                        }
                    } else {
                        // Days up to 79 belong to the previous solar year, counted from month 10
                        // after adding ld; for example 1 January 2023 gives 1 + 10 = 11, so month
                        // 10, day 11, year 1401.
                        int ld = (miladiYear > 1996) && (miladiYear % 4 == 1) ? 11 : 10;
                        date += ld;
                        switch (date % 30) {
                            case 0:
                                month = (date / 30) + 9;
                                date = 30;
                                break;
                            default:
                                month = (date / 30) + 10;
                                date = (date % 30);
                                break;
                        }
                        year = miladiYear - 622;
                    }

                } else {
                    date = buf2[miladiMonth - 1] + miladiDate;
                    // In years divisible by four the threshold is 79 from 1996 on and 80 before;
                    // past it the same 31-day and 30-day splits apply as in the other branch.
                    int ld = (miladiYear >= 1996) ? 79 : 80;
                    if (date > ld) {
                        date -= ld;
                        if (date <= 186) {
                            switch (date % 31) {
                                case 0:
                                    month = (date / 31);
                                    date = 31;
                                    break;
                                default:
                                    month = (date / 31) + 1;
                                    date = (date % 31);
                                    break;
                            }
                            year = miladiYear - 621;
                        } else {
                            date -= 186;
                            switch (date % 30) {
                                case 0:
                                    month = (date / 30) + 6;
                                    date = 30;
                                    break;
                                default:
                                    month = (date / 30) + 7;
                                    date = (date % 30);
                                    break;
                            }
                            year = miladiYear - 621;
                        }
                    } else {
                        // In this branch the added amount is always 10, whatever the year.
                        date += 10;
                        switch (date % 30) {
                            case 0:
                                month = (date / 30) + 9;
                                date = 30;
                                break;
                            default:
                                month = (date / 30) + 10;
                                date = (date % 30);
                                break;
                        }
                        year = miladiYear - 622;
                    }
                }

                // Month numbers 1 to 12 each select a month-name resource; any other value leaves
                // strMonth unchanged.
                switch (month) {
                    case 1:
                        strMonth = ctx.getString(R.string.strFarvardin);
                        break;
                    case 2:
                        strMonth = ctx.getString(R.string.strOrdibehesht);
                        break;
                    case 3:
                        strMonth = ctx.getString(R.string.strKhordad);
                        break;
                    case 4:
                        strMonth = ctx.getString(R.string.strTir);
                        break;
                    case 5:
                        strMonth = ctx.getString(R.string.strMordad);
                        break;
                    case 6:
                        strMonth = ctx.getString(R.string.strShahrivar);
                        break;
                    case 7:
                        strMonth = ctx.getString(R.string.strMehr);
                        break;
                    case 8:
                        strMonth = ctx.getString(R.string.strAban);
                        break;
                    case 9:
                        strMonth = ctx.getString(R.string.strAzar);
                        break;
                    case 10:
                        strMonth = ctx.getString(R.string.strDey);
                        break;
                    case 11:
                        strMonth = ctx.getString(R.string.strBahman);
                        break;
                    case 12:
                        strMonth = ctx.getString(R.string.strEsfand);
                        break;
                }
                // Calendar.SUNDAY maps to str1Shanbeh and so on up to Thursday on str5Shanbeh,
                // with Friday on strJomeh and Saturday on strShanbeh.
                switch (WeekDay) {
                    case Calendar.SUNDAY:
                        strWeekDay = ctx.getString(R.string.str1Shanbeh);
                        break;
                    case Calendar.MONDAY:
                        strWeekDay = ctx.getString(R.string.str2Shanbeh);
                        break;
                    case Calendar.TUESDAY:
                        strWeekDay = ctx.getString(R.string.str3Shanbeh);
                        break;
                    case Calendar.WEDNESDAY:
                        strWeekDay = ctx.getString(R.string.str4Shanbeh);
                        break;
                    case Calendar.THURSDAY:
                        strWeekDay = ctx.getString(R.string.str5Shanbeh);
                        break;
                    case Calendar.FRIDAY:
                        strWeekDay = ctx.getString(R.string.strJomeh);
                        break;
                    case Calendar.SATURDAY:
                        strWeekDay = ctx.getString(R.string.strShanbeh);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
