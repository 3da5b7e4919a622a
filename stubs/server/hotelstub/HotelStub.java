// The small working replacement of the hotel server, for the tests and the start (not the app).
// It serves on 127.0.0.1:80 the hotel actions at hotelUrl() (LZSS-compressed replies), the images of
// the version check, the hotel and room pictures, the cell-location service, and on 127.0.0.1:443 over
// https the version check (GetActiveInfo) with its APK and the order submit (SummitHotelOrder), told
// apart by their host names, all computed from data.txt. The JVM resolves the hosts that the app fixes through stubs/hosts
// (-Djdk.net.hosts.file) and trusts trust.p12 (-Djavax.net.ssl.trustStore).
package hotelstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import hotelstub.StubData.Hotel;
import hotelstub.StubData.Room;

public final class HotelStub {
    /** Folder of data.txt and stub.p12; relative to the working folder (the project root). */
    static final Path DIR = Paths.get(System.getProperty("hotelstub.dir", "stubs/server"));
    /** Password of stub.p12 (key of the order and version hosts) and of trust.p12. */
    static final char[] STORE_PASSWORD = "hotelstub".toCharArray();
    private static final String LOCAL = "http://127.0.0.1";
    private static final String VERSION_HOST = "https://mobile.booking.example";
    private static final String SALT = "YOUR_SIGNATURE_SALT+";
    private static final String RUNNING = "hotelstub.running";

    private static HttpServer http;
    private static StubData data;
    private static final Map<String, String> orders = new LinkedHashMap<>();

    private HotelStub() {
    }

    /** The value the app's hotel_url setting must hold. */
    public static String hotelUrl() {
        return LOCAL + "/hotel";
    }

    /** Starts both servers once; later calls do nothing (also from another class loader's copy). */
    public static synchronized void start() {
        if (http != null || System.getProperty(RUNNING) != null) {
            return;
        }
        HttpServer h = null;
        HttpsServer s = null;
        try {
            data = StubData.load(DIR.resolve("data.txt"));
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            h = HttpServer.create(new InetSocketAddress(lo, 80), 50);
            h.createContext("/hotel", handler("application/octet-stream",
                    ex -> Lzss.encode(Json.write(hotelAction(form(ex))).getBytes(StandardCharsets.UTF_8))));
            h.createContext("/img/", handler("image/png", ex -> png(ex.getRequestURI().getPath())));
            h.createContext("/loc/json", handler("application/json; charset=utf-8", ex -> utf8(cellLocation(
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))));
            s = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            HttpHandler version = handler("application/json; charset=utf-8", ex -> utf8(activeInfo(form(ex))));
            HttpHandler order = handler("text/plain; charset=utf-8", ex -> utf8(submitOrder(form(ex))));
            s.createContext("/", ex -> (VERSION_HOST.endsWith(ex.getRequestHeaders().getFirst("Host")) ? version : order)
                    .handle(ex));
            s.createContext("/apk/", handler("application/vnd.android.package-archive", HotelStub::apk));
            for (HttpServer server : new HttpServer[] {h, s}) {
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "hotelstub");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
            http = h;
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            for (HttpServer server : new HttpServer[] {h, s}) {
                if (server != null) {
                    server.stop(0);
                }
            }
            throw new IllegalStateException("hotel server stub failed to start: " + e, e);
        }
    }

    // ---- plumbing ----

    private interface Body {
        byte[] make(HttpExchange ex) throws Exception;
    }

