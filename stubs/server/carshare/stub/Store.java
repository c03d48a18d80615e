// Stand-in for the car-share backend, a server that can't be had: its in-memory state, seeded from seed.json.
package carshare.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Public state for tests; lock on the Store when touching it while the server runs. */
public class Store {
    public static class Location { public int locationId; public String locationName, locationAddress, locationCity, locationCountry, locationPhone, locationEmail, locationTypeApp, currencySymbol, currencyCode; public double latitude, longitude; }
    public static class VehicleType { public int vehicleTypeId, locationId, numberOfDoors, numberOfBagsSmall, numberOfBagsLarge, numberOfSeats, numberOfBeds, totalNumberOfBags, minimumAge; public String vehicleTypeName, vehicleTypeImage, memo; }
    public static class Vehicle { public int vehicleId, vehicleTypeId, locationId, yearMade; public String makeName, modelName, plateNumber, vehicleName, vehicleImage, transmission; public double latitude, longitude; public boolean locked = true; public int lockCount, unlockCount, honkCount; }
    public static class Rate { public int rateId, vehicleTypeId; public double hourlyRate, taxPercent; public boolean companyRate; }
    public static class Country { public String countryCode, countryName; }
    public static class PayMethod { public int payMethodId; public String payMethod; }
    public static class MembershipPackage { public int membershipTypeId, locationId; public String membershipPackageName; }
    public static class Customer {
        public int customerId, locationId;
        public Integer membershipTypeId;
        public String email, password, firstName = "", lastName = "", address, city, countryCode, birthday, mobile, nationalInsuranceNumber, postalCode,
                licenseNumber, licenseCountryCode, licenseExpiryDate, nationality, passportNumber, passportExpiryDate, passportCountryCode, cvv;
        public boolean isCarShareMember, isRegistrationCompleted, isDirectBill, isCompany;
        public List<JsonObject> scannedIds = new ArrayList<>();
    }
    public static class Card { public int cardId, customerId, payMethodId, expiryMonth, expiryYear; public String cardHolder, cardNumber, payMethod; public boolean isActive, isPrimary; }
    public static class Reservation { public int reservationId, customerId, vehicleId, pickUpLocationId, dropOffLocationId, rateId; public String reservationNumber, status = "Open", cancellationReason; public LocalDateTime pickUp, dropOff; public double totalAmount; }
    public static class Rental { public int rentalId, reservationId, customerId, vehicleId; public String raNumber, status = "Open"; public LocalDateTime pickUp, dropOff, endedAt; public double totalAmount; public boolean paid; public Integer chargedCardId; }
    public static class Upload { public int customerId; public String fileName, contentType; public byte[] bytes; }
    public static class Inspection { public int rentalId, customerId, reservationId, vehicleId; public boolean endRental; public String latitude, longitude; public List<String> imageUrls = new ArrayList<>(); public JsonObject body; }
    public static class Signature { public int rentalId, reservationId; public String type; public byte[] png; }
    public static class DamageReport { public int rentalId, customerId, reservationId, vehicleId; public String description; public List<String> imageUrls = new ArrayList<>(); public JsonObject body; }
    public static class ResetRequest { public String email, language; public LocalDateTime at = LocalDateTime.now(); }

    public List<Location> locations = new ArrayList<>();
    public List<VehicleType> vehicleTypes = new ArrayList<>();
    public List<Vehicle> vehicles = new ArrayList<>();
    public List<Rate> rates = new ArrayList<>();
    public List<Country> countries = new ArrayList<>();
    public List<PayMethod> payMethods = new ArrayList<>();
    public List<MembershipPackage> membershipPackages = new ArrayList<>();
    public String policyHtml;
    public List<Customer> customers = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Reservation> reservations = new ArrayList<>();
    public List<Rental> rentals = new ArrayList<>();
    public List<Upload> uploads = new ArrayList<>();
    public List<Inspection> inspections = new ArrayList<>();
    public List<Signature> signatures = new ArrayList<>();
    public List<DamageReport> damageReports = new ArrayList<>();
    public List<ResetRequest> resetRequests = new ArrayList<>();
    /** token -> customer id */
    public Map<String, Integer> tokens = new LinkedHashMap<>();

    static Store seed() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
            Store s = new Store();
            s.locations = list(gson, o, "Locations", Location.class);
            s.vehicleTypes = list(gson, o, "VehicleTypes", VehicleType.class);
            s.vehicles = list(gson, o, "Vehicles", Vehicle.class);
            s.rates = list(gson, o, "Rates", Rate.class);
            s.countries = list(gson, o, "Countries", Country.class);
            s.payMethods = list(gson, o, "PayMethods", PayMethod.class);
            s.membershipPackages = list(gson, o, "MembershipPackages", MembershipPackage.class);
            s.customers = list(gson, o, "Customers", Customer.class);
            s.cards = list(gson, o, "Cards", Card.class);
            s.policyHtml = o.get("PolicyHtml").getAsString();
            for (Vehicle v : s.vehicles) { v.latitude = s.location(v.locationId).latitude; v.longitude = s.location(v.locationId).longitude; }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    private static <T> List<T> list(Gson gson, JsonObject o, String key, Class<T> type) {
        return gson.fromJson(o.get(key), TypeToken.getParameterized(List.class, type).getType());
    }

