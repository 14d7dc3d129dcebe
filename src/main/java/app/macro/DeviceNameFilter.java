/*
 * Matches gamepad names against five fixed model prefixes; otaDeviceNames lists the same five
 * numbers with an OTA_BM lead.
 */
package app.macro;

/**
 * Device names and name prefixes of supported gamepads.
 */
public class DeviceNameFilter {

    public static String[] otaDeviceNames = {"OTA_BM767", "OTA_BM768", "OTA_BM769", "OTA_BM734", "OTA_BM770"};
    public static String[] deviceNamePrefixes = {"767", "768", "769", "734", "770"};

    /**
     * True when the name passes MacroKeyUtils.isNotEmpty and starts with any prefix; e.g. "768
     * Pad" matches, "Pad 768" does not.
     */
    public static boolean isSupportedDevice(String name) {
        for (int i = 0; i < deviceNamePrefixes.length; ++i) {
            if (MacroKeyUtils.isNotEmpty(name) && name.startsWith(deviceNamePrefixes[i])) {
                return true;
            }
        }
        return false;
    }

}
