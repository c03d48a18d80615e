package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;

import com.ZenraDor.dorrilor.Utilities.Extensions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Rules: Extensions' date conversions between the server's formats, the screens' texts and the requests. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    @Test
    public void dateConversions() {
        // Server "MM/dd/yyyy hh:mm a" -> shown "MMM d, yyyy HH:mm" (My Trips rentals, Drive end date).
        assertEquals("Mar 5, 2030 00:15", Extensions.FormatDateTimeToEU("03/05/2030 12:15 AM"));
        assertEquals("Mar 5, 2030 16:30", Extensions.FormatDateTimeToEU("03/05/2030 04:30 PM"));
        // Other shapes pass unchanged: a reservation's "MM/dd/yyyy" (My Trips) and a picked "MMM d, yyyy HH:mm" (Drive extend).
        assertEquals("03/05/2030", Extensions.FormatDateTimeToEU("03/05/2030"));
        assertEquals("Mar 5, 2030 16:30", Extensions.FormatDateTimeToEU("Mar 5, 2030 16:30"));

        // Server dates and picker dates -> the "MMM d, yyyy" the screens parse back; and back to "MM/dd/yyyy".
        assertEquals("Mar 5, 2030", Extensions.FormatDateToEU("03/05/2030"));
        assertEquals("Mar 5, 2030", Extensions.FormatDateToEU("3/5/2030"));
        assertEquals("03/05/2030", Extensions.FormatDateToUS("Mar 5, 2030"));

        // Server "hh:mm a" -> the 24-hour "HH:mm" the time pickers and EditReservationActivity parse.
        assertEquals("00:15", Extensions.FormatTimeToEU("12:15 AM"));
        assertEquals("16:30", Extensions.FormatTimeToEU("04:30 PM"));

        // Shown date and time -> the "MM/dd/yyyy h:mm a" requests send.
        assertEquals("03/05/2030 4:30 PM", Extensions.FormatDateTimeToTimeZone("Mar 5, 2030 16:30"));
        assertEquals("03/05/2030 12:15 AM", Extensions.FormatDateTimeToTimeZone("Mar 5, 2030 00:15"));

        // The next day of a 23:xx search start, across a year and across a 25-hour day.
        assertEquals("Jan 1, 2031", Extensions.Add1Day("Dec 31, 2030"));
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("Nov 4, 2030", Extensions.Add1Day("Nov 3, 2030"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
