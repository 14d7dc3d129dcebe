package com.qx.gamepadspace.ota;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmware1Activity;
import com.qx.gamepadspace.service.AbnormalUpdateManager;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.ycbleotaservice.service.BleOtaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.dialog.InputDialog;
import app.popup.ProgressPopup;
import host.StandInPad;
import host.StandInServer;
import protocol.PacketProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware upgrade: offered for a connected pad with older firmware, and for a pad stuck in
 * its upgrade program; downloaded, patched and sent over the air to the stand-in pad; its
 * failures.
 */
public class UpgradeJobsTest extends PadRun {
    StandInServer server;
    MainActivity main;
    ShadowActivity.IntentForResult started;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // These are static or singleton fields, so values left by an earlier test would otherwise
        // carry into this one.
        MyApplication.fwInfo = null;
        AbnormalUpdateManager manager = AbnormalUpdateManager.INSTANCE;
        manager.isScanning = manager.isActive = manager.isUpdating = manager.updateRequired = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        // What the phone does for bindService: the app's OTA service, created, hands out its binder.
        Intent intent = new Intent(app, BleOtaService.class);
        // Robolectric does not create services for bindService on its own. The created service's
        // onBind result is registered so that binding to BleOtaService returns it.
        BleOtaService service = Robolectric.buildService(BleOtaService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleOtaService.class), service.onBind(intent));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The upgrade screen MainActivity started for its result, once it is on screen. */
    UpgradeFirmware1Activity upgradeScreen() {
        // Takes the next activity MainActivity started for a result, which must carry request code
        // 202210. setup() then drives the screen through create, start and resume.
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(202210, started.requestCode);
        return Robolectric.buildActivity(UpgradeFirmware1Activity.class, started.intent).setup().get();
    }

    /** Taps Update, then the setup row with this flag, and returns the upgrade screen it starts. */
    UpgradeFirmware1Activity upgradeScreenFromRow(String flag) {
        main.rlUpdate.performClick();
        int item = 0;
        // Searches the popup's items by flag. If the flag is absent, the loop runs past the end
        // and throws an IndexOutOfBoundsException.
        while (!main.setupItemsPopup.items.get(item).getFlag().equals(flag)) {
            item++;
        }
        // Clicks the found item, passing no view and its position as both position and id.
        main.setupItemsPopup.listView.performItemClick(null, item, item);
        return upgradeScreen();
    }

    /** Connected, told of newer firmware, the upgrade started from MainActivity. */
    UpgradeFirmware1Activity connectedUpgradeScreen() {
        main = PadRun.startConnected();
        // Waits for the server's answer to fill fwInfo before asking MainActivity to upgrade, with
        // false as the second argument.
        assertTrue(StandInPad.idleUntil(() -> MyApplication.fwInfo != null, 500));
        MainActivity.checkLocationAndUpgrade(main, false);
        return upgradeScreen();
    }

    static String errorText(UpgradeFirmware1Activity upgrade) {
        // Waits up to 3000 for the message dialog and checks its title is warm_tips. It then
        // returns the content text for the caller to compare.
        assertTrue(StandInPad.idleUntil(() -> upgrade.messageDialog != null && upgrade.messageDialog.isShowing(), 3000));
        assertEquals(upgrade.getString(R.string.warm_tips), upgrade.messageDialog.titleView.getText().toString());
        return upgrade.messageDialog.contentView.getText().toString();
    }

    @Test
    public void olderPadIsOfferedNewFirmwareAndUpgradedOverTheAir() {
        main = PadRun.startConnected();
        // Newer firmware shows the dot. The next checks are layout: Update's left edge plus the
        // dot's right edge stays left of More, and More stays inside its parent.
        assertTrue(StandInPad.idleUntil(() -> main.newVersionDot.getVisibility() == View.VISIBLE, 500));
        // The dot stands beside "Update", and More still ends inside the top bar.
        View more = main.findViewById(R.id.main_more);
        assertTrue(main.rlUpdate.getLeft() + main.newVersionDot.getRight() <= more.getLeft());
        assertTrue(more.getRight() <= ((View) more.getParent()).getWidth());
        UpgradeFirmware1Activity upgrade = upgradeScreenFromRow("firmware_upgrade");
        assertEquals(upgrade.getString(R.string.str_newVersion) + "1.6", upgrade.versionView.getText().toString());

        // checkedPerformClick throws unless the button is shown and enabled, so a disabled upgrade
        // button fails the test.
        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        // needReset turns true at the end of a successful transfer, after which the popup shows
        // upgrade_firmware_done with its icon.
        assertTrue(StandInPad.idleUntil(() -> upgrade.needReset, 3000));
        assertEquals(upgrade.getString(R.string.upgrade_firmware_done), ProgressPopup.percentText.getText().toString());
        assertEquals(View.VISIBLE, ProgressPopup.iconView.getVisibility());
        assertTrue(ProgressPopup.iconView.getDrawable() != null);
        // The pad restarted into the new firmware, links up again and reports it.
        assertEquals(6, pad.firmwareMinor);
        assertTrue(StandInPad.idleUntil(() -> KeySettingManager.ready && MyApplication.fwInfo == null, 1000));
        assertEquals("1.6", MyApplication.bleDevice.getFwVerCode());

        // Tapping the progress popup closes the screen. Handing RESULT_CANCELED back to main must
        // clear syncPaused and hide the dot.
        shadowOf(upgrade.progressPopup.rootLayout).checkedPerformClick();
        assertTrue(upgrade.isFinishing());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(KeySettingManager.INSTANCE.syncPaused);
        assertEquals(View.GONE, main.newVersionDot.getVisibility());
    }

    /** Test firmware on the server gets its own setup row; its upgrade runs once its code is given. */
    @Test
    public void testFirmwareIsOfferedAndAsksForItsCode() {
        // Puts test firmware 1.7, with code 2468, on the server for this pad's pid and vid. The
        // app fills testFwInfo, and the popup then offers test_firmwareUpgrade.
        server.setFirmware(String.valueOf(pad.pid), String.valueOf(pad.vid), "", "1.7", "2468", 1, true);
        main = PadRun.startConnected();
        assertTrue(StandInPad.idleUntil(() -> MyApplication.testFwInfo != null, 500));
        UpgradeFirmware1Activity upgrade = upgradeScreenFromRow("test_firmwareUpgrade");
        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        InputDialog prompt = upgrade.inputDialog;
        // The button named cancelButton carries the ensure text and submits the code. 1357 leaves
        // the prompt open, while 2468 lets the upgrade run to minor 7.
        assertEquals(upgrade.getString(R.string.ensure), prompt.cancelButton.getText().toString());
        prompt.inputView.setText("1357");
        prompt.cancelButton.performClick();
        assertTrue(prompt.isShowing());
        prompt.inputView.setText("2468");
        prompt.cancelButton.performClick();
        assertTrue(StandInPad.idleUntil(() -> upgrade.needReset, 3000));
        assertEquals(7, pad.firmwareMinor);
    }

    @Test
    public void padStuckInItsUpgradeProgramIsRescued() {
        // The pad starts inside its upgrade program, so the app launches without a link. The pad's
        // advert is passed straight to every scan callback registered on AbnormalUpdateManager's
        // scanner.
        pad.ota.runUpgradeProgram();
        main = PadRun.launch().get();
        ScanResult advert = pad.ota.advert();
        for (ScanCallback callback : shadowOf(AbnormalUpdateManager.INSTANCE.scanner).getScanCallbacks()) {
            callback.onScanResult(1, advert);
        }
        // The advert makes MainActivity ask through a message dialog, and confirming it starts the
        // upgrade screen.
        assertTrue(StandInPad.idleUntil(() -> main.messageDialog != null && main.messageDialog.isShowing(), 500));
        shadowOf(main.messageDialog.confirmButton).checkedPerformClick();
        UpgradeFirmware1Activity upgrade = upgradeScreen();

        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        assertTrue(StandInPad.idleUntil(() -> upgrade.needReset, 3000));
        // After the transfer the pad leaves its upgrade program (mode 0), links normally and
        // reports 1.6.
        assertEquals(0, pad.ota.mode);
        assertTrue(StandInPad.idleUntil(() -> KeySettingManager.ready, 1000));
        assertEquals("1.6", MyApplication.bleDevice.getFwVerCode());
    }

    @Test
    public void failedDownloadShowsError1001() throws Exception {
        UpgradeFirmware1Activity upgrade = connectedUpgradeScreen();
        // Closing the server's socket makes the download fail, shown as code 1001.
        server.server.close();
        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        assertEquals(upgrade.getString(R.string.upgrade_error_code) + "1001", errorText(upgrade));
    }

    @Test
    public void imageTheServerAnswers404ForShowsError1001() {
        UpgradeFirmware1Activity upgrade = connectedUpgradeScreen();
        // With no files, the server answers 404, which gives the same 1001 as a failed connection.
        server.files.clear();
        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        assertEquals(upgrade.getString(R.string.upgrade_error_code) + "1001", errorText(upgrade));
    }

    @Test
    public void imageForAnotherPadIsRefusedWithError1002() {
        UpgradeFirmware1Activity upgrade = connectedUpgradeScreen();
        for (Map<String, String> fw : server.firmwares) {
            // Every listed firmware URL now serves an image built for pid + 1. The app refuses it
            // with 1002, and the pad is left at mode 0.
            server.files.put(server.pathOf(fw.get("url")), StandInServer.firmwareImage(pad.pid + 1, pad.vid, "1.6"));
        }
        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        assertEquals(upgrade.getString(R.string.upgrade_error_code) + "1002", errorText(upgrade));
        assertEquals(0, pad.ota.mode);
    }

    @Test
    public void imageWithALineThatIsNoHexByteEndsInAnError() {
        UpgradeFirmware1Activity upgrade = connectedUpgradeScreen();
        for (Map<String, String> fw : server.firmwares) {
            byte[] image = StandInServer.firmwareImage(pad.pid, pad.vid, "1.6");
            // Appends a line reading end, which is no hex byte, to each image. The upgrade ends in
            // str_connect_failed, and the firmware stays at minor 5.
            server.files.put(server.pathOf(fw.get("url")), (new String(image, StandardCharsets.US_ASCII) + "end\n").getBytes(StandardCharsets.US_ASCII));
        }
        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        assertTrue(errorText(upgrade).startsWith(upgrade.getString(R.string.str_connect_failed)));
        assertEquals(5, pad.firmwareMinor);
    }

    @Test
    public void deviceErrorStatusDuringTheTransferShowsIt() {
        UpgradeFirmware1Activity upgrade = connectedUpgradeScreen();
        pad.ota.garble = 7;
        shadowOf(upgrade.upgradeButton).checkedPerformClick();
        assertEquals(upgrade.getString(R.string.str_connect_failed) + PacketProtocol.getStatusDescription("03"), errorText(upgrade));
        // Left in its upgrade program, the old firmware still on it.
        assertEquals(1, pad.ota.mode);
        assertEquals(5, pad.firmwareMinor);
        // Back on the main screen the pad's input is heard again once it links up.
        shadowOf(upgrade.messageDialog.confirmButton).checkedPerformClick();
        assertTrue(upgrade.isFinishing());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(KeySettingManager.INSTANCE.syncPaused);
    }
}
