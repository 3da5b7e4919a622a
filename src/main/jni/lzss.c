/*
 * liblzss: RespondBase.decode, the LZSS decoder of the hotel server's compressed replies.
 * 4096-byte ring filled with spaces, write position starting at 4096 - 18; each flag byte's bits,
 * lowest first, tell a literal (1) from a two-byte copy (0) of 3 to 18 bytes. The decoded bytes
 * are UTF-8 text.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define RING 4096
#define MAX_MATCH 18

JNIEXPORT jstring JNICALL
Java_com_taldavel_hotelbuddy_netutils_RespondBase_decode(JNIEnv *env, jobject self, jbyteArray buf, jint size)
{
    unsigned char ring[RING];
    jbyte *in = (*env)->GetByteArrayElements(env, buf, NULL);
    size_t cap = (size_t) size * 9 + 16, n = 0;
    unsigned char *out = malloc(cap);
    int r = RING - MAX_MATCH, i = 0, bit, k;
    unsigned int flags = 0;

    memset(ring, ' ', RING);
    while (i < size) {
        flags = (unsigned char) in[i++];
        for (bit = 0; bit < 8 && i < size; bit++, flags >>= 1) {
            if (flags & 1) {
                out[n++] = ring[r] = (unsigned char) in[i++];
                r = (r + 1) & (RING - 1);
            } else {
                int b1, b2, pos, len;
                if (i + 1 >= size) {
                    i = size;
                    break;
                }
                b1 = (unsigned char) in[i++];
                b2 = (unsigned char) in[i++];
                pos = b1 | ((b2 & 0xF0) << 4);
                len = (b2 & 0x0F) + 3;
                if (n + len > cap) {
                    cap = cap * 2 + len;
                    out = realloc(out, cap);
                }
                for (k = 0; k < len; k++) {
                    out[n++] = ring[r] = ring[(pos + k) & (RING - 1)];
                    r = (r + 1) & (RING - 1);
                }
            }
            if (n + MAX_MATCH >= cap) {
                cap *= 2;
                out = realloc(out, cap);
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, buf, in, JNI_ABORT);

    jbyteArray bytes = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) n, (const jbyte *) out);
    free(out);
    jclass strClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, strClass, "<init>", "([BLjava/lang/String;)V");
    return (jstring) (*env)->NewObject(env, strClass, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}
