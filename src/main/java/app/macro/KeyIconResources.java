/*
 * Turns key settings bytes read from the gamepad into lists of key entities, and supplies icons
 * and names for key ids. Most methods branch on MyApplication.bleDevice's map version: version 1
 * uses the 23-slot v1 tables and MacroKeyUtils' macro-button helpers, while any other version uses
 * MacroKeyUtils' button helpers or 24-slot tables chosen by project name. The decoders walk the
 * byte array by key id, skip ids that KeyFilter.isKeyEnabled rejects, and fill each entity's icon
 * and name through this class's lookups. decodeJoystick and encodeJoystick convert between a
 * Joystick and its one-byte flag form. MyApplication.bleDevice must be set before any
 * version-dependent call.
 */
package app.macro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.Joystick;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MappingKeys;
import com.qx.gamepadspace.entitys.MotorKeys;
import com.qx.gamepadspace.entitys.TurboKeys;

import java.util.ArrayList;

/**
 * Key icon tables, key list builders and decoders for key settings received from the gamepad.
 */
public class KeyIconResources {

    /**
     * Decodes joystick swap/reverse flags from a single firmware byte.
     */
    public static Joystick decodeJoystick(byte b) {
        // Bits 0 to 6 each set one flag, in the same order encodeJoystick packs them, and bit 7 is
        // ignored; e.g. 0x05 sets exchange (bit 0) and left Y reverse (bit 2) and leaves the rest
        // false.
        Joystick j = new Joystick();
        j.setExchangeJoystick((b & 1) == 1);
        j.setLeftJoystickXReverse((b & 2) == 2);
        j.setLeftJoystickYReverse((b & 4) == 4);
        j.setRightJoystickXReverse((b & 8) == 8);
        j.setRightJoystickYReverse((b & 16) == 16);
        j.setArrowKeysToLeftJoystick((b & 32) == 32);
        j.setLeftJoystickToArrowKeys((b & 64) == 64);
        return j;
    }

