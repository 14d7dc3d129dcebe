/*
 * Data holder for one region's checksum and bounds. Nothing here computes or checks the fields, so
 * the code that fills them must keep dataLength consistent with the two addresses.
 */
package checksum;

/**
 * Checksum record of one firmware region. Addresses are 1-based and inclusive: the region covers the
 * image bytes startAddress-1 .. endAddress-1, so startAddress-1 is its offset in the image and
 * dataLength = endAddress - startAddress + 1. checkSum is the 32-bit sum of the region's bytes.
 */
public class FirmwareChecksum {
    public long checkSum;
    public long startAddress;
    public long endAddress;
    public long dataLength;

    public long getLengthValue() {
        return dataLength;
    }

    public long getCheckSumValue() {
        return checkSum;
    }

    /**
     * Lists every field by name, for logging.
     */
    @Override
    public String toString() {
        return "FirmwareChecksum{" +
                "checkSum=" + checkSum +
                ", startAddress=" + startAddress +
                ", endAddress=" + endAddress +
                ", dataLength=" + dataLength +
                '}';
    }
}
