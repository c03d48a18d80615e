/*
 * Static helpers shared across screens: string checks, zero-padding, alert dialogs, switching
 * which page views are visible, month-name lookup, temporary image files, and date and time
 * conversion between fixed US-locale patterns. Each converter builds new SimpleDateFormat objects
 * on every call, so the methods share no state. The Format methods return their input unchanged
 * when it does not parse, while ConvertDateToMilliSeconds and Add1Day return null.
 */
package com.ZenraDor.dorrilor.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.ZenraDor.dorrilor.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Extensions {

    public static boolean isNotNullOrEmpty(String value) {
        return !(value == null || value.isEmpty());
    }

    public static String ConcatZero(int value) {
        // Any value below 10 gets a leading zero, so 7 gives "07" and 12 gives "12".
        if (value < 10)
            return "0" + value;
        else
            return value + "";
    }

    public static void Dialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.setMessage(message);
        // The dialog is not cancelable, so the back key or an outside tap cannot close it; with a
        // null listener the positive button only dismisses it.
        builder.setCancelable(false);
        builder.show();
    }

    public static void Dialog2(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Same as Dialog, except that the button text comes from R.string.Continue.
        builder.setPositiveButton(context.getString(R.string.Continue), null);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.show();
    }

    public static void ReplaceContainers(int pageNo, View page1, View page2, View page3, View page4) {
        // page2 may be null for pages 1 and 3, but case 2 dereferences it. Page 4 shows page3
        // together with page4 and leaves page2 as it was. Any other number changes nothing.
        switch (pageNo) {
            case 1:
                page1.setVisibility(View.VISIBLE);
                if (page2 != null) page2.setVisibility(View.GONE);
                page3.setVisibility(View.GONE);
                page4.setVisibility(View.GONE);
                break;
            case 2:
                page1.setVisibility(View.GONE);
                page2.setVisibility(View.VISIBLE);
                page3.setVisibility(View.GONE);
                page4.setVisibility(View.GONE);
                break;
            case 3:
                page1.setVisibility(View.GONE);
                if (page2 != null) page2.setVisibility(View.GONE);
                page3.setVisibility(View.VISIBLE);
                page4.setVisibility(View.GONE);
                break;
            case 4:
                page1.setVisibility(View.GONE);
                page3.setVisibility(View.VISIBLE);
                page4.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static int GetMonthNumber(String MonthName) {
        // Matching is case-sensitive on English three-letter abbreviations, so "jan" or "January"
        // return 0, and a null name throws NullPointerException from the string switch.
        switch (MonthName) {
            case "Jan":
                return 1;
            case "Feb":
                return 2;
            case "Mar":
                return 3;
            case "Apr":
                return 4;
            case "May":
                return 5;
            case "Jun":
                return 6;
            case "Jul":
                return 7;
            case "Aug":
                return 8;
            case "Sep":
                return 9;
            case "Oct":
                return 10;
            case "Nov":
                return 11;
            case "Dec":
                return 12;
            default:
                return 0;
        }
    }

    public static File CreateImageFile(Context context) {
        File image = null;
        try {
            // The name prefix is the month, day and year plus the 12-hour time with an AM/PM
            // marker. createTempFile appends a generated number, so two calls in the same second
            // still get different files.
            String timeStamp = new SimpleDateFormat("MMddyyyy_hhmmssa", Locale.US).format(new Date());
            image = File.createTempFile(timeStamp, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            // On IOException the message is shown as a toast and null is returned, so callers must
            // handle a null File.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return image;
    }

    public static String FormatDateToEU(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        try {
            // SimpleDateFormat is lenient by default and parses only as much of the string as
            // matches. Out-of-range fields therefore roll over and trailing text is ignored
            // instead of failing; only unparseable input comes back unchanged.
            date = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException ignored) {
        }
        return date;
    }

    public static String FormatDateToUS(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            date = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException ignored) {
        }
        return date;
    }

    public static String FormatDateTimeToTimeZone(String date) {
        // kk is the 1-24 hour field, so an input time of "14:30" becomes "2:30 PM" in the output.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM d, yyyy kk:mm", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
        try {
            date = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException ignored) {
        }
        return date;
    }

    public static String FormatDateTimeToEU(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        // Converts 12-hour time with AM/PM to 24-hour time, so "02:30 PM" becomes "14:30".
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.US);
        try {
            date = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException ignored) {
        }
        return date;
    }

    public static String FormatTimeToEU(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        // For example, "12:15 AM" becomes "00:15".
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            time = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException ignored) {
        }
        return time;
    }

    public static Long ConvertDateToMilliSeconds(String dateStr) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            // Gives milliseconds since the epoch at local midnight of the date, in the default
            // time zone. Any exception, including one from a null argument, is caught and yields
            // null, which throws if a caller unboxes it to long.
            return f.parse(dateStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String Add1Day(String fromDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            Calendar date = Calendar.getInstance();
            date.setTime(format.parse(fromDate));
            // Calendar.add rolls over month and year ends, so "Jan 31" becomes "Feb 1". Only
            // ParseException is caught, and it makes the method return null.
            date.add(Calendar.DATE, 1);
            return format.format(date.getTime());
        } catch (ParseException ignored) {
        }
        return null;
    }
}