    /**
     * Parses macro key settings for the current map version.
     */
    public static ArrayList<MacroKeys> decodeMacroKeys(Context context, byte[] data) {
        // Any map version other than 1, including zero or an unknown value, goes to the V2 parser.
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            return MacroKeyUtils.parseMacroKeysV1(context, data);
        } else {
            return MacroKeyUtils.parseMacroKeysV2(context, data);
        }
    }

    /**
     * Parses motor key settings; only map version 1 carries them.
     */
    public static ArrayList<MotorKeys> decodeMotorKeys(Context context, byte[] data) {
        // The list stays empty unless the map version is 1.
        ArrayList result = new ArrayList();
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            // The first two bytes are skipped, because key i reads data[i + 2]; an array of n
            // bytes yields at most n - 2 keys, and arrays shorter than three bytes yield none.
            for (int i = 0; i < data.length - 2; i++) {
                if (KeyFilter.isKeyEnabled(i)) {
                    MotorKeys motorKeys = new MotorKeys();
                    motorKeys.setOrgId(i);
                    // Calls the version 1 helpers directly, which gives the same icon and name as
                    // getKeyIcon and getKeyName, since this branch only runs in map version 1.
                    motorKeys.setOrgDrawable(MacroKeyUtils.getDefaultOrgDrawable(context, i));
                    motorKeys.setName(MacroKeyUtils.getMacroButtonName(i));
                    // Bits 0 to 5 add up to the motor time, the same value as flags & 63; e.g.
                    // 0xC5 (197) has bits 0 and 2 set, with values 1 and 4, so motorTime is 5.
                    int flags = data[i + 2] & 255;
                    int motorTime = (flags & 1) == 1 ? 1 : 0;
                    if ((flags & 2) == 2) {
                        motorTime += 2;
                    }
                    if ((flags & 4) == 4) {
                        motorTime += 4;
                    }
                    if ((flags & 8) == 8) {
                        motorTime += 8;
                    }
                    if ((flags & 16) == 16) {
                        motorTime += 16;
                    }
                    if ((flags & 32) == 32) {
                        motorTime += 32;
                    }
                    motorKeys.setMotorTime(motorTime);
                    // Bits 6 and 7 form the property, from 0 to 3; for 0xC5 both are set, giving 1
                    // + 2 = 3.
                    int propertyFlags = data[i + 2] & 255;
                    motorKeys.setProperty(((propertyFlags & 64) == 64 ? 1 : 0) + ((propertyFlags & 128) == 128 ? 2 : 0));
                    result.add(motorKeys);
                }
            }
        }
        return result;
    }

    /**
     * Parses turbo key settings: two bytes per key, property and burst cycle (0 means 4).
     */
    public static ArrayList<TurboKeys> decodeTurboKeys(Context context, byte[] data) {
        ArrayList result = new ArrayList();
        // Integer division drops an odd trailing byte. Key i owns byte 2i (property) and byte 2i +
        // 1 (cycle), so a key rejected by KeyFilter still uses up its two bytes.
        for (int i = 0; i < data.length / 2; i++) {
            if (KeyFilter.isKeyEnabled(i)) {
                TurboKeys turboKeys = new TurboKeys();
                turboKeys.setOrgId(i);
                turboKeys.setOrgDrawable(getKeyIcon(context, i));
                turboKeys.setName(getKeyName(i));
                turboKeys.setTurboProperty(data[i * 2] & 255);
                // A zero cycle byte becomes 4, and any other value is read unsigned, so 0xC8 gives
                // 200 rather than -56.
                if (data[i * 2 + 1] == 0) {
                    turboKeys.setTurboBurstCycle(4);
                } else {
                    turboKeys.setTurboBurstCycle(data[i * 2 + 1] & 255);
                }
                result.add(turboKeys);
            }
        }
        return result;
    }

    /**
     * Parses key mapping settings: one byte per key holding the mapped key id.
     */
    public static ArrayList<MappingKeys> decodeMappingKeys(Context context, byte[] data) {
        ArrayList result = new ArrayList();
        // One byte per key id, so the array length sets how many ids are tried.
        for (int i = 0; i < data.length; i++) {
            if (KeyFilter.isKeyEnabled(i)) {
                MappingKeys mappingKeys = new MappingKeys();
                mappingKeys.setOrgId(i);
                mappingKeys.setOrgDrawable(getKeyDrawable(context, i));
                mappingKeys.setOrgName(getKeyName(i));
                // The id is stored as the raw signed byte, while the icon and name lookups below
                // use the unsigned value; the two agree for ids 0 to 127.
                mappingKeys.setMappingId(data[i]);
                // The mapped id indexes an icon table. In map version 1, v1BlackIcons has 23 entries,
                // so an id above 22 throws ArrayIndexOutOfBoundsException.
                mappingKeys.setMappingDrawable(getKeyDrawable(context, data[i] & 255));
                mappingKeys.setMappingName(getKeyName(data[i] & 255));
                result.add(mappingKeys);
            }
        }
        return result;
    }

    /**
     * Returns the drawable for a key id for the current map version.
     */
    public static Drawable getKeyDrawable(Context context, int keyId) {
        // Map version 1 indexes v1BlackIcons directly, which is valid for ids 0 to 22.
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            return context.getDrawable(v1BlackIcons[keyId]);
        }
        // Other map versions delegate to MacroKeyUtils.getButtonDrawable, so that helper sets the
        // valid id range there.
        return MacroKeyUtils.getButtonDrawable(context, keyId);
    }

    /**
     * Version 1 indexes v1BlueIcons directly, so the id must be 0 to 22. Other versions compare
     * the project name exactly and case-sensitively, so they need a non-null name.
     */
    public static Drawable getProjectKeyDrawable(Context context, int keyId) {
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            return context.getDrawable(v1BlueIcons[keyId]);
        }
        // The project name picks a 24-entry table. Ids above 23 fall back to entry 0, and unknown
        // projects use defaultBlueIcons. Negative ids still throw.
        return context.getDrawable(
                MyApplication.bleDevice.getProjectName().equals("Q31") ? (keyId > 23 ? q31BlueIcons[0] : q31BlueIcons[keyId]) :
                        (MyApplication.bleDevice.getProjectName().equals("Z8s") ? (keyId > 23 ? z8sBlueIcons[0] : z8sBlueIcons[keyId]) :
                                (MyApplication.bleDevice.getProjectName().equals("S03") ? (keyId > 23 ? s03BlueIcons[0] : s03BlueIcons[keyId]) :
                                        (MyApplication.bleDevice.getProjectName().equals("S821") ? (keyId > 23 ? s821BlueIcons[0] : s821BlueIcons[keyId]) :
                                                (MyApplication.bleDevice.getProjectName().equals("S818") ? (keyId > 23 ? s818BlueIcons[0] : s818BlueIcons[keyId]) : (keyId > 23 ? defaultBlueIcons[0] : defaultBlueIcons[keyId])))))
        );
    }

    /**
     * Returns the original icon of a key for the current map version.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getKeyIcon(Context context, int keyId) {
        // Uses different helpers from getKeyDrawable: turbo entries take their icon from here,
        // while mapping entries and createKey use getKeyDrawable.
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            return MacroKeyUtils.getDefaultOrgDrawable(context, keyId);
        } else {
            return MacroKeyUtils.getMacroKeyDrawable(context, keyId);
        }
    }

    /**
     * Builds the key picker list, which always ends with a delete entry whose id is -1.
     */
    public static ArrayList<Keys> buildKeyList(Context context) {
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            ArrayList result = new ArrayList();
            // Version 1 passes ids 0 to 21 through KeyFilter, with black icons read straight from
            // v1BlackIcons.
            for (int i = 0; i < 22; i++) {
                if (KeyFilter.isKeyEnabled(i)) {
                    Keys item = new Keys();
                    item.setOrgId(i);
                    item.setOrgDrawable(context.getDrawable(v1BlackIcons[i]));
                    item.setName(MacroKeyUtils.getMacroButtonName(i));
                    result.add(item);
                }
            }
            result.add(new Keys(-1, context.getDrawable(2131558498), "delete"));
            return result;
        } else {
            ArrayList result = new ArrayList();
            // Other versions add ids 0 to 15 without filtering, never list ids 16 and 17, and pass
            // 18 to 21 through KeyFilter.
            for (int i = 0; i < 16; i++) {
                Keys item = new Keys();
                item.setOrgId(i);
                item.setOrgDrawable(MacroKeyUtils.getButtonDrawable(context, i));
                item.setName(MacroKeyUtils.getButtonName(i));
                result.add(item);
            }
            // Id 22 is built for every project but added only for Q31, which places it after 15
            // and before 18; e.g. Q31 with all keys enabled gives 0–15, 22, 18–21 and delete, 22
            // entries.
            Keys extraKey = new Keys();
            extraKey.setOrgId(22);
            extraKey.setOrgDrawable(MacroKeyUtils.getButtonDrawable(context, 22));
            extraKey.setName(MacroKeyUtils.getButtonName(22));
            if (MyApplication.bleDevice.getProjectName().equals("Q31")) {
                result.add(extraKey);
            }

            for (int j = 18; j < 22; j++) {
                if (KeyFilter.isKeyEnabled(j)) {
                    Keys item = new Keys();
                    item.setOrgId(j);
                    item.setOrgDrawable(MacroKeyUtils.getButtonDrawable(context, j));
                    item.setName(MacroKeyUtils.getButtonName(j));
                    result.add(item);
                }
            }
            result.add(new Keys(-1, context.getDrawable(2131558498), "delete"));
            return result;
        }
    }

    /**
     * Returns 22 in map version 1 and 23 otherwise; buildKeyList's version 1 loop runs over the
     * same 22 ids.
     */
    public static int getKeyCount() {
        return MyApplication.bleDevice.getMapVersion() == 1 ? 22 : 23;
    }

    /**
     * Same version split as getKeyDrawable, so an id's name and icon come from matching helper
     * families.
     */
    public static String getKeyName(int keyId) {
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            return MacroKeyUtils.getMacroButtonName(keyId);
        }
        return MacroKeyUtils.getButtonName(keyId);
    }

    /**
     * In version 1, keyCode must be 0 to 22, because getKeyDrawable indexes v1BlackIcons directly.
     */
    public static Keys createKey(Context context, int keyCode) {
        Keys key = new Keys();
        key.setOrgId(keyCode);
        key.setName(getKeyName(keyCode));
        key.setOrgDrawable(getKeyDrawable(context, keyCode));
        return key;
    }

    /**
     * Version 1 and projects other than S818 and S821 share the set 8 to 13 and 18 to 21, and S818
     * and S821 add ids 0 to 3. The project is checked only outside version 1, so in version 1 id 0
     * is false for every project. Each scan is linear, and the order of ids in the arrays does not
     * change the result.
     */
    public static boolean isExtraKey(int keyCode) {
        boolean result = false;
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            switch (keyCode) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 18:
                case 19:
                case 20:
                case 21:
                    result = true;
                    break;
                default:
                    break;
            }
        } else if (MyApplication.bleDevice.getProjectName().equals("S818")) {
            for (int id : new int[]{0, 1, 2, 3, 8, 10, 12, 9, 11, 13, 18, 19, 20, 21}) {
                if (keyCode == id) {
                    result = true;
                    break;
                }
            }
        } else if (MyApplication.bleDevice.getProjectName().equals("S821")) {
            for (int id : new int[]{0, 1, 2, 3, 8, 10, 12, 9, 11, 13, 18, 19, 20, 21}) {
                if (keyCode == id) {
                    result = true;
                    break;
                }
            }
        } else {
            for (int id : new int[]{8, 10, 12, 9, 11, 13, 18, 19, 20, 21}) {
                if (keyCode == id) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Packs a {@link Joystick} into the single-byte flag representation sent to firmware.
     */
    public static byte encodeJoystick(Joystick joystick) {
        // The terms are distinct powers of two, so the sum equals a bitwise OR. The result is at
        // most 127, so the byte cast stays positive, and decodeJoystick(encodeJoystick(j))
        // restores all seven flags.
        return (byte) ((joystick.isExchangeJoystick() ? 1 : 0) + (joystick.isLeftJoystickXReverse() ? 2 : 0) + (joystick.isLeftJoystickYReverse() ? 4 : 0) + (joystick.isRightJoystickXReverse() ? 8 : 0) + (joystick.isRightJoystickYReverse() ? 16 : 0) + (joystick.isArrowKeysToLeftJoystick() ? 32 : 0) + (joystick.isLeftJoystickToArrowKeys() ? 64 : 0));
    }

    // Drawable resource ids indexed by key id, one table per icon state and project.
    public static final int[] v1BlackIcons = {2131558492, 2131558495, 2131558555, 2131558558, 2131558552, 2131558500, 2131558518, 2131558544, 2131558508, 2131558534, 2131558511, 2131558534, 2131558514, 2131558540, 2131558492, 2131558492, 2131558492, 2131558492, 2131558520, 2131558523, 2131558526, 2131558529, 2131558437};

    /**
     * Same 23-slot layout as v1BlackIcons. In all three v1 tables, slots 9 and 11 hold the same
     * resource and slots 14 to 17 repeat slot 0.
     */
    public static final int[] v1WhiteIcons = {2131558491, 2131558494, 2131558554, 2131558557, 2131558551, 2131558499, 2131558517, 2131558543, 2131558510, 2131558536, 2131558513, 2131558536, 2131558516, 2131558542, 2131558491, 2131558491, 2131558491, 2131558491, 2131558522, 2131558525, 2131558528, 2131558531, 2131558437};

    /**
     * getProjectKeyDrawable reads this table for every version 1 lookup, whatever the project
     * name.
     */
    public static final int[] v1BlueIcons = {2131558493, 2131558496, 2131558556, 2131558559, 2131558553, 2131558501, 2131558519, 2131558545, 2131558509, 2131558535, 2131558512, 2131558535, 2131558515, 2131558541, 2131558493, 2131558493, 2131558493, 2131558493, 2131558521, 2131558524, 2131558527, 2131558530, 2131558437};

    /**
     * Tables from here on have 24 entries, with id 22 before the shared final entry. The v1 tables
     * stop at 23 entries.
     */
    public static final int[] q31BlackIcons = {2131558492, 2131558495, 2131558555, 2131558558, 2131558552, 2131558500, 2131558518, 2131558544, 2131558508, 2131558534, 2131558511, 2131558534, 2131558514, 2131558540, 2131558546, 2131558548, 2131558492, 2131558492, 2131558520, 2131558523, 2131558526, 2131558529, 2131558532, 2131558437};

    /**
     * s03WhiteIcons matches this table entry for entry, and the s03 black and blue tables likewise
     * match their Q31 counterparts.
     */
    public static final int[] q31WhiteIcons = {2131558491, 2131558494, 2131558554, 2131558557, 2131558551, 2131558499, 2131558517, 2131558543, 2131558510, 2131558536, 2131558513, 2131558536, 2131558516, 2131558542, 2131558547, 2131558549, 2131558491, 2131558491, 2131558522, 2131558525, 2131558528, 2131558531, 2131558533, 2131558437};

    /**
     * In every blue table, slots 14 to 17 repeat slot 0, while the black and white tables give
     * slots 14 and 15 resources of their own.
     */
    public static final int[] q31BlueIcons = {2131558493, 2131558496, 2131558556, 2131558559, 2131558553, 2131558501, 2131558519, 2131558545, 2131558509, 2131558535, 2131558512, 2131558535, 2131558515, 2131558541, 2131558493, 2131558493, 2131558493, 2131558493, 2131558521, 2131558524, 2131558527, 2131558530, 2131558533, 2131558437};

    public static final int[] defaultBlackIcons = {2131558663, 2131558665, 2131558667, 2131558669, 2131558552, 2131558500, 2131558518, 2131558544, 2131558508, 2131558534, 2131558511, 2131558534, 2131558514, 2131558540, 2131558546, 2131558548, 2131558663, 2131558663, 2131558520, 2131558520, 2131558526, 2131558529, 2131558532, 2131558437};

    public static final int[] defaultWhiteIcons = {2131558664, 2131558666, 2131558668, 2131558670, 2131558551, 2131558499, 2131558517, 2131558543, 2131558510, 2131558536, 2131558513, 2131558536, 2131558516, 2131558542, 2131558547, 2131558549, 2131558664, 2131558664, 2131558522, 2131558525, 2131558528, 2131558531, 2131558533, 2131558437};

    /**
     * getProjectKeyDrawable falls back to this table when the project name is none of Q31, Z8s,
     * S03, S821 or S818, and returns its slot 0 for ids above 23.
     */
    public static final int[] defaultBlueIcons = {2131558651, 2131558652, 2131558653, 2131558654, 2131558553, 2131558501, 2131558519, 2131558545, 2131558509, 2131558535, 2131558512, 2131558535, 2131558515, 2131558541, 2131558651, 2131558651, 2131558651, 2131558651, 2131558521, 2131558524, 2131558527, 2131558530, 2131558533, 2131558437};

    /**
     * The Z8s tables differ from Q31's only in slots 0 to 3 and, for blue, in the slots that
     * repeat slot 0.
     */
    public static final int[] z8sBlackIcons = {2131558731, 2131558732, 2131558733, 2131558734, 2131558552, 2131558500, 2131558518, 2131558544, 2131558508, 2131558534, 2131558511, 2131558534, 2131558514, 2131558540, 2131558546, 2131558548, 2131558492, 2131558492, 2131558520, 2131558523, 2131558526, 2131558529, 2131558532, 2131558437};

    public static final int[] z8sWhiteIcons = {2131558739, 2131558740, 2131558741, 2131558742, 2131558551, 2131558499, 2131558517, 2131558543, 2131558510, 2131558536, 2131558513, 2131558536, 2131558516, 2131558542, 2131558547, 2131558549, 2131558491, 2131558491, 2131558522, 2131558525, 2131558528, 2131558531, 2131558533, 2131558437};

    public static final int[] z8sBlueIcons = {2131558735, 2131558736, 2131558737, 2131558738, 2131558553, 2131558501, 2131558519, 2131558545, 2131558509, 2131558535, 2131558512, 2131558535, 2131558515, 2131558541, 2131558735, 2131558735, 2131558735, 2131558735, 2131558521, 2131558524, 2131558527, 2131558530, 2131558533, 2131558437};

    public static final int[] s03BlackIcons = {2131558492, 2131558495, 2131558555, 2131558558, 2131558552, 2131558500, 2131558518, 2131558544, 2131558508, 2131558534, 2131558511, 2131558534, 2131558514, 2131558540, 2131558546, 2131558548, 2131558492, 2131558492, 2131558520, 2131558523, 2131558526, 2131558529, 2131558532, 2131558437};

    public static final int[] s03WhiteIcons = {2131558491, 2131558494, 2131558554, 2131558557, 2131558551, 2131558499, 2131558517, 2131558543, 2131558510, 2131558536, 2131558513, 2131558536, 2131558516, 2131558542, 2131558547, 2131558549, 2131558491, 2131558491, 2131558522, 2131558525, 2131558528, 2131558531, 2131558533, 2131558437};

    public static final int[] s03BlueIcons = {2131558493, 2131558496, 2131558556, 2131558559, 2131558553, 2131558501, 2131558519, 2131558545, 2131558509, 2131558535, 2131558512, 2131558535, 2131558515, 2131558541, 2131558493, 2131558493, 2131558493, 2131558493, 2131558521, 2131558524, 2131558527, 2131558530, 2131558533, 2131558437};

    /**
     * The s821 and s818 tables are identical entry for entry, so both projects get the same icons
     * from every table, as they get the same isExtraKey set.
     */
    public static final int[] s821BlackIcons = {2131558683, 2131558684, 2131558685, 2131558686, 2131558552, 2131558500, 2131558518, 2131558544, 2131558508, 2131558534, 2131558511, 2131558534, 2131558514, 2131558540, 2131558546, 2131558548, 2131558492, 2131558492, 2131558520, 2131558523, 2131558526, 2131558529, 2131558532, 2131558437};

    public static final int[] s821WhiteIcons = {2131558706, 2131558707, 2131558708, 2131558709, 2131558551, 2131558499, 2131558517, 2131558543, 2131558510, 2131558536, 2131558513, 2131558536, 2131558516, 2131558542, 2131558547, 2131558549, 2131558491, 2131558491, 2131558522, 2131558525, 2131558528, 2131558531, 2131558533, 2131558437};

    public static final int[] s821BlueIcons = {2131558493, 2131558496, 2131558556, 2131558559, 2131558553, 2131558501, 2131558519, 2131558545, 2131558509, 2131558535, 2131558512, 2131558535, 2131558515, 2131558541, 2131558493, 2131558493, 2131558493, 2131558493, 2131558521, 2131558524, 2131558527, 2131558530, 2131558533, 2131558437};

    public static final int[] s818BlackIcons = {2131558683, 2131558684, 2131558685, 2131558686, 2131558552, 2131558500, 2131558518, 2131558544, 2131558508, 2131558534, 2131558511, 2131558534, 2131558514, 2131558540, 2131558546, 2131558548, 2131558492, 2131558492, 2131558520, 2131558523, 2131558526, 2131558529, 2131558532, 2131558437};

    public static final int[] s818WhiteIcons = {2131558706, 2131558707, 2131558708, 2131558709, 2131558551, 2131558499, 2131558517, 2131558543, 2131558510, 2131558536, 2131558513, 2131558536, 2131558516, 2131558542, 2131558547, 2131558549, 2131558491, 2131558491, 2131558522, 2131558525, 2131558528, 2131558531, 2131558533, 2131558437};

    /**
     * Like every table here, it ends with the same resource in its last slot.
     */
    public static final int[] s818BlueIcons = {2131558493, 2131558496, 2131558556, 2131558559, 2131558553, 2131558501, 2131558519, 2131558545, 2131558509, 2131558535, 2131558512, 2131558535, 2131558515, 2131558541, 2131558493, 2131558493, 2131558493, 2131558493, 2131558521, 2131558524, 2131558527, 2131558530, 2131558533, 2131558437};

}
