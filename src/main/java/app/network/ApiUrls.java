/*
 * Holds the service endpoint URLs for firmware, app version, game presets, shared presets and file
 * uploads.
 */
package app.network;

public class ApiUrls {
    /**
     * The fields are static but not final, so any code can point them at another address at
     * runtime.
     */
    public static String firmwareUrl = "https://api.vendor.example/service/open/games/post/getFirmware";
    public static String testFirmwareUrl = "https://api.vendor.example/service/open/games/post/getTestFirmware";
    public static String appVersionUrl = "https://api.vendor.example/service/open/games/getAppVersionInfo";

    /**
     * Presets and shared presets each have a get and an add endpoint.
     */
    public static String getSpacePresetUrl = "https://api.vendor.example/service/open/gameSpace/getSpaceGamePreset";
    public static String addSpacePresetUrl = "https://api.vendor.example/service/open/gameSpace/addSpaceGamePreset";

    public static String addSharePresetUrl = "https://api.vendor.example/service/open/gameSpace/addSpaceSharePreset";
    public static String getSharePresetUrl = "https://api.vendor.example/service/open/gameSpace/getSpaceSharePreset";
    public static String uploadFileUrl = "https://api.vendor.example/service/open/upload/upload";

}
