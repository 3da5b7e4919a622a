// Part of the small working replacement of the hotel server, for the tests and the start (not the
// app): the hotels, rooms, comments, cell towers and settings read from data.txt, the prices of a
// night and the rooms left after the orders the stub has taken.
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

    record Hotel(String id, String city, String cityZh, String name, int star, int brand, double lat, double lon,
            double rating, String address, String district, String[] stations, String feature, String amenities,
            String traffic, List<Room> rooms, List<Comment> comments) {
    }

    /** A room type; vouchKind is "-" (no guarantee), time, count, both or always. */
    record Room(String id, String name, int ratePlanId, double price, double weekendPrice, int inventory,
            int guestType, boolean sale, String vouchKind, String arriveStart, int vouchCount, int moneyType,
            String description, Map<LocalDate, Integer> booked) {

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

        boolean timeVouch() {
            return vouchKind.equals("time") || vouchKind.equals("both");
        }

        boolean countVouch() {
            return vouchKind.equals("count") || vouchKind.equals("both");
        }
    }

    record Comment(int id, String user, String date, int type, String content) {
    }

    record Tower(int mcc, int mnc, int lac, int cid, double lat, double lon, String city, String cityZh) {
    }

    final Map<String, Hotel> hotels = new LinkedHashMap<>();
    final Map<String, String> config = new HashMap<>();
    final List<Tower> towers = new ArrayList<>();

    /** Reads the '|'-separated lines of the data file; '#' starts a comment line. */
    static StubData load(Path file) throws IOException {
        StubData d = new StubData();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            } else if (f[0].equals("config")) {
                d.config.put(f[1], f[2]);
            } else if (f[0].equals("hotel")) {
                d.hotels.put(f[1], new Hotel(f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), Integer.parseInt(f[6]),
                        Double.parseDouble(f[7]), Double.parseDouble(f[8]), Double.parseDouble(f[9]), f[10], f[11],
                        f[12].isEmpty() ? new String[0] : f[12].split(";"), f[13], f[14], f[15],
                        new ArrayList<>(), new ArrayList<>()));
            } else if (f[0].equals("room")) {
                String[] v = (f[10] + ",,,0").split(",", -1);
                d.hotels.get(f[1]).rooms().add(new Room(f[2], f[3], Integer.parseInt(f[4]), Double.parseDouble(f[5]),
                        Double.parseDouble(f[6]), Integer.parseInt(f[7]), Integer.parseInt(f[8]), "y".equals(f[9]),
                        v[0], v[1], v[2].isEmpty() ? 0 : Integer.parseInt(v[2]), Integer.parseInt(v[3]), f[11],
                        new HashMap<>()));
            } else if (f[0].equals("comment")) {
                d.hotels.get(f[1]).comments().add(new Comment(Integer.parseInt(f[2]), f[3], f[4],
                        Integer.parseInt(f[5]), f[6]));
            } else if (f[0].equals("tower")) {
                d.towers.add(new Tower(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
                        Integer.parseInt(f[4]), Double.parseDouble(f[5]), Double.parseDouble(f[6]), f[7], f[8]));
            } else {
                throw new IOException("bad data line: " + line);
            }
        }
        return d;
    }
}
