/*
 * Converts controller macros between object lists (MacroKeys holding MacroKeysItems steps, each
 * with MacroStepKey entries) and flat byte blocks in two layouts: V1 uses five bytes per step and
 * V2 uses six. It also maps numeric key ids to labels and drawables, converts between hex text and
 * bytes, reads display sizes, builds settings-menu lists and writes a MAC address into a firmware
 * file stored as one hex byte per text line. Most methods read the global MyApplication.bleDevice
 * at call time, so the project name, macro limits and block sizes must be set on it before they
 * run. The parse and serialize pairs share marker bytes: an empty V1 slot is filled with 22, an
 * empty V2 slot with 23, and a step pause of 255 ends a macro in both layouts.
 */
package app.macro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MacroKeysItems;
import com.qx.gamepadspace.entitys.MacroStepKey;
import com.qx.gamepadspace.entitys.MappingKeys;
import com.qx.gamepadspace.entitys.SetupItems;
import com.qx.gamepadspace.service.AbnormalUpdateManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * All members are static and the class keeps no fields, so every device-dependent answer reflects
 * whatever MyApplication.bleDevice reports at the moment of the call.
 */
public class MacroKeyUtils {
    /**
     * Maps a key id from 0 to 23 to its display text, then lets the connected project name
     * override the four shoulder ids 8 to 11. Any id outside 0 to 23 keeps the initial "" because
     * the switch has no default. Unlike getMacroButtonName, id 22 gives "O" here and id 23 gives
     * "MAX".
     */
    public static String getButtonName(int keyId) {
        String name = "";
        switch (keyId) {
            case 0:
                name = "A";
                break;
            case 1:
                name = "B";
                break;
            case 2:
                name = "X";
                break;
            case 3:
                name = "Y";
                break;
            case 4:
                name = "UP";
                break;
            case 5:
                name = "DOWN";
                break;
            case 6:
                name = "LEFT";
                break;
            case 7:
                name = "RIGHT";
                break;
            case 8:
                name = "L1";
                break;
            case 9:
                name = "R1";
                break;
            case 10:
                name = "L2";
                break;
            case 11:
                name = "R2";
                break;
            case 12:
                name = "L3";
                break;
            case 13:
                name = "R3";
                break;
            case 14:
                name = "SELECT";
                break;
            case 15:
                name = "START";
                break;
            case 16:
                name = "TURBO";
                break;
            case 17:
                name = "CLEAR";
                break;
            case 18:
                name = "M1";
                break;
            case 19:
                name = "M2";
                break;
            case 20:
                name = "M3";
                break;
            case 21:
                name = "M4";
                break;
            case 22:
                name = "O";
                break;
            case 23:
                name = "MAX";
        }

        // The override runs after the switch, so for project "S821" id 10 first becomes "L2" and
        // is then replaced with "LT". Other project names keep the generic names.
        if (MyApplication.bleDevice.getProjectName().equals("S03")) {
            if (keyId == 8) {
                name = "L";
            }

            if (keyId == 10) {
                name = "LZ";
            }

            if (keyId == 9) {
                name = "R";
            }

            if (keyId == 11) {
                name = "RZ";
            }
        } else if (MyApplication.bleDevice.getProjectName().equals("S818")) {
            if (keyId == 8) {
                name = "L";
            }

            if (keyId == 10) {
                name = "ZL";
            }

            if (keyId == 9) {
                name = "R";
            }

            if (keyId == 11) {
                name = "ZR";
            }
        } else if (MyApplication.bleDevice.getProjectName().equals("S821")) {
            if (keyId == 8) {
                name = "LB";
            }

            if (keyId == 10) {
                name = "LT";
            }

            if (keyId == 9) {
                name = "RB";
            }

            if (keyId == 11) {
                name = "RT";
            }
        }

        return name;
    }

