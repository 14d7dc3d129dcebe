/*
 * Builds the byte arrays for the app-to-device OTA requests by joining the command prefix and hex
 * fields into one hex string and converting it with OtaUtils.hexToBytes. Callers pass numbers
 * already hex-encoded, so each field must already have its protocol width. Data packets get their
 * index and checksum header computed here from the payload. getStatusDescription turns a reply
 * status into display text.
 */
package protocol;

import androidx.appcompat.widget.OtaUtils;

/**
 * Request packets of the OTA protocol (app to device). Every request starts with 0xBA and the
 * command id; numbers are big-endian and arrive here already as hex (OtaUtils.numberToHex).
 * <pre>
 * BA 11                                   buck size / max packet length
 * BA 14 AA AA AA AA LL LL LL LL SS SS SS SS  region checksum: offset, length, local checksum
 * BA 15 PP                                upgrade start, PP = part (00 Normal, 01 OTA, 02 Beep)
 * BA 16 II II CC data...                  data packet, no reply
 * BA 17 II II CC data...                  last data packet of a buck (or of all), reply AB 00 17
 * BA 18 PP LL LL LL LL SS SS SS SS        upgrade end: part, length, checksum
 * </pre>
 * II II is the packet index (0-based over the part), CC the low byte of the sum of the data bytes;
 * the data length is the packet length minus 5.
 */
public class PacketProtocol {

    /**
     * Only the exact string "00" counts as success; any other value, null included, gives the
     * error text with the status appended.
     */
    public static String getStatusDescription(String status) {
        if ("00".equals(status)) {
            return "成功";
        }
        return "设备返回错误状态：" + status;
    }

    public static byte[] buildBuckSizeRequest() {
        return OtaUtils.hexToBytes("ba11");
    }

    /**
     * The fields are joined without checks, so each must already be 8 hex digits to land at its
     * place in the packet.
     */
    public static byte[] buildCheckSumPacket(String address, String length, String checkSum) {
        return OtaUtils.hexToBytes("ba14" + address + length + checkSum);
    }

    public static byte[] buildUpgradeStartRequest(String part) {
        return OtaUtils.hexToBytes("ba15" + part);
    }

    public static byte[] buildUpgradeEndRequest(String part, String length, String checkSum) {
        return OtaUtils.hexToBytes("ba18" + part + length + checkSum);
    }

    public static byte[] buildDataPacket(int index, String data) {
        return OtaUtils.hexToBytes("ba16" + dataHeader(index, data) + data);
    }

    /**
     * Same bytes as buildDataPacket apart from the command id, which marks the packet the device
     * replies to.
     */
    public static byte[] buildLastDataPacket(int index, String data) {
        return OtaUtils.hexToBytes("ba17" + dataHeader(index, data) + data);
    }

    /**
     * Example: index 3 and data "0102ff" sum to 0x102, so CC is 02 and the header is "000302".
     */
    private static String dataHeader(int index, String data) {
        long sum = 0;
        for (byte b : OtaUtils.hexToBytes(data)) {
            sum += b & 0xff;
        }
        return OtaUtils.numberToHex(index, 2) + OtaUtils.numberToHex(sum, 1);
    }
}
