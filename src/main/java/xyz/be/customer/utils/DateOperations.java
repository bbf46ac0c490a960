/*
 * Converts "yyyy-MM-dd HH:mm:ss" timestamps, including ISO-style ones with a "T" and fractional
 * seconds, into display strings, epoch milliseconds, or the current UTC time. The normalize and
 * format pairs read the input as UTC and render it in the device time zone. The plain variants
 * hand "T" inputs, and their own parse failures, to the UTC variants, which strip the "T" and the
 * fraction first. Every method builds its formatters per call, so nothing is shared between calls.
 * Most errors are swallowed by returning the input.
 */
package xyz.be.customer.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public abstract class DateOperations {

    /**
     * Splits the string by hand on the first space, on dashes and on colons instead of parsing it,
     * so it needs at least "y-m-d h:m". Shorter or non-numeric input throws inside the try, and
     * the original string comes back unchanged; null comes back as null. A month that is not a
     * two-digit 01 to 12 keeps its digits.
     */
    public static String toReadableDateTime(String dateTime) {
        try {

            String s_year = dateTime.split(" ")[0].split("-")[0];
            String s_month = dateTime.split(" ")[0].split("-")[1];
            String s_date = dateTime.split(" ")[0].split("-")[2];

            if ("01".equalsIgnoreCase(s_month)) {
                s_month = "Jan";
            } else if ("02".equalsIgnoreCase(s_month)) {
                s_month = "Feb";
            } else if ("03".equalsIgnoreCase(s_month)) {
                s_month = "Mar";
            } else if ("04".equalsIgnoreCase(s_month)) {
                s_month = "Apr";
            } else if ("05".equalsIgnoreCase(s_month)) {
                s_month = "May";
            } else if ("06".equalsIgnoreCase(s_month)) {
                s_month = "Jun";
            } else if ("07".equalsIgnoreCase(s_month)) {
                s_month = "Jul";
            } else if ("08".equalsIgnoreCase(s_month)) {
                s_month = "Aug";
            } else if ("09".equalsIgnoreCase(s_month)) {
                s_month = "Sept";
            } else if ("10".equalsIgnoreCase(s_month)) {
                s_month = "Oct";
            } else if ("11".equalsIgnoreCase(s_month)) {
                s_month = "Nov";
            } else if ("12".equalsIgnoreCase(s_month)) {
                s_month = "Dec";
            }


            String s_hour = dateTime.split(" ")[1].split(":")[0];
            String s_min = dateTime.split(" ")[1].split(":")[1];

            // Twelve-hour conversion: hour 00 becomes 12 AM, 12 stays 12 PM and 13 becomes 1 PM.
            // Hours 01 to 11 keep the input text, so 09 stays 09.
            String ampm = (Integer.parseInt(s_hour) >= 12) ? "PM" : "AM";
            String hour = (Integer.parseInt(s_hour) == 0) ? "12" : (Integer.parseInt(s_hour) > 12) ? "" + (Integer.parseInt(s_hour) - 12) : s_hour;

            return s_date + " " + s_month + ", " + s_year + " " + hour + ":" + s_min + " " + ampm;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static String toTimeOfDay(String dateTime) {

        // Both formatters use the device time zone, so the clock time is taken as written, with no
        // UTC shift.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            String finalValue = formatter.format(simpleDateFormat.parse(dateTime));
            return finalValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the input does not start with the full pattern; the result is then the
        // readable form or the raw input.
        return toReadableDateTime(dateTime);
    }

    /**
     * Formats the current time in UTC, the same zone the normalize and format methods assume when
     * reading these strings back.
     */
    public static String currentUtcTimestamp() {
        long timestamp = System.currentTimeMillis();
        Date myDate = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(myDate);
    }

    /**
     * Parses in the device time zone. The second attempt catches only ParseException, so a null
     * input ends in a NullPointerException from replace. When both attempts fail, the result is
     * 60000 rather than a parsed time.
     */
    public static long parseTimeMillis(String dateTime) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(dateTime);
            return date.getTime();
        } catch (Exception e) {
            try {
                // Remove the milliseconds
                dateTime = dateTime.replace("T", " ").split("\\.")[0];
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = dateFormat.parse(dateTime);
                return date.getTime();
            } catch (ParseException e1) {
                e1.printStackTrace();
                return (1000 * 60 * 1);
            }
        }

    }

    /**
     * Reads the input as UTC and writes it back in the same pattern in the device time zone. On
     * failure the result is the string after the T replacement and fraction cut, not the original.
     * A null input comes back as null through the caught exception.
     */
    public static String normalizeUtcDateTime(String dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            dateTime = dateTime.replace("T", " ");
            // Cutting at the first dot removes the fractional seconds and anything after them,
            // such as a zone suffix.
            dateTime = dateTime.split("\\.")[0];

            Date value = utcFormat.parse(dateTime);
            String finalValue = simpleDateFormat.format(value);

            return finalValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Same conversion as normalizeUtcDateTime, but into the caller's pattern. An invalid pattern
     * makes the SimpleDateFormat constructor throw before the try, so that error reaches the
     * caller.
     */
    public static String formatUtcDateTime(String dateTime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            dateTime = dateTime.replace("T", " ");
            dateTime = dateTime.split("\\.")[0];

            Date value = utcFormat.parse(dateTime);
            String finalValue = simpleDateFormat.format(value);

            return finalValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Null gives the empty string, and inputs containing a T go straight to the ISO path.
     */
    public static String normalizeDateTime(String dateTime) {
        if (dateTime == null) return "";
        if (dateTime.contains("T")) return normalizeUtcDateTime(dateTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date value = utcFormat.parse(dateTime);
            String finalValue = simpleDateFormat.format(value);
            return finalValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed plain parse gets a second try through the ISO path, which also strips any
        // fraction.
        return normalizeUtcDateTime(dateTime);
    }

    /**
     * Mirrors normalizeDateTime with a pattern chosen by the caller; input that is empty per
     * Utils.isEmpty gives the empty string.
     */
    public static String formatDateTime(String dateTime, String format) {
        if (Utils.isEmpty(dateTime)) return "";
        if (dateTime.contains("T")) return formatUtcDateTime(dateTime, format);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date value = utcFormat.parse(dateTime);
            String finalValue = simpleDateFormat.format(value);
            return finalValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatUtcDateTime(dateTime, format);
    }

}
