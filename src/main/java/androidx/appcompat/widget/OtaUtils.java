/*
 * Every method is static and no state is shared between calls. TIME_PATTERN ties timeStamp's
 * output to the input spanText parses, so changing one side breaks the other.
 */
package androidx.appcompat.widget;

import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.macro.MacroKeyUtils;

/**
 * Project helpers: hex conversion of packets and numbers, handler shortcuts and time stamps.
 * Multi-byte numbers are big-endian both ways (numberToHex writes, readBigEndian reads).
 */
public class OtaUtils {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Bytes as contiguous upper-case hex, two characters per byte ({0xBA, 0x10} gives "BA10").
     */
    public static String toHexString(byte[] bytes) {
        return MacroKeyUtils.bytesToHex(bytes).toUpperCase(Locale.US);
    }

    /**
     * Unsigned big-endian number from len bytes starting at off.
     */
    public static long readBigEndian(byte[] bytes, int off, int len) {
        // Each step shifts the earlier bytes up by one byte, so {0x12, 0x34} gives 0x1234. & 0xff
        // stops negative bytes from sign-extending. Only the last 8 bytes survive when len is over
        // 8, and off + len past the array end throws ArrayIndexOutOfBoundsException.
        long value = 0;
        for (int i = off; i < off + len; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /**
     * Hex text to bytes, two characters per byte ("ba10" gives {0xBA, 0x10}).
     */
    public static byte[] hexToBytes(String hex) {
        return MacroKeyUtils.hexStringToBytes(hex);
    }

    public static void sendMessage(Handler handler, int what, Object obj) {
        // obtainMessage fills what and obj on a Message from the handler's pool, and sendMessage
        // queues it on the handler's thread.
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public static void sendEmptyMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public static void sendEmptyMessageDelayed(Handler handler, int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Current time to the millisecond, e.g. "2023-05-01 12:30:45.123".
     */
    public static String timeStamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    /**
     * Text for a span between two stamps made by timeStamp(): both stamps and the seconds between
     * them.
     */
    public static String spanText(String start, String end) {
        // It must be built from the same pattern as timeStamp; text in any other shape throws
        // ParseException.
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        String duration;
        try {
            // end minus start in milliseconds. For example, 2500 ms gives "2.500", and an end
            // before the start gives a negative number.
            long millis = format.parse(end).getTime() - format.parse(start).getTime();
            duration = String.format(Locale.US, "%.3f", millis / 1000.0);
        } catch (ParseException | NullPointerException e) {
            duration = "?";
        }
        return "(" + start + " ~ " + end + ", 用时" + duration + "s)";
    }

    /**
     * value as nBytes big-endian bytes in hex, 2*nBytes characters (numberToHex(0x1234, 4) gives
     * "00001234").
     */
    public static String numberToHex(long value, int nBytes) {
        StringBuilder sb = new StringBuilder(nBytes * 2);
        // i runs from the top byte down, so the output is big-endian. Value 0x1234 with 2 bytes
        // gives "12" for i=1 and then "34" for i=0. Bits above nBytes are dropped, nBytes 0 gives
        // "", and >> copies the sign, so -1 with 2 bytes gives "FFFF".
        for (int i = nBytes - 1; i >= 0; i--) {
            sb.append(String.format("%02X", (value >> (i * 8)) & 0xff));
        }
        return sb.toString();
    }
}
