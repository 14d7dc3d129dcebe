/*
 * Drives the setup menu from the app's start with PadRun's pad linked and a StandInServer running.
 * Taps go through the real widgets: the Update button opens setupItemsPopup, tapRow finds a row by
 * its SetupItems flag, and further popups, dialogs, toasts and started intents are then checked.
 * Static app state is reset around each test. This covers MyApplication.fwInfo and testFwInfo, and
 * KeySettingManager's paused sync, because the firmware row pauses it and later tests need it
 * running.
 */
package com.qx.gamepadspace.setup;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.UpgradeFirmware1Activity;
import com.qx.gamepadspace.activity.WebActivity;
import com.qx.gamepadspace.entitys.FWInfo;
import com.qx.gamepadspace.entitys.SetupItems;
import com.qx.gamepadspace.service.KeySettingManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.setup.SetupAdapter;
import host.StandInPad;
import host.StandInServer;
import toast.ToastController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setup menu behind the Update button (device info, firmware upgrade, reset, sleep time,
 * About) and the Test and Connect buttons, from the app's start with the stand-in pad linked.
 */
public class SetupMenuTest extends PadRun {
    StandInServer server;
    MainActivity activity;

    @Before
    public void setUp() {
        // A new server per test, so changes such as clearing its firmware list or setting its app
        // version stay within one test.
        server = StandInServer.start();
        // Firmware info is kept statically on MyApplication. Without this reset a value from an
        // earlier test would decide whether the firmware row is marked new.
        MyApplication.fwInfo = null;
        MyApplication.testFwInfo = null;
    }

    @After
    public void tearDown() {
        server.stop();
        MyApplication.fwInfo = null;
        // The firmware upgrade test leaves sync paused. Resuming here keeps later tests from
        // starting with a stalled KeySettingManager.
        KeySettingManager.INSTANCE.resumeSync();
    }

    static String lastToast() {
        // Returns an empty string when no toast was shown, so a comparison fails with a clear
        // message instead of a NullPointerException. The text is found through the toast's own
        // view.
        return ShadowToast.getLatestToast() == null ? ""
                : ToastController.findMessageView(ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Taps the Update button and returns the setup list it shows. */
    ListView openSetup() {
        activity.rlUpdate.performClick();
        // The condition never holds, so the result is ignored and the call is used only for the
        // idling it does while the popup opens.
        StandInPad.idleUntil(() -> false, 5);
        assertTrue(activity.setupItemsPopup.isShowing());
        return activity.setupItemsPopup.listView;
    }

    /** Taps the row of the list whose item has this flag. */
    static void tapRow(ListView list, String flag) {
        // Rows are found by flag, not by position, so the test does not depend on the menu's
        // order. An absent flag fails the assertion with the flag as its message.
        int row = flags(list).indexOf(flag);
        assertTrue(flag, row >= 0);
        // ListView children exist only for visible rows, so the list position is turned into a
        // child index. For example, position 3 with the first visible row at 1 is child 2.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        StandInPad.idleUntil(() -> false, 5);
    }

    static List<String> flags(ListView list) {
        List<String> flags = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Null items are skipped, so only rows backed by a SetupItems add a flag.
            if (item != null) {
                flags.add(((SetupItems) item).getFlag());
            }
        }
        return flags;
    }

    @Test
    public void updateButtonShowsTheDeviceItemsWithTheLinkedPadsSummary() {
        activity = PadRun.startConnected();
        ListView list = openSetup();
        assertEquals(Arrays.asList("device_info", "firmware_upgrade", "reset_device", "sleep", "about"), flags(list));
        // The device row's summary joins the linked pad's values with dashes. Among them are the
        // device param 767, the project name, the VID 1155 and the firmware version 1.5.
        assertEquals("767-S820-8200-1155-1.5", ((SetupItems) list.getItemAtPosition(0)).getMsg());
        activity.setupItemsPopup.closeButton.performClick();
        assertFalse(activity.setupItemsPopup.isShowing());
    }

    @Test
    public void firmwareRowWithNewFirmwareStartsTheUpgradeScreen() throws Exception {
        activity = PadRun.startConnected();
        // A version of 1.6, above the pad's 1.5, makes the firmware row count as new.
        MyApplication.fwInfo = new FWInfo(new JSONObject("{\"versionCode\":\"1.6\"}"));
        ListView list = openSetup();
        assertTrue(((SetupItems) list.getItemAtPosition(1)).isNew());
        tapRow(list, "firmware_upgrade");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradeFirmware1Activity.class.getName(), next.getComponent().getClassName());
        // Starting the upgrade screen pauses KeySettingManager's sync; tearDown resumes it.
        assertTrue(KeySettingManager.INSTANCE.syncPaused);
    }

