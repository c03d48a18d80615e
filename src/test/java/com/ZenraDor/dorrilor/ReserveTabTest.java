/*
 * Drives the Reserve tab of a signed-in MainActivity and checks what its location pages, map and
 * vehicles list show. open() keeps the activity and its reserve fragment in fields the helpers
 * read. filter() opens the filter panel, clicks then pick dates and times in the dialogs that
 * follow, and search() waits and returns one text per pager page, in page order. Tests edit the
 * server's store first, so the results show which bookings and location types hide vehicles or
 * locations.
 */
package com.ZenraDor.dorrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ZenraDor.dorrilor.Activities.MainActivity;
import com.ZenraDor.dorrilor.Activities.VehiclesActivity;
import com.ZenraDor.dorrilor.Fragments.NavigationReserveFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Finding cars on the Reserve tab, and the vehicles list. */
public class ReserveTabTest extends AppTestBase {
    /**
     * Expected Escazu page: name, address and distance, then model, hourly rate and transmission
     * for each vehicle. It reads 0.0 KM because both tests using it centre the search on 9.9190,
     * -84.1420.
     */
    private static final String ESCAZU = "Escazu Car Share\nAvenida Escazu, Torre 2\n0.0 KM\n"
            + "Nissan Versa 2021\n$ 11.3/hour\nAutomatic\nSuzuki Vitara 2023\n$ 18.08/hour\nManual\n";
    private MainActivity main;
    private Fragment reserve;

