/*
 * Single shared state for one pad link, fed by onNotifyData. Input reports go to the UI thread,
 * and protocol replies are dispatched by opcode. The device info reply fills pendingReads. Each
 * stored table reply then pulls the next request through readNext, until the queue empties and the
 * page tasks are posted. Slot write acks advance the macro upload through
 * MyApplication.macroIndex. reset() must run when the link drops so that a new link starts from an
 * empty queue.
 */
package com.qx.gamepadspace.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.entitys.KeySettingItemBean;
import com.qx.gamepadspace.entitys.PresetUseBean;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.utils.MMKVUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.KeySettingItemClickListener;
import app.macro.CommandSender;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.network.JsonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reads the pad's configuration after a connection, keeps it in MyApplication.bleDevice, hands
 * live input reports to the page on screen and tells MainActivity (through keySettingListener,
 * a KeySettingCallback) when something is to be shown.
 *
 * The pad's side of the link, on the vendor service (write 95990002, notify 95990003):
 * every packet either way is [0x10, len, op, ...] with len the whole packet length; a
 * notification whose byte 0 is not 0x10 (e.g. 0x01) is a live input report (sticks at [3..6],
 * triggers at [7] and [8], key codes from [9]) and goes to the current page through
 * DispatchDataTask.
 *
 * - connectCommand [10 03 02], sent once notifications are on: read the device info. Reply:
 *   [10 len 02, mapVersion, maxMacro, maxMacroPoint, maxJoystick, maxKey,
 *   keyMacroDataLength hi, lo, pid hi, lo, vid hi, lo, firmware major, minor, flags,
 *   n, projectName (n ASCII bytes), m, mapInfo (m ASCII bytes)].
 *   pid and vid are unsigned and kept as decimal text, the firmware as "major.minor" (decimal).
 *   flags: bit 0 led, 1 motor, 2 initJoystick, 3 activation, 4 largeSaveMap, 5 hostSettings,
 *   6 trigger, 7 sensor. maxKey: key ids the pad has (22, or 23 with the O key of a Q31).
 *   The macro pages read fixed slots, so maxMacroPoint is 29 (map version 1: 30) and
 *   keyMacroDataLength is maxMacro times the slot length below.
 * - Read one table: [10 04 2E op] (readTableCommand plus op); one macro slot: [10 05 2E 3B index].
 *   Reply: the very packet that writes that table, [10 len op data...]:
 *   37 mapping (1 byte per key id, 23 ids, map version 1: 22: the id it is mapped to),
 *   38 turbo (2 bytes per key id: property, cycle), 39 motor (the two levels; map version 1
 *   also one byte per key id after them), 3A joystick flags (1 byte), 42 / 43 left / right
 *   stick curve (129 bytes, map version 5 and up: 131), 26 dead zone (the whole 20-byte
 *   packet [10 14 26 ...] is kept), 3F gyro (5 value bytes, then the curve),
 *   3B [10 len 3B index slot] (maxMacroPoint*6+2 bytes, map version 1: maxMacroPoint*5+1).
 *   One reply per request; the next request goes out when the reply is in, in this order:
 *   37 38 39 3A, 42 43 (map version 4 and up), 26, 3F (sensor flag set), slots 0 to maxMacro-1.
 *   Then the pages are built (SetupKeyDataTask).
 * - Writes (CommandSender): 37 38 39 3A 3B 3D 3E 3F 42 43 26 as above, detectCommand [10 03 03]
 *   (stick calibration), factoryResetCommand [10 03 0B] (back to factory settings). The pad stores them and
 *   answers each with [10 05 01 op arg], arg = the slot index for 3B, else 0. The ack of macro
 *   slot i sends slot i+1 (MyApplication.macroIndex); after the last one a preset apply ends
 *   with LoadMappingsTask.
 * - The pad may send [10 04 05 code] by itself: 1 its receiver is paired (ShowConfirmDialogTask),
 *   2 its receiver released it (ShowAlertDialogTask).
 */
public class KeySettingManager {
    /**
     * Eager singleton. MainHandler and the posted tasks all work on this one instance.
     */
    public static final KeySettingManager INSTANCE = new KeySettingManager();
    /**
     * True once the whole configuration of the connected pad has been read.
     */
    public static boolean ready;
    /**
     * A MainHandler on the main looper, set up by MyApplication. Tasks for the screens are posted
     * on it.
     */
    public static Handler handler;

