// Part of the small working replacement of the hotel server, for the tests and the start (not the
// app): a lenient JSON reader (objects become LinkedHashMaps, a repeated key keeps its last value)
// and a writer, so that the stub needs nothing but the JDK.
package hotelstub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text recursively from a single cursor that value and string move forward, and object
 * accepts only an object followed by nothing but whitespace. It also writes Java values back out
 * as JSON text. Every number is read as a Double. When writing, a Double with no fractional part
 * is printed without a decimal point, so 3.0 is written as 3.
 */
final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Parses a JSON object; throws IllegalArgumentException (or NullPointerException) otherwise. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> object(String text) {
        Json p = new Json(text);
        Object v = p.value();
        if (!(v instanceof Map) || !text.substring(p.i).isBlank()) {
            throw p.err();
        }
        return (Map<String, Object>) v;
    }

    private IllegalArgumentException err() {
        return new IllegalArgumentException("bad JSON at " + i);
    }

    private char next() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        if (i >= s.length()) {
            throw err();
        }
        return s.charAt(i);
    }

    private Object value() {
        char c = next();
        if (c == '{' || c == '[') {
            char close = c == '{' ? '}' : ']', d;
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            i++;
            if (next() == close) {
                i++;
                return c == '{' ? m : l;
            }
            do {
                if (c == '{') {
                    String k = string();
                    if (next() != ':') {
                        throw err();
                    }
                    i++;
                    m.put(k, value());
                } else {
                    l.add(value());
                }
                d = next();
                i++;
            } while (d == ',');
            if (d != close) {
                throw err();
            }
            return c == '{' ? m : l;
        }
        if (c == '"') {
            return string();
        }
        int start = i;
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
            i++;
        }
        String w = s.substring(start, i);
        if (w.equals("true") || w.equals("false")) {
            return Boolean.valueOf(w);
        }
        try {
            return w.equals("null") ? null : Double.valueOf(w);
        } catch (NumberFormatException e) {
            throw err();
        }
    }

    private String string() {
        if (next() != '"') {
            throw err();
        }
        StringBuilder sb = new StringBuilder();
        for (i++; i < s.length(); ) {
            char c = s.charAt(i++);
            if (c == '"') {
                return sb.toString();
            } else if (c == '\\' && s.charAt(i) == 'u') {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 5;
            } else if (c == '\\') {
                char e = s.charAt(i++);
                int k = "bfnrt".indexOf(e);
                sb.append(k >= 0 ? "\b\f\n\r\t".charAt(k) : e);
            } else {
                sb.append(c);
            }
        }
        throw err();
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON text. */
    static String write(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map;
            sb.append(map ? '{' : '[');
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                if (map) {
                    write(sb, String.valueOf(((Map.Entry<?, ?>) o).getKey()));
                    sb.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                write(sb, o);
                sb.append(',');
            }
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.setLength(sb.length() - 1);
            }
            sb.append(map ? '}' : ']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
            }
            sb.append('"');
        } else if (v instanceof Double) {
            double d = (Double) v;
            sb.append(d == Math.rint(d) ? String.valueOf((long) d) : BigDecimal.valueOf(d).toPlainString());
        } else {
            sb.append(v);
        }
    }
}
