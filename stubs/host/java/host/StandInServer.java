/*
 * Runs a loopback MockWebServer whose dispatcher locks the StandInServer instance before answer()
 * routes each request by path suffix, so the synchronized setters and request handling never
 * interleave. start() saves the ApiUrls string fields only on the first start, repoints each at
 * this server's port with its old path, then seeds two presets from a StandInPad and firmware 1.6.
 * stop() shuts the server down and puts the saved values back. The files map serves GET downloads,
 * and addSpaceGamePreset and addSpaceSharePreset check it through pathOf, so they accept only a
 * URL on this port that an upload, addPreset or setFirmware has stored.
 */
package host;

import android.bluetooth.BluetoothAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qx.gamepadspace.entitys.SettingBean;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.macro.MacroKeyUtils;
import app.network.ApiUrls;
import app.network.JsonUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands for the vendor's HTTP server (the hosts in app.network.ApiUrls). It runs on 127.0.0.1 at
 * a free port, and start() points every ApiUrls field at the same path on it. It keeps, in memory,
 * what the app sends and serves it back: uploaded files (multipart field "file", answered
 * {"error":0,"url"}) served by GET; community presets (addSpaceGamePreset) listed with the official
 * ones by getSpaceGamePreset; shares stored under a password (addSpaceSharePreset, each with a
 * 4-digit pwdCode; a password already taken needs that code, 1003 asks for it) and looked up by
 * getSpaceSharePreset; firmware info per pid/vid (getFirmware, getTestFirmware) with a firmware
 * image in the one-hex-byte-per-line format of MacroKeyUtils.patchHexFile / firmware.FirmwareFile;
 * the app's latest version (getAppVersionInfo). JSON requests are {"appInfo","params","type"}.
 * Replies carry "code" 1000 for success; 1001 a missing or unknown item, 1002 a wrong pwdCode.
 */