    private static HttpHandler handler(String type, Body body) {
        return ex -> {
            try {
                byte[] b = body.make(ex);
                if (b == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", type);
                    ex.sendResponseHeaders(200, b.length);
                    ex.getResponseBody().write(b);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        };
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(DIR.resolve("stub.p12"))) {
            ks.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static byte[] utf8(Object json) {
        return Json.write(json).getBytes(StandardCharsets.UTF_8);
    }

    /** A JSON object from key, value, key, value, ... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? null : String.valueOf(v);
    }

    private static double num(Map<String, Object> m, String k, double def) {
        try {
            return m.get(k) == null ? def : Double.parseDouble(String.valueOf(m.get(k)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean bool(Map<String, Object> m, String k) {
        return "true".equalsIgnoreCase(String.valueOf(m.get(k)));
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Epoch ms of a bare number or of "/Date(ms+0800)/"; now when absent. */
    private static long millis(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        String s = v == null ? "" : v.toString();
        int a = s.indexOf('('), end = s.indexOf('+', a + 2);
        if (end < 0) {
            end = s.indexOf('-', a + 2);
        }
        if (end < 0) {
            end = s.indexOf(')');
        }
        return a < 0 || end < 0 ? System.currentTimeMillis() : Long.parseLong(s.substring(a + 1, end));
    }

    private static String msDate(long ms) {
        return "/Date(" + ms + "+0800)/";
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String pic(String name) {
        return LOCAL + "/img/" + name + ".png";
    }

    // ---- the hotel actions at hotel_url ----

    record Stay(LocalDate in, int nights) {
        double total(Room r) {
            double t = 0;
            for (int n = 0; n < nights; n++) {
                t += r.nightPrice(in.plusDays(n));
            }
            return t;
        }

        boolean free(Room r, int count) {
            return count >= 1 && r.left(in, nights) >= count;
        }
    }

    private static Stay stay(Map<String, Object> q) {
        LocalDate in = day(millis(q.get("CheckInDate")));
        LocalDate out = q.containsKey("CheckOutDate") ? day(millis(q.get("CheckOutDate"))) : in.plusDays(1);
        return new Stay(in, (int) Math.max(1, ChronoUnit.DAYS.between(in, out)));
    }

    private static Map<String, Object> error(String message) {
        return obj("IsError", true, "ErrorMessage", message);
    }

    static Map<String, Object> hotelAction(Map<String, String> form) {
        String action = String.valueOf(form.get("action"));
        Map<String, Object> q;
        try {
            q = Json.object(form.get("req"));
        } catch (RuntimeException e) {
            return error("The req field is not a JSON object");
        }
        switch (action) {
            case "GetHotelList":
            case "GetHotelListEn":
                return hotelList(q);
            case "GetHotelDetail":
            case "GetHotelDetailEn":
                return hotelDetail(q);
            case "GetHotelComments":
                return comments(q);
            case "CheckRoomAvailable":
                return roomAvailable(q);
            default:
                return error("Unknown action " + action);
        }
    }

    /** The lowest average price of the stay among the rooms left, or among all when none is. */
    private static double lowestPrice(Hotel h, Stay s) {
        double all = Double.MAX_VALUE, free = Double.MAX_VALUE;
        for (Room r : h.rooms()) {
            double p = s.total(r) / s.nights;
            all = Math.min(all, p);
            free = s.free(r, 1) ? Math.min(free, p) : free;
        }
        return free < Double.MAX_VALUE ? free : all;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int[] commentCounts(Hotel h) {
        int good = 0, bad = 0;
        for (StubData.Comment c : h.comments()) {
            good += c.type() != 1 && c.type() != 2 ? 1 : 0;
            bad += c.type() == 2 ? 1 : 0;
        }
        return new int[] {good, bad, h.comments().size()};
    }

    private static Map<String, Object> hotelList(Map<String, Object> q) {
        String city = str(q, "CityName"), area = str(q, "AreaName"), name = str(q, "HotelName");
        double low = num(q, "LowestPrice", 0), high = num(q, "HighestPrice", 0), radius = num(q, "Radius", 0);
        int star = (int) num(q, "StarCode", 0), brand = (int) num(q, "HotelBrandID", 0);
        int size = Math.max(1, (int) num(q, "PageSize", 10)), page = Math.max(0, (int) num(q, "PageIndex", 0));
        boolean positioning = bool(q, "IsPositioning"), bargain = num(q, "Filter", 0) == 1;
        double lat = num(q, "Latitude", 0), lon = num(q, "Longitude", 0);
        Stay s = stay(q);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Hotel h : data.hotels.values()) {
            double price = lowestPrice(h, s);
            double dist = positioning ? Math.round(metres(lat, lon, h.lat(), h.lon())) : 0;
            if (!empty(city) && !city.equalsIgnoreCase(h.city()) && !city.equals(h.cityZh())
                    || !empty(area) && !area.equalsIgnoreCase(h.district())
                            && Arrays.stream(h.stations()).noneMatch(area::equalsIgnoreCase)
                    || !empty(name) && !h.name().toLowerCase().contains(name.toLowerCase())
                    || star > 0 && h.star() != star || brand > 0 && h.brand() != brand
                    || bargain && h.rooms().stream().noneMatch(Room::sale)
                    || low > 0 && price < low || high > 0 && price > high
                    || positioning && radius > 0 && dist > radius) {
                continue;
            }
            int[] counts = commentCounts(h);
            Map<String, Object> item = obj("HotelId", h.id(), "HotelName", h.name(), "StarCode", h.star(),
                    "Latitude", h.lat(), "Longitude", h.lon(), "Address", h.address(), "Distance", dist,
                    "PicUrl", pic("h" + h.id() + "_0"), "GoodCommentCount", counts[0], "BadCommentCount", counts[1],
                    "TotalCommentCount", counts[2], "LowestPrice", money(price), "Currency", "RMB", "Rating", h.rating(),
                    "DistrictName", h.district());
            if (h.rooms().stream().anyMatch(Room::sale)) {
                item.put("LastMinutesDesp", "Last-minute rooms on sale");
            }
            found.add(item);
        }
        if (positioning) {
            found.sort(Comparator.comparingDouble(m -> (Double) m.get("Distance")));
        }
        int from = (int) Math.min(found.size(), (long) page * size);
        return obj("IsError", false, "HotelCount", found.size(), "HotelList",
                found.subList(from, Math.min(found.size(), from + size)));
    }

    private static String rule(Room r) {
        if (!r.vouched()) {
            return "No guarantee needed";
        }
        String money = r.moneyType() == 1 ? " (first night)" : " (whole stay)";
        switch (r.vouchKind()) {
            case "time": return "Guarantee for arrival after " + r.arriveStart() + money;
            case "count": return "Guarantee for " + r.vouchCount() + " or more rooms" + money;
            case "both": return "Guarantee for arrival after " + r.arriveStart() + " or " + r.vouchCount() + " or more rooms" + money;
            default: return "Guarantee for every booking" + money;
        }
    }

    private static Map<String, Object> vouchSet(Room r, Stay s) {
        if (!r.vouched()) {
            return null;
        }
        boolean time = r.timeVouch();
        return obj("IsArriveTimeVouch", time, "IsRoomCountVouch", r.countVouch(), "DateType", 1,
                "ArriveEndTime", time ? "23:59" : "", "ArriveStartTime", time ? r.arriveStart() : "",
                "StartDate", msDate(ms(s.in())), "EndDate", msDate(ms(s.in().plusDays(s.nights()))),
                "RoomCount", r.vouchCount(), "VouchMoneyType", r.moneyType(), "Descrition", rule(r),
                "IsWeekEffective", List.of(1, 1, 1, 1, 1, 1, 1));
    }

    private static Map<String, Object> hotelDetail(Map<String, Object> q) {
        Hotel h = data.hotels.get(str(q, "HotelId"));
        if (h == null) {
            return error("No hotel with id " + str(q, "HotelId"));
        }
        Stay s = stay(q);
        List<Object> rooms = new ArrayList<>();
        StringBuilder rules = new StringBuilder();
        for (Room r : h.rooms()) {
            double total = s.total(r), average = money(total / s.nights());
            rooms.add(obj("RoomTypeId", r.id(), "RoomTypeName", r.name(), "FirstDayPrice", r.nightPrice(s.in()),
                    "AveragePrice", average, "TotalPrice", total, "IsAvailable", s.free(r, 1),
                    "Description", r.description(), "PicUrl", pic("r" + r.id()), "RatePlanId", r.ratePlanId(),
                    "VouchSet", vouchSet(r, s), "PayType", 0, "MinCheckinRooms", 1, "GuestType", r.guestType(),
                    "Currency", "RMB", "IsLastMinutesRoom", r.sale(), "OriginalPrice", money(r.sale() ? average * 1.25 : average),
                    "IsCustomerNameEn", false));
            rules.append(rules.length() > 0 ? "; " : "").append(r.name()).append(": ").append(rule(r));
        }
        int[] counts = commentCounts(h);
        return obj("IsError", false, "HotelName", h.name(), "HotelId", h.id(), "Star", h.star(),
                "PicUrl", pic("h" + h.id() + "_0"),
                "PicUrls", List.of(pic("h" + h.id() + "_1"), pic("h" + h.id() + "_2"), pic("h" + h.id() + "_3")),
                "GoodCommentCount", counts[0], "BadCommentCount", counts[1], "TotalCommentCount", counts[2],
                "Rating", h.rating(), "Longitude", h.lon(), "Latitude", h.lat(), "Address", h.address(),
                "AreaName", h.district(), "FeatureInfo", h.feature(), "GeneralAmenities", h.amenities(),
                "BookingRuleDesc", rules.toString(), "TrafficAndAroundInformations", h.traffic(), "Rooms", rooms,
                "SmallPicUrls", List.of(pic("s" + h.id() + "_1"), pic("s" + h.id() + "_2"), pic("s" + h.id() + "_3")));
    }

    private static Map<String, Object> comments(Map<String, Object> q) {
        Hotel h = data.hotels.get(str(q, "HotelId"));
        if (h == null) {
            return error("No hotel with id " + str(q, "HotelId"));
        }
        List<StubData.Comment> all = new ArrayList<>(h.comments());
        all.sort((a, b) -> b.date().compareTo(a.date()));
        int size = Math.max(1, (int) num(q, "PageSize", 10)), page = Math.max(0, (int) num(q, "PageIndex", 0));
        List<Object> list = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), page * size + size); i++) {
            StubData.Comment c = all.get(i);
            long when = LocalDateTime.parse(c.date().replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            list.add(obj("Id", c.id(), "HotelId", h.id(), "UserName", c.user(), "Content", c.content(),
                    "CommentDateTime", msDate(when), "RecommendType", c.type()));
        }
        int[] counts = commentCounts(h);
        return obj("IsError", false, "HotelId", h.id(), "TotalCount", counts[2], "GoodCount", counts[0],
                "BadCount", counts[1], "Comments", list);
    }

    private static Room room(Hotel h, String id) {
        return h == null ? null : h.rooms().stream().filter(r -> r.id().equals(id)).findFirst().orElse(null);
    }

    private static Map<String, Object> roomAvailable(Map<String, Object> q) {
        Room r = room(data.hotels.get(str(q, "HotelId")), str(q, "RoomTypeId"));
        if (r == null) {
            return error("No room type " + str(q, "RoomTypeId") + " in hotel " + str(q, "HotelId"));
        }
        return obj("IsError", false, "IsAvailable", stay(q).free(r, (int) num(q, "RoomCount", 1)));
    }

    // ---- the version check, its APK and images, the cell-location service ----

    private static Map<String, Object> activeInfo(Map<String, String> f) throws Exception {
        Map<String, String> c = data.config;
        String imei = f.get("imeicode");
        if (!"GetActiveInfo".equals(f.get("action"))) {
            return obj("iserror", 1, "errormessage", "Unknown action " + f.get("action"), "tip", c.get("tip"));
        }
        if (empty(imei) || !md5(SALT + imei).equals(f.get("skey"))) {
            return obj("iserror", 1, "errormessage", "Invalid signature", "tip", c.get("tip"));
        }
        return obj("iserror", 0, "tip", c.get("tip"), "phonenum", c.get("phonenum"), "hotelurl", hotelUrl(),
                "account", c.get("account"), "versioncode", Integer.parseInt(c.get("versioncode")),
                "versionname", c.get("versionname"), "publicdate", c.get("publicdate"),
                "versioninfo", c.get("versioninfo"), "apkname", c.get("apkname"),
                "apkurl", VERSION_HOST + "/apk/" + c.get("apkname"));
    }

    /** A small zip standing for the APK that the version check names. */
    private static byte[] apk(HttpExchange ex) throws IOException {
        String name = data.config.get("apkname");
        if (!ex.getRequestURI().getPath().equals("/apk/" + name)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder of " + name + ", version " + data.config.get("versionname")
                    + ", served by the hotel server stub.\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A plain placeholder PNG (a colour made from the file name, with a darker frame). */
    private static byte[] png(String path) throws IOException {
        if (!path.endsWith(".png")) {
            return null;
        }
        int w = 120, h = 90, c = path.hashCode();
        int[] rgb = {96 + (c & 0x7F), 96 + ((c >> 7) & 0x7F), 96 + ((c >> 14) & 0x7F)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
                for (int v : rgb) {
                    raw.write(frame ? v / 2 : v);
                }
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    /** The tower's location and city (no address where the data names no city), or an empty object for an unknown tower. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> cellLocation(String body) {
        Map<String, Object> q = Json.object(body);
        List<Object> cells = (List<Object>) q.get("cell_towers");
        Map<String, Object> cell = cells == null || cells.isEmpty() ? Map.of() : (Map<String, Object>) cells.get(0);
        for (StubData.Tower t : data.towers) {
            if (t.mcc() == num(cell, "mobile_country_code", -1) && t.mnc() == num(cell, "mobile_network_code", -1)
                    && t.lac() == num(cell, "location_area_code", -1) && t.cid() == num(cell, "cell_id", -1)) {
                boolean zh = "zh_CN".equals(q.get("address_language"));
                return obj("location", obj("latitude", t.lat(), "longitude", t.lon(), "accuracy", 500,
                        "address", t.city().isEmpty() ? null
                                : obj("country", zh ? "中国" : "China", "city", zh ? t.cityZh() : t.city())));
            }
        }
        return obj();
    }

    // ---- the https order submit ----

    private static Map<String, Object> refuse(int code, String message) {
        return obj("restype", code, "resmessage", message);
    }

    /** Whether the room's guarantee rules ask for a card for this many rooms and this arrival. */
    private static boolean needsCard(Room r, int rooms, LocalDate in, String arrival) {
        if (!r.vouched()) {
            return false;
        }
        boolean late = false;
        try {
            LocalDateTime at = LocalDateTime.parse(arrival);
            late = at.toLocalDate().isAfter(in) || !at.toLocalTime().isBefore(LocalTime.parse(r.arriveStart()));
        } catch (RuntimeException e) {
            // an arrival given as a label is not late
        }
        return !r.timeVouch() && !r.countVouch() || r.timeVouch() && late || r.countVouch() && rooms >= r.vouchCount();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> submitOrder(Map<String, String> f) throws Exception {
        if (!"SummitHotelOrder".equals(f.get("action"))) {
            return refuse(1, "Unknown action " + f.get("action"));
        }
        String imei = f.get("imeicode");
        if (empty(imei) || !md5(SALT + imei).equals(f.get("skey"))) {
            return refuse(2, "Invalid signature");
        }
        if (empty(f.get("mobilecode")) || empty(f.get("channelid"))) {
            return refuse(3, "mobilecode and channelid are required");
        }
        Map<String, Object> o;
        try {
            o = Json.object(f.get("summitinfo"));
        } catch (RuntimeException e) {
            return refuse(3, "summitinfo is not a JSON object");
        }
        Hotel h = data.hotels.get(str(o, "hotelid"));
        Room r = room(h, str(o, "roomtypeid"));
        if (r == null || r.ratePlanId() != (int) num(o, "rateplanid", -1)) {
            return refuse(4, "Unknown hotel, room type or rate plan");
        }
        LocalDate in, out;
        try {
            in = LocalDateTime.parse(str(o, "checkindate")).toLocalDate();
            out = LocalDateTime.parse(str(o, "checkoutdate")).toLocalDate();
        } catch (RuntimeException e) {
            return refuse(5, "Check-in and check-out dates are required");
        }
        int rooms = (int) num(o, "roomamount", 0);
        if (!out.isAfter(in) || in.isBefore(LocalDate.now().minusDays(1)) || rooms < 1) {
            return refuse(5, "Bad dates or room amount");
        }
        String mobile = str(o, "contactermobile");
        List<Object> guests = o.get("guest") instanceof List ? (List<Object>) o.get("guest") : List.of();
        boolean guestsOk = !guests.isEmpty();
        for (Object g : guests) {
            Map<String, Object> guest = g instanceof Map ? (Map<String, Object>) g : Map.of();
            guestsOk &= !empty(str(guest, "name")) && (r.guestType() != -1 || !empty(str(guest, "nationality")));
        }
        if (empty(str(o, "contactername")) || mobile == null || !mobile.matches("[0-9+ -]{5,20}") || !guestsOk
                || empty(str(o, "arrivalearlytime")) || empty(str(o, "arrivallatetime"))) {
            return refuse(6, "Contact, guests and arrival times are required");
        }
        boolean card = needsCard(r, rooms, in, str(o, "arrivalearlytime"));
        Map<String, Object> cc = o.get("creditcard") instanceof Map ? (Map<String, Object>) o.get("creditcard") : Map.of();
        String cardNo = str(cc, "cardno");
        if (card && (cardNo == null || !cardNo.matches("[0-9]{12,19}") || empty(str(cc, "cardholdername"))
                || num(cc, "validyear", 0) < LocalDate.now().getYear() || empty(str(cc, "idnumber")))) {
            return refuse(7, "This room needs a credit card guarantee");
        }
        Stay s = new Stay(in, (int) ChronoUnit.DAYS.between(in, out));
        if (!r.take(in, s.nights(), rooms)) {
            return refuse(8, "Not enough rooms left");
        }
        String id;
        synchronized (orders) {
            id = "HB" + (100001 + orders.size());
            orders.put(id, f.get("summitinfo"));
        }
        double vouch = !card ? 0 : r.moneyType() == 1 ? r.nightPrice(in) * rooms : s.total(r) * rooms;
        return obj("restype", 0, "orderid", id, "canceltime", in + (card ? "T12:00:00" : "T18:00:00"),
                "vouchmoney", money(vouch));
    }
}
