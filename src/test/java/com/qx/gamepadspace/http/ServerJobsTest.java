/*
 * Robolectric tests of the server calls that need a connected pad. They cover the official preset
 * list and applying a preset, saving and loading shares under a password, error toasts for unknown
 * or broken shares, and uploading a community preset. PadRun pairs the pad, and setUp starts a
 * StandInServer before launching, so the first connect can fetch presets from it. Effects on the
 * pad are checked through its recorded writes, counted by opcode in writesOf, and through its
 * tables.
 */
package com.qx.gamepadspace.http;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SettingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.macro.MacroKeyUtils;
import app.network.JsonUtils;
import host.StandInPad;
import host.StandInServer;
import toast.ToastController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor-server jobs with the pad connected: the official preset list, shares by password,
 * and the server's error answers.
 */
public class ServerJobsTest extends PadRun {
    StandInServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        // Started before launch, because the presets are fetched on the first connect.
        server = StandInServer.start();
        controller = PadRun.launchConnected();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static boolean waitFor(BooleanSupplier done) {
        // Delegates to StandInPad.idleUntil with a limit of 3000.
        return StandInPad.idleUntil(done, 3000);
    }

    static String lastToast() {
        // Idles the main looper first so a toast posted after a background reply is shown before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? "" : ToastController.findMessageView(ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Lays out the dialog's list and clicks the child view of a row. */
    static void clickRowChild(RecyclerView list, int position, int childId) {
        // Lets pending adapter updates run. The manual measure and layout at 800 by 400 then
        // creates row view holders, since findViewHolderForAdapterPosition returns null for rows
        // not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 400);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    @Test
    public void officialPresetsReachThePresetDialogAndApply() {
        // Fetched on the first connect, and again when the activity is back on screen.
        assertTrue(waitFor(() -> HttpRepository.INSTANCE.settings.size() == 2));
        // The pause and resume cycle covers the fetch on returning to the screen, and the count
        // must still be 2 afterwards.
        controller.pause().resume();
        assertTrue(waitFor(() -> HttpRepository.INSTANCE.settings.size() == 2));
        activity.llLoad.performClick();
        List<String> names = new ArrayList<>();
        for (SettingBean bean : activity.configListDialog.officialAdapter.getData()) {
            names.add(bean.getName());
        }
        assertEquals(List.of("Standard", "Swapped"), names);

        // Applies the second row, the one named Swapped.
        clickRowChild(activity.configListDialog.officialListView, 1, R.id.item_setting_btn);
        // One 0x3B write per macro slot marks the apply as finished.
        assertTrue(waitFor(() -> writesOf(0x3B) == pad.maxMacro));
        // Table 0x37 must begin 1 0 3 2, and table 0x38 must begin with 1.
        assertArrayEquals(new byte[]{1, 0, 3, 2}, Arrays.copyOf(pad.tables.get(0x37), 4));
        assertEquals(1, pad.tables.get(0x38)[0]);
    }

    int writesOf(int op) {
        int count = 0;
        // Counts under the list's lock, so a write recorded during the count cannot disturb the
        // iteration.
        synchronized (pad.writes) {
            for (byte[] w : pad.writes) {
                // Byte 2 of each recorded write is taken as its opcode.
                if (w[2] == op) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Saves the pad's settings as a custom preset, then shares them from its row under pwd. */
    void shareFromCustomRow(String pwd) {
        // A custom preset is saved only once per test, and later calls reuse its existing row.
        if (activity.configListDialog == null || activity.configListDialog.customAdapter.getData().isEmpty()) {
            activity.llSave.performClick();
            activity.editDialog.inputView.setText("mine");
            activity.editDialog.confirmButton.performClick();
            assertTrue(waitFor(() -> activity.getString(R.string.save_success).equals(lastToast())));
            activity.llLoad.performClick();
            assertTrue(waitFor(() -> activity.configListDialog.customAdapter.getData().size() == 1));
            // Switches the dialog to the custom tab so that list is the one shown.
            activity.configListDialog.customTab.performClick();
        }
        // Opens the row's menu; its second button starts the share, and the password goes into the
        // save dialog.
        clickRowChild(activity.configListDialog.customListView, 0, R.id.item_setting_more);
        activity.configListDialog.rowMenu.secondButton.performClick();
        activity.saveDialog.inputView.setText(pwd);
        activity.saveDialog.confirmButton.performClick();
    }

    @Test
    public void aShareStoredUnderAPasswordLoadsBackOntoThePad() {
        shareFromCustomRow("pw1");
        assertTrue(waitFor(() -> activity.getString(2131623966).equals(lastToast())));
        // The server records the share under its password, and its url points at the uploaded
        // file, which must hold the pad's current mapping data as hex.
        String url = server.shares.get("pw1").get("url");
        SettingBean shared = JsonUtils.fromJson(new String(server.files.get(server.pathOf(url)), StandardCharsets.UTF_8), SettingBean.class);
        assertEquals(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMappingDataPro()), shared.mappingData);

        // The same password again needs the share's code, which the prompt asks for.
        shareFromCustomRow("pw1");
        // Sharing again under a password already taken opens the code prompt.
        assertTrue(waitFor(() -> activity.inputDialog != null && activity.inputDialog.isShowing()));
        assertEquals(activity.getString(R.string.enter_setting_code), activity.inputDialog.titleView.getText().toString());
        // The prompt's confirm action sits on the button called cancelButton.
        assertEquals(activity.getString(R.string.confirm), activity.inputDialog.cancelButton.getText().toString());
        // A wrong code must end in a different toast, looked up by resource id.
        activity.inputDialog.inputView.setText("0000");
        activity.inputDialog.cancelButton.performClick();
        assertTrue(waitFor(() -> activity.getString(2131623965).equals(lastToast())));
        shareFromCustomRow("pw1");
        assertTrue(waitFor(() -> activity.inputDialog.isShowing()));
        activity.inputDialog.inputView.setText(server.shares.get("pw1").get("pwdCode"));
        // Cleared so the wait below sees a new toast rather than the earlier one with the same
        // text.
        ShadowToast.reset();
        activity.inputDialog.cancelButton.performClick();
        assertTrue(waitFor(() -> activity.getString(2131623966).equals(lastToast())));

        // Loaded by its password, the share is applied to the pad.
        int mappingWrites = writesOf(0x37);
        int slotWrites = writesOf(0x3B);
        activity.configListDialog.shareButton.performClick();
        activity.inputDialog.inputView.setText("pw1");
        activity.inputDialog.cancelButton.performClick();
        // Applying needs at least one new 0x37 write and exactly one more 0x3B write per macro
        // slot.
        assertTrue(waitFor(() -> writesOf(0x37) > mappingWrites && writesOf(0x3B) == slotWrites + pad.maxMacro));
    }

    @Test
    public void anUnknownPasswordEndsInTheErrorToast() {
        activity.llLoad.performClick();
        activity.configListDialog.shareButton.performClick();
        // Here the prompt's confirm button carries the dialog_ok text.
        assertEquals(activity.getString(R.string.dialog_ok), activity.inputDialog.cancelButton.getText().toString());
        activity.inputDialog.inputView.setText("nobody");
        activity.inputDialog.cancelButton.performClick();
        assertTrue(waitFor(() -> activity.getString(2131624022).equals(lastToast())));
        // The loading dialog must close on failure too.
        assertFalse(activity.loadingDialog.isShowing());

        // So does a share whose file is empty or is no setting.
        for (String body : new String[]{"", "<html>"}) {
            server.files.put(StandInServer.FILES + "broken.json", body.getBytes(StandardCharsets.UTF_8));
            // A share entry whose url points at the broken file, so the lookup succeeds and only
            // the download fails to give a setting.
            server.shares.put("broken", Map.of("url", server.url(StandInServer.FILES + "broken.json"), "pwdCode", "0000"));
            // Cleared so each round waits for its own toast.
            ShadowToast.reset();
            activity.configListDialog.shareButton.performClick();
            activity.inputDialog.inputView.setText("broken");
            activity.inputDialog.cancelButton.performClick();
            assertTrue(waitFor(() -> activity.getString(2131624022).equals(lastToast())));
            assertFalse(activity.loadingDialog.isShowing());
        }
    }

    @Test
    public void aCommunityShareIsListedWithTheOfficialPresets() {
        // Ten taps on the pad picture switch the save button to uploading presets.
        for (int i = 0; i < 10; i++) {
            activity.mappingFragment.handleView.performClick();
        }
        activity.llSave.performClick();
        activity.editDialog.inputView.setText("Mine");
        activity.editDialog.remarkView.setText("my layout");
        activity.editDialog.confirmButton.performClick();
        // Success needs both the toast and a third preset on the server.
        assertTrue(waitFor(() -> activity.getString(2131623966).equals(lastToast())
                && HttpRepository.INSTANCE.settings.size() == 3));
        // The upload comes after the two official presets, at index 2.
        SettingBean mine = HttpRepository.INSTANCE.settings.get(2);
        assertEquals("Mine", mine.getName());
        assertEquals("my layout", mine.getContent());
        assertEquals(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMappingDataPro()), mine.mappingData);
    }
}