public class StandInServer {
    public static final String FILES = "/files/";
    /** Where an image's version record ("VER", major, minor) stands in its Normal part. */
    public static final int VERSION_AT = 0x80;
    /** The ApiUrls values before the first start, put back by stop(). */
    static Map<Field, String> originalUrls;
    public static StandInServer current;
    static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());

    public final MockWebServer server = new MockWebServer();
    /** Stored files by path (FILES + name). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Official and community presets: name, url, create_date, content, device, platform. */
    public final List<Map<String, String>> presets = new ArrayList<>();
    /** Shares by password: url, pwdCode. */
    public final Map<String, Map<String, String>> shares = new LinkedHashMap<>();
    /** Firmware records: pid, vid, icname ("" for any), versionCode, url, content,
     * english_content, firmwareCode, idCheck, test ("1" for getTestFirmware). */
    public final List<Map<String, String>> firmwares = new ArrayList<>();
    /** The newest app version: the code compares it with 121 (the app's v1.2.1). */
    public int appVersion = 121;
    int uploads;

    /** Starts a server with the official presets of a factory-fresh stand-in pad and firmware
     * 1.6 for that pad; every ApiUrls field then points here. */
    public static synchronized StandInServer start() {
        QUIET.setLevel(Level.WARNING);
        StandInServer s = new StandInServer();
        try {
            s.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    synchronized (s) {
                        return s.answer(request);
                    }
                }
            });
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            if (originalUrls == null) {
                originalUrls = new LinkedHashMap<>();
                for (Field f : urlFields()) {
                    originalUrls.put(f, (String) f.get(null));
                }
            }
            for (Field f : urlFields()) {
                f.set(null, s.url(okhttp3.HttpUrl.parse(originalUrls.get(f)).encodedPath()));
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        StandInPad pad = new StandInPad(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:01"));
        s.seedOfficialPresets(pad);
        s.setFirmware(String.valueOf(pad.pid), String.valueOf(pad.vid), "", "1.6", "", 1, false);
        current = s;
        return s;
    }

    static List<Field> urlFields() {
        List<Field> fields = new ArrayList<>();
        for (Field f : ApiUrls.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** Shuts the server down and gives ApiUrls its former values. */
    public void stop() {
        try {
            server.shutdown();
            for (Map.Entry<Field, String> e : originalUrls.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (current == this) {
            current = null;
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    public synchronized void setAppVersion(int versionCode) {
        appVersion = versionCode;
    }

    /**
     * Stores firmware versionCode ("major.minor") for pid/vid (decimal text) and chip name
     * ("" for any), with an image that carries the pid/vid marker; returns the image's URL.
     */
    public synchronized String setFirmware(String pid, String vid, String icname, String versionCode,
                                           String firmwareCode, int idCheck, boolean test) {
        String path = FILES + "firmware-" + pid + "-" + vid + "-" + versionCode + (test ? "-test" : "") + ".hex";
        files.put(path, firmwareImage(Integer.parseInt(pid), Integer.parseInt(vid), versionCode));
        firmwares.removeIf(f -> f.get("pid").equals(pid) && f.get("vid").equals(vid)
                && f.get("icname").equals(icname) && f.get("test").equals(test ? "1" : "0"));
        Map<String, String> fw = new LinkedHashMap<>();
        fw.put("pid", pid);
        fw.put("vid", vid);
        fw.put("icname", icname);
        fw.put("versionCode", versionCode);
        fw.put("url", url(path));
        fw.put("content", "固件 " + versionCode);
        fw.put("english_content", "Firmware " + versionCode);
        fw.put("firmwareCode", firmwareCode);
        fw.put("idCheck", String.valueOf(idCheck));
        fw.put("test", test ? "1" : "0");
        firmwares.add(fw);
        return fw.get("url");
    }

    /**
     * A firmware image: 0x6000 bytes of the upgrade program, then the application with the two MAC
     * markers (aa 55 06 00 40 41 / 39 46, each followed by 6 bytes) and the id marker
     * (5a a5 a5 5a 12 34 56 78, then pid hi, lo, vid hi, lo), and its version record at
     * 0x6000 + VERSION_AT; one lower-case hex byte per line.
     */
    public static byte[] firmwareImage(int pid, int vid, String versionCode) {
        int size = 0x6000 + 0x2000;
        int[] bytes = new int[size];
        int seed = versionCode.hashCode();
        for (int i = 0; i < size; i++) {
            seed = seed * 1103515245 + 12345;
            int b = (seed >>> 16) & 0xff;
            bytes[i] = b == 0xaa || b == 0x5a ? 0 : b;
        }
        int at = 0x6000 + 0x100;
        int[][] markers = {{0xaa, 0x55, 0x06, 0x00, 0x40, 0x41, 0, 0, 0, 0, 0, 0},
                {0xaa, 0x55, 0x06, 0x00, 0x39, 0x46, 0, 0, 0, 0, 0, 0},
                {0x5a, 0xa5, 0xa5, 0x5a, 0x12, 0x34, 0x56, 0x78, pid >> 8 & 0xff, pid & 0xff, vid >> 8 & 0xff, vid & 0xff}};
        for (int[] marker : markers) {
            System.arraycopy(marker, 0, bytes, at, marker.length);
            at += 0x200;
        }
        String[] version = versionCode.split("\\.");
        int[] record = {'V', 'E', 'R', Integer.parseInt(version[0]), Integer.parseInt(version[1])};
        System.arraycopy(record, 0, bytes, 0x6000 + VERSION_AT, record.length);
        StringBuilder text = new StringBuilder();
        for (int b : bytes) {
            text.append(String.format("%02x", b)).append('\n');
        }
        return text.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Two official presets for the pad's project, as SettingBean JSON files: its factory tables,
     * and the same with A/B and X/Y swapped and turbo on A.
     */
    public synchronized void seedOfficialPresets(StandInPad pad) {
        SettingBean standard = settingOf(pad);
        addPreset(pad.projectName, "1", "Standard", "2024-01-01 10:00:00", "Factory layout", standard);
        byte[] mapping = pad.tables.get(0x37).clone();
        mapping[0] = 1;
        mapping[1] = 0;
        mapping[2] = 3;
        mapping[3] = 2;
        byte[] turbo = pad.tables.get(0x38).clone();
        turbo[0] = 1;
        SettingBean swapped = settingOf(pad);
        swapped.mappingData = MacroKeyUtils.bytesToHex(mapping);
        swapped.turboData = MacroKeyUtils.bytesToHex(turbo);
        addPreset(pad.projectName, "1", "Swapped", "2024-02-01 10:00:00", "A/B and X/Y swapped, turbo A", swapped);
    }

    /** The pad's tables as a SettingBean of hex strings, laid out as the app's share code does. */
    public static SettingBean settingOf(StandInPad pad) {
        SettingBean bean = new SettingBean();
        bean.info = pad.mapInfo;
        bean.mappingData = MacroKeyUtils.bytesToHex(pad.tables.get(0x37));
        bean.turboData = MacroKeyUtils.bytesToHex(pad.tables.get(0x38));
        bean.motorData = MacroKeyUtils.bytesToHex(pad.tables.get(0x39));
        bean.joystickData = MacroKeyUtils.bytesToHex(pad.tables.get(0x3A));
        if (pad.mapVersion >= 4) {
            bean.joystickData += MacroKeyUtils.bytesToHex(pad.tables.get(0x42)) + MacroKeyUtils.bytesToHex(pad.tables.get(0x43));
        }
        bean.joystickDeathZone = MacroKeyUtils.bytesToHex(pad.tables.get(0x26));
        if ((pad.flags & 0x80) != 0) {
            bean.sensorData = MacroKeyUtils.bytesToHex(pad.tables.get(0x3F));
        }
        StringBuilder macros = new StringBuilder();
        for (byte[] slot : pad.slots) {
            macros.append(MacroKeyUtils.bytesToHex(slot));
        }
        bean.macroKeyData = macros.toString();
        return bean;
    }

    public synchronized void addPreset(String device, String platform, String name, String date, String content, SettingBean bean) {
        String path = FILES + "preset-" + (presets.size() + 1) + ".json";
        files.put(path, JsonUtils.toJson(bean).getBytes(StandardCharsets.UTF_8));
        Map<String, String> preset = new LinkedHashMap<>();
        preset.put("name", name);
        preset.put("url", url(path));
        preset.put("create_date", date);
        preset.put("content", content);
        preset.put("device", device);
        preset.put("platform", platform);
        presets.add(preset);
    }

    MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if ("GET".equals(request.getMethod()) && path.startsWith(FILES)) {
            byte[] file = files.get(path);
            if (file == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", path.endsWith(".hex") ? "text/plain" : "application/octet-stream")
                    .setBody(new Buffer().write(file));
        }
        if (path.endsWith("/getAppVersionInfo")) {
            JsonObject data = new JsonObject();
            data.addProperty("versionCode", String.valueOf(appVersion));
            return reply(1000, "success", "data", data);
        }
        if (path.endsWith("/upload/upload")) {
            byte[] file = multipartFile(request);
            JsonObject json = new JsonObject();
            if (file == null) {
                json.addProperty("error", 1);
                json.addProperty("message", "no file");
            } else {
                String stored = FILES + "upload-" + (++uploads) + ".json";
                files.put(stored, file);
                json.addProperty("error", 0);
                json.addProperty("url", url(stored));
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
        }
        JsonObject params;
        try {
            params = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("params");
        } catch (RuntimeException e) {
            params = null;
        }
        if (params == null) {
            return reply(1001, "bad request", null, null);
        }
        if (path.endsWith("/getSpaceGamePreset")) {
            String device = string(params, "device");
            String platform = string(params, "platform");
            JsonArray list = new JsonArray();
            for (Map<String, String> preset : presets) {
                if ((device.isEmpty() || device.equals(preset.get("device")))
                        && (platform.isEmpty() || platform.equals(preset.get("platform")))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"name", "url", "create_date", "content"}) {
                        item.addProperty(key, preset.get(key));
                    }
                    list.add(item);
                }
            }
            return reply(1000, "success", "data", list);
        }
        if (path.endsWith("/addSpaceGamePreset")) {
            String url = string(params, "url");
            if (string(params, "name").isEmpty() || !files.containsKey(pathOf(url))) {
                return reply(1001, "unknown file", null, null);
            }
            Map<String, String> preset = new LinkedHashMap<>();
            preset.put("name", string(params, "name"));
            preset.put("url", url);
            preset.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            preset.put("content", string(params, "content"));
            preset.put("device", string(params, "device"));
            preset.put("platform", string(params, "platform"));
            preset.put("language", string(params, "language"));
            preset.put("handle_version", string(params, "handle_version"));
            presets.add(preset);
            return reply(1000, "success", null, null);
        }
        if (path.endsWith("/addSpaceSharePreset")) {
            String url = string(params, "url");
            String pwd = string(params, "pwd");
            String pwdCode = string(params, "pwdCode");
            if (pwd.isEmpty() || !files.containsKey(pathOf(url))) {
                return reply(1001, "unknown file", null, null);
            }
            Map<String, String> share = shares.get(pwd);
            if (share != null && pwdCode.isEmpty()) {
                return reply(1003, "password in use, code required", null, null);
            }
            if (share != null && !share.get("pwdCode").equals(pwdCode)) {
                return reply(1002, "wrong code", null, null);
            }
            if (share == null) {
                share = new LinkedHashMap<>();
                share.put("pwdCode", String.format("%04d", (shares.size() * 7919 + 1234) % 10000));
                shares.put(pwd, share);
            }
            share.put("url", url);
            return reply(1000, "success", null, null);
        }
        if (path.endsWith("/getSpaceSharePreset")) {
            Map<String, String> share = shares.get(string(params, "pwd"));
            if (share == null) {
                return reply(1001, "share not found", null, null);
            }
            JsonObject json = new JsonObject();
            json.addProperty("code", 1000);
            json.addProperty("message", "success");
            json.addProperty("pwdCode", share.get("pwdCode"));
            json.addProperty("url", share.get("url"));
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
        }
        if (path.endsWith("/getFirmware") || path.endsWith("/getTestFirmware")) {
            String test = path.endsWith("/getTestFirmware") ? "1" : "0";
            for (Map<String, String> fw : firmwares) {
                if (fw.get("test").equals(test) && fw.get("pid").equals(string(params, "pid"))
                        && fw.get("vid").equals(string(params, "vid"))
                        && (fw.get("icname").isEmpty() || fw.get("icname").equalsIgnoreCase(string(params, "icname")))) {
                    JsonObject data = new JsonObject();
                    for (String key : new String[]{"versionCode", "url", "content", "english_content", "firmwareCode"}) {
                        data.addProperty(key, fw.get(key));
                    }
                    data.addProperty("idCheck", Integer.parseInt(fw.get("idCheck")));
                    return reply(1000, "success", "data", data);
                }
            }
            return reply(1001, "no firmware", null, null);
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The path of a URL on this server, or "" for any other URL. */
    public String pathOf(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed != null && parsed.port() == server.getPort() ? parsed.encodedPath() : "";
    }

    static String string(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static MockResponse reply(int code, String message, String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (key != null) {
            json.add(key, value);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
    }

    /** The body of the multipart/form-data part named "file", or null. */
    static byte[] multipartFile(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