    /**
     * Null until MainActivity registers it, so tasks that read it must check for null, as
     * RemoveTriggerMenuTask does.
     */
    public KeySettingListener keySettingListener;
    /**
     * Name of the page on screen, set by MainActivity.switchFragment.
     */
    public String currentFragment = "";
    public KeyMappingFragmentListener keyMappingListener;
    /**
     * The macro page registers one of these two: macroListener (map version 2 and up) or
     * legacyMacroListener (map version 1).
     */
    public OnKeyDataListener macroListener;
    public PacketListener legacyMacroListener;
    public JoyFragmentListener joystickListener;
    public BjFragmentListener bjFragmentListener;
    public GyroFragmentListener listener;
    public MadaFragmentListener madaListener;
    /**
     * Set by the macro page; called after a preset has been applied.
     */
    public Function0<Unit> callback;
    /**
     * SetupKeyDataTask shows apply_success once when this is set.
     */
    public boolean pendingToast;
    /**
     * Either flag marks the running macro upload as a preset apply. onWriteAck clears both after
     * the last slot.
     */
    public boolean isCustomPreset;
    public boolean isOfficialPreset;
    /**
     * Set around a factory reset; the next full read then ends with the apply_success toast.
     */
    public boolean reloading;
    /**
     * Cleared together with reloading when a full read finishes, so one reset gives one toast.
     */
    public boolean resetting;
    /**
     * While true (during a firmware upgrade) input reports are dropped.
     */
    public boolean syncPaused;
    /**
     * True from the device info reply until the last table has come in.
     */
    public boolean reading;
    /**
     * Read requests still to send, in order.
     */
    public final ArrayList<byte[]> pendingReads = new ArrayList<>();

    /**
     * Handles one notification of the pad. Runs on the Bluetooth callback thread; the screens are
     * reached through handler.
     */
    public synchronized void onNotifyData(byte[] data) {
        // Expects a non-empty array. Only the first byte separates input reports from protocol
        // packets.
        if (data[0] != 0x10) {
            // Reports that arrive while paused are dropped, not queued, so nothing is replayed on
            // resumeSync.
            if (!syncPaused) {
                handler.post(new DispatchDataTask(this, data));
            }
            return;
        }
        // The shared device object is written here on the Bluetooth thread while the pages read it
        // on the main thread.
        BleDevice device = MyApplication.bleDevice;
        switch (data[2]) {
            case 0x02:
                readDeviceInfo(device, data);
                break;
            case 0x01:
                // op stays a signed byte, which is fine because 0x3B is positive. The slot index
                // is masked to 0..255.
                onWriteAck(device, data[3], data[4] & 255);
                break;
            case 0x05:
                // Every code other than 2, including 1, shows the confirm dialog.
                handler.post(data[3] == 2 ? new ShowAlertDialogTask(this) : new ShowConfirmDialogTask(this));
                break;
            default:
                // Table replies and any unknown opcode land here. Unknown ones are dropped without
                // advancing the read chain.
                onTableReply(device, data);
                break;
        }
    }

    public void readDeviceInfo(BleDevice device, byte[] data) {
        // Each byte is masked with 255 so that values of 0x80 and up are not sign-extended. For
        // example, 0x90 gives 144, not -112.
        device.setMapVersion(data[3] & 255);
        device.setMaxMacro(data[4] & 255);
        device.setMaxMacroPoint(data[5] & 255);
        device.setMaxJoystick(data[6] & 255);
        device.setMaxKey(data[7] & 255);
        // Big-endian 16-bit value. For example, hi 0x02 and lo 0xC0 give 704, which is 4 slots of
        // 176 bytes.
        device.setKeyMacroDataLength(((data[8] & 255) << 8) | (data[9] & 255));
        // Stored as decimal text. For example, bytes 0x12 0x34 give 4660, kept as "4660".
        device.setPid(String.valueOf(((data[10] & 255) << 8) | (data[11] & 255)));
        device.setVid(String.valueOf(((data[12] & 255) << 8) | (data[13] & 255)));
        // For example, bytes 1 and 12 give "1.12". A minor of 5 gives "1.5", with no zero padding.
        device.setFwVerCode((data[14] & 255) + "." + (data[15] & 255));
        // For example, flags 0xC3 (195) set bits 0, 1, 6 and 7: led, motor, trigger and sensor.
        int flags = data[16] & 255;
        device.setSupportLedSetup((flags & 1) != 0);
        device.setSupportMotorSetup((flags & 2) != 0);
        device.setSupportInitJoystick((flags & 4) != 0);
        device.setSupportActivation((flags & 8) != 0);
        device.setSupportLargeSaveMap((flags & 16) != 0);
        device.setSupportHostSettings((flags & 32) != 0);
        device.setSupportTriggerSetup((flags & 64) != 0);
        device.setSupportSensor((flags & 128) != 0);
        // The offsets depend on the name length. With n = 4 the name is bytes 18..21, m is at 22
        // and mapInfo starts at 23. The packet must be long enough, or the String constructor
        // throws.
        int nameLength = data[17] & 255;
        device.setProjectName(new String(data, 18, nameLength, StandardCharsets.US_ASCII));
        int infoLength = data[18 + nameLength] & 255;
        device.setMapInfo(new String(data, 19 + nameLength, infoLength, StandardCharsets.US_ASCII));
        // The macro slots arrive one by one into this buffer.
        device.setKeyMacroDataPro(new byte[device.getKeyMacroDataLength()]);

        // Drops requests left over from an earlier read, so a second device info reply restarts
        // the sequence from 0x37.
        pendingReads.clear();
        pendingReads.add(readRequest(0x37));
        pendingReads.add(readRequest(0x38));
        pendingReads.add(readRequest(0x39));
        pendingReads.add(readRequest(0x3A));
        // The stick curve tables are requested only from map version 4 on.
        if (device.getMapVersion() >= 4) {
            pendingReads.add(readRequest(0x42));
            pendingReads.add(readRequest(0x43));
        }
        pendingReads.add(readRequest(0x26));
        // The gyro table is requested only when flag bit 7 is set.
        if (device.isSupportSensor()) {
            pendingReads.add(readRequest(0x3F));
        }
        // One request per slot, with the index at byte 4. A maxMacro of 0 adds none. For example,
        // map version 4, the sensor flag and maxMacro 4 give 12 requests in total.
        for (int i = 0; i < device.getMaxMacro(); i++) {
            pendingReads.add(new byte[]{0x10, 5, CommandSender.readTableCommand[2], 0x3B, (byte) i});
        }
        // ready stays false until readNext empties the queue. reading is what lets onTableReply
        // keep the chain going.
        ready = false;
        reading = true;
        // Sends the first request. Every later one is sent only when a recognised reply comes in.
        readNext();
    }