    @Test
    public void findCars() {
        // Placing the device at Escazu puts its page first; with no position set, Sabana comes
        // first.
        deviceAt(9.9190, -84.1420);
        open();
        List<String> pages = search();
        assertEquals("Escazu Car Share\nSabana Car Share\n", texts(reserve.getView().findViewById(R.id.map)));
        assertEquals(2, pages.size());
        assertEquals(ESCAZU, pages.get(0));
        // Sabana's distance depends on the device position, so its number is cut out, e.g. "4.12
        // KM" becomes "KM".
        assertEquals("Sabana Car Share\nPaseo Colon, Calle 42\nKM\nToyota Yaris 2021\n$ 11.3/hour\nAutomatic\nKia Rio 2020\n$ 11.3/hour\nManual\n"
                + "Hyundai Tucson 2022\n$ 18.08/hour\nAutomatic\n", pages.get(1).replaceFirst("[\\d.]+ KM", "KM"));
        GoogleMap map = map();
        // The camera follows the selected page: 9.9190 on Escazu, then 9.9355 after moving to
        // Sabana.
        assertEquals(9.9190, map.getCameraTarget().latitude, 1e-9);
        ((ViewPager) main.findViewById(R.id.ReserveLocationsFragment)).setCurrentItem(1);
        idle();
        assertEquals(9.9355, map.getCameraTarget().latitude, 1e-9);

        LocalDateTime now = LocalDateTime.now();
        // Books vehicle 1, the Yaris, from five minutes ago to three hours ahead, so Today's
        // search drops it and Tomorrow's keeps it.
        server.store.addReservation(1, 1, now.minusMinutes(5), now.plusHours(3));
        filter();
        click(main, R.id.ReserveFilterNow);
        toggle(R.id.ReserveFilterBrowseByDay);
        click(main, R.id.ReserveFilterToday);
        pages = search();
        assertFalse(pages.get(1).contains("Toyota Yaris"));
        assertTrue(pages.get(1).contains("Kia Rio 2020"));

        filter();
        click(main, R.id.ReserveFilterTomorrow);
        assertTrue(search().get(1).contains("Toyota Yaris 2021"));

        LocalDate day2 = LocalDate.now().plusDays(2), day3 = day2.plusDays(1);
        // The Kia Rio (vehicle 3) is booked until 02:00 on day 3, so the day 2 calendar search
        // drops it and keeps the Yaris.
        server.store.addReservation(1, 3, day2.atStartOfDay(), day3.atTime(2, 0));
        filter();
        click(main, R.id.ReserveFilterCalendar);
        pickDate(day2);
        pages = search();
        assertTrue(pages.get(1).contains("Toyota Yaris 2021"));
        assertFalse(pages.get(1).contains("Kia Rio"));

        // The Yaris is booked 09:00-12:00 on day 3, and toggling browse-by-day back switches to
        // the start and end fields.
        server.store.addReservation(1, 1, day3.atTime(9, 0), day3.atTime(12, 0));
        filter();
        toggle(R.id.ReserveFilterBrowseByDay);
        click(main, R.id.ReserveFilterStartDate);
        pickDate(day3);
        click(main, R.id.ReserveFilterStartTime);
        // A 10:00 start sets the end to 11:00. That window falls inside the Yaris booking but
        // after the Kia Rio's.
        pickTime(10);
        assertEquals("11:00", text(main, R.id.ReserveFilterEndTime));
        click(main, R.id.ReserveFilterSearch);
        pages = search();
        assertFalse(pages.get(1).contains("Toyota Yaris"));
        assertTrue(pages.get(1).contains("Kia Rio 2020"));

        // An end equal to the start (10:00-10:00) gives the dates_checked message, and the
        // vehicles container stays visible.
        filter();
        click(main, R.id.ReserveFilterEndTime);
        pickTime(10);
        click(main, R.id.ReserveFilterSearch);
        assertEquals(app.getString(R.string.dates_checked), dialogMessage());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ReserveVehiclesContainer).getVisibility());
    }

    @Test
    public void fabOpensTheVehiclesList() {
        open();
        List<String> pages = search();
        click(main, R.id.ReserveVehiclesFAB);
        Intent intent = shadowOf(main).getNextStartedActivity();
        VehiclesActivity vehicles = Robolectric.buildActivity(VehiclesActivity.class, intent).setup().get();
        RecyclerView list = vehicles.findViewById(R.id.VehiclesRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        waitUntil("first location", () -> texts(list).startsWith(pages.get(0)));
        list.scrollToPosition(1);
        waitUntil("second location", () -> texts(list).contains(pages.get(1)));
        assertTrue(pages.get(0).startsWith("Sabana Car Share") && pages.get(1).startsWith("Escazu Car Share"));
    }

    @Test
    public void noneAndSelfServiceLocationsAreDropped() {
        // Location 2 is Escazu. Both " none " and, later, "SELF SERVICE" drop a location despite
        // the padding and capitals.
        server.store.location(2).locationTypeApp = " none ";
        open();
        assertEquals(1, search().size());
        assertEquals("Sabana Car Share\n", texts(reserve.getView().findViewById(R.id.map)));

        server.store.location(1).locationTypeApp = "SELF SERVICE";
        filter();
        click(main, R.id.ReserveFilterNow);
        toggle(R.id.ReserveFilterBrowseByDay);
        click(main, R.id.ReserveFilterToday);
        // search() is not used here: with no pages its allMatch holds at once, so the error panel
        // is awaited instead.
        waitUntil("error", () -> main.findViewById(R.id.TimeoutContainer).getVisibility() == View.VISIBLE);
        assertEquals("No Vehicles Found", text(main, R.id.TimeoutError));
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void placeSearchLooksAroundThePlace() {
        open();
        assertTrue(search().get(0).startsWith("Sabana Car Share"));
        EditText place = main.findViewById(R.id.places_autocomplete_search_input);
        place.setText("Escazu");
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        List<String> pages = search();
        assertEquals(ESCAZU, pages.get(0));
        assertEquals("Escazu\nEscazu Car Share\nSabana Car Share\n", texts(reserve.getView().findViewById(R.id.map)));
    }

    /** Geocoder answering every place name with Escazu's position. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Answers the listener form of getFromLocationName before returning, with one Address
         * named after the query; max is ignored.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.US);
            address.setFeatureName(name);
            address.setLatitude(9.9190);
            address.setLongitude(-84.1420);
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    /**
     * The fix goes to LocationManager's GPS provider, which the FusedLocationProviderClient stub
     * reads before network.
     */
    private void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private void open() {
        main = signIn();
        reserve = current(main);
        assertTrue(reserve instanceof NavigationReserveFragment);
    }

    private void toggle(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void filter() {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ReserveFilterContainer).getVisibility());
    }

    /** Waits for the search to end and every page to show its vehicles; returns the pages' texts. */
    private List<String> search() {
        // A page counts as loaded once it shows a "/hour" rate. With zero pages allMatch is true,
        // so only the progress bar matters.
        waitUntil("search", () -> main.findViewById(R.id.ReserveProgressBar).getVisibility() != View.VISIBLE
                && pages().stream().allMatch(p -> p.contains("/hour")));
        return pages();
    }

    private List<String> pages() {
        ViewPager pager = main.findViewById(R.id.ReserveLocationsFragment);
        List<String> pages = new ArrayList<>();
        // A pager with no adapter yields an empty list. A page without a view yields "", which
        // search() keeps waiting on.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
            pages.add(page == null ? "" : texts(page));
        }
        return pages;
    }

    private GoogleMap map() {
        // The array lets the lambda store the map. idle() lets getMapAsync call back; otherwise
        // null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) reserve.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    private static void pickDate(LocalDate date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based: March is 3 in LocalDate but 2 here. The latest
        // dialog is used, so call this right after the click that opens the picker.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(int hour) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Uses the 24-hour clock with minute 0, so pickTime(10) gives 10:00.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