    /** Without new firmware its row says so; without a link the pad's rows and Test only say it is not connected. */
    @Test
    public void padRowsAndTheTestButtonNeedALink() {
        // Emptied before the app starts, so it finds no newer firmware and the row only reports
        // the latest version.
        server.firmwares.clear();
        activity = PadRun.startConnected();
        tapRow(openSetup(), "firmware_upgrade");
        assertEquals(activity.getString(R.string.latest_version), lastToast());
        pad.switchOff();
        assertTrue(StandInPad.idleUntil(() -> MyApplication.bleDevice.getConnectionState() == 0, 50));
        ListView list = openSetup();
        // Once the link is gone, the device row has no summary to show.
        assertEquals("", ((SetupItems) list.getItemAtPosition(0)).getMsg());
        for (String row : new String[]{"device_info", "firmware_upgrade", "reset_device"}) {
            // Toasts are reset before each tap, so each check sees the toast of that row alone.
            ShadowToast.reset();
            tapRow(list, row);
            assertEquals(row, activity.getString(R.string.connection_error), lastToast());
        }
        ShadowToast.reset();
        activity.llTest.performClick();
        StandInPad.idleUntil(() -> false, 1);
        assertEquals(activity.getString(R.string.connection_error), lastToast());
        // messageDialog may never have been created, so null counts as not shown.
        assertTrue(activity.messageDialog == null || !activity.messageDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resetRowRestoresThePadsDefaultsAndReadsThemAgain() {
        // The unchanged table is copied before byte 0 is set to 5. The test can then tell that the
        // reset restored it and that the app read it again.
        byte[] factory = pad.tables.get(0x37).clone();
        pad.tables.get(0x37)[0] = 5;
        activity = PadRun.startConnected();
        assertEquals(5, MyApplication.bleDevice.getKeyMappingDataPro()[0]);
        tapRow(openSetup(), "reset_device");
        assertEquals(activity.getString(R.string.reset_device_title), activity.messageDialog.titleView.getText().toString());
        activity.messageDialog.confirmButton.performClick();
        // The reset and the new read run on the link, so the test waits up to the bound for the
        // success toast.
        assertTrue(StandInPad.idleUntil(() -> activity.getString(R.string.apply_success).equals(lastToast()), 600));
        assertArrayEquals(factory, MyApplication.bleDevice.getKeyMappingDataPro());
        assertTrue(KeySettingManager.ready);
    }

    @Test
    public void sleepRowStoresTheChosenTimeOnTheDeviceModel() {
        activity = PadRun.startConnected();
        tapRow(openSetup(), "sleep");
        assertTrue(activity.configPopup.isShowing());
        RecyclerView rows = activity.configPopup.recyclerView;
        // The third row sets a sleep time of 30. Choosing it also closes the popup.
        rows.getChildAt(2).performClick();
        assertEquals(30, MyApplication.bleDevice.getSleepTime());
        assertFalse(activity.configPopup.isShowing());
        // Reopening the sleep row must show the stored choice as selected.
        tapRow(activity.setupItemsPopup.listView, "sleep");
        assertTrue(activity.configPopup.adapter.getItem(2).isSel());
        activity.configPopup.backgroundLayout.performClick();
        assertFalse(activity.configPopup.isShowing());
    }

    @Test
    public void aboutRowsOpenTheWebPagesAndTheUpdateCheck() {
        activity = PadRun.startConnected();
        tapRow(openSetup(), "about");
        ListView menu = activity.advancedPopup.listView;
        assertTrue(activity.advancedPopup.isShowing());
        String[][] pages = {{"user_agreement", "config_yhfw"}, {"privacy_policy", "config_yszc"},
                {"official_website", "config_official_website"}};
        for (String[] page : pages) {
            tapRow(menu, page[0]);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getStringExtra("web_view_config_key"));
        }
        // A newer app on the server: the update prompt's accepting button opens the store page.
        server.setAppVersion(122);
        tapRow(menu, "checkUpdates");
        assertTrue(StandInPad.idleUntil(() -> activity.messageDialog != null && activity.messageDialog.isShowing(), 300));
        activity.messageDialog.confirmButton.performClick();
        // The store intent is started from the application, not the activity, so it is read from
        // the application's shadow.
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.qx.gamepadspace", store.getDataString());
        activity.advancedPopup.backgroundLayout.performClick();
        assertFalse(activity.advancedPopup.isShowing());
    }

    @Test
    public void testButtonAsksToCheckTheLinkAndConnectOpensBluetoothSettings() {
        activity = PadRun.startConnected();
        activity.llTest.performClick();
        assertTrue(activity.messageDialog.isShowing());
        assertEquals(activity.getString(R.string.check_connection), activity.messageDialog.titleView.getText().toString());
        activity.messageDialog.confirmButton.performClick();
        assertFalse(activity.messageDialog.isShowing());
        // The Connect text opens the system Bluetooth settings rather than starting a scan in the
        // app.
        activity.tvConnect.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