    /**
     * readTableCommand with the opcode of the table to read appended.
     */
    public static byte[] readRequest(int op) {
        // copyOf to length 4 leaves index 3 free for the opcode. Each call returns a new array, so
        // queued requests never share storage.
        byte[] request = Arrays.copyOf(CommandSender.readTableCommand, 4);
        request[3] = (byte) op;
        return request;
    }

    public void onTableReply(BleDevice device, byte[] data) {
        // Drops the three header bytes. For example, a 26-byte mapping packet gives 23 bytes, one
        // per key id.
        byte[] body = Arrays.copyOfRange(data, 3, data.length);
        switch (data[2]) {
            case 0x37:
                device.setKeyMappingDataPro(body);
                break;
            case 0x38:
                device.setKeyTurboDataPro(body);
                break;
            case 0x39:
                device.setMotorDataPro(body);
                break;
            case 0x3A:
                // The joystick table is a single byte. It is kept raw on the device and also
                // decoded into MyApplication.joystick.
                device.setJoystickData(data[3]);
                MyApplication.joystick = KeyIconResources.decodeJoystick(data[3]);
                break;
            case 0x42:
                device.setLeftJoyCurveData(body);
                break;
            case 0x43:
                device.setRightJoyCurveData(body);
                break;
            case 0x26:
                // Gets the whole packet, header included, so table value k sits at index k + 3 of
                // the stored array.
                device.setJoystickDeathZone(MacroKeyUtils.bytesToUnsignedInts(data));
                break;
            case 0x3F:
                device.setGyroData(body);
                break;
            case 0x3B:
                // The slot length comes from the packet, not from maxMacroPoint. For example,
                // maxMacroPoint 29 gives 29*6+2 = 176 bytes, and a packet of 180 bytes.
                int slotLength = data.length - 4;
                // Slot i goes to offset i * slotLength. For example, index 2 lands at 352 in a
                // 704-byte buffer. The index must be below maxMacro or the copy overruns the
                // buffer.
                System.arraycopy(data, 4, device.getKeyMacroDataPro(), (data[3] & 255) * slotLength, slotLength);
                break;
            default:
                return;
        }
        // A reply that comes outside the initial read only updates the device and sends nothing
        // further.
        if (reading) {
            readNext();
        }
    }

    /**
     * Sends the next read request, or, with all read, has the pages built.
     */
    public void readNext() {
        if (!pendingReads.isEmpty()) {
            // Removing index 0 keeps the order the requests were built in.
            CommandSender.queueCommand(pendingReads.remove(0));
            return;
        }
        reading = false;
        ready = true;
        // Only a reset or reload ends with a toast. Both flags are cleared so the toast shows
        // once.
        if (resetting || reloading) {
            pendingToast = true;
            resetting = false;
            reloading = false;
        }
        // The main looper runs these in posting order. The pages are built first, then the trigger
        // menu is pruned, then the activity refreshes.
        handler.post(new SetupKeyDataTask(this));
        handler.post(new RemoveTriggerMenuTask(this));
        handler.post(new ActivityRefreshTask(this));
    }

