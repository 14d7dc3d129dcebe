/*
 * Robolectric tests of the server calls made with no pad linked: the app-version check on start,
 * and the firmware lookup that follows when the rescue scan reports a pad in rescue mode. Each
 * test clears link state, pairs a pad only so Bluetooth is on, starts a StandInServer and clears
 * MyApplication.fwInfo. startMain then goes through StartActivity to MainActivity. Scan results
 * are delivered by calling the scanner's registered callbacks directly, and waitFor drives the
 * main looper while background work finishes.
 */
package com.qx.gamepadspace.http;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.StartActivity;
import com.qx.gamepadspace.service.AbnormalUpdateManager;
import com.qx.gamepadspace.utils.MMKVUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.macro.MacroKeyUtils;
import app.network.HttpClientUtils;
import firmware.FirmwareFile;
import host.StandInPad;
import host.StandInServer;
import toast.ToastController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor-server jobs that need no pad link: the app-version check and the firmware info of a
 * pad found in rescue mode by the scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class AppServerJobsTest {
    /**
     * Created in setUp and stopped in tearDown, so no server outlives its test.
     */
    StandInServer server;

    @Before
    public void setUp() {
        PadRun.freshLink();
        // Bluetooth on and allowed, so MainActivity scans; its link service is not run here.
        StandInPad.pair();
        server = StandInServer.start();
        // Static, so a previous test may have left firmware info in it, and these tests assert on
        // it being null or set.
        MyApplication.fwInfo = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static MainActivity startMain() {
        MMKVUtils.store.encode("is_agree_policy", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(start).peekNextStartedActivity() != null));
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static boolean waitFor(BooleanSupplier done) {
        // At most 1000 rounds, each advancing the main looper by 10 ms and sleeping 5 ms of real
        // time so background threads progress. The final check is returned, so a condition met on
        // the last round still passes.
        for (int step = 0; step < 1000 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as failed.
                return false;
            }
        }
        return done.getAsBoolean();
    }

    static String lastToast() {
        // Gives the empty string when no toast was shown, so comparisons fail rather than throw.
        return ShadowToast.getLatestToast() == null ? ""
                : ToastController.findMessageView(ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void appVersionCheckShowsTheUpdateDialogOrTheLatestToast() {
        // 122 is set so the check on start leads to the update dialog, as the asserts below
        // require; 121 later leads to a toast instead.
        server.setAppVersion(122);
        MainActivity activity = startMain();
        assertTrue(waitFor(() -> activity.messageDialog != null && activity.messageDialog.isShowing()));
        assertEquals(activity.getString(R.string.tips_recover), activity.messageDialog.titleView.getText().toString());
        assertTrue(MyApplication.updateAvailable);
        View decor = activity.messageDialog.getWindow().getDecorView();
        // The dialog's own layout is the first child of the window's content frame.
        View root = ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        // The white body fills the window that show() sizes, inside the window background's insets.
        assertEquals(decor.getHeight() - decor.getPaddingTop() - decor.getPaddingBottom(), root.getHeight());

        activity.messageDialog.dismiss();
        server.setAppVersion(121);
        // Runs the check again on the same activity, now against version 121.
        activity.checkAppVersion(true);
        // The expected text is looked up by its numeric resource id.
        assertTrue(waitFor(() -> activity.getString(2131624156).equals(lastToast())));
        // The dismissed dialog must stay closed when no update is offered.
        assertFalse(activity.messageDialog.isShowing());
    }

    /** The advertising record of a pad in rescue mode: vid, pid little-endian at 13 and 15. */
    static ScanResult rescueAdvert(int vid, int pid) {
        byte[] record = new byte[27];
        // A field of length 3 and AD type 3, a complete list of 16-bit service UUIDs, whose UUID
        // bytes 2 and 3 stay zero.
        record[0] = 3;
        record[1] = 3;
        // A field of length 22 and AD type 0xFF, manufacturer-specific data, covering bytes 5 to
        // 26, so the record ends exactly at 27.
        record[4] = 22;
        record[5] = (byte) 0xFF;
        // Low byte first: vid 1155 is 0x0483, stored as 83 04. Each cast keeps only the low 8
        // bits.
        record[13] = (byte) vid;
        record[14] = (byte) (vid >> 8);
        record[15] = (byte) pid;
        record[16] = (byte) (pid >> 8);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:47:8C:00:00:01");
        shadowOf(device).setName("767");
        // The framework parses the bytes into the ScanRecord the app reads, with RSSI -50 and
        // timestamp 0.
        return new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0);
    }

    static void scanFinds(ScanResult result) {
        // Every callback registered on the rescue scanner is called with callback type 1, all
        // matches, as if the scan had found the device.
        for (ScanCallback callback : shadowOf(AbnormalUpdateManager.INSTANCE.scanner).getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
    }

    @Test
    public void rescueScanGetsFirmwareInfoAndItsImage() throws Exception {
        MainActivity activity = startMain();
        assertEquals(activity.getString(R.string.device_not_connected), activity.tvConnect.getText().toString());
        // A pid/vid the server has no firmware for: the lookup fails and nothing is offered.
        scanFinds(rescueAdvert(1155, 9999));
        // Waits for the lookup to finish before checking that nothing was stored.
        assertTrue(waitFor(() -> !AbnormalUpdateManager.INSTANCE.isUpdating));
        assertNull(MyApplication.fwInfo);

        // Restarts the scan with the manager's own callback so the next result reaches it.
        AbnormalUpdateManager.INSTANCE.scanner.startScan(AbnormalUpdateManager.INSTANCE.scanCallback);
        scanFinds(rescueAdvert(1155, 8200));
        // Both the stored firmware info and the offer dialog must appear.
        assertTrue(waitFor(() -> MyApplication.fwInfo != null && activity.messageDialog != null
                && activity.messageDialog.isShowing()));
        assertEquals("1.6", MyApplication.fwInfo.getVersionCode());
        assertEquals(1, MyApplication.fwInfo.getIdCheck());
        assertTrue(AbnormalUpdateManager.INSTANCE.updateRequired);

        // The image at its url downloads and patches for this pad (pid/vid checked, MAC written).
        File temp = new File(activity.getFilesDir(), "ota_temp.dat");
        File patched = new File(activity.getFilesDir(), "ota.dat");
        // A one-element array lets the lambda record the outcome, and 0 means no message yet.
        int[] result = {0};
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            result[0] = msg.what;
            return true;
        });
        // 202201 and 202202 are the two message codes passed to the handler, and the assert below
        // requires the first.
        HttpClientUtils.downloadFile(handler, 202201, 202202, MyApplication.fwInfo.getUrl(), temp.getPath());
        assertTrue(waitFor(() -> result[0] != 0));
        assertEquals(202201, result[0]);
        // Pid and vid are set as strings to the values of the pad the image is patched for.
        MyApplication.bleDevice.setPid("8200");
        MyApplication.bleDevice.setVid("1155");
        assertTrue(MacroKeyUtils.patchHexFile(temp.getPath(), patched.getPath(), "C8:47:8C:00:00:01", 1));
        // A nonzero Normal length shows the patched image is longer than the OTA split point.
        assertTrue(new FirmwareFile(patched.getPath()).normalLength > 0);

        // A pid of 0x8000 or more is read unsigned and looked up as such.
        MyApplication.fwInfo = null;
        // 0xC001 is 49153, above 0x7FFF. Firmware is registered only under that value, so the
        // lookup succeeds only if the advertised pid is read unsigned.
        server.setFirmware(String.valueOf(0xC001), "1155", "", "1.6", "", 1, false);
        AbnormalUpdateManager.INSTANCE.scanner.startScan(AbnormalUpdateManager.INSTANCE.scanCallback);
        scanFinds(rescueAdvert(1155, 0xC001));
        assertTrue(waitFor(() -> MyApplication.fwInfo != null));
        // The pid kept for the pad is the unsigned decimal form.
        assertEquals(String.valueOf(0xC001), MyApplication.bleDevice.getPid());
    }
}