    public Location location(int id) { for (Location l : locations) if (l.locationId == id) return l; return null; }
    public Vehicle vehicle(int id) { for (Vehicle v : vehicles) if (v.vehicleId == id) return v; return null; }
    public VehicleType vehicleType(int id) { for (VehicleType t : vehicleTypes) if (t.vehicleTypeId == id) return t; return null; }
    public Rate rate(int id) { for (Rate r : rates) if (r.rateId == id) return r; return null; }
    public Customer customer(int id) { for (Customer c : customers) if (c.customerId == id) return c; return null; }
    public Customer customer(String email) { for (Customer c : customers) if (c.email != null && c.email.equalsIgnoreCase(email == null ? "" : email.trim())) return c; return null; }
    public Reservation reservation(int id) { for (Reservation r : reservations) if (r.reservationId == id) return r; return null; }
    public Rental rental(int id) { for (Rental r : rentals) if (r.rentalId == id) return r; return null; }

    /** The customer's running rental, or null. */
    public Rental runningRental(int customerId) { for (Rental r : rentals) if (r.customerId == customerId && r.status.equals("Open")) return r; return null; }

    public List<Card> cards(int customerId) { List<Card> l = new ArrayList<>(); for (Card c : cards) if (c.customerId == customerId) l.add(c); return l; }

    /** The primary card when it is active and not expired, else null. */
    public Card chargeableCard(int customerId) {
        for (Card c : cards(customerId)) if (c.isPrimary && c.isActive && !expired(c)) return c;
        return null;
    }

    static boolean expired(Card c) {
        int year = c.expiryYear < 100 ? 2000 + c.expiryYear : c.expiryYear;
        LocalDateTime now = LocalDateTime.now();
        return year < now.getYear() || (year == now.getYear() && c.expiryMonth < now.getMonthValue());
    }

    /** Standard (or, for a company customer, company) rate of a vehicle type. */
    public Rate rateFor(int vehicleTypeId, boolean company) {
        Rate standard = null;
        for (Rate r : rates) if (r.vehicleTypeId == vehicleTypeId) {
            if (r.companyRate == company) return r;
            if (!r.companyRate) standard = r;
        }
        return standard;
    }

    static double hourlyWithTaxes(Rate r) { return round(r.hourlyRate * (1 + r.taxPercent / 100)); }

    /** Price of a window: per started hour at the rate with taxes. */
    static double price(Rate r, LocalDateTime from, LocalDateTime to) {
        long minutes = Math.max(0, java.time.Duration.between(from, to).toMinutes());
        return round(hourlyWithTaxes(r) * Math.max(1, (minutes + 59) / 60));
    }

    static double round(double d) { return Math.round(d * 100) / 100.0; }

    /** Whether the vehicle has no open or running reservation overlapping [from, to), other than the one excluded. */
    public boolean isFree(int vehicleId, LocalDateTime from, LocalDateTime to, int excludeReservationId) {
        for (Reservation r : reservations)
            if (r.vehicleId == vehicleId && r.reservationId != excludeReservationId && (r.status.equals("Open") || r.status.equals("Rented"))
                    && from.isBefore(r.dropOff) && r.pickUp.isBefore(to)) return false;
        return true;
    }

    // ---- arrangement helpers for tests ----

    /** Books a vehicle for a customer (no checks), priced from the vehicle type's rate. */
    public synchronized Reservation addReservation(int customerId, int vehicleId, LocalDateTime pickUp, LocalDateTime dropOff) {
        Vehicle v = vehicle(vehicleId);
        Customer c = customer(customerId);
        Rate rate = rateFor(v.vehicleTypeId, c != null && c.isCompany);
        Reservation r = new Reservation();
        r.reservationId = reservations.size() + 1;
        r.reservationNumber = "R" + (1000 + r.reservationId);
        r.customerId = customerId;
        r.vehicleId = vehicleId;
        r.pickUpLocationId = v.locationId;
        r.dropOffLocationId = v.locationId;
        r.rateId = rate.rateId;
        r.pickUp = pickUp;
        r.dropOff = dropOff;
        r.totalAmount = price(rate, pickUp, dropOff);
        reservations.add(r);
        return r;
    }

    /** Starts the rental of a reservation now (no time check). */
    public synchronized Rental startRental(int reservationId) {
        Reservation res = reservation(reservationId);
        Rental r = new Rental();
        r.rentalId = rentals.size() + 1;
        r.raNumber = "RA" + (5000 + r.rentalId);
        r.reservationId = reservationId;
        r.customerId = res.customerId;
        r.vehicleId = res.vehicleId;
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        r.pickUp = res.pickUp.isBefore(now) ? res.pickUp : now;
        r.dropOff = res.dropOff;
        r.totalAmount = res.totalAmount;
        res.status = "Rented";
        rentals.add(r);
        return r;
    }

    /** Ends a running rental now, charging the primary card when it is chargeable (paid stays false otherwise). */
    public synchronized Rental endRental(int rentalId) {
        Rental rental = rental(rentalId);
        Reservation r = reservation(rental.reservationId);
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        Card card = chargeableCard(rental.customerId);
        rental.status = "Closed";
        rental.endedAt = now;
        rental.totalAmount = price(rate(r.rateId), r.pickUp, now.isAfter(rental.dropOff) ? now : rental.dropOff);
        rental.paid = card != null;
        rental.chargedCardId = card == null ? null : card.cardId;
        r.status = "Closed";
        Vehicle v = vehicle(rental.vehicleId);
        v.locationId = r.dropOffLocationId;
        v.locked = true;
        return rental;
    }

    /** Moves a vehicle (CheckVehicleBoundary compares this position with the drop-off location). */
    public synchronized void moveVehicle(int vehicleId, double latitude, double longitude) {
        Vehicle v = vehicle(vehicleId);
        v.latitude = latitude;
        v.longitude = longitude;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
