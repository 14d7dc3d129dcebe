/*
 * Reads a firmware image kept as text, one hex byte per line, into a byte array, and splits it
 * into a fixed-size OTA region at the front and a Normal region after it. No Beep region is ever
 * set. The constructor fills data and every region field once, and getChecksum and buildPackets
 * both read that data afterwards. getChecksum sums a region and reports it as a 1-based, inclusive
 * address range. buildPackets takes that same range back and cuts it into hex payloads grouped by
 * buck.
 */
package firmware;

import android.util.Log;

import androidx.appcompat.widget.OtaUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import checksum.FirmwareChecksum;

/**
 * Firmware image as written by MacroKeyUtils.patchHexFile: a text file with one hex byte per line
 * (blank lines are skipped). Layout of the image:
 * <ul>
 *     <li>OTA part (the device's upgrade program): bytes 0x0000 .. 0x5FFF (OTA_PART_SIZE bytes);</li>
 *     <li>Normal part (the application, where the MAC and ID markers are patched): from 0x6000 to
 *     the end of the image;</li>
 *     <li>no Beep part (beepOffset = beepLength = 0, beepChecksum = null).</li>
 * </ul>
 * A region's checksum is the sum of its bytes, unsigned, truncated to 32 bits.
 */
public class FirmwareFile {

    /**
     * Split point between the regions: bytes below it are OTA and bytes from it on are Normal,
     * whatever the image length.
     */
    public static final int OTA_PART_SIZE = 0x6000;

    /**
     * Starts empty and is set back to empty after any read or parse failure, so every region
     * length computed below is then 0.
     */
    public byte[] data = new byte[0];
    public int otaOffset;
    public int otaLength;
    public int normalOffset;
    public int normalLength;
    /**
     * Never assigned in this class, so both stay 0 and beepChecksum stays null.
     */
    public int beepOffset;
    public int beepLength;
    public FirmwareChecksum beepChecksum;

    public FirmwareFile(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // Starts at 64 KiB and doubles whenever it is full, so a 100,000-line image grows it
            // once, to 128 KiB, before it is trimmed to the bytes actually read.
            byte[] buffer = new byte[64 * 1024];
            int size = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming lets lines with surrounding spaces or a trailing carriage return parse,
                // and makes whitespace-only lines count as blank.
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (size == buffer.length) {
                    buffer = Arrays.copyOf(buffer, size * 2);
                }
                // Each line is parsed in base 16 and cast to a byte, so "ff" is stored as -1. A
                // line that is not hex throws and discards the whole image.
                buffer[size++] = (byte) Integer.parseInt(line, 16);
            }
            data = Arrays.copyOf(buffer, size);
        } catch (IOException | NumberFormatException | NullPointerException e) {
            Log.e("FirmwareFile", "unable to read firmware " + path + ": " + e);
            // Bytes read before the failure are dropped, not kept as a partial image.
            data = new byte[0];
        }
        otaOffset = 0;
        // An image shorter than the split point is all OTA: a 0x4000-byte file gives otaLength
        // 0x4000 and normalLength 0.
        otaLength = Math.min(data.length, OTA_PART_SIZE);
        // normalOffset is the split point even for a short image, so callers must check
        // normalLength first. A 0x7000-byte image gives Normal at 0x6000 with length 0x1000.
        normalOffset = OTA_PART_SIZE;
        normalLength = Math.max(data.length - OTA_PART_SIZE, 0);
    }

    /**
     * Checksum record of length bytes at offset, or null when that region is empty or lies outside
     * the image.
     */
    public FirmwareChecksum getChecksum(int offset, int length) {
        // Negative offsets, empty regions and ranges past the end return null instead of throwing.
        if (offset < 0 || length <= 0 || offset + length > data.length) {
            return null;
        }
        long sum = 0;
        for (int i = offset; i < offset + length; i++) {
            // Masking reads each byte as 0..255, and the long total cannot wrap for any array
            // size.
            sum += data[i] & 0xff;
        }
        FirmwareChecksum checksum = new FirmwareChecksum();
        // Addresses are 1-based and inclusive: offset 0x6000 with length 0x1000 gives start 0x6001
        // and end 0x7000, the form buildPackets takes back.
        checksum.startAddress = offset + 1L;
        checksum.endAddress = (long) offset + length;
        checksum.dataLength = length;
        // Keeps only the low 32 bits, so the sum fits the four checksum bytes of the protocol
        // requests.
        checksum.checkSum = sum & 0xFFFFFFFFL;
        return checksum;
    }

    public String getOtaInfo() {
        return "OTA部分: offset = " + otaOffset + ", length = " + otaLength + ", 固件总长 = " + data.length;
    }

    public String getNormalInfo() {
        return "Normal部分: offset = " + normalOffset + ", length = " + normalLength + ", 固件总长 = " + data.length;
    }

    public String getBeepInfo() {
        return "Beep部分: offset = " + beepOffset + ", length = " + beepLength + ", 固件总长 = " + data.length;
    }

    /**
     * Cuts the region startAddress..endAddress (1-based, inclusive, as in FirmwareChecksum) into
     * packet payloads, keyed 0..n-1, as hex. The region is split into bucks of buckSize bytes and
     * each buck into payloads of packetMaxLen-5 bytes (the last payload of a buck may be shorter), so
     * every full buck has ceil(buckSize / (packetMaxLen - 5)) packets. Empty when the sizes leave
     * no room.
     */
    public Map<Integer, String> buildPackets(long startAddress, long endAddress, int buckSize, int packetMaxLen) {
        Map<Integer, String> packets = new HashMap<>();
        // Five bytes of each packet go to the BA, command, two-byte index and checksum header, so
        // packetMaxLen 20 leaves 15 data bytes.
        int packetDataLen = packetMaxLen - 5;
        // Turns the 1-based start into a 0-based index. The inclusive 1-based end already equals
        // the exclusive 0-based end.
        int from = (int) (startAddress - 1);
        // Clamps the end to the image, so an end past the data only shortens the last buck.
        int to = (int) Math.min(endAddress, data.length);
        if (packetDataLen <= 0 || buckSize <= 0 || from < 0) {
            return packets;
        }
        int index = 0;
        // Example: start 1, end 10000, buckSize 4096, packetMaxLen 20. The first buck covers
        // 0..4096 in 274 payloads, 273 of 15 bytes and one of 1 byte. The last buck covers
        // 8192..10000.
        for (int buckStart = from; buckStart < to; buckStart += buckSize) {
            int buckEnd = Math.min(buckStart + buckSize, to);
            for (int pos = buckStart; pos < buckEnd; pos += packetDataLen) {
                // The index keeps counting across bucks, so keys run 0..n-1 over the whole region,
                // as the protocol's packet index does.
                packets.put(index++, OtaUtils.toHexString(Arrays.copyOfRange(data, pos, Math.min(pos + packetDataLen, buckEnd))));
            }
        }
        return packets;
    }
}
