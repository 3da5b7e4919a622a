// Part of the small working replacement of the hotel server, for the tests and the start (not the
// app): the LZSS encoder of the hotel replies, in the format the app's decoders read: a 4096-byte
// ring prefilled with spaces, written from 4096 - 18; copies of 3 to 18 bytes; flag bits from the
// lowest up, 1 = a literal byte, 0 = a two-byte copy (ring position 12 bits, length - 3 in 4 bits).
package hotelstub;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class Lzss {
    private static final int N = 4096, F = 18, MIN = 3;

    private Lzss() {
    }

    /** Greedy encoder: at each step the longest copy the decoder's ring can give, else a literal. */
    public static byte[] encode(byte[] in) {
        byte[] ring = new byte[N];
        Arrays.fill(ring, (byte) ' ');
        int r = N - F;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] group = new byte[17];
        int flags = 0, items = 0, glen = 1, i = 0;
        while (i < in.length) {
            int max = Math.min(F, in.length - i), best = 0, bestPos = 0;
            for (int p = 0; p < N && best < max; p++) {
                int k = 0;
                while (k < max) {
                    int pos = (p + k) & (N - 1);
                    int written = (pos - r) & (N - 1);
                    // A position the copy itself has already written holds the input byte put there.
                    byte b = written < k ? in[i + written] : ring[pos];
                    if (b != in[i + k]) {
                        break;
                    }
                    k++;
                }
                if (k > best) {
                    best = k;
                    bestPos = p;
                }
            }
            int len;
            if (best >= MIN) {
                group[glen++] = (byte) bestPos;
                group[glen++] = (byte) (((bestPos >> 4) & 0xF0) | (best - MIN));
                len = best;
            } else {
                flags |= 1 << items;
                group[glen++] = in[i];
                len = 1;
            }
            for (int k = 0; k < len; k++) {
                ring[r] = in[i++];
                r = (r + 1) & (N - 1);
            }
            if (++items == 8) {
                group[0] = (byte) flags;
                out.write(group, 0, glen);
                flags = 0;
                items = 0;
                glen = 1;
            }
        }
        if (items > 0) {
            group[0] = (byte) flags;
            out.write(group, 0, glen);
        }
        return out.toByteArray();
    }
}
