// Stand-in for the car-share backend, a server that can't be had: answers the app's API paths on 127.0.0.1.
package carshare.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import carshare.stub.Store.Card;
import carshare.stub.Store.Customer;
import carshare.stub.Store.Location;
import carshare.stub.Store.Rate;
import carshare.stub.Store.Rental;
import carshare.stub.Store.Reservation;
import carshare.stub.Store.Vehicle;
import carshare.stub.Store.VehicleType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's JSON API over HTTP on the loopback address and keeps the data it serves in one
 * in-memory Store. The constructor registers each API path either as an open route or as one that
 * needs a bearer token, and then starts listening. For each request, serve strips the API or
 * client prefix, parses the query string and any JSON body into a Call, resolves the caller for
 * closed routes, and runs the handler while holding the store's monitor. Handlers build a
 * State/Description envelope: a Refused exception becomes State false with its message,
 * Unauthorized becomes a 401, and any other exception becomes a 500.
 */
public class CarShareServer {
    /**
     * Route keys are the part of the path after API, or after CLIENT for paths outside the API
     * folder. API is tested first because it itself starts with CLIENT; for example,
     * /Client6063/CarShareSelfServiceApi/api/Rental/EndRental gives the key Rental/EndRental.
     */
    static final String API = "/Client6063/CarShareSelfServiceApi/api/", CLIENT = "/Client6063/";
    /** The two payment texts CallBacks/EndRentalCallBack compares, word for word. */
    public static final String PAYMENT_FAILED = "We were Unable to Process Your Payment. Ending the rental without valid payment method will deactivate your account. Please Update Your Payment Information.";
    public static final String PAYMENT_FAILED_RENTAL_ENDED = "Oops! Rental Eneded Succefully But We were Unable to Process Your Payment. Please Update Your Payment Information.";
    /**
     * Sent by createReservation when approved() rejects the caller.
     */
    public static final String INCOMPLETE_REGISTRATION = "Your registration is incomplete: add your address, driver's licence and a payment card before reserving.";
    /**
     * DT is the date-time shape of every date field in replies, and D and T are its date and time
     * halves, used by GetReservations. The padded hh sends 4:30 PM as 04:30 PM.
     */
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US),
            D = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US), T = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /**
     * Input shapes that date() accepts, tried in list order.
     */
    static final List<DateTimeFormatter> IN = new ArrayList<>();
    static {
        // The first pattern takes the app's shown "Mar 5, 2030 16:30" and the second its request
        // form "03/05/2030 4:30 PM". parseCaseInsensitive lets "pm" and "mar" match too, and the
        // optional [:ss] accepts ISO text with or without seconds.
        for (String p : new String[]{"MMM d, yyyy H:mm", "M/d/yyyy h:mm a", "M/d/yyyy H:mm", "yyyy-MM-dd'T'H:mm[:ss]"})
            IN.add(new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p).toFormatter(Locale.US));
    }
    /**
     * Bytes sent for every path under /images/, whichever file name is asked for.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAADklEQVR4nGOYiQQYcHIAo8QVhcXuBhkAAAAASUVORK5CYII=");
    /**
     * GSON keeps Java field names, while PASCAL turns them into upper camel case (payMethodId
     * becomes PayMethodId) for Store objects sent as they are. Neither escapes <, > or ', so the
     * HTML policy and calendar texts go out as written.
     */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create(), PASCAL = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    /** The server's whole state; tests read and arrange it (synchronize on it while the server runs). */
    public final Store store = Store.seed();
    private final HttpServer http;
    private final ExecutorService pool;
    /**
     * Filled only in the constructor, before http.start(); request threads only read it.
     */
    private final Map<String, Route> routes = new HashMap<>();

    /**
     * A handler throws Refused for a State-false reply or Unauthorized for a 401; any other
     * exception reaches serve's 500 branch.
     */
    interface Handler { JsonObject handle(Call c) throws Exception; }
    /**
     * Open routes skip the token check, so their Call.customer stays null and their handlers must
     * not read it.
     */
    static class Route { final boolean open; final Handler handler; Route(boolean open, Handler handler) { this.open = open; this.handler = handler; } }
    /**
     * body defaults to an empty object, so str and num work on it for GET requests and non-JSON
     * bodies. raw and contentType keep the request bytes and header for the multipart upload.
     */
    static class Call { JsonObject body = new JsonObject(); Map<String, String> query = new HashMap<>(); byte[] raw; String contentType; Customer customer; }
    /** A refusal: answered with State false and this description. */
    @SuppressWarnings("serial") static class Refused extends Exception { Refused(String m) { super(m); } }
    /**
     * Thrown by caller and own. serve answers it with a 401 and a Message body instead of the
     * State envelope.
     */
    @SuppressWarnings("serial") static class Unauthorized extends Exception { }

    private CarShareServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Handler threads are daemons, so they alone do not keep the JVM running.
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "carshare-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // One context takes every path; serve does its own routing from the routes map.
        http.createContext("/", this::serve);
        // Open routes need no token: sign-in, registration, password reset and the setting
        // lookups.
        open("Customer/CustomerLogin", this::login);
        open("Customer/QuickCustomerRegistration", this::quickRegistration);
        open("Customer/SendPasswordResetLink", this::forgotPassword);
        open("Setting/GetCountries", c -> ok("", PASCAL.toJsonTree(store.countries)));
        open("Setting/GetPayMethods", c -> ok("", PASCAL.toJsonTree(store.payMethods)));
        open("SelfService/GetRegistrationPolices", c -> ok("", GSON.toJsonTree(store.policyHtml)));
        open("SelfService/GetMemberShipPackage", this::membershipPackages);
        open("Setting/GetCurrencySymbol", c -> ok("", GSON.toJsonTree(location(num(c.query, "locationId")).currencySymbol)));
        // Looks up the location only so that an unknown id is refused; the time returned is this
        // machine's clock, the same for every location.
        open("Setting/GetLocationCurrentDateTime", c -> { location(num(c.query, "locationId")); return ok("", GSON.toJsonTree(DT.format(now()))); });
        // From here on, a route needs a token issued by login or registration in the Authorization
        // header.
        auth("Customer/GetCustomer", this::getCustomer);
        auth("Customer/UpdateCustomer", this::updateCustomer);
        auth("Customer/AddCustomerCreditCard", this::addCard);
        auth("Customer/CustomerChangePassword", this::changePassword);
        auth("Uploader/UploadCustomerScannedFile", this::upload);
        auth("Vehicle/GetLocationsByAvailableVehicles", this::locationsByAvailableVehicles);
        auth("Vehicle/GetVehicleCalendar", this::vehicleCalendar);
        auth("Reservation/CreateReservation", this::createReservation);
        auth("Reservation/GetActiveReservation", this::activeReservations);
        auth("Reservation/GetReservations", this::reservations);
        auth("Reservation/UpdateReservation", this::updateReservation);
        auth("Reservation/CancelReservation", this::cancelReservation);
        auth("Rental/GetRentals", this::rentals);
        auth("Rental/CheckIfRentalCanStart", this::checkIfRentalCanStart);
        auth("Rental/StartRental", this::startRental);
        auth("Rental/UpdateRental", this::updateRental);
        auth("Rental/CheckVehicleBoundary", this::checkVehicleBoundary);
        auth("Rental/EndRental", this::endRental);
        // The three GPS paths share vehicleCommand, and RemoteStartVehicle is counted as a honk.
        auth("GpsControl/LockAndImmobilizeVehicle", c -> vehicleCommand(c, "lock"));
        auth("GpsControl/UnLockAndEnableVehicle", c -> vehicleCommand(c, "unlock"));
        auth("GpsControl/RemoteStartVehicle", c -> vehicleCommand(c, "honk"));
        auth("Damage/SaveInspectionDamage", this::saveInspection);
        auth("Damage/MobileAgentSaveReportedDamages", this::saveReportedDamages);
        auth("MobileService.svc/SaveDamageSignature", this::saveSignature);
        // Started last, so no request arrives before every route is registered.
        http.start();
    }

    /**
     * Wraps the checked IOException, for example when the port is already taken, so callers need
     * no throws clause.
     */
    public static CarShareServer start(int port) {
        try {
            return new CarShareServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bound port, which differs from the requested one when 0 was asked for.
     */
    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    /**
     * stop(0) closes without waiting for exchanges in progress, and shutdownNow then interrupts
     * pool threads that are still running.
     */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Uses port 8080 unless a port is given as the first argument; a non-numeric argument throws
     * NumberFormatException.
     */
    public static void main(String[] args) {
        CarShareServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Car-share stand-in server at " + server.url() + " (demo@carshare.test / demo1234)");
    }

    private void open(String path, Handler h) { routes.put(path, new Route(true, h)); }

    private void auth(String path, Handler h) { routes.put(path, new Route(false, h)); }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        // Routing, parsing and the handler all run inside this try, so every failure ends in one
        // of the catch branches below and the exchange is always closed.
        try {
            String path = ex.getRequestURI().getPath().trim();
            // Image requests are answered before routing and need no token.
            if (path.startsWith("/images/")) { send(ex, 200, "image/png", PNG); return; }
            String key = path.startsWith(API) ? path.substring(API.length()) : path.startsWith(CLIENT) ? path.substring(CLIENT.length()) : path;
            Route route = routes.get(key.trim());
            // An unknown path gets a 404 with a Message body, not the State envelope.
            if (route == null) { send(ex, 404, "{\"Message\":\"No resource found for " + key + "\"}"); return; }
            Call c = new Call();
            // The body is read in full before the store lock is taken, so a slow client does not
            // hold up other requests.
            c.raw = ex.getRequestBody().readAllBytes();
            // String.valueOf turns a missing header into the text "null", so the contains checks
            // below never meet a null.
            c.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String q = ex.getRequestURI().getRawQuery();
            // Each pair is split at its first '=' only, so values may contain '='. A key without
            // '=' maps to an empty string, and a repeated key keeps its last value.
            if (q != null) for (String kv : q.split("&")) {
                String[] p = kv.split("=", 2);
                c.query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            // Only a JSON content type with a non-empty body is parsed. An array or scalar body
            // leaves the empty default, and malformed JSON throws into the 500 branch.
            if (c.contentType.contains("json") && c.raw.length > 0) {
                JsonElement b = JsonParser.parseString(new String(c.raw, StandardCharsets.UTF_8));
                if (b.isJsonObject()) c.body = b.getAsJsonObject();
            }
            JsonObject out;
            // Handlers run one at a time under the store's monitor, so tests that also synchronize
            // on it see each update whole.
            synchronized (store) {
                try {
                    // The token is resolved inside the lock because caller reads store.tokens.
                    if (!route.open) c.customer = caller(ex.getRequestHeaders().getFirst("Authorization"));
                    out = route.handler.handle(c);
                } catch (Refused r) {
                    out = fail(r.getMessage());
                }
            }
            // Successes and refusals both go out with status 200; the app tells them apart by
            // State.
            send(ex, 200, GSON.toJson(out));
        } catch (Unauthorized u) {
            send(ex, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(fail("Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The exact length is declared up front, so the body is sent with a fixed length rather
        // than chunked.
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private Customer caller(String authorization) throws Unauthorized {
        // The Bearer prefix is removed in any letter case, together with any spacing that follows.
        // "bearer abc", "Bearer abc" and a bare "abc" all give the token abc.
        String token = authorization == null ? "" : authorization.replaceFirst("(?i)^bearer\\s*", "").trim();
        Integer id = store.tokens.get(token);
        // A token whose customer is no longer in the store is refused as well.
        if (id == null || store.customer(id) == null) throw new Unauthorized();
        return store.customer(id);
    }

    /** The caller may only act for itself. */
    private static void own(Call c, Integer customerId) throws Unauthorized {
        // A null id (key absent or blank) passes, so a request that leaves the id out acts for the
        // signed-in caller.
        if (customerId != null && customerId != c.customer.customerId) throw new Unauthorized();
    }

    static JsonObject ok(String description, JsonElement result) {
        JsonObject o = ok(description);
        // A null result leaves the Result key out rather than sending null.
        if (result != null) o.add("Result", result);
        return o;
    }

    static JsonObject ok(String description) { return envelope(true, description); }

    static JsonObject fail(String description) { return envelope(false, description); }

    static JsonObject envelope(boolean state, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("State", state);
        o.addProperty("Description", description);
        return o;
    }

    /** A JSON object from alternating keys and values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Values that are already JsonElements go in as they are, and others go through GSON, so a
        // Java null becomes JSON null. GSON does not serialize nulls, so serve then leaves such a
        // member out of the reply. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String str(JsonObject o, String key) {
        // Returns null for a null object, a missing key or a JSON null. Numbers and booleans come
        // back as their text, and a nested object throws.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Integer num(JsonObject o, String key) throws Refused {
        String s = str(o, key);
        try {
            // Parses through double and truncates, so 3, "3" and 3.9 all give 3. Values beyond the
            // int range clamp to Integer.MAX_VALUE or MIN_VALUE, absent or blank text gives null,
            // and other text gives a Refused.
            return s == null || s.isBlank() ? null : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Refused(key + " is not a number.");
        }
    }

    static Integer num(Map<String, String> query, String key) throws Refused {
        // Query values go into a throwaway object so they share the parsing above; a missing
        // parameter becomes JSON null and so gives null.
        JsonObject o = new JsonObject();
        o.addProperty(key, query.get(key));
        return num(o, key);
    }

    static boolean bool(JsonObject o, String key, boolean dflt) {
        String s = str(o, key);
        // Any text other than a case-insensitive "true" is false; only an absent or JSON-null key
        // takes the default.
        return s == null ? dflt : Boolean.parseBoolean(s);
    }

    static LocalDateTime date(String s) throws Refused {
        // Returns the first IN pattern that parses the trimmed text. "Mar 5, 2030 16:30" and
        // "03/05/2030 4:30 PM" both give 2030-03-05T16:30, while null or unmatched text is
        // refused.
        if (s != null) for (DateTimeFormatter f : IN) {
            try {
                return LocalDateTime.parse(s.trim(), f);
            } catch (RuntimeException ignored) {
            }
        }
        throw new Refused("Invalid date: " + s);
    }

    /**
     * Seconds and nanoseconds are dropped to match the minute-precision formats the replies use.
     */
    static LocalDateTime now() { return LocalDateTime.now().withSecond(0).withNano(0); }

    // ---------------------------------------------------------------- lookups and JSON shapes

    private Location location(Integer id) throws Refused {
        Location l = id == null ? null : store.location(id);
        // A null id and an id the store does not know are refused alike.
        if (l == null) throw new Refused("Unknown location.");
        return l;
    }

    private Reservation ownReservation(Call c, Integer id) throws Refused {
        Reservation r = id == null ? null : store.reservation(id);
        // Another customer's reservation gets the same message as a missing one.
        if (r == null || r.customerId != c.customer.customerId) throw new Refused("Reservation not found.");
        return r;
    }

    private Rental ownRental(Call c, Integer id) throws Refused {
        Rental r = id == null ? null : store.rental(id);
        // Only an Open rental of the caller qualifies, so updating or ending a closed rental is
        // refused.
        if (r == null || r.customerId != c.customer.customerId || !r.status.equals("Open")) throw new Refused("No running rental with this number.");
        return r;
    }

    /**
     * A path starting with '/' becomes an absolute URL on this server; other values, including
     * null, pass unchanged.
     */
    private String image(String path) { return path != null && path.startsWith("/") ? url() + path : path; }

    JsonObject locationJson(Location l) {
        // LocationCurrentDateTime is this machine's clock at the moment of the reply.
        return obj("LocationId", l.locationId, "LocationName", l.locationName, "LocationAddress", l.locationAddress, "LocationTypeApp", l.locationTypeApp,
                "LocationPoint", obj("Latitude", l.latitude, "Longitude", l.longitude), "LocationEmail", l.locationEmail, "LocationCity", l.locationCity,
                "LocationCountry", l.locationCountry, "LocationPhone", l.locationPhone, "LocationCurrentDateTime", DT.format(now()));
    }

    JsonObject vehicleJson(Vehicle v) {
        // VehicleCalendar is HTML: a heading, then one paragraph per booking whose drop-off is
        // still ahead, skipping cancelled and closed ones. It reads store.reservations directly
        // and relies on the lock that serve holds.
        StringBuilder cal = new StringBuilder("<h4>" + v.vehicleName + "</h4>");
        for (Reservation r : store.reservations)
            if (r.vehicleId == v.vehicleId && !r.status.equals("Cancelled") && !r.status.equals("Closed") && r.dropOff.isAfter(now()))
                cal.append("<p>Booked ").append(DT.format(r.pickUp)).append(" - ").append(DT.format(r.dropOff)).append("</p>");
        return obj("VehicleId", v.vehicleId, "VehicleImage", image(v.vehicleImage), "MakeName", v.makeName, "ModelName", v.modelName, "YearMade", v.yearMade,
                "PlateNumber", v.plateNumber, "VehicleName", v.vehicleName, "Transmission", v.transmission, "VehicleCalendar", cal.toString());
    }

    JsonObject quote(Rate r, LocalDateTime from, LocalDateTime to) {
        // TotalAmount comes from Store.price over the given window, while HourlyRateWithTaxes
        // depends only on the rate.
        return obj("RateId", r.rateId, "CompanyRate", r.companyRate, "HourlyRateWithTaxes", Store.hourlyWithTaxes(r), "TotalAmount", Store.price(r, from, to));
    }

    JsonObject cardJson(Card c) {
        // Only the last four digits go out, after twelve asterisks; a number shorter than four
        // characters is sent whole.
        return obj("CustomerCreditCardId", c.cardId, "CCType", c.payMethod, "CreditCardnumber", "************" + c.cardNumber.substring(Math.max(0, c.cardNumber.length() - 4)),
                "CardHolder", c.cardHolder, "ExpiryMonth", c.expiryMonth, "ExpiryYear", c.expiryYear, "IsActive", c.isActive, "IsPrimary", c.isPrimary, "PayMethodId", c.payMethodId);
    }

    JsonObject session(Customer cu) {
        // Each sign-in or registration adds a new random token, and this class never removes one,
        // so earlier tokens stay valid.
        String token = UUID.randomUUID().toString();
        store.tokens.put(token, cu.customerId);
        return obj("Token", token, "CustomerId", cu.customerId, "FirstName", cu.firstName, "LastName", cu.lastName, "LocationId", cu.locationId,
                "IsDirectBill", cu.isDirectBill, "IsCompany", cu.isCompany);
    }

    // ---------------------------------------------------------------- customer

    JsonObject login(Call c) {
        Customer cu = store.customer(str(c.body, "UserName"));
        // An unknown user and a wrong password get the same message.
        if (cu == null || !cu.password.equals(str(c.body, "Password"))) return fail("The email or password is incorrect.");
        return ok("Signed in.", session(cu));
    }

    JsonObject quickRegistration(Call c) {
        String email = str(c.body, "Email"), password = str(c.body, "Password");
        // The email must have non-space text, but the password only has to be non-empty, so a
        // single space is accepted.
        if (email == null || email.isBlank() || password == null || password.isEmpty()) return fail("Email and password are required.");
        if (store.customer(email) != null) return fail("This email is already registered.");
        Customer cu = new Customer();
        // The new id is one above the highest in use, or 1 when the list is empty; ids 1, 2 and 7
        // give 8.
        cu.customerId = store.customers.stream().mapToInt(x -> x.customerId).max().orElse(0) + 1;
        cu.email = email.trim();
        cu.password = password;
        // New customers get the first stored location; get(0) throws if the store has none.
        cu.locationId = store.locations.get(0).locationId;
        store.customers.add(cu);
        return ok("Registered.", session(cu));
    }

    JsonObject forgotPassword(Call c) {
        Customer cu = store.customer(str(c.body, "Email"));
        if (cu == null) return fail("No customer is registered with this email.");
        // No mail is sent here; the request is only recorded in resetRequests, where tests can
        // read it.
        Store.ResetRequest r = new Store.ResetRequest();
        r.email = cu.email;
        r.language = str(c.body, "Language");
        store.resetRequests.add(r);
        return ok("A password reset link was sent to " + cu.email + ".");
    }

    JsonObject membershipPackages(Call c) throws Refused {
        Integer locationId = num(c.query, "locationId");
        JsonArray list = new JsonArray();
        // Without a locationId every package is listed; with one, only packages of that location
        // are.
        for (Store.MembershipPackage m : store.membershipPackages)
            if (locationId == null || m.locationId == locationId)
                list.add(obj("MembershipTypeId", m.membershipTypeId, "MembershipPackageName", m.membershipPackageName, "LocationId", m.locationId,
                        "LocationName", store.location(m.locationId).locationName));
        return ok("", list);
    }

    JsonObject getCustomer(Call c) throws Exception {
        // customerId is read from the query string, in lower camel case, unlike the body keys of
        // most other routes.
        own(c, num(c.query, "customerId"));
        Customer cu = c.customer;
        JsonObject info = obj("CustomerId", cu.customerId, "Email", cu.email, "FirstName", cu.firstName, "LastName", cu.lastName, "Address", cu.address,
                "City", cu.city, "CountryCode", cu.countryCode, "Birthday", cu.birthday, "Mobile", cu.mobile, "PostalCode", cu.postalCode,
                "NationalInsuranceNumber", cu.nationalInsuranceNumber, "LicenseNumber", cu.licenseNumber, "LicenseCountryCode", cu.licenseCountryCode, "LicenseExpiryDate", cu.licenseExpiryDate,
                "PassportNumber", cu.passportNumber, "LocationId", cu.locationId, "MembershipTypeId", cu.membershipTypeId,
                "IsDirectBill", cu.isDirectBill, "IsCompany", cu.isCompany);
        JsonArray cards = new JsonArray();
        for (Card card : store.cards(cu.customerId)) cards.add(cardJson(card));
        // An empty card list is passed as null, which leaves CustomerCreditCards out of the reply
        // entirely.
        return ok("", obj("CustomerInfo", info, "CustomerCreditCards", cards.isEmpty() ? null : cards));
    }

    /** A card from the AddCustomerCreditCardRequest / CustomerCreditCardDto keys. */
    Card card(JsonObject o, Customer cu, boolean primary) throws Refused {
        Card card = new Card();
        card.customerId = cu.customerId;
        card.cardHolder = str(o, "CardHolder");
        card.cardNumber = str(o, "CustomerCreditCardNumber");
        // Month and year are parsed before the number check, so a non-numeric month is reported
        // even when the card number is also missing.
        Integer month = num(o, "ExpiryMonth"), year = num(o, "ExpiryYear");
        if (card.cardNumber == null || card.cardNumber.isBlank()) throw new Refused("The card number is required.");
        // The month must be 1 to 12. The year has no range check here; Store.expired decides
        // whether the card is in the past.
        if (month == null || month < 1 || month > 12 || year == null) throw new Refused("The card's expiry date is invalid.");
        card.expiryMonth = month;
        card.expiryYear = year;
        if (Store.expired(card)) throw new Refused("The card has expired.");
        // PayMethod is an optional nested object; without it the id is 0 and no name is given.
        JsonObject pm = o.has("PayMethod") && o.get("PayMethod").isJsonObject() ? o.getAsJsonObject("PayMethod") : new JsonObject();
        card.payMethodId = num(pm, "PayMethodId") == null ? 0 : num(pm, "PayMethodId");
        card.payMethod = str(pm, "PayMethod");
        // If no name was sent, the name of the pay method with the same id is taken; the null test
        // keeps the first match.
        for (Store.PayMethod p : store.payMethods) if (card.payMethod == null && p.payMethodId == card.payMethodId) card.payMethod = p.payMethod;
        card.isActive = bool(o, "IsActive", true);
        // The card becomes primary when the caller forces it, when IsDefault is true, or when
        // store.chargeableCard finds none for the customer. addCard passes false and
        // updateCustomer passes true.
        card.isPrimary = primary || bool(o, "IsDefault", false) || store.chargeableCard(cu.customerId) == null;
        // The customer's other cards are cleared before the new one is added, so it ends up the
        // only primary one among them.
        if (card.isPrimary) for (Card other : store.cards(cu.customerId)) other.isPrimary = false;
        card.cardId = store.cards.stream().mapToInt(x -> x.cardId).max().orElse(0) + 1;
        store.cards.add(card);
        return card;
    }

    JsonObject addCard(Call c) throws Exception {
        own(c, num(c.body, "CustomerId"));
        Card card = card(c.body, c.customer, false);
        // Only the last four digits appear in the message, as in cardJson.
        return ok("The card ending " + card.cardNumber.substring(Math.max(0, card.cardNumber.length() - 4)) + " was added.");
    }

    /** One endpoint, several request shapes: each group of keys present is applied. */
    JsonObject updateCustomer(Call c) throws Exception {
        JsonObject b = c.body;
        own(c, num(b, "CustomerId"));
        Customer cu = c.customer;
        // Records whether any group of keys was found; a body with none of them fails with
        // "Nothing to update."
        boolean any = false;
        // Personal group: FirstName or Address brings in the whole group, and both must be
        // non-blank. Every other field is overwritten, with null for any left out.
        if (b.has("FirstName") || b.has("Address")) {
            if (str(b, "FirstName") == null || str(b, "FirstName").isBlank() || str(b, "Address") == null || str(b, "Address").isBlank())
                throw new Refused("Name and address are required.");
            cu.firstName = str(b, "FirstName");
            cu.lastName = str(b, "LastName");
            cu.address = str(b, "Address");
            cu.birthday = str(b, "Birthday");
            cu.city = str(b, "City");
            cu.countryCode = str(b, "CountryCode");
            cu.mobile = str(b, "Mobile");
            cu.nationalInsuranceNumber = str(b, "NationalInsuranceNumber");
            cu.postalCode = str(b, "PostalCode");
            any = true;
        }
        // Licence group: a blank number is refused, and country and expiry are overwritten, null
        // when absent.
        if (b.has("LicenseNumber")) {
            if (str(b, "LicenseNumber").isBlank()) throw new Refused("The licence number is required.");
            cu.licenseNumber = str(b, "LicenseNumber");
            cu.licenseCountryCode = str(b, "LicenseCountryCode");
            cu.licenseExpiryDate = str(b, "LicenseExpiryDate");
            any = true;
        }
        // Identity group: scanned ids are appended to those already kept, while the passport and
        // nationality fields are overwritten.
        if (b.has("PassportNumber") || b.has("CustomerScannedIDs") || b.has("Nationality")) {
            if (b.has("CustomerScannedIDs") && b.get("CustomerScannedIDs").isJsonArray())
                for (JsonElement e : b.getAsJsonArray("CustomerScannedIDs")) cu.scannedIds.add(e.getAsJsonObject());
            cu.nationality = str(b, "Nationality");
            cu.passportNumber = str(b, "PassportNumber");
            cu.passportExpiryDate = str(b, "PassportExpiryDate");
            cu.passportCountryCode = str(b, "PassportCountryCode");
            any = true;
        }
        // A card sent here is always made primary, and Cvv is kept on the customer rather than on
        // the card.
        if (b.has("CustomerCreditCardDto") && b.get("CustomerCreditCardDto").isJsonObject()) {
            card(b.getAsJsonObject("CustomerCreditCardDto"), cu, true);
            cu.cvv = str(b, "Cvv");
            any = true;
        }
        // Membership group: LocationId changes the home location only when given, and an unknown
        // one is refused. IsCarShareMember defaults to true, and IsRegistrationCompleted defaults
        // to its current value.
        if (b.has("MembershipTypeId")) {
            cu.membershipTypeId = num(b, "MembershipTypeId");
            if (num(b, "LocationId") != null) cu.locationId = location(num(b, "LocationId")).locationId;
            cu.isCarShareMember = bool(b, "IsCarShareMember", true);
            cu.isRegistrationCompleted = bool(b, "IsRegistrationCompleted", cu.isRegistrationCompleted);
            any = true;
        }
        return any ? ok("Customer updated.") : fail("Nothing to update.");
    }

    JsonObject changePassword(Call c) throws Exception {
        own(c, num(c.body, "CustomerId"));
        // The old password must match exactly; a missing OldPassword never does, as equals(null)
        // is false.
        if (!c.customer.password.equals(str(c.body, "OldPassword"))) return fail("The old password is incorrect.");
        String fresh = str(c.body, "NewPassword");
        if (fresh == null || fresh.isEmpty()) return fail("The new password is required.");
        c.customer.password = fresh;
        return ok("Password changed.");
    }

    JsonObject upload(Call c) throws Exception {
        own(c, num(c.query, "CustomerId"));
        // The boundary comes from the Content-Type header, quoted or not; without one the upload
        // is refused.
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(c.contentType);
        if (!bm.find()) return fail("A multipart file is required.");
        // ISO-8859-1 maps each byte to one char and back, so binary file data survives the split
        // and the getBytes below unchanged.
        String all = new String(c.raw, StandardCharsets.ISO_8859_1);
        // Splitting on --boundary yields the preamble, one piece per part and a closing "--"
        // piece; pieces without a filename are skipped.
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            // Part headers end at the first blank line; a piece without one has no headers to
            // search and is skipped.
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            Matcher type = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(part.substring(0, head));
            // The data starts after the four characters of the blank line.
            String data = part.substring(head + 4);
            Store.Upload u = new Store.Upload();
            u.customerId = c.customer.customerId;
            u.fileName = name.group(1);
            u.contentType = type.find() ? type.group(1) : null;
            // The CRLF before the next boundary belongs to the framing and is dropped: "abc\r\n"
            // keeps 3 bytes.
            u.bytes = data.substring(0, data.endsWith("\r\n") ? data.length() - 2 : data.length()).getBytes(StandardCharsets.ISO_8859_1);
            store.uploads.add(u);
            // Returns after the first file part, so any later parts in the same request are not
            // stored.
            return ok("File uploaded.");
        }
        return fail("A multipart file is required.");
    }

    // ---------------------------------------------------------------- search and reservations

    JsonObject locationsByAvailableVehicles(Call c) throws Refused {
        // Both dates are required; date() refuses a missing one.
        LocalDateTime from = date(str(c.body, "PickUpDateTime")), to = date(str(c.body, "DropOffDateTime"));
        if (!to.isAfter(from)) throw new Refused("The drop-off must be after the pick-up.");
        // A null or 0 LocationId or VehicleTypeId means no filter.
        Integer onlyLocation = num(c.body, "LocationId"), onlyType = num(c.body, "VehicleTypeId");
        JsonObject here = c.body.has("CurrentLocation") && c.body.get("CurrentLocation").isJsonObject() ? c.body.getAsJsonObject("CurrentLocation") : new JsonObject();
        // Coordinates default to 0 when absent, and 0,0 together counts as no position: locations
        // are not sorted and Distance is 0.0.
        double lat = here.has("Latitude") ? here.get("Latitude").getAsDouble() : 0, lng = here.has("Longitude") ? here.get("Longitude").getAsDouble() : 0;
        boolean known = lat != 0 || lng != 0;
        List<Location> locations = new ArrayList<>(store.locations);
        // Nearest first by Store.km; without a position the store's order is kept.
        if (known) locations.sort(Comparator.comparingDouble(l -> Store.km(lat, lng, l.latitude, l.longitude)));
        JsonArray result = new JsonArray();
        for (Location l : locations) {
            if (onlyLocation != null && onlyLocation != 0 && onlyLocation != l.locationId) continue;
            JsonArray groups = new JsonArray();
            for (VehicleType type : store.vehicleTypes) {
                if (onlyType != null && onlyType != 0 && onlyType != type.vehicleTypeId) continue;
                JsonArray vehicles = new JsonArray();
                for (Vehicle v : store.vehicles)
                    if (v.locationId == l.locationId && v.vehicleTypeId == type.vehicleTypeId && store.isFree(v.vehicleId, from, to, 0)) vehicles.add(vehicleJson(v));
                // A type with no free vehicle is dropped, but the location is still listed,
                // possibly with an empty group list.
                if (vehicles.isEmpty()) continue;
                JsonArray quotes = new JsonArray();
                // Every rate of the type is quoted for the window, whoever the customer is.
                for (Rate r : store.rates) if (r.vehicleTypeId == type.vehicleTypeId) quotes.add(quote(r, from, to));
                // The type goes out field by field in PascalCase, and VehicleTypeImage is then
                // replaced by its absolute URL.
                JsonObject t = PASCAL.toJsonTree(type).getAsJsonObject();
                t.addProperty("VehicleTypeImage", image(type.vehicleTypeImage));
                groups.add(obj("VehicleType", t, "QuoteCalculates", quotes, "Vehicles", vehicles));
            }
            result.add(obj("LocationDto", locationJson(l), "AvailableVehiclesWithRateDto", groups,
                    "Distance", known ? Math.round(Store.km(lat, lng, l.latitude, l.longitude) * 10) / 10.0 : 0.0));
        }
        return ok("", result);
    }

    JsonObject vehicleCalendar(Call c) throws Refused {
        // A missing VehicleId is looked up as 0.
        Vehicle v = store.vehicle(num(c.body, "VehicleId") == null ? 0 : num(c.body, "VehicleId"));
        if (v == null) throw new Refused("Unknown vehicle.");
        LocalDateTime from = date(str(c.body, "PickUpDateTime")), to = date(str(c.body, "DropOffDateTime"));
        if (!to.isAfter(from)) throw new Refused("The drop-off must be after the pick-up.");
        Integer rateId = num(c.body, "RateId");
        // A RateId the store knows wins; otherwise rateFor chooses by vehicle type and the
        // customer's company flag.
        Rate rate = rateId != null && store.rate(rateId) != null ? store.rate(rateId) : store.rateFor(v.vehicleTypeId, c.customer.isCompany);
        return ok("", quote(rate, from, to));
    }

    /** Address, licence and an active card on file. */
    boolean approved(Customer cu) {
        // Any active card counts here, primary or not.
        return cu.address != null && !cu.address.isBlank() && cu.licenseNumber != null && !cu.licenseNumber.isBlank()
                && store.cards(cu.customerId).stream().anyMatch(x -> x.isActive);
    }

    JsonObject createReservation(Call c) throws Exception {
        JsonObject b = c.body;
        // This body spells CustomerID and VehicleID with a capital ID.
        own(c, num(b, "CustomerID"));
        // The registration check runs before the vehicle and date checks, so an incomplete
        // customer gets INCOMPLETE_REGISTRATION whatever else is wrong.
        if (!approved(c.customer)) return fail(INCOMPLETE_REGISTRATION);
        Vehicle v = store.vehicle(num(b, "VehicleID") == null ? 0 : num(b, "VehicleID"));
        if (v == null) return fail("Unknown vehicle.");
        LocalDateTime from = date(str(b, "DateOut")), to = date(str(b, "DateIn"));
        if (!to.isAfter(from)) return fail("The drop-off must be after the pick-up.");
        // The overlap check runs before anything is added, so a clash leaves the store unchanged.
        if (!store.isFree(v.vehicleId, from, to, 0)) return fail("The vehicle is already booked in this window.");
        // The reservation is added first and its rate, price and locations are filled in
        // afterwards; all of this happens under the store lock, so no other request sees it half
        // filled.
        Reservation r = store.addReservation(c.customer.customerId, v.vehicleId, from, to);
        // rateFor is asked with true for company customers or when the body has isBusiness true.
        Rate rate = store.rateFor(v.vehicleTypeId, c.customer.isCompany || bool(b, "isBusiness", false));
        r.rateId = rate.rateId;
        r.totalAmount = Store.price(rate, from, to);
        // OffsiteLocationID wins over LocationID, and an id the store does not know leaves the
        // locations addReservation set.
        Integer at = num(b, "OffsiteLocationID") != null ? num(b, "OffsiteLocationID") : num(b, "LocationID");
        if (at != null && store.location(at) != null) r.pickUpLocationId = r.dropOffLocationId = at;
        return ok("Reservation " + r.reservationNumber + " created.", obj("ReservationId", r.reservationId, "ReservationNumber", r.reservationNumber, "TotalAmount", r.totalAmount));
    }

    JsonObject activeReservations(Call c) throws Exception {
        own(c, num(c.query, "customerId"));
        Rental running = store.runningRental(c.customer.customerId);
        List<Reservation> list = new ArrayList<>();
        for (Reservation r : store.reservations)
            if (r.customerId == c.customer.customerId && (r.status.equals("Open") || r.status.equals("Rented"))) list.add(r);
        // Rented ones come first, because false sorts before true, and then the rest by pick-up
        // time; a Rented one for Friday comes before an Open one for Monday.
        list.sort(Comparator.comparing((Reservation r) -> !r.status.equals("Rented")).thenComparing(r -> r.pickUp));
        JsonArray items = new JsonArray();
        for (Reservation r : list) {
            // Location and PickUpLocation carry the same object.
            JsonObject pickUp = locationJson(store.location(r.pickUpLocationId));
            items.add(obj("ReservationId", r.reservationId, "ReservationNumber", r.reservationNumber, "Vehicle", vehicleJson(store.vehicle(r.vehicleId)),
                    "Location", pickUp, "PickUpLocation", pickUp, "DropOffLocation", locationJson(store.location(r.dropOffLocationId)),
                    "PickUpDateTime", DT.format(r.pickUp), "DropOffDateTime", DT.format(r.dropOff), "TotalAmount", r.totalAmount));
        }
        // RentalId is 0 when the caller has no running rental.
        return ok("", obj("RentalId", running == null ? 0 : running.rentalId, "ReservationList", items));
    }

    JsonObject reservations(Call c) throws Exception {
        own(c, num(c.body, "CustomerId"));
        JsonArray items = new JsonArray();
        // Only Open reservations, soonest pick-up first, with dates and times sent apart as
        // MM/dd/yyyy and hh:mm a.
        store.reservations.stream().filter(r -> r.customerId == c.customer.customerId && r.status.equals("Open")).sorted(Comparator.comparing(r -> r.pickUp)).forEach(r -> {
            Rate rate = store.rate(r.rateId);
            items.add(obj("ReservationId", r.reservationId, "ReservationNumber", r.reservationNumber, "PickupDate", D.format(r.pickUp), "PickupTime", T.format(r.pickUp),
                    "DropOffDate", D.format(r.dropOff), "DropOffTime", T.format(r.dropOff), "TotalAmount", r.totalAmount,
                    "CurrencyCode", store.location(r.pickUpLocationId).currencyCode, "Vehicle", vehicleJson(store.vehicle(r.vehicleId)),
                    "QuoteCalculateDTO", quote(rate, r.pickUp, r.dropOff), "PickUpLocation", locationJson(store.location(r.pickUpLocationId)),
                    "DropOffLocation", locationJson(store.location(r.dropOffLocationId))));
        });
        // The list goes under a top-level Reservations key, not under Result.
        JsonObject o = ok("");
        o.add("Reservations", items);
        return o;
    }

    JsonObject updateReservation(Call c) throws Refused {
        Reservation r = ownReservation(c, num(c.body, "ReservationId"));
        if (!r.status.equals("Open")) throw new Refused("Only an upcoming reservation can be changed.");
        // A missing PickUpDateTime keeps the current pick-up, while DropOffDateTime is required.
        LocalDateTime from = str(c.body, "PickUpDateTime") == null ? r.pickUp : date(str(c.body, "PickUpDateTime")), to = date(str(c.body, "DropOffDateTime"));
        if (!to.isAfter(from)) throw new Refused("The drop-off must be after the pick-up.");
        // Passes the reservation's own id as isFree's last argument, where the searches pass 0.
        if (!store.isFree(r.vehicleId, from, to, r.reservationId)) throw new Refused("The vehicle is already booked in the new window.");
        r.pickUp = from;
        r.dropOff = to;
        // The price is recomputed with the rate stored at creation, not with a fresh rateFor.
        r.totalAmount = Store.price(store.rate(r.rateId), from, to);
        return ok("Reservation updated.", obj("ReservationId", r.reservationId, "TotalAmount", r.totalAmount));
    }

    JsonObject cancelReservation(Call c) throws Refused {
        // This body spells ReservationID with a capital ID.
        Reservation r = ownReservation(c, num(c.body, "ReservationID"));
        // Rented, Closed and already Cancelled reservations are all refused.
        if (!r.status.equals("Open")) throw new Refused("Only an upcoming reservation can be cancelled.");
        r.status = "Cancelled";
        r.cancellationReason = str(c.body, "CancellationReason");
        return ok("Reservation " + r.reservationNumber + " cancelled.");
    }

    // ---------------------------------------------------------------- rentals

    JsonObject rentals(Call c) throws Exception {
        own(c, num(c.body, "CustomerId"));
        JsonArray items = new JsonArray();
        // Closed rentals only, latest end first.
        store.rentals.stream().filter(r -> r.customerId == c.customer.customerId && r.status.equals("Closed"))
                .sorted(Comparator.comparing((Rental r) -> r.endedAt).reversed()).forEach(r -> {
            Reservation res = store.reservation(r.reservationId);
            // DropOffDateTime here is when the rental actually ended, not the booked drop-off.
            items.add(obj("RentalId", r.rentalId, "RANumber", r.raNumber, "ReservationId", r.reservationId, "PickUpDateTime", DT.format(r.pickUp),
                    "DropOffDateTime", DT.format(r.endedAt), "Vehicle", vehicleJson(store.vehicle(r.vehicleId)),
                    "PickUpLocation", locationJson(store.location(res.pickUpLocationId)), "DropOffLocation", locationJson(store.location(res.dropOffLocationId)),
                    "CurrencyCode", store.location(res.pickUpLocationId).currencyCode, "TotalAmount", r.totalAmount, "IsPaid", r.paid));
        });
        JsonObject o = ok("");
        o.add("Rentals", items);
        return o;
    }

    /** Refuses when the reservation's rental cannot start now (location time against the pick-up). */
    void canStart(Reservation r) throws Refused {
        if (!r.status.equals("Open")) throw new Refused("This reservation's rental has already started or ended.");
        LocalDateTime now = now();
        // A rental may start from 15 minutes before pick-up: with a 10:00 pick-up, 09:44 is
        // refused and 09:45 is allowed.
        if (now.isBefore(r.pickUp.minusMinutes(15))) throw new Refused("Your rental cannot start yet: the pick-up is at " + DT.format(r.pickUp) + ".");
        // Refused from the drop-off minute on; with a 12:00 drop-off, 12:00 itself is refused.
        if (!now.isBefore(r.dropOff)) throw new Refused("This reservation ended at " + DT.format(r.dropOff) + ".");
        // An open rental of the same vehicle by any customer blocks the start.
        for (Rental other : store.rentals)
            if (other.vehicleId == r.vehicleId && other.status.equals("Open")) throw new Refused("The vehicle has not been returned yet.");
    }

    JsonObject checkIfRentalCanStart(Call c) throws Refused {
        // reservationId comes from the query string here but from the body in StartRental.
        canStart(ownReservation(c, num(c.query, "reservationId")));
        return ok("The rental can start.");
    }

    JsonObject startRental(Call c) throws Refused {
        Reservation r = ownReservation(c, num(c.body, "ReservationId"));
        canStart(r);
        // A second running rental of the caller is refused here; the check endpoint does not test
        // for it.
        if (store.runningRental(c.customer.customerId) != null) throw new Refused("You already have a running rental.");
        Rental rental = store.startRental(r.reservationId);
        return ok("Rental " + rental.raNumber + " started.", obj("RentalId", rental.rentalId, "RANumber", rental.raNumber));
    }

    JsonObject updateRental(Call c) throws Refused {
        Rental rental = ownRental(c, num(c.body, "RentalId"));
        Reservation r = store.reservation(rental.reservationId);
        LocalDateTime to = date(str(c.body, "DropOffDateTime"));
        // The new end must be after both the pick-up and now.
        if (!to.isAfter(r.pickUp) || !to.isAfter(now())) throw new Refused("The new end must be in the future.");
        if (!store.isFree(r.vehicleId, r.pickUp, to, r.reservationId)) throw new Refused("The vehicle is already booked in the new window.");
        // The reservation and the rental get the same end and price, so both stay in step.
        r.dropOff = rental.dropOff = to;
        r.totalAmount = rental.totalAmount = Store.price(store.rate(r.rateId), r.pickUp, to);
        return ok("Rental updated.", obj("RentalId", rental.rentalId, "TotalAmount", rental.totalAmount));
    }

    JsonObject vehicleCommand(Call c, String command) throws Refused {
        Rental rental = store.runningRental(c.customer.customerId);
        Integer vehicleId = num(c.query, "vehicleId");
        // Acts only on the vehicle of the caller's running rental, named by the query's vehicleId.
        if (rental == null || vehicleId == null || rental.vehicleId != vehicleId) throw new Refused("You have no running rental with this vehicle.");
        Vehicle v = store.vehicle(vehicleId);
        if (command.equals("lock")) v.lockCount++;
        else if (command.equals("unlock")) v.unlockCount++;
        else v.honkCount++;
        // Every call raises its counter, and honking leaves the lock state as it was.
        if (!command.equals("honk")) v.locked = command.equals("lock");
        return ok(v.vehicleName + (command.equals("lock") ? " locked." : command.equals("unlock") ? " unlocked." : " honked."));
    }

    JsonObject checkVehicleBoundary(Call c) throws Refused {
        Vehicle v = store.vehicle(num(c.body, "VehicleId") == null ? 0 : num(c.body, "VehicleId"));
        if (v == null) throw new Refused("Unknown vehicle.");
        Integer locationId = num(c.body, "LocationId");
        Rental rental = store.runningRental(c.customer.customerId);
        // The target is LocationId if given, else the running rental's drop-off location, else the
        // vehicle's home location.
        if (locationId == null && rental != null) locationId = store.reservation(rental.reservationId).dropOffLocationId;
        Location l = location(locationId == null ? v.locationId : locationId);
        double km = Store.km(v.latitude, v.longitude, l.latitude, l.longitude);
        JsonObject o = ok(String.format(Locale.US, "The vehicle is %.2f km from %s.", km, l.locationName));
        // IsChecked is true within 0.5 km, so 0.49 km passes and 0.51 km does not.
        o.add("CheckVehicleBoundaryResult", obj("IsChecked", km <= 0.5, "Distance", Store.round(km)));
        return o;
    }

    JsonObject endRental(Call c) throws Refused {
        Rental rental = ownRental(c, num(c.body, "RentalId"));
        // Without a chargeable card the rental stays open and PAYMENT_FAILED is returned, unless
        // ContinueProseeding is true.
        if (store.chargeableCard(c.customer.customerId) == null && !bool(c.body, "ContinueProseeding", false)) return fail(PAYMENT_FAILED);
        store.endRental(rental.rentalId);
        // paid is read after Store.endRental; an unpaid rental is still ended, but the reply has
        // State false and PAYMENT_FAILED_RENTAL_ENDED.
        if (!rental.paid) return fail(PAYMENT_FAILED_RENTAL_ENDED);
        // get() throws NoSuchElementException when no card has chargedCardId, which serve answers
        // with a 500.
        Card card = store.cards.stream().filter(x -> x.cardId == rental.chargedCardId).findFirst().get();
        return ok(String.format(Locale.US, "Rental ended. %s %.2f charged to the card ending %s.", store.location(store.reservation(rental.reservationId).pickUpLocationId).currencySymbol,
                rental.totalAmount, card.cardNumber.substring(Math.max(0, card.cardNumber.length() - 4))));
    }

    // ---------------------------------------------------------------- inspections, signatures, damage reports

    JsonObject saveInspection(Call c) throws Exception {
        JsonObject b = c.body;
        own(c, num(b, "CustomerId"));
        Store.Inspection i = new Store.Inspection();
        i.customerId = c.customer.customerId;
        // Missing ids are stored as 0.
        i.rentalId = num(b, "RentalId") == null ? 0 : num(b, "RentalId");
        i.reservationId = num(b, "ReservationId") == null ? 0 : num(b, "ReservationId");
        i.vehicleId = num(b, "VehicleId") == null ? 0 : num(b, "VehicleId");
        i.endRental = bool(b, "IsEndRental", false);
        i.latitude = str(b, "Latitude");
        i.longitude = str(b, "Longitude");
        // The whole request body is kept with the inspection.
        i.body = b;
        if (b.has("ReportedDamageImages") && b.get("ReportedDamageImages").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("ReportedDamageImages")) i.imageUrls.add(str(e.getAsJsonObject(), "ReportedDamageImage"));
        // Without at least one image nothing is stored.
        if (i.imageUrls.isEmpty()) return fail("The inspection has no images.");
        store.inspections.add(i);
        // InspectionId is the list size after adding, so 1 for the first inspection.
        return ok("Inspection saved.", obj("InspectionId", store.inspections.size()));
    }

    JsonObject saveSignature(Call c) {
        JsonObject status;
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
            // A decode error, an empty result or a non-numeric id all end in the catch below.
            byte[] png = Base64.getMimeDecoder().decode(String.valueOf(str(c.body, "Signature")));
            if (png.length == 0) throw new IllegalArgumentException("empty");
            Store.Signature s = new Store.Signature();
            s.rentalId = num(c.body, "RentalId") == null ? 0 : num(c.body, "RentalId");
            s.reservationId = num(c.body, "ReservationId") == null ? 0 : num(c.body, "ReservationId");
            s.type = str(c.body, "SignatureType");
            s.png = png;
            store.signatures.add(s);
            status = obj("StatusCode", "0", "Description", "Signature saved.");
        } catch (Exception e) {
            status = obj("StatusCode", "1", "Description", "The signature is missing or invalid.");
        }
        // The reply uses a StatusInfo object with a text StatusCode ("0" or "1") instead of the
        // State envelope, and always goes out with HTTP 200.
        return obj("StatusInfo", status);
    }

    JsonObject saveReportedDamages(Call c) throws Exception {
        JsonObject b = c.body;
        own(c, num(b, "CustomerId"));
        String description = str(b, "DamageDescription");
        // A description is required, but images are optional, unlike inspections.
        if (description == null || description.isBlank()) return fail("Describe the damage.");
        Store.DamageReport d = new Store.DamageReport();
        d.customerId = c.customer.customerId;
        // AgreementId is stored as the rental id.
        d.rentalId = num(b, "AgreementId") == null ? 0 : num(b, "AgreementId");
        d.reservationId = num(b, "ReservationId") == null ? 0 : num(b, "ReservationId");
        d.vehicleId = num(b, "VehicleId") == null ? 0 : num(b, "VehicleId");
        d.description = description;
        d.body = b;
        if (b.has("MobileAgentReportedDamageImages") && b.get("MobileAgentReportedDamageImages").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("MobileAgentReportedDamageImages")) d.imageUrls.add(str(e.getAsJsonObject(), "ReportedDamageImage"));
        store.damageReports.add(d);
        return ok("Damage report saved.");
    }
}