    /**
     * Returns the full physical display size, including system bars, because getRealSize is used
     * rather than the window metrics. Orientation 1 and any value other than 2 put the longer side
     * first, and only 2 puts the shorter side first.
     */
    public static int[] getSortedScreenSize(Context context, int orientation) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        if (orientation == 1) {
            // For a 1080 x 2400 panel, this branch returns {2400, 1080} whichever way the device
            // is held, since the comparison sorts the two sides rather than trusting x and y.
            return new int[]{size.x > size.y ? size.x : size.y, size.x > size.y ? size.y : size.x};
        } else {
            // Orientation 2 on the same 1080 x 2400 panel gives {1080, 2400}. Every other value
            // falls through to the long-first order that orientation 1 also uses.
            return orientation == 2 ? new int[]{size.x < size.y ? size.x : size.y, size.x < size.y ? size.y : size.x} : new int[]{size.x > size.y ? size.x : size.y, size.x > size.y ? size.y : size.x};
        }
    }

    /**
     * Text form of getSortedScreenSize, using the same orientation rule. For a 1080 x 2400 panel,
     * orientation 1 gives "2400x1080" and orientation 2 gives "1080x2400".
     */
    public static String getScreenResolution(Context context, int orientation) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        if (orientation == 1) {
            return size.x > size.y ? size.x + "x" + size.y : size.y + "x" + size.x;
        } else {
            // In the orientation 2 branch, when x is larger the sides are swapped, so the smaller
            // value always comes first. Any other orientation value falls back to larger-first, as
            // orientation 1 does.
            return orientation == 2 ? (size.x > size.y ? size.y + "x" + size.x : size.x + "x" + size.y) : (size.x > size.y ? size.x + "x" + size.y : size.y + "x" + size.x);
        }
    }

    /**
     * Uses getMetrics, so the result is the area the app window may use. It can be smaller than
     * the real panel height from getRealSize when system decorations such as the navigation bar
     * take space.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Same source as getScreenHeight. The width here may likewise be smaller than the value
     * getRealSize reports.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Builds the five settings rows in a fixed order: device info, firmware upgrade, reset, sleep,
     * about. Callers and the later items.get(1) depend on the firmware row sitting at index 1.
     */
    public static ArrayList<SetupItems> getSetupItems(Context context) {
        ArrayList<SetupItems> items = new ArrayList<>();
        // The device-info subtitle is only filled while getConnectionState() is 1. It joins device
        // param, project name, pid, vid and firmware version code with dashes; otherwise it is "".
        SetupItems item = new SetupItems(context.getString(R.string.device_info), "device_info", MyApplication.bleDevice.getConnectionState() == 1 ? MyApplication.bleDevice.getDeviceParam() + "-" + MyApplication.bleDevice.getProjectName() + "-" + MyApplication.bleDevice.getPid() + "-" + MyApplication.bleDevice.getVid() + "-" + MyApplication.bleDevice.getFwVerCode() : "", false, context.getDrawable(R.mipmap.ic_setup_device_info), 0);
        items.add(item);
        // The firmware row shows the available version converted by formatVersion and is flagged
        // as new only when MyApplication.fwInfo is non-null. With no fwInfo the subtitle is "" and
        // the flag is false.
        item = new SetupItems(context.getString(R.string.firmware_upgrade), "firmware_upgrade", MyApplication.fwInfo != null ? formatVersion(MyApplication.fwInfo.getVersionCode()) : "", MyApplication.fwInfo != null, context.getDrawable(R.mipmap.ic_setup_firmware_upgrade), 0);
        items.add(item);
        item = new SetupItems(context.getString(R.string.reset_device), "reset_device", "", false, context.getDrawable(R.mipmap.ic_setup_reset), 0);
        items.add(item);
        item = new SetupItems(context.getString(R.string.sleep), "sleep", "", false, context.getDrawable(R.mipmap.ic_setup_sleep), 0);
        items.add(item);
        item = new SetupItems(context.getString(R.string.about), "about", "", false, context.getDrawable(R.mipmap.ic_setup_about), 0);
        items.add(item);
        // While AbnormalUpdateManager reports an update in progress, the firmware row's new flag
        // is cleared so it does not offer another upgrade at the same time.
        if (AbnormalUpdateManager.INSTANCE.isUpdating) {
            items.get(1).setNew(false);
        }

        return items;
    }

    /**
     * Same rows as getSetupItems with an extra test-firmware row inserted at index 1. This pushes
     * the regular firmware row to index 2, which is why the isUpdating check below clears
     * items.get(2) instead.
     */
    public static ArrayList<SetupItems> getTestSetupItems(Context context) {
        ArrayList<SetupItems> items = new ArrayList<>();
        SetupItems item = new SetupItems(context.getString(R.string.device_info), "device_info", MyApplication.bleDevice.getConnectionState() == 1 ? MyApplication.bleDevice.getDeviceParam() + "-" + MyApplication.bleDevice.getProjectName() + "-" + MyApplication.bleDevice.getPid() + "-" + MyApplication.bleDevice.getVid() + "-" + MyApplication.bleDevice.getFwVerCode() : "", false, context.getDrawable(R.mipmap.ic_setup_device_info), 0);
        items.add(item);
        // The test row mirrors the regular firmware row but reads MyApplication.testFwInfo. It is
        // flagged new only when that object exists.
        item = new SetupItems(context.getString(R.string.firmware_upgrade_test), "test_firmwareUpgrade", MyApplication.testFwInfo == null ? "" : formatVersion(MyApplication.testFwInfo.getVersionCode()), MyApplication.testFwInfo != null, context.getDrawable(R.mipmap.ic_setup_firmware_upgrade), 0);
        items.add(item);
        item = new SetupItems(context.getString(R.string.firmware_upgrade), "firmware_upgrade", MyApplication.fwInfo != null ? formatVersion(MyApplication.fwInfo.getVersionCode()) : "", MyApplication.fwInfo != null, context.getDrawable(R.mipmap.ic_setup_firmware_upgrade), 0);
        items.add(item);
        item = new SetupItems(context.getString(R.string.reset_device), "reset_device", "", false, context.getDrawable(R.mipmap.ic_setup_reset), 0);
        items.add(item);
        item = new SetupItems(context.getString(R.string.sleep), "sleep", "", false, context.getDrawable(R.mipmap.ic_setup_sleep), 0);
        items.add(item);
        item = new SetupItems(context.getString(R.string.about), "about", "", false, context.getDrawable(R.mipmap.ic_setup_about), 0);
        items.add(item);
        // Only the regular firmware row at index 2 loses its new flag during an update; the test
        // row at index 1 keeps whatever flag it was built with.
        if (AbnormalUpdateManager.INSTANCE.isUpdating) {
            items.get(2).setNew(false);
        }

        return items;
    }

    /**
     * True as soon as any step key id lies in 14 to 29, the ids getButtonLabel names as left and
     * right joystick directions. An empty list returns false.
     */
    public static boolean hasExtendedStepKeys(ArrayList<MacroStepKey> stepKeys) {
        for (int index = 0; index < stepKeys.size(); ++index) {
            if (stepKeys.get(index).getStepKeyId() >= 14 && stepKeys.get(index).getStepKeyId() <= 29) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses pairs of hex digits with Integer.parseInt, so upper and lower case both work. For
     * example "0aFF" becomes {0x0a, -1}. Null input gives null, "" gives an empty array, and a
     * non-hex pair throws NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        } else if (hex.length() == 0) {
            return new byte[0];
        } else {
            // The length is hex.length() / 2 with integer division, so for an odd-length string
            // such as "abc" only "ab" is read and the trailing character is dropped.
            byte[] bytes = new byte[hex.length() / 2];

            for (int index = 0; index < bytes.length; ++index) {
                int start = index * 2;
                bytes[index] = (byte) Integer.parseInt(hex.substring(start, start + 2), 16);
            }

            return bytes;
        }
    }

    /**
     * Alternative hex parser that works by lookup in the digit table rather than Integer.parseInt.
     * It returns null for null, for "" and for any odd length, where hexStringToBytes would
     * instead drop the last character.
     */
    public static byte[] parseHexString(String hex) {
        if (hex != null && !hex.equals("")) {
            if (hex.length() % 2 != 0) {
                return null;
            } else {
                // Upper-casing first lets lower-case input such as "1a" match the upper-case digit
                // table used in the lookup below.
                hex = hex.toUpperCase();
                byte[] bytes = new byte[hex.length() / 2];
                char[] chars = hex.toCharArray();

                for (int index = 0; index < bytes.length; ++index) {
                    int start = index * 2;
                    // Each byte is the high digit's table index shifted left four bits, OR-ed with
                    // the low digit's index. For "1A" that is 1 << 4 | 10 = 26. A character
                    // missing from the table does not throw; indexOf returns -1 and those bits end
                    // up in the result.
                    bytes[index] = (byte) ((byte) "0123456789ABCDEF".indexOf(chars[start]) << 4 | (byte) "0123456789ABCDEF".indexOf(chars[start + 1]));
                }

                return bytes;
            }
        } else {
            return null;
        }
    }

    /**
     * Parses one hex value and keeps only its low eight bits, so "ff" gives -1 and "1ff" also
     * gives -1. Non-hex text throws NumberFormatException.
     */
    public static byte parseHexByte(String hex) {
        return (byte) Integer.parseInt(hex, 16);
    }

    /**
     * Narrows each int to its low eight bits, so 300 becomes 44 and 255 becomes -1. The output has
     * the same length as the input.
     */
    public static byte[] intArrayToBytes(int[] values) {
        byte[] bytes = new byte[values.length];

        for (int index = 0; index < values.length; ++index) {
            bytes[index] = (byte) values[index];
        }

        return bytes;
    }

    /**
     * Linear scan for a step key with the given id. It returns false for an empty list.
     */
    public static boolean containsStepKey(ArrayList<MacroStepKey> stepKeys, int stepKeyId) {
        for (int index = 0; index < stepKeys.size(); ++index) {
            if (stepKeys.get(index).getStepKeyId() == stepKeyId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear scan comparing each macro's getOrgId against orgId. Note that the parameter order is
     * orgId first, unlike containsStepKey.
     */
    public static boolean containsOrgId(int orgId, ArrayList<MacroKeys> macros) {
        for (int index = 0; index < macros.size(); ++index) {
            if (orgId == macros.get(index).getOrgId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts a mapping as a match only when its source id equals orgId and it actually remaps. A
     * mapping whose getMappingId equals its getOrgId is treated as absent, so {orgId 3, mappingId
     * 3} does not match orgId 3.
     */
    public static boolean containsMappingKey(int orgId, ArrayList<MappingKeys> mappings) {
        for (int index = 0; index < mappings.size(); ++index) {
            if (orgId == mappings.get(index).getOrgId() && mappings.get(index).getOrgId() != mappings.get(index).getMappingId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The isEmpty call decides the result for a non-null string, so "" gives false and " " gives
     * true because whitespace is not trimmed. Null gives false.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text != "" && !text.isEmpty();
    }

    /**
     * Returns a new list that skips the element at removeIndex and renumbers every later step down
     * by one. The step objects themselves are shared with the input and changed in place. Removing
     * index 1 from steps 0, 1, 2, 3 leaves the former steps 0, 2, 3 numbered 0, 1, 2. A
     * removeIndex outside the list copies every step unchanged apart from the end marker below.
     */
    public static ArrayList<MacroKeysItems> removeMacroStep(ArrayList<MacroKeysItems> steps, int removeIndex) {
        ArrayList<MacroKeysItems> result = new ArrayList<>();

        int index;
        for (index = 0; index < steps.size(); ++index) {
            if (index < removeIndex) {
                result.add(steps.get(index));
            } else if (index > removeIndex) {
                // index - 1 is the step's new position once one earlier element is gone. This
                // keeps getStepNum equal to the list index, as parseMacroKeysV1 and
                // parseMacroKeysV2 produce it.
                steps.get(index).setStepNum(index - 1);
                result.add(steps.get(index));
            }
        }

        if (result.size() > 0) {
            // the last remaining step marks the end of the macro
            result.get(result.size() - 1).setMacroPauseTime(255);
        }

        return result;
    }

    /**
     * Marks a macro as an unused slot by setting its orgId to 23 when any of its steps has no keys
     * at all. 23 is the orgId that serializeMacroKeysV2 writes out as an all-23 empty block. The
     * list is changed in place and the same instance is returned.
     */
    public static ArrayList<MacroKeys> clearEmptyMacros(ArrayList<MacroKeys> macros) {
        for (int macroIndex = 0; macroIndex < macros.size(); ++macroIndex) {
            if (macros.get(macroIndex).getOrgId() != 23) {
                for (int step = 0; step < macros.get(macroIndex).getMacroKeysItemsList().size(); ++step) {
                    // A single empty step is enough to mark the whole macro. Later steps keep
                    // setting 23 again, which has no further effect.
                    if (macros.get(macroIndex).getMacroKeysItemsList().get(step).getMacroStepKeyList().size() == 0) {
                        macros.get(macroIndex).setOrgId(23);
                    }
                }
            }
        }

        return macros;
    }

    public static String decodeCommaBytes(String text) {
        if (!TextUtils.isEmpty(text)) {
            StringBuilder builder = new StringBuilder();
            String[] codes = text.split(",");
            int count = codes.length;

            for (int index = 0; index < count; ++index) {
                // Integer.parseInt rejects surrounding spaces, so "65, 66" throws. The input must
                // have no blanks around the commas, as bytesToKeyIds produces it.
                char character = (char) Integer.parseInt(codes[index]);
                builder.append(character);
            }

            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Casts each byte directly to char with no charset decoding. 0x41 gives 'A', but a byte of
     * 0x80 or above is sign-extended and lands in U+FF80 to U+FFFF, so only plain ASCII bytes
     * round-trip.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int count = bytes.length;

        for (int index = 0; index < count; ++index) {
            byte value = bytes[index];
            builder.append((char) value);
        }

        return builder.toString();
    }

    /**
     * Masking with 255 turns the signed byte into 0 to 255 before formatting, and single digits
     * get a leading zero. So (byte) -1 gives "ff" and 5 gives "05".
     */
    public static String toHexByte(byte value) {
        String hex = Integer.toHexString(value & 255);
        return hex.length() < 2 ? "0" + hex : hex;
    }

    /**
     * Masking with 255 undoes Java's signed bytes, so -1 becomes 255 and 0x7f stays 127.
     */
    public static int[] bytesToUnsignedInts(byte[] bytes) {
        int[] values = new int[bytes.length];

        for (int index = 0; index < bytes.length; ++index) {
            values[index] = bytes[index] & 255;
        }

        return values;
    }

    /**
     * Reads up to getMaxMacro() macros, each a 151-byte V1 block: one orgId byte, then 30 steps of
     * five bytes (three key-bit bytes, hold time, pause). Slot i starts at i * 151. A slot whose
     * block would run past the end of data is skipped rather than read partially. This is the
     * reverse of serializeMacroKeysV1 when getMaxMacroPoint() is 30.
     */
    public static ArrayList<MacroKeys> parseMacroKeysV1(Context context, byte[] data) {
        ArrayList<MacroKeys> macros = new ArrayList<>();

        for (int macroIndex = 0; macroIndex < MyApplication.bleDevice.getMaxMacro(); ++macroIndex) {
            // With a 302-byte input and getMaxMacro() of 3, slots 0 and 1 fit ((1 + 1) * 151 =
            // 302) and slot 2 needs 453 bytes, so it is skipped and two macros come back.
            if ((macroIndex + 1) * 151 <= data.length) {
                MacroKeys macro = new MacroKeys();
                int offset = macroIndex * 151;
                macro.setOrgId(data[offset]);
                macro.setOrgDrawable(getDefaultOrgDrawable(context, data[offset]));
                macro.setName(getMacroButtonName(data[offset]));
                byte[] macroData = new byte[151];
                System.arraycopy(data, offset, macroData, 0, 151);
                ArrayList<MacroKeysItems> stepItems = new ArrayList<>();

                for (int step = 0; step < 30; ++step) {
                    // An orgId byte of 22 marks an unused slot, the same value
                    // serializeMacroKeysV1 fills empty blocks with. Such a macro is still added to
                    // the result, but with an empty step list.
                    if (macroData[0] == 22) {
                        break;
                    }

                    MacroKeysItems item = new MacroKeysItems();
                    item.setOrgId(macroData[0]);
                    item.setStepNum(step);
                    // Step s keeps its three key-bit bytes at s * 5 + 1 to s * 5 + 3, hold time at
                    // s * 5 + 4 and pause at s * 5 + 5. The last step, 29, ends at index 150,
                    // inside the 151-byte copy.
                    byte[] keyBits = new byte[]{macroData[step * 5 + 1], macroData[step * 5 + 2], macroData[step * 5 + 3]};
                    ArrayList<MacroStepKey> stepKeys = new ArrayList<>();

                    // Bit b of key byte g stands for key id g * 8 + b. For key bytes {0x05, 0x02,
                    // 0x00}, bits 0 and 2 of the first byte give ids 0 and 2, and bit 1 of the
                    // second byte gives id 9. Keys are added in ascending id order.
                    for (int group = 0; group < 3; ++group) {
                        int keyId;
                        if ((keyBits[group] & 1) == 1) {
                            if (group == 0) {
                                keyId = 0;
                            } else if (group == 1) {
                                keyId = 8;
                            } else {
                                keyId = 16;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }

                        if ((keyBits[group] & 2) == 2) {
                            if (group == 0) {
                                keyId = 1;
                            } else if (group == 1) {
                                keyId = 9;
                            } else {
                                keyId = 17;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }

                        if ((keyBits[group] & 4) == 4) {
                            if (group == 0) {
                                keyId = 2;
                            } else if (group == 1) {
                                keyId = 10;
                            } else {
                                keyId = 18;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }

                        if ((keyBits[group] & 8) == 8) {
                            if (group == 0) {
                                keyId = 3;
                            } else if (group == 1) {
                                keyId = 11;
                            } else {
                                keyId = 19;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }

                        if ((keyBits[group] & 16) == 16) {
                            if (group == 0) {
                                keyId = 4;
                            } else if (group == 1) {
                                keyId = 12;
                            } else {
                                keyId = 20;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }

                        if ((keyBits[group] & 32) == 32) {
                            if (group == 0) {
                                keyId = 5;
                            } else if (group == 1) {
                                keyId = 13;
                            } else {
                                keyId = 21;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }

                        // The third key byte only uses bits 0 to 5 (ids 16 to 21). Its bits 64 and
                        // 128 are ignored by the group check, so V1 ids stop at 21.
                        if ((keyBits[group] & 64) == 64 && (group == 0 || group == 1)) {
                            if (group == 0) {
                                keyId = 6;
                            } else {
                                keyId = 14;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }

                        if ((keyBits[group] & 128) == 128 && (group == 0 || group == 1)) {
                            if (group == 0) {
                                keyId = 7;
                            } else {
                                keyId = 15;
                            }

                            stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, keyId), keyId, getMacroButtonName(keyId)));
                        }
                    }

                    // A step with no bits set still gets one key, the placeholder id 22.
                    // serializeMacroKeysV1 has no bit for 22, so the placeholder turns back into
                    // an all-zero step on write.
                    if (stepKeys.size() == 0) {
                        stepKeys.add(new MacroStepKey(getDefaultOrgDrawable(context, 22), 22, getMacroButtonName(22)));
                    }

                    item.setMacroStepKeyList(stepKeys);
                    // Time and pause are masked to 0 to 255 so that a stored 0xFF compares equal
                    // to 255 in the check below instead of reading as -1.
                    item.setMacroTime(macroData[step * 5 + 4] & 255);
                    item.setMacroPauseTime(macroData[step * 5 + 5] & 255);
                    stepItems.add(item);
                    // A pause of 255 marks the final step. Reading stops here, so the bytes after
                    // it, which serializeMacroKeysV1 leaves filled with 22, are not turned into
                    // steps.
                    if (item.getMacroPauseTime() == 255) {
                        break;
                    }
                }

                macro.setMacroKeysItemsList(stepItems);
                macros.add(macro);
            }
        }

        return macros;
    }

    /**
     * Reads getMaxMacro() V2 slots, each a fixed 176-byte window starting at i * 176. Each window
     * holds orgId, type flag, then six bytes per step: four key-bit bytes, hold time and pause.
     * data must hold at least getMaxMacro() * 176 bytes, since no length check is made here.
     */
    public static ArrayList<MacroKeys> parseMacroKeysV2(Context context, byte[] data) {
        ArrayList<MacroKeys> macros = new ArrayList<>();

        for (int macroIndex = 0; macroIndex < MyApplication.bleDevice.getMaxMacro(); ++macroIndex) {
            MacroKeys macro = new MacroKeys();
            int offset = macroIndex * 176;
            byte orgId = data[offset];
            // The device may report an empty slot as 100. It is normalised to 23 so that the rest
            // of the app, such as clearEmptyMacros and serializeMacroKeysV2, only has to check for
            // 23.
            if (orgId == 100) {
                orgId = 23;
            }

            macro.setOrgId(orgId);
            // Byte 1 is the type flag: 0 or 23 (the fill byte of an empty block) gives type 0 and
            // any other value gives type 1. This matches serializeMacroKeysV2, which writes 1 for
            // any non-zero type.
            if (data[offset + 1] != 0 && data[offset + 1] != 23) {
                macro.setType((byte) 1);
            } else {
                macro.setType((byte) 0);
            }

            // Label and icon come from getButtonName and getMacroKeyDrawable, which depend on the
            // project. V1 uses the fixed getMacroButtonName and getDefaultOrgDrawable instead.
            macro.setOrgDrawable(getMacroKeyDrawable(context, orgId));
            macro.setName(getButtonName(orgId));
            byte[] macroData = new byte[176];
            System.arraycopy(data, offset, macroData, 0, 176);
            ArrayList<MacroKeysItems> stepItems = new ArrayList<>();

            // The step count comes from the device, but each window is only 176 bytes, so step * 6
            // + 7 must stay below 176. That allows step indexes up to 28.
            for (int step = 0; step < MyApplication.bleDevice.getMaxMacroPoint(); ++step) {
                // This reads the raw byte, so both 23 and 100 mark an empty slot. The macro is
                // kept with orgId 23 and no steps.
                if (macroData[0] == 23 || macroData[0] == 100) {
                    break;
                }

                MacroKeysItems item = new MacroKeysItems();
                item.setOrgId(macroData[0]);
                item.setStepNum(step);
                // Step s keeps its key bits at s * 6 + 2 to s * 6 + 5, hold time at s * 6 + 6 and
                // pause at s * 6 + 7. This is one byte further in than V1 because of the type
                // byte.
                byte[] keyBits = new byte[]{macroData[step * 6 + 2], macroData[step * 6 + 3], macroData[step * 6 + 4], macroData[step * 6 + 5]};
                ArrayList<MacroStepKey> stepKeys = new ArrayList<>();
                byte firstBits = keyBits[0];
                byte secondBits = keyBits[1];
                byte thirdBits = keyBits[2];
                byte fourthBits = keyBits[3];
                // Bit b of key byte n stands for id n * 8 + b over ids 0 to 29: the first byte
                // holds 0 to 7, the second 8 to 15, the third 16 to 23, and the fourth only uses
                // bits 0 to 5 for 24 to 29. For example, fourthBits 0x21 gives ids 24 and 29.
                // Labels and icons come from getButtonLabel and getStepKeyDrawable.
                if ((firstBits & 1) == 1) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 0), 0, getButtonLabel(0)));
                }

                if ((firstBits & 2) == 2) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 1), 1, getButtonLabel(1)));
                }

                if ((firstBits & 4) == 4) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 2), 2, getButtonLabel(2)));
                }

                if ((firstBits & 8) == 8) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 3), 3, getButtonLabel(3)));
                }

                if ((firstBits & 16) == 16) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 4), 4, getButtonLabel(4)));
                }

                if ((firstBits & 32) == 32) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 5), 5, getButtonLabel(5)));
                }

                if ((firstBits & 64) == 64) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 6), 6, getButtonLabel(6)));
                }

                if ((firstBits & 128) == 128) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 7), 7, getButtonLabel(7)));
                }

                if ((secondBits & 1) == 1) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 8), 8, getButtonLabel(8)));
                }

                if ((secondBits & 2) == 2) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 9), 9, getButtonLabel(9)));
                }

                if ((secondBits & 4) == 4) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 10), 10, getButtonLabel(10)));
                }

                if ((secondBits & 8) == 8) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 11), 11, getButtonLabel(11)));
                }

                if ((secondBits & 16) == 16) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 12), 12, getButtonLabel(12)));
                }

                if ((secondBits & 32) == 32) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 13), 13, getButtonLabel(13)));
                }

                if ((secondBits & 64) == 64) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 14), 14, getButtonLabel(14)));
                }

                if ((secondBits & 128) == 128) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 15), 15, getButtonLabel(15)));
                }

                if ((thirdBits & 1) == 1) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 16), 16, getButtonLabel(16)));
                }

                if ((thirdBits & 2) == 2) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 17), 17, getButtonLabel(17)));
                }

                if ((thirdBits & 4) == 4) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 18), 18, getButtonLabel(18)));
                }

                if ((thirdBits & 8) == 8) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 19), 19, getButtonLabel(19)));
                }

                if ((thirdBits & 16) == 16) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 20), 20, getButtonLabel(20)));
                }

                if ((thirdBits & 32) == 32) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 21), 21, getButtonLabel(21)));
                }

                if ((thirdBits & 64) == 64) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 22), 22, getButtonLabel(22)));
                }

                if ((thirdBits & 128) == 128) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 23), 23, getButtonLabel(23)));
                }

                if ((fourthBits & 1) == 1) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 24), 24, getButtonLabel(24)));
                }

                if ((fourthBits & 2) == 2) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 25), 25, getButtonLabel(25)));
                }

                if ((fourthBits & 4) == 4) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 26), 26, getButtonLabel(26)));
                }

                if ((fourthBits & 8) == 8) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 27), 27, getButtonLabel(27)));
                }

                if ((fourthBits & 16) == 16) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 28), 28, getButtonLabel(28)));
                }

                if ((fourthBits & 32) == 32) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 29), 29, getButtonLabel(29)));
                }

                // A step with no bits gets the placeholder id 23. serializeMacroKeysV2 encodes id
                // 23 as bit 128 of the third byte, so after a write and read it comes back as a
                // real key with the same id.
                if (stepKeys.size() == 0) {
                    stepKeys.add(new MacroStepKey(getStepKeyDrawable(context, 23), 23, getButtonLabel(23)));
                }

                item.setMacroStepKeyList(stepKeys);
                item.setMacroTime(macroData[step * 6 + 6] & 255);
                item.setMacroPauseTime(macroData[step * 6 + 7] & 255);
                stepItems.add(item);
                // A pause of 255 ends the macro, matching the end marker serializeMacroKeysV2
                // writes into the last step's pause byte.
                if (item.getMacroPauseTime() == 255) {
                    break;
                }
            }

            macro.setMacroKeysItemsList(stepItems);
            macros.add(macro);
        }

        return macros;
    }

    /**
     * Formats each byte as two lower-case hex digits followed by a space, so {0x0a, -1} gives "0a
     * ff " with a trailing space. Formatter treats a negative Byte as unsigned for %x, so -1
     * prints as ff rather than ffffffff.
     */
    public static String bytesToSpacedHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length);
        int count = bytes.length;

        for (int index = 0; index < count; ++index) {
            builder.append(String.format("%02x ", bytes[index]));
        }

        return builder.toString();
    }

    /**
     * Same formatting as bytesToSpacedHex without separators, so {0x0a, -1} gives "0aff". Null
     * input gives "" instead of throwing.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder(bytes.length);
            int count = bytes.length;

            for (int index = 0; index < count; ++index) {
                builder.append(String.format("%02x", bytes[index]));
            }

            return builder.toString();
        }
    }

    /**
     * Converts a decimal "major.minor" to hex. For example, "1.16" becomes "1.10". A one-digit hex
     * minor gets a leading "0". More than two parts gives "". A version with
     * no dot throws ArrayIndexOutOfBoundsException at parts[1].
     */
    public static String formatVersion(String version) {
        if (!isNotEmpty(version)) {
            return "";
        } else {
            String[] parts = version.split("\\.");
            if (parts.length > 2) {
                return "";
            } else {
                // Integer.valueOf reads both parts as decimal, so a part containing letters or
                // spaces throws NumberFormatException.
                String major = Integer.toHexString(Integer.valueOf(parts[0]));
                String minor = Integer.toHexString(Integer.valueOf(parts[1]));
                String paddedMinor;
                if (minor.length() == 1) {
                    paddedMinor = "0" + minor;
                } else {
                    paddedMinor = minor;
                }

                StringBuilder builder = new StringBuilder();
                builder.append(major);
                builder.append(".");
                builder.append(paddedMinor);
                return builder.toString();
            }
        }
    }

    /**
     * Writes the same orgId into every step in place and returns the same list, so the steps of a
     * macro stay consistent after it is moved to another button.
     */
    public static ArrayList<MacroKeysItems> setAllOrgIds(ArrayList<MacroKeysItems> steps, int orgId) {
        for (int index = 0; index < steps.size(); ++index) {
            steps.get(index).setOrgId(orgId);
        }

        return steps;
    }

    /**
     * Copies a firmware file stored as text, one two-character hex byte per line, to targetPath
     * with a new MAC address written into each MAC field it finds. Returns false if the source is
     * missing, the address does not split into six parts, no MAC marker is found, the device check
     * fails, or anything throws.
     */
    public static boolean patchHexFile(String sourcePath, String targetPath, String macAddress, int checkDevice) {
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return false;
        }

        // The address must have exactly six colon-separated parts, such as "AA:BB:CC:DD:EE:FF".
        // Each part is later written as one line's text unchanged, so the case and digit count of
        // the parts are copied into the file as given.
        String[] macParts = macAddress.split(":");
        if (macParts.length != 6) {
            return false;
        }

        ArrayList<String> lines = new ArrayList<>();
        ArrayList<Integer> macOffsets = new ArrayList<>();
        byte[] idBytes = new byte[4];

        try {
            // The whole file is held in memory as lines so that marker lookups can look ahead by
            // index and the MAC lines can be replaced before anything is written.
            FileInputStream stream = new FileInputStream(sourceFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder idBuilder = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }

            boolean idFound = false;
            boolean firstMacFound = false;
            boolean secondMacFound = false;

            for (int index = 24576; index < lines.size(); ++index) {
                // A fixed six-line marker is followed by six MAC lines. index + 6 is kept as where
                // those six lines start, and index jumps past them. The second check below
                // therefore tests the line after this field rather than the same position.
                if (lines.get(index).equalsIgnoreCase("aa") && lines.get(index + 1).equalsIgnoreCase("55") && lines.get(index + 2).equalsIgnoreCase("06") && lines.get(index + 3).equalsIgnoreCase("00") && lines.get(index + 4).equalsIgnoreCase("40") && lines.get(index + 5).equalsIgnoreCase("41")) {
                    // six MAC address bytes follow the marker
                    lines.get(index + 11);
                    lines.get(index + 10);
                    lines.get(index + 9);
                    lines.get(index + 8);
                    lines.get(index + 7);
                    lines.get(index + 6);
                    macOffsets.add(index + 6);
                    index += 11;
                    firstMacFound = true;
                }

                // A second six-line marker that differs from the first in its last two lines. Its
                // MAC field is recorded the same way, so a file may have one or both fields
                // rewritten.
                if (lines.get(index).equalsIgnoreCase("aa") && lines.get(index + 1).equalsIgnoreCase("55") && lines.get(index + 2).equalsIgnoreCase("06") && lines.get(index + 3).equalsIgnoreCase("00") && lines.get(index + 4).equalsIgnoreCase("39") && lines.get(index + 5).equalsIgnoreCase("46")) {
                    lines.get(index + 11);
                    lines.get(index + 10);
                    lines.get(index + 9);
                    lines.get(index + 8);
                    lines.get(index + 7);
                    lines.get(index + 6);
                    macOffsets.add(index + 6);
                    index += 11;
                    secondMacFound = true;
                }

                // An eight-line marker is followed by four lines holding the pid and vid bytes.
                // Their text is joined and parsed, so lines "12", "34", "56", "78" give idBytes
                // {0x12, 0x34, 0x56, 0x78}. The builder is never cleared, so a second match would
                // append to the first.
                if (lines.get(index).equalsIgnoreCase("5a") && lines.get(index + 1).equalsIgnoreCase("a5") && lines.get(index + 2).equalsIgnoreCase("a5") && lines.get(index + 3).equalsIgnoreCase("5a") && lines.get(index + 4).equalsIgnoreCase("12") && lines.get(index + 5).equalsIgnoreCase("34") && lines.get(index + 6).equalsIgnoreCase("56") && lines.get(index + 7).equalsIgnoreCase("78")) {
                    // pid and vid bytes follow the marker
                    idBuilder.append(lines.get(index + 8));
                    idBuilder.append(lines.get(index + 9));
                    idBuilder.append(lines.get(index + 10));
                    idBuilder.append(lines.get(index + 11));
                    idBytes = parseHexString(idBuilder.toString());
                    idFound = true;
                }

                // Scanning stops once all three markers have been seen. Otherwise it runs to the
                // end of the lines.
                if (firstMacFound && secondMacFound && idFound) {
                    break;
                }
            }

            // Each id is read high byte first: combineBytes(0x34, 0x12) gives 0x1234, so pid
            // becomes "4660" in decimal. If the id marker was missing, idBytes is still four zero
            // bytes and both strings are "0".
            String binPid = String.valueOf(combineBytes(idBytes[1], idBytes[0]));
            String binVid = String.valueOf(combineBytes(idBytes[3], idBytes[2]));
            // With checkDevice set to 1, the file is only accepted when the id marker exists and
            // its decimal pid and vid equal the connected device's, compared ignoring case. Any
            // other checkDevice value skips the comparison.
            if (checkDevice == 1 && (!idFound || !MyApplication.bleDevice.getPid().equalsIgnoreCase(binPid) || !MyApplication.bleDevice.getVid().equalsIgnoreCase(binVid))) {
                stream.close();
                return false;
            }

            // At least one MAC field must have been found; otherwise nothing would be patched and
            // no target file is written.
            if (!firstMacFound && !secondMacFound) {
                stream.close();
                return false;
            }

            for (int index = 0; index < macOffsets.size(); ++index) {
                if (macOffsets.get(index).intValue() != -1) {
                    // The address is written in reverse order, so "AA:BB:CC:DD:EE:FF" fills the
                    // six lines with FF, EE, DD, CC, BB, AA.
                    lines.set(macOffsets.get(index).intValue() + 0, macParts[5]);
                    lines.set(macOffsets.get(index).intValue() + 1, macParts[4]);
                    lines.set(macOffsets.get(index).intValue() + 2, macParts[3]);
                    lines.set(macOffsets.get(index).intValue() + 3, macParts[2]);
                    lines.set(macOffsets.get(index).intValue() + 4, macParts[1]);
                    lines.set(macOffsets.get(index).intValue() + 5, macParts[0]);
                }
            }

            // FileWriter creates or truncates targetPath. Each line is followed by the platform
            // line separator from newLine, so the output's line endings may differ from the
            // source's.
            BufferedWriter writer = new BufferedWriter(new FileWriter(targetPath));
            for (String outputLine : lines) {
                writer.write(outputLine);
                writer.newLine();
                writer.flush();
            }

            writer.close();
            stream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares a decimal version such as "1.17" with a hex version such as formatVersion produces.
     * It returns true when version has more dot-separated parts than hexVersion. When both have
     * exactly two parts it compares major, then minor. Any other shape returns false.
     */
    public static boolean isVersionNewer(String version, String hexVersion) {
        String[] parts = version.split("\\.");
        String[] hexParts = hexVersion.split("\\.");
        if (parts.length > hexParts.length) {
            return true;
        } else {
            if (parts.length == hexParts.length && hexParts.length == 2) {
                int major = Integer.valueOf(parts[0]);
                // Only hexVersion is parsed in base 16, so "1.17" against "1.10" compares majors 1
                // and 1, then minors 17 and 0x10 = 16, and returns true.
                int hexMajor = Integer.valueOf(hexParts[0], 16);
                if (major > hexMajor) {
                    return true;
                } else if (Integer.valueOf(parts[0]).intValue() != Integer.valueOf(hexParts[0], 16).intValue()) {
                    return false;
                } else {
                    // Reached only when the majors are equal. Equal minors give false, so the
                    // result means strictly newer.
                    return Integer.valueOf(parts[1]) > Integer.valueOf(hexParts[1], 16);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Looks for keyCode among the key slots of a mapping record, comparing each byte as unsigned
     * (0 to 255), and scans up to and including index 19. data must therefore hold at least 20
     * bytes.
     */
    public static boolean containsKeyCode(byte[] data, int keyCode) {
        int index;
        // From map version 5 on, the key slots start after two bytes per joystick plus three
        // header bytes. With getMaxJoystick() of 2 the scan starts at 7; older versions always
        // start at 9.
        if (MyApplication.bleDevice.getMapVersion() >= 5) {
            index = MyApplication.bleDevice.getMaxJoystick() * 2 + 3;
        } else {
            index = 9;
        }

        for (; index < 20; ++index) {
            if ((data[index] & 255) == keyCode) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a step key the same way parseMacroKeysV2 does, with an icon from getStepKeyDrawable
     * and a label from getButtonLabel, so keys added in the editor look like keys read from the
     * device.
     */
    public static MacroStepKey createMacroStepKey(Context context, int keyId) {
        return new MacroStepKey(getStepKeyDrawable(context, keyId), keyId, getButtonLabel(keyId));
    }

    /**
     * The boolean result of File.delete is discarded, so the caller cannot tell whether the file
     * was actually removed.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds to nearest for
     * positive values. For example, 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Chooses the dark icon set for the connected project, and uses the default set for any other
     * name. Ids above 23 use entry 0 of the set; smaller ids index the set directly.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public static Drawable getButtonDrawable(Context context, int keyId) {
        int resId;
        if (MyApplication.bleDevice.getProjectName().equals("Q31")) {
            resId = keyId > 23 ? KeyIconResources.q31BlackIcons[0] : KeyIconResources.q31BlackIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("Z8s")) {
            resId = keyId > 23 ? KeyIconResources.z8sBlackIcons[0] : KeyIconResources.z8sBlackIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("S03")) {
            resId = keyId > 23 ? KeyIconResources.s03BlackIcons[0] : KeyIconResources.s03BlackIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("S821")) {
            resId = keyId > 23 ? KeyIconResources.s821BlackIcons[0] : KeyIconResources.s821BlackIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("S818")) {
            resId = keyId > 23 ? KeyIconResources.s818BlackIcons[0] : KeyIconResources.s818BlackIcons[keyId];
        } else {
            resId = keyId > 23 ? KeyIconResources.defaultBlackIcons[0] : KeyIconResources.defaultBlackIcons[keyId];
        }

        return context.getDrawable(resId);
    }

    /**
     * There is no range fallback here, so keyId must be a valid index into v1WhiteIcons.
     * parseMacroKeysV1 passes the raw signed source byte.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public static Drawable getDefaultOrgDrawable(Context context, int keyId) {
        int resId = KeyIconResources.v1WhiteIcons[keyId];
        return context.getDrawable(resId);
    }

    /**
     * White-icon counterpart of getButtonDrawable, with the same project choice and the same
     * fallback to entry 0 for ids above 23. parseMacroKeysV2 uses it for the macro's trigger
     * button.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public static Drawable getMacroKeyDrawable(Context context, int keyId) {
        int resId;
        if (MyApplication.bleDevice.getProjectName().equals("Q31")) {
            resId = keyId > 23 ? KeyIconResources.q31WhiteIcons[0] : KeyIconResources.q31WhiteIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("Z8s")) {
            resId = keyId > 23 ? KeyIconResources.z8sWhiteIcons[0] : KeyIconResources.z8sWhiteIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("S03")) {
            resId = keyId > 23 ? KeyIconResources.s03WhiteIcons[0] : KeyIconResources.s03WhiteIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("S821")) {
            resId = keyId > 23 ? KeyIconResources.s821WhiteIcons[0] : KeyIconResources.s821WhiteIcons[keyId];
        } else if (MyApplication.bleDevice.getProjectName().equals("S818")) {
            resId = keyId > 23 ? KeyIconResources.s818WhiteIcons[0] : KeyIconResources.s818WhiteIcons[keyId];
        } else {
            resId = keyId > 23 ? KeyIconResources.defaultWhiteIcons[0] : KeyIconResources.defaultWhiteIcons[keyId];
        }

        return context.getDrawable(resId);
    }

    /**
     * Joins the non-zero bytes at indexes 7 to 10 as signed decimal numbers and decodes them as
     * characters. Bytes {65, 0, 66, 0} at those indexes give "65,66", then "AB". If all four are
     * zero, ids stays null and decodeCommaBytes returns "".
     */
    public static String bytesToKeyIds(byte[] data) {
        String ids = null;
        if (data[7] != 0) {
            ids = String.valueOf(data[7]);
        }

        if (data[8] != 0) {
            if (ids != null) {
                ids = ids + "," + String.valueOf(data[8]);
            } else {
                ids = String.valueOf(data[8]);
            }
        }

        if (data[9] != 0) {
            if (ids != null) {
                ids = ids + "," + String.valueOf(data[9]);
            } else {
                ids = String.valueOf(data[9]);
            }
        }

        if (data[10] != 0) {
            if (ids != null) {
                ids = ids + "," + String.valueOf(data[10]);
            } else {
                ids = String.valueOf(data[10]);
            }
        }

        return decodeCommaBytes(ids);
    }

    /**
     * Rebuilds the id-to-label table on each call; ids 14 to 29 are joystick directions. An id
     * outside 0 to 29 is not in the map, so ArrayMap.get returns null rather than "".
     */
    public static String getButtonLabel(int keyId) {
        ArrayMap<Integer, String> labels = new ArrayMap<>();
        labels.put(0, "A");
        labels.put(1, "B");
        labels.put(2, "X");
        labels.put(3, "Y");
        labels.put(4, "UP");
        labels.put(5, "DOWN");
        labels.put(6, "LEFT");
        labels.put(7, "RIGHT");
        labels.put(8, "L1");
        labels.put(9, "R1");
        labels.put(10, "L2");
        labels.put(11, "R2");
        labels.put(12, "L3");
        labels.put(13, "R3");
        labels.put(14, "LJ_UP");
        labels.put(15, "LJ_R_UP");
        labels.put(16, "LJ_R");
        labels.put(17, "LJ_R_D");
        labels.put(18, "LJ_D");
        labels.put(19, "LJ_L_D");
        labels.put(20, "LJ_L");
        labels.put(21, "LJ_L_UP");
        labels.put(22, "RJ_UP");
        labels.put(23, "RJ_R_UP");
        labels.put(24, "RJ_R");
        labels.put(25, "RJ_R_D");
        labels.put(26, "RJ_D");
        labels.put(27, "RJ_L_D");
        labels.put(28, "RJ_L");
        labels.put(29, "RJ_L_UP");
        // Only "S03" renames the shoulder ids here. Projects that getButtonName also renames, such
        // as "S818" and "S821", keep L1, R1, L2 and R2 in these labels.
        if (MyApplication.bleDevice.getProjectName().equals("S03")) {
            labels.put(8, "L");
            labels.put(9, "R");
            labels.put(10, "LZ");
            labels.put(11, "RZ");
        }

        return labels.get(keyId);
    }

    /**
     * Starts from the blank key image and only replaces it for the ids handled below. Ids 8 to 13
     * and any id outside 0 to 29 keep the blank image.
     */
    public static Drawable getStepKeyDrawable(Context context, int keyId) {
        Drawable drawable = context.getDrawable(R.mipmap.key_img_null);
        switch (keyId) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Only the face buttons 0 to 3 use the project-specific white icon set. Direction
                // ids 4 to 7 use the same arrow images for every project.
                if (MyApplication.bleDevice.getProjectName().equals("Q31")) {
                    drawable = context.getDrawable(KeyIconResources.q31WhiteIcons[keyId]);
                } else if (MyApplication.bleDevice.getProjectName().equals("Z8s")) {
                    drawable = context.getDrawable(KeyIconResources.z8sWhiteIcons[keyId]);
                } else if (MyApplication.bleDevice.getProjectName().equals("S03")) {
                    drawable = context.getDrawable(KeyIconResources.s03WhiteIcons[keyId]);
                } else if (MyApplication.bleDevice.getProjectName().equals("S821")) {
                    drawable = context.getDrawable(KeyIconResources.s821WhiteIcons[keyId]);
                } else if (MyApplication.bleDevice.getProjectName().equals("S818")) {
                    drawable = context.getDrawable(KeyIconResources.s818WhiteIcons[keyId]);
                } else {
                    drawable = context.getDrawable(KeyIconResources.defaultWhiteIcons[keyId]);
                }
                break;
            case 4:
                drawable = context.getDrawable(R.mipmap.key_img_up);
                break;
            case 5:
                drawable = context.getDrawable(R.mipmap.key_img_down);
                break;
            case 6:
                drawable = context.getDrawable(R.mipmap.key_img_left);
                break;
            case 7:
                drawable = context.getDrawable(R.mipmap.key_img_right);
                break;
            default:
                // The nested switch handles joystick ids 14 to 29 with one icon per direction. Its
                // missing break on case 29 is harmless because that case is last.
                switch (keyId) {
                    case 14:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_up);
                        break;
                    case 15:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_right_up);
                        break;
                    case 16:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_right);
                        break;
                    case 17:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_right_down);
                        break;
                    case 18:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_down);
                        break;
                    case 19:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_left_down);
                        break;
                    case 20:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_left);
                        break;
                    case 21:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_l_left_up);
                        break;
                    case 22:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_up);
                        break;
                    case 23:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_right_up);
                        break;
                    case 24:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_right);
                        break;
                    case 25:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_right_down);
                        break;
                    case 26:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_down);
                        break;
                    case 27:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_left_down);
                        break;
                    case 28:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_left);
                        break;
                    case 29:
                        drawable = context.getDrawable(R.mipmap.ic_key_map_r_left_up);
                }
        }

        return drawable;
    }

    /**
     * Writes macros into one buffer of getKeyMacroDataLength() bytes, using blocks of
     * getMaxMacroPoint() * 5 + 1 bytes at index times the block size. The buffer must be large
     * enough for macros.size() blocks. Each step must have at most getMaxMacroPoint() entries, or
     * the writes below go past its block.
     */
    public static byte[] serializeMacroKeysV1(ArrayList<MacroKeys> macros) {
        byte[] result = new byte[MyApplication.bleDevice.getKeyMacroDataLength()];

        for (int macroIndex = 0; macroIndex < macros.size(); ++macroIndex) {
            // This byte is overwritten by the arraycopy at the end of the loop, because
            // macroData[0] is copied to the same position. The stored orgId is therefore 22 for an
            // empty macro, the first step's orgId otherwise, or 22 when the macro has no steps.
            result[(MyApplication.bleDevice.getMaxMacroPoint() * 5 + 1) * macroIndex] = (byte) macros.get(macroIndex).getOrgId();
            byte[] macroData;
            // An orgId of 22 marks an unused slot, and its whole block is filled with 22.
            // parseMacroKeysV1 stops at that value.
            if (macros.get(macroIndex).getOrgId() == 22) {
                int length = MyApplication.bleDevice.getMaxMacroPoint() * 5 + 1;
                macroData = new byte[length];

                for (int index = 0; index < length; ++index) {
                    macroData[index] = 22;
                }
            } else {
                ArrayList<MacroKeysItems> stepItems = macros.get(macroIndex).getMacroKeysItemsList();
                int length = MyApplication.bleDevice.getMaxMacroPoint() * 5 + 1;
                macroData = new byte[length];

                // Pre-filling with 22 means every step byte past the last written step stays 22,
                // including all bytes of a macro with no steps.
                for (int index = 0; index < length; ++index) {
                    macroData[index] = 22;
                }

                for (int step = 0; step < stepItems.size(); ++step) {
                    // The orgId comes from step 0 and is rewritten on each pass. Callers keep the
                    // steps in agreement with setAllOrgIds.
                    macroData[0] = (byte) stepItems.get(0).getOrgId();
                    ArrayList<MacroStepKey> stepKeys = stepItems.get(step).getMacroStepKeyList();
                    int firstBits = 0;
                    int secondBits = 0;
                    int thirdBits = 0;

                    // Key id k adds 1 << (k % 8) to byte k / 8, covering ids 0 to 21. Higher ids,
                    // including the placeholder 22, add nothing. Values are added rather than
                    // OR-ed, so each id must appear at most once per step: two entries of id 0
                    // would give 2, which reads back as id 1.
                    for (int keyIndex = 0; keyIndex < stepKeys.size(); ++keyIndex) {
                        int stepKeyId = stepKeys.get(keyIndex).getStepKeyId();
                        if (stepKeyId == 0) {
                            firstBits += 1;
                        } else if (stepKeyId == 1) {
                            firstBits += 2;
                        } else if (stepKeyId == 2) {
                            firstBits += 4;
                        } else if (stepKeyId == 3) {
                            firstBits += 8;
                        } else if (stepKeyId == 4) {
                            firstBits += 16;
                        } else if (stepKeyId == 5) {
                            firstBits += 32;
                        } else if (stepKeyId == 6) {
                            firstBits += 64;
                        } else if (stepKeyId == 7) {
                            firstBits += 128;
                        } else if (stepKeyId == 8) {
                            secondBits += 1;
                        } else if (stepKeyId == 9) {
                            secondBits += 2;
                        } else if (stepKeyId == 10) {
                            secondBits += 4;
                        } else if (stepKeyId == 11) {
                            secondBits += 8;
                        } else if (stepKeyId == 12) {
                            secondBits += 16;
                        } else if (stepKeyId == 13) {
                            secondBits += 32;
                        } else if (stepKeyId == 14) {
                            secondBits += 64;
                        } else if (stepKeyId == 15) {
                            secondBits += 128;
                        } else if (stepKeyId == 16) {
                            thirdBits += 1;
                        } else if (stepKeyId == 17) {
                            thirdBits += 2;
                        } else if (stepKeyId == 18) {
                            thirdBits += 4;
                        } else if (stepKeyId == 19) {
                            thirdBits += 8;
                        } else if (stepKeyId == 20) {
                            thirdBits += 16;
                        } else if (stepKeyId == 21) {
                            thirdBits += 32;
                        }
                    }

                    // The int sums are narrowed to bytes, so a full byte of 255 is stored as -1,
                    // which is the same bit pattern parseMacroKeysV1 tests.
                    byte[] keyBits = new byte[]{(byte) firstBits, (byte) secondBits, (byte) thirdBits};
                    macroData[step * 5 + 1] = keyBits[0];
                    macroData[step * 5 + 2] = keyBits[1];
                    macroData[step * 5 + 3] = keyBits[2];
                    macroData[step * 5 + 4] = (byte) stepItems.get(step).getMacroTime();
                    macroData[step * 5 + 5] = (byte) stepItems.get(step).getMacroPauseTime();
                }
            }

            // The block copy places the slot at the same stride used for the orgId byte above.
            // parseMacroKeysV1 reads slots at a fixed 151 bytes, so the two only line up when
            // getMaxMacroPoint() is 30.
            System.arraycopy(macroData, 0, result, (MyApplication.bleDevice.getMaxMacroPoint() * 5 + 1) * macroIndex, macroData.length);
        }

        return result;
    }

    /**
     * V2 writer: the buffer has getKeyMacroDataLength() bytes, and slot i starts at i *
     * (getMaxMacroPoint() * 6 + 2). Each block holds orgId, type flag, then six bytes per step,
     * which parseMacroKeysV2 reads back.
     */
    public static byte[] serializeMacroKeysV2(ArrayList<MacroKeys> macros) {
        byte[] result = new byte[MyApplication.bleDevice.getKeyMacroDataLength()];

        for (int macroIndex = 0; macroIndex < macros.size(); ++macroIndex) {
            int offset = (MyApplication.bleDevice.getMaxMacroPoint() * 6 + 2) * macroIndex;
            byte type = macros.get(macroIndex).getType();
            byte[] macroData;
            // Only a macro with a real orgId (not 23) and at least one step is encoded. Anything
            // else becomes an all-23 block, which parseMacroKeysV2 reads as an empty slot with
            // type 0.
            if (macros.get(macroIndex).getOrgId() != 23 && macros.get(macroIndex).getMacroKeysItemsList().size() != 0) {
                int orgId = macros.get(macroIndex).getOrgId();
                ArrayList<MacroKeysItems> stepItems = macros.get(macroIndex).getMacroKeysItemsList();
                int length = MyApplication.bleDevice.getMaxMacroPoint() * 6 + 2;
                macroData = new byte[length];

                // Fill bytes past the last step stay 23. Because the end marker below stops
                // parsing at the last step, they are never read as steps.
                for (int index = 0; index < length; ++index) {
                    macroData[index] = 23;
                }

                macroData[0] = (byte) orgId;
                // Any non-zero type is stored as 1, so parseMacroKeysV2 can only return types 0
                // and 1.
                if (type != 0) {
                    macroData[1] = 1;
                } else {
                    macroData[1] = 0;
                }

                for (int step = 0; step < stepItems.size(); ++step) {
                    ArrayList<MacroStepKey> stepKeys = stepItems.get(step).getMacroStepKeyList();
                    int secondBits = 0;
                    int thirdBits = 0;
                    int fourthBits = 0;
                    int firstBits = 0;

                    // Same bit rule as V1 extended to four bytes: id k adds 1 << (k % 8) to byte k
                    // / 8 for ids 0 to 29. For example, ids 8 and 29 set 1 in the second byte and
                    // 32 in the fourth. Ids outside that range are dropped, and a repeated id adds
                    // its bit twice.
                    for (int keyIndex = 0; keyIndex < stepKeys.size(); ++keyIndex) {
                        int stepKeyId = stepKeys.get(keyIndex).getStepKeyId();
                        if (stepKeyId == 0) {
                            firstBits += 1;
                        } else if (stepKeyId == 1) {
                            firstBits += 2;
                        } else if (stepKeyId == 2) {
                            firstBits += 4;
                        } else if (stepKeyId == 3) {
                            firstBits += 8;
                        } else if (stepKeyId == 4) {
                            firstBits += 16;
                        } else if (stepKeyId == 5) {
                            firstBits += 32;
                        } else if (stepKeyId == 6) {
                            firstBits += 64;
                        } else if (stepKeyId == 7) {
                            firstBits += 128;
                        } else if (stepKeyId == 8) {
                            secondBits += 1;
                        } else if (stepKeyId == 9) {
                            secondBits += 2;
                        } else if (stepKeyId == 10) {
                            secondBits += 4;
                        } else if (stepKeyId == 11) {
                            secondBits += 8;
                        } else if (stepKeyId == 12) {
                            secondBits += 16;
                        } else if (stepKeyId == 13) {
                            secondBits += 32;
                        } else if (stepKeyId == 14) {
                            secondBits += 64;
                        } else if (stepKeyId == 15) {
                            secondBits += 128;
                        } else if (stepKeyId == 16) {
                            thirdBits += 1;
                        } else if (stepKeyId == 17) {
                            thirdBits += 2;
                        } else if (stepKeyId == 18) {
                            thirdBits += 4;
                        } else if (stepKeyId == 19) {
                            thirdBits += 8;
                        } else if (stepKeyId == 20) {
                            thirdBits += 16;
                        } else if (stepKeyId == 21) {
                            thirdBits += 32;
                        } else if (stepKeyId == 22) {
                            thirdBits += 64;
                        } else if (stepKeyId == 23) {
                            thirdBits += 128;
                        } else if (stepKeyId == 24) {
                            fourthBits += 1;
                        } else if (stepKeyId == 25) {
                            fourthBits += 2;
                        } else if (stepKeyId == 26) {
                            fourthBits += 4;
                        } else if (stepKeyId == 27) {
                            fourthBits += 8;
                        } else if (stepKeyId == 28) {
                            fourthBits += 16;
                        } else if (stepKeyId == 29) {
                            fourthBits += 32;
                        }
                    }

                    byte[] keyBits = new byte[]{(byte) firstBits, (byte) secondBits, (byte) thirdBits, (byte) fourthBits};
                    macroData[step * 6 + 2] = keyBits[0];
                    macroData[step * 6 + 3] = keyBits[1];
                    macroData[step * 6 + 4] = keyBits[2];
                    macroData[step * 6 + 5] = keyBits[3];
                    macroData[step * 6 + 6] = (byte) stepItems.get(step).getMacroTime();
                    macroData[step * 6 + 7] = (byte) stepItems.get(step).getMacroPauseTime();
                }
                // A pause of 255 on the last step ends the macro; parseMacroKeysV2 stops there.
                macroData[stepItems.size() * 6 + 1] = (byte) 255;
            } else {
                int length = MyApplication.bleDevice.getMaxMacroPoint() * 6 + 2;
                macroData = new byte[length];

                for (int index = 0; index < length; ++index) {
                    macroData[index] = 23;
                }
            }

            // Empty and filled slots are both copied at the same stride, so later macros keep
            // their positions whatever the earlier ones contain.
            System.arraycopy(macroData, 0, result, offset, macroData.length);
        }

        return result;
    }

    /**
     * Fixed name table for the V1 layout with no project overrides. Here id 22 is "MAX" while
     * getButtonName gives "O", and ids outside 0 to 22, including 23 and negative ones, give "".
     */
    public static String getMacroButtonName(int keyId) {
        String name;
        switch (keyId) {
            case 0:
                name = "A";
                break;
            case 1:
                name = "B";
                break;
            case 2:
                name = "X";
                break;
            case 3:
                name = "Y";
                break;
            case 4:
                name = "UP";
                break;
            case 5:
                name = "DOWN";
                break;
            case 6:
                name = "LEFT";
                break;
            case 7:
                name = "RIGHT";
                break;
            case 8:
                name = "L1";
                break;
            case 9:
                name = "R1";
                break;
            case 10:
                name = "L2";
                break;
            case 11:
                name = "R2";
                break;
            case 12:
                name = "L3";
                break;
            case 13:
                name = "R3";
                break;
            case 14:
                name = "SELECT";
                break;
            case 15:
                name = "START";
                break;
            case 16:
                name = "TURBO";
                break;
            case 17:
                name = "CLEAR";
                break;
            case 18:
                name = "M1";
                break;
            case 19:
                name = "M2";
                break;
            case 20:
                name = "M3";
                break;
            case 21:
                name = "M4";
                break;
            case 22:
                name = "MAX";
                break;
            default:
                name = "";
        }

        return name;
    }

    /**
     * Splits the low 16 bits into two bytes with the high byte first, so 0x1234 gives {0x12,
     * 0x34}. Bits above 16 are dropped, so 0x11234 gives the same result.
     */
    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) (value >> 8 & 255), (byte) (value & 255)};
    }

    /**
     * Buckets a 0 to 255 value into levels 0 to 5 with upper bounds 135, 165, 195, 225 and 255.
     * For example, 150 gives 2 and 226 gives 5. 0 and any value above 255 give 0, while a negative
     * value falls into level 1.
     */
    public static int valueToLevel(int value) {
        if (value == 0) {
            return 0;
        } else if (value <= 135) {
            return 1;
        } else if (value <= 165) {
            return 2;
        } else if (value <= 195) {
            return 3;
        } else if (value <= 225) {
            return 4;
        } else {
            return value <= 255 ? 5 : 0;
        }
    }

    /**
     * Inverse of valueToLevel that returns the top of each band. So
     * levelToValue(valueToLevel(150)) is 165, not 150. Any level outside 0 to 5 gives 0.
     */
    public static int levelToValue(int level) {
        if (level == 0) {
            return 0;
        } else if (level == 1) {
            return 135;
        } else if (level == 2) {
            return 165;
        } else if (level == 3) {
            return 195;
        } else if (level == 4) {
            return 225;
        } else {
            return level == 5 ? 255 : 0;
        }
    }

    /**
     * Forms an int from two bytes with low masked to unsigned. high is shifted without masking, so
     * (low 0x34, high 0x12) gives 4660, but a high byte of 0x80 or more is sign-extended and gives
     * a negative result.
     */
    public static int combineBytes(byte low, byte high) {
        return low & 255 | high << 8;
    }
}
