// Part of the small working replacement of the hotel server, for the tests and the start (not the
// app): the hotels, rooms, comments, cell towers and settings read from data.txt, the prices of a
// stay and the rooms left after the orders the stub has taken.
package hotelstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubData {

    static final class Hotel {
        String id, city, cityZh, name, address, district, feature, amenities, traffic;
        String[] stations;
        int star, brand;
        double lat, lon, rating;
        final List<Room> rooms = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Room {
        Hotel hotel;
        String id, name, description, vouchKind, arriveStart;
        int ratePlanId, inventory, guestType, vouchCount, moneyType;
        double price, weekendPrice;
        boolean sale;
        /** Rooms taken by orders, by night. */
        final Map<LocalDate, Integer> booked = new HashMap<>();

        double nightPrice(LocalDate night) {
            DayOfWeek d = night.getDayOfWeek();
            return d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY ? weekendPrice : price;
        }

        /** Rooms still free on every night of the stay. */
        synchronized int left(LocalDate in, int nights) {
            int min = Integer.MAX_VALUE;
            for (int n = 0; n < nights; n++) {
                min = Math.min(min, inventory - booked.getOrDefault(in.plusDays(n), 0));
            }
            return min;
        }

        synchronized boolean take(LocalDate in, int nights, int count) {
            if (left(in, nights) < count) {
                return false;
            }
            for (int n = 0; n < nights; n++) {
                booked.merge(in.plusDays(n), count, Integer::sum);
            }
            return true;
        }

        boolean vouched() {
            return !"-".equals(vouchKind);
        }
    }

    static final class Comment {
        int id, type;
        String user, date, content;
    }

    static final class Tower {
        int mcc, mnc, lac, cid;
        double lat, lon;
        String city, cityZh;
    }

    final Map<String, Hotel> hotels = new LinkedHashMap<>();
    final Map<String, String> config = new HashMap<>();
    final List<Tower> towers = new ArrayList<>();

    /** Reads the '|'-separated lines of the data file; '#' starts a comment line. */
    static StubData load(Path file) throws IOException {
        StubData d = new StubData();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "config":
                    d.config.put(f[1], f[2]);
                    break;
                case "hotel": {
                    Hotel h = new Hotel();
                    h.id = f[1];
                    h.city = f[2];
                    h.cityZh = f[3];
                    h.name = f[4];
                    h.star = Integer.parseInt(f[5]);
                    h.brand = Integer.parseInt(f[6]);
                    h.lat = Double.parseDouble(f[7]);
                    h.lon = Double.parseDouble(f[8]);
                    h.rating = Double.parseDouble(f[9]);
                    h.address = f[10];
                    h.district = f[11];
                    h.stations = f[12].isEmpty() ? new String[0] : f[12].split(";");
                    h.feature = f[13];
                    h.amenities = f[14];
                    h.traffic = f[15];
                    d.hotels.put(h.id, h);
                    break;
                }
                case "room": {
                    Room r = new Room();
                    r.hotel = d.hotels.get(f[1]);
                    r.id = f[2];
                    r.name = f[3];
                    r.ratePlanId = Integer.parseInt(f[4]);
                    r.price = Double.parseDouble(f[5]);
                    r.weekendPrice = Double.parseDouble(f[6]);
                    r.inventory = Integer.parseInt(f[7]);
                    r.guestType = Integer.parseInt(f[8]);
                    r.sale = "y".equals(f[9]);
                    String[] v = f[10].split(",", -1);
                    r.vouchKind = v[0];
                    if (r.vouched()) {
                        r.arriveStart = v[1];
                        r.vouchCount = v[2].isEmpty() ? 0 : Integer.parseInt(v[2]);
                        r.moneyType = Integer.parseInt(v[3]);
                    }
                    r.description = f[11];
                    r.hotel.rooms.add(r);
                    break;
                }
                case "comment": {
                    Comment c = new Comment();
                    c.id = Integer.parseInt(f[2]);
                    c.user = f[3];
                    c.date = f[4];
                    c.type = Integer.parseInt(f[5]);
                    c.content = f[6];
                    d.hotels.get(f[1]).comments.add(c);
                    break;
                }
                case "tower": {
                    Tower t = new Tower();
                    t.mcc = Integer.parseInt(f[1]);
                    t.mnc = Integer.parseInt(f[2]);
                    t.lac = Integer.parseInt(f[3]);
                    t.cid = Integer.parseInt(f[4]);
                    t.lat = Double.parseDouble(f[5]);
                    t.lon = Double.parseDouble(f[6]);
                    t.city = f[7];
                    t.cityZh = f[8];
                    d.towers.add(t);
                    break;
                }
                default:
                    throw new IOException("bad data line: " + line);
            }
        }
        return d;
    }
}