    /**
     * The ack of macro slot MyApplication.macroIndex sends the next slot; after the last one an
     * applied preset is shown on the mapping page.
     */
    public void onWriteAck(BleDevice device, byte op, int index) {
        // Acks of other tables, and stale or repeated acks of a slot, are ignored, so each slot
        // advances macroIndex only once.
        if (op != 0x3B || index != MyApplication.macroIndex) {
            return;
        }
        MyApplication.macroIndex++;
        // For example, with maxMacro 4 the ack of slot 3 makes macroIndex 4, which is not below 4,
        // so the upload is finished.
        if (MyApplication.macroIndex < device.getMaxMacro()) {
            // Picks the sender that matches the slot layout of map version 1.
            if (device.getMapVersion() == 1) {
                CommandSender.sendMacroSlotV1(MyApplication.macroIndex, device.getKeyMacroDataPro());
            } else {
                CommandSender.sendMacroSlot(MyApplication.macroIndex, device.getKeyMacroDataPro());
            }
        } else if (isCustomPreset || isOfficialPreset) {
            // Cleared before the tasks are posted, so a later upload is not taken for a preset.
            isCustomPreset = false;
            isOfficialPreset = false;
            handler.post(new LoadMappingsTask(this));
            // callback is read when the task runs on the main thread, not when it is posted.
            handler.post(() -> {
                if (callback != null) {
                    callback.invoke();
                }
            });
        }
    }

    /**
     * Forgets the configuration read so far; called when the link is lost. A paused sync ends
     * with the link, so a pad that links up again is heard.
     */
    public synchronized void reset() {
        // resetting, reloading, pendingToast and macroIndex are left as they are, so a reset
        // already in progress still gets its toast on the next full read.
        syncPaused = false;
        ready = false;
        reading = false;
        pendingReads.clear();
        isCustomPreset = false;
        isOfficialPreset = false;
    }

    /**
     * Applies an official or shared preset: its hex fields go through the custom preset's apply
     * (KeySettingItemClickListener.applyPreset), which stores and sends each of them.
     */
    public void applySetting(SettingBean bean) {
        // Set before applyPreset so that the ack of the last slot is recognised as a preset apply.
        isCustomPreset = false;
        isOfficialPreset = true;
        KeySettingItemBean preset = new KeySettingItemBean();
        preset.setKeyMappingData(bean.getMappingData());
        preset.setKeyTurboDataPro(bean.getTurboData());
        preset.setMotorDataPro(bean.getMotorData());
        preset.setJoystickData(bean.getJoystickData());
        preset.setDeathZoneData(bean.getJoystickDeathZone());
        preset.setSensorData(bean.getSensorData());
        preset.setKeyMacroDataPro(bean.getMacroKeyData());
        KeySettingItemClickListener.applyPreset(preset);
        // Records this official preset, by its name, as the one in use.
        MMKVUtils.INSTAN.saveUsePreset(JsonUtils.toJson(new PresetUseBean(bean.getName(), false, true)));
    }

    public void pauseSync() {
        syncPaused = true;
    }

    public void resumeSync() {
        syncPaused = false;
    }

    /**
     * Asks the pad to go back to its factory settings. Reading it again is up to the caller
     * (reset(), then CommandSender.queueCommand(CommandSender.connectCommand)).
     */
    public void sendReset() {
        // Queued like any other command. The pad's ack carries op 0x0B, which onWriteAck ignores.
        CommandSender.queueCommand(CommandSender.factoryResetCommand);
    }

    /**
     * MainActivity's side, implemented by app.listeners.KeySettingCallback.
     */
    public interface KeySettingListener {
    }

    public interface KeyMappingFragmentListener {
        void onKeyDataReceived(byte[] data);
    }

    public interface JoyFragmentListener {
        void onKeyData(byte[] data);
    }

    public interface BjFragmentListener {
        void onDataReceived(byte[] data);
    }

    public interface MadaFragmentListener {
        void onTriggerData(byte[] data);
    }

    public interface GyroFragmentListener {
        void onStickData(byte[] data);
    }

    public interface OnKeyDataListener {
        void onKeyData(byte[] data);
    }

    public interface PacketListener {
        void onPacketReceived(byte[] data);
    }

    /**
     * Main-looper handler. 202203, sent by MyBluetoothService 50 ms after the link is lost,
     * refreshes MainActivity's connection state.
     */
    public static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Already on the main looper, so the refresh runs right here instead of being posted.
            // Other message codes are ignored.
            if (msg.what == 202203) {
                new ActivityRefreshTask(INSTANCE).run();
            }
        }
    }
}
