/*
 * Drives the app's Bluetooth link on top of PadRun. Each test starts MainActivity connected to
 * PadRun's pad, or starts MyBluetoothService alone, then checks what ends up in
 * MyApplication.bleDevice, KeySettingManager and MainActivity's views. The app's copies are
 * compared byte for byte with the pad's pad.tables and pad.slots, and pad.writes holds what the
 * app sent. Static state is read directly, and waits for work on other threads go through
 * StandInPad.idleUntil with a condition and a bound.
 */
package com.qx.gamepadspace.service;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.BleDevice;
import com.qx.gamepadspace.views.HandleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.keymap.ui.MacroKeyFragment;
import host.StandInPad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The BLE link (MyBluetoothService, KeySettingManager) against the stand-in pad, from the app's
 * own start.
 */
public class BluetoothLinkTest extends PadRun {

    /** The table reads the app sent, by opcode. */
    List<Integer> tableReads() {
        // Keeps the order of the writes, so a test can check both which tables were read and in
        // what sequence.
        List<Integer> ops = new ArrayList<>();
        for (byte[] write : pad.writes) {
            // Only writes whose byte 2 is 0x2E are counted, and byte 3 is taken as the opcode.
            // Masking with 255 keeps opcodes from 0x80 upward positive instead of sign-extended: a
            // byte of 0x9A becomes 154 rather than -102.
            if (write[2] == 0x2E) {
                ops.add(write[3] & 255);
            }
        }
        return ops;
    }

    @Test
    public void pairedPadIsReadAndShownFromTheAppsStart() {
        // Set before the start so the app reads this PID. 0xC001 is 49153, the string getPid()
        // must give.
        pad.pid = 0xC001;
        MainActivity activity = PadRun.startConnected();
        BleDevice device = MyApplication.bleDevice;
        assertEquals(1, device.getConnectionState());
        assertEquals("Gamepad S820", device.getBleName());
        assertEquals("767", device.getDeviceParam());
        assertEquals(244, device.getMtu());
        // Both lists mix String and Integer values, so each value must match in type as well as in
        // value. The macro length 704 is 4 slots of 176 bytes.
        assertEquals(Arrays.asList("S820", "S820-4", "49153", "1155", "1.5", 4, 704),
                Arrays.asList(device.getProjectName(), device.getMapInfo(), device.getPid(), device.getVid(),
                        device.getFwVerCode(), device.getMaxMacro(), device.getKeyMacroDataLength()));
        assertArrayEquals(pad.tables.get(0x37), device.getKeyMappingDataPro());
        assertArrayEquals(pad.tables.get(0x43), device.getRightJoyCurveData());
        assertArrayEquals(pad.tables.get(0x3F), device.getGyroData());
        // The slots sit end to end in one array of 176 bytes each. The last byte of slot 3, index
        // 175, is therefore at 4 * 176 - 1 = 703.
        assertEquals(pad.slots[3][175], device.getKeyMacroDataPro()[4 * 176 - 1]);
        assertEquals(6, activity.fragmentMap.size());
        assertTrue(activity.mappingFragment.isVisible());
        assertEquals(activity.getString(R.string.connected), activity.tvConnect.getText().toString());
        assertEquals(View.VISIBLE, activity.flContainer.getVisibility());
    }

    @Test
    public void liveInputReachesTheMappingPage() {
        MainActivity activity = PadRun.startConnected();
        HandleView handle = activity.mappingFragment.handleView;
        // The first two values are the ones checked on the left stick below.
        pad.input(200, 60, 128, 128, 0, 0, 166);
        // Input arrives on another thread, so the test waits until dx has changed before it reads
        // dy.
        assertTrue(StandInPad.idleUntil(() -> handle.leftJoyTest.dx == 200, 50));
        assertEquals(60, handle.leftJoyTest.dy);
        ImageView a = (ImageView) handle.keyViews.get("A");
        assertEquals(handle.keyBeans.get("A").getBlueRes(), shadowOf(a.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void losingThePadResetsTheLinkUntilItIsBack() {
        MainActivity activity = PadRun.startConnected();
        pad.switchOff();
        // Disconnection must clear the cached name and drop KeySettingManager.ready, not only set
        // the state to 0.
        assertTrue(StandInPad.idleUntil(() -> MyApplication.bleDevice.getConnectionState() == 0, 50));
        assertNull(MyApplication.bleDevice.getBleName());
        assertFalse(KeySettingManager.ready);
        assertTrue(StandInPad.idleUntil(() -> activity.getString(R.string.device_not_connected)
                .equals(activity.tvConnect.getText().toString()), 100));
        pad.switchOn();
        // The long bound leaves room for the reconnect and the full table read to finish before
        // ready turns true.
        assertTrue(StandInPad.idleUntil(() -> KeySettingManager.ready, 3000));
        assertEquals(activity.getString(R.string.connected), activity.tvConnect.getText().toString());
    }

    /** Destroyed while it looks for a pad that is switched off, the service leaves no thread running. */
    @Test
    public void destroyingTheServiceEndsItsThreads() {
        // With the pad off the service keeps looking for it, so its threads are still running when
        // it is destroyed.
        pad.switchOff();
        ServiceController<MyBluetoothService> controller = Robolectric.buildService(MyBluetoothService.class).create();
        // Both threads are taken before destroy. The check below also reads the static writeThread
        // again afterwards, which catches a writer started anew during teardown.
        Thread writer = MyBluetoothService.writeThread;
        Thread monitor = controller.get().monitorThread;
        controller.destroy();
        assertTrue(StandInPad.idleUntil(() -> !writer.isAlive() && !monitor.isAlive()
                && !MyBluetoothService.writeThread.isAlive(), 300));
    }

    /** Map version 1 reads no stick curves and has 151-byte macro slots; no sensor, no gyro read. */
    @Test
    public void mapVersion1PadWithoutSensorIsReadByItsOwnLayout() {
        pad.mapVersion = 1;
        // Set with mapVersion before the reset and before the app starts, so the app reads the pad
        // with this layout.
        pad.flags = 0x02;
        pad.factoryReset();
        MainActivity activity = PadRun.startConnected();
        // Unlike the default pad, no 0x43 or 0x3F read appears. There are four 0x3B reads, one for
        // each macro slot.
        assertEquals(Arrays.asList(0x37, 0x38, 0x39, 0x3A, 0x26, 0x3B, 0x3B, 0x3B, 0x3B), tableReads());
        assertEquals(4 * 151, MyApplication.bleDevice.getKeyMacroDataLength());
        assertArrayEquals(pad.tables.get(0x39), MyApplication.bleDevice.getMotorDataPro());
        assertTrue(activity.macroFragment instanceof MacroKeyFragment);
        assertFalse(activity.hasMenu("gyro") || activity.hasMenu("trigger"));
    }

    /** Android 12+: the link starts only once the Bluetooth permissions asked for are granted. */
    @Test
    public void refusedBluetoothPermissionsStartNoLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Denied up front so that the permission request MainActivity makes on start comes back
        // refused.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        MainActivity activity = PadRun.launch().get();
        // The same permissions the activity asked for are passed back, so its result handler sees
        // its own request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int no = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(202201, asked, new int[]{no, no});
        // getNextStartedService removes the intent it returns. The null here therefore shows that
        // nothing at all was started on refusal.
        assertNull(shadowOf(app).getNextStartedService());
        int yes = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(202201, asked, new int[]{yes, yes});
        assertEquals(MyBluetoothService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
