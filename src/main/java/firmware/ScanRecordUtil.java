/*
 * Holds the fields of a parsed BLE advertising record and offers static helpers that copy byte
 * ranges out of the raw record and turn advertised 16-, 32- or 128-bit service UUIDs into full
 * UUIDs. A caller walking the record's length-type-value fields calls parseServiceUuid for each
 * UUID-list field. That method cuts fixed-size slices with extractBytes and converts each with
 * parseUuidFrom. The caller then builds an instance from what it collected, and toString prints it
 * in the framework's ScanRecord layout.
 */
package firmware;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Parsed BLE advertising record (the fields of the framework's ScanRecord). The parsing loop lives in
 * the caller; the static helpers cut fields and UUIDs out of the raw record.
 */
public class ScanRecordUtil {

    /** Bluetooth base UUID 0000xxxx-0000-1000-8000-00805F9B34FB. */
    private static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");

    public List<ParcelUuid> serviceUuids;
    public SparseArray<byte[]> manufacturerData;
    public Map<ParcelUuid, byte[]> serviceData;
    public int advertiseFlags;
    public int txPowerLevel;
    public String deviceName;
    public byte[] bytes;

    /**
     * Collections and arrays are stored as the references given, so later changes made through the
     * caller's references show through here.
     */
    public ScanRecordUtil(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData,
                          Map<ParcelUuid, byte[]> serviceData, int advertiseFlags, int txPowerLevel,
                          String deviceName, byte[] bytes) {
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
        this.serviceData = serviceData;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
        this.deviceName = deviceName;
        this.bytes = bytes;
    }

    /**
     * Adds the UUIDs of a service UUID list field. uuidBits is 16, 32 or 128.
     * Returns the position after the field.
     */
    public static int parseServiceUuid(byte[] scanRecord, int currentPos, int dataLength, int uuidBits,
                                       List<ParcelUuid> serviceUuids) {
        // 16 bits give 2 bytes per UUID, 32 give 4, and 128 give 16.
        int uuidLength = uuidBits / 8;
        // Example: a 6-byte field of 16-bit UUIDs yields three UUIDs and moves currentPos 6 bytes
        // on, to the next field.
        while (dataLength > 0) {
            byte[] uuidBytes = extractBytes(scanRecord, currentPos, uuidLength);
            serviceUuids.add(parseUuidFrom(uuidBytes));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
        return currentPos;
    }

    /**
     * The range start..start+length must lie inside scanRecord, or System.arraycopy throws
     * IndexOutOfBoundsException.
     */
    public static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }

    /**
     * UUID from its little-endian advertised form: 2 or 4 bytes on the Bluetooth base UUID, or 16
     * bytes in full.
     */
    public static ParcelUuid parseUuidFrom(byte[] uuidBytes) {
        int length = uuidBytes.length;
        // Any other length is rejected before a byte is read.
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }
        if (length == 16) {
            // The 16-byte form is the whole UUID with its bytes reversed, so the first eight bytes
            // read little-endian are the low half and the last eight the high half.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long lsb = buf.getLong(0);
            long msb = buf.getLong(8);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long shortUuid;
        if (length == 2) {
            // Low byte first: bytes 34 12 give 0x1234.
            shortUuid = (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8);
        } else {
            // The (long) cast on the top byte keeps a value of 0x80 or more from turning negative
            // when it is shifted into bit 31.
            shortUuid = (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8)
                    + ((uuidBytes[2] & 0xFF) << 16) + ((long) (uuidBytes[3] & 0xFF) << 24);
        }
        // The base UUID's bits 32..63 are zero, so adding the shifted value places it there.
        // Example: 0x1234 gives 00001234-0000-1000-8000-00805F9B34FB.
        long msb = BASE_UUID.getMostSignificantBits() + (shortUuid << 32);
        return new ParcelUuid(new UUID(msb, BASE_UUID.getLeastSignificantBits()));
    }

    @Override
    public String toString() {
        // Manufacturer data is written out as id=[bytes] pairs using Arrays.toString, so the array
        // contents show. A null SparseArray prints as {}.
        StringBuilder manufacturer = new StringBuilder("{");
        if (manufacturerData != null) {
            for (int i = 0; i < manufacturerData.size(); i++) {
                manufacturer.append(manufacturerData.keyAt(i)).append('=')
                        .append(Arrays.toString(manufacturerData.valueAt(i)));
                if (i < manufacturerData.size() - 1) {
                    manufacturer.append(", ");
                }
            }
        }
        manufacturer.append('}');
        return "ScanRecord [mAdvertiseFlags=" + advertiseFlags + ", mServiceUuids=" + serviceUuids
                + ", mManufacturerSpecificData=" + manufacturer
                + ", mServiceData=" + serviceData
                + ", mTxPowerLevel=" + txPowerLevel + ", mDeviceName=" + deviceName + "]";
    }
}
