package com.taldavel.hotelbuddy.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the LZSS-compressed text of a server reply: a 4096-byte ring filled with spaces, the
 * write position starting at 4096 - 18, and groups of one flag byte and up to eight items. A flag
 * bit of 1 (lowest first) is a literal byte; 0 is a copy of (b2 & 0x0F) + 3 bytes from ring
 * position b1 | ((b2 & 0xF0) << 4). The decoded bytes are UTF-8 text.
 */
public final class CompressedTextReader {
    private final InputStream input;

    public CompressedTextReader(InputStream ins) {
        input = ins;
    }

    public StringBuilder readText() throws IOException {
        byte[] ring = new byte[4096];
        Arrays.fill(ring, (byte) ' ');
        int r = 4096 - 18;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int flags;
        while ((flags = input.read()) >= 0) {
            for (int bit = 0; bit < 8; bit++, flags >>= 1) {
                int b1 = input.read();
                if (b1 < 0) {
                    break;
                }
                if ((flags & 1) != 0) {
                    out.write(b1);
                    ring[r] = (byte) b1;
                    r = (r + 1) & 4095;
                    continue;
                }
                int b2 = input.read();
                if (b2 < 0) {
                    break;
                }
                int pos = b1 | ((b2 & 0xF0) << 4);
                for (int k = 0; k < (b2 & 0x0F) + 3; k++) {
                    byte c = ring[(pos + k) & 4095];
                    out.write(c);
                    ring[r] = c;
                    r = (r + 1) & 4095;
                }
            }
        }
        return new StringBuilder(out.toString("UTF-8"));
    }
}
