package com.qx.gamepadspace.presets;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.db.AppDataBase;
import com.qx.gamepadspace.entitys.KeySettingItemBean;
import com.qx.gamepadspace.entitys.PresetUseBean;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.utils.MMKVUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialog.PresetDialog;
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
 * The preset jobs on the phone's own database, from the app's start with the pad connected: save,
 * list, apply and delete a custom preset, and an official preset's details.
 */
public class PresetJobsTest extends PadRun {
    StandInServer server;
    MainActivity activity;

    @Before
    public void setUp() {
        // The database is a static of the app: each test opens its own, in its own phone's files.
        AppDataBase.instance = null;
        // The server starts before the app, because the first connect fetches the official presets
        // from it.
        server = StandInServer.start();
        activity = PadRun.startConnected();
    }

    @After
    public void tearDown() {
        server.stop();
        AppDataBase.instance = null;
    }

    static boolean waitFor(BooleanSupplier done) {
        // Database and network work take longer than the page tests do, so the limit here is 3000.
        return StandInPad.idleUntil(done, 3000);
    }

    static String lastToast() {
        // The main looper runs first so that a toast still queued gets shown; with no toast at all
        // the result is the empty string.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? "" : ToastController.findMessageView(ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Room refuses the main thread, where the test runs. */
    static <T> T offMain(Callable<T> work) throws Exception {
        // The work runs on a new thread, and get waits up to 10 s. A failure in the work comes
        // back out of get and fails the test.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    static List<KeySettingItemBean> saved(String pid, String mapVersion) throws Exception {
        return offMain(() -> AppDataBase.getInstance().getKeyDataDao().getList(pid, mapVersion));
    }

    static void insert(KeySettingItemBean bean) throws Exception {
        offMain(() -> AppDataBase.getInstance().getKeyDataDao().insert(bean));
    }

    static String hex(byte[]... parts) {
        // The parts are joined in the order given and turned into one hex string.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return MacroKeyUtils.bytesToHex(out.toByteArray());
    }

    /** A stored preset holding the pad's present tables, the joystick byte followed by the given curves. */
    KeySettingItemBean row(String pid, String mapVersion, String name, byte[] curve) {
        KeySettingItemBean bean = new KeySettingItemBean();
        bean.setPid(pid);
        bean.setMappingVer(mapVersion);
        bean.setSavename(name);
        bean.setPname(pad.projectName);
        // nanoTime makes the add time differ even between two rows with the same name.
        bean.setAddTime(name + System.nanoTime());
        bean.setKeyMappingData(hex(pad.tables.get(0x37)));
        bean.setKeyTurboDataPro(hex(pad.tables.get(0x38)));
        bean.setMotorDataPro(hex(pad.tables.get(0x39)));
        // The joystick field is the flags byte followed by the curve twice. With 129-byte curves
        // that makes 1 + 129 + 129 = 259 bytes.
        bean.setJoystickData(hex(pad.tables.get(0x3A), curve, curve));
        bean.setDeathZoneData(hex(pad.tables.get(0x26)));
        bean.setSensorData(hex(pad.tables.get(0x3F)));
        bean.setKeyMacroDataPro(hex(pad.slots));
        return bean;
    }

    /** Opens the load dialog on its custom tab once the database's presets are listed. */
    void openCustomTab(int count) {
        activity.llLoad.performClick();
        // The custom tab is chosen only after the expected number of rows has loaded.
        assertTrue(waitFor(() -> activity.configListDialog.customAdapter.getData().size() == count));
        activity.configListDialog.customTab.performClick();
    }

    /** Lays out the dialog's list and returns a row's child view. */
    static View rowChild(RecyclerView list, int position, int childId) {
        // The dialog's list is measured and laid out at 800 × 400 by hand, so the RecyclerView
        // creates row holders; otherwise findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId);
    }

    int writesOf(int op) {
        int count = 0;
        // The count runs under the list's own lock. Byte 2 of a write is its op, as in {0x10, 20,
        // 0x26, ...}.
        synchronized (pad.writes) {
            for (byte[] w : pad.writes) {
                count += w[2] == op ? 1 : 0;
            }
        }
        return count;
    }

    /** Applies the only custom preset listed and waits for its last macro slot to be acked. */
    void applyOnlyCustomPreset() {
        // Writes already made are counted first, so the wait asks for exactly maxMacro new 0x3B
        // slot writes plus the success toast.
        int slotWrites = writesOf(0x3B);
        openCustomTab(1);
        rowChild(activity.configListDialog.customListView, 0, R.id.item_setting_btn).performClick();
        assertTrue(waitFor(() -> writesOf(0x3B) == slotWrites + pad.maxMacro
                && activity.getString(R.string.MainActivity8).equals(lastToast())));
    }

    @Test
    public void savingStoresThePadsTablesAndRefusesATakenName() throws Exception {
        activity.llSave.performClick();
        activity.editDialog.inputView.setText("mine");
        activity.editDialog.confirmButton.performClick();
        assertTrue(waitFor(() -> activity.getString(R.string.save_success).equals(lastToast())));
        List<KeySettingItemBean> rows = saved("8200", "4");
        assertEquals(1, rows.size());
        KeySettingItemBean mine = rows.get(0);
        assertEquals("mine", mine.getSavename());
        assertEquals(hex(pad.tables.get(0x37)), mine.getKeyMappingData());
        assertEquals(hex(pad.tables.get(0x38)), mine.getKeyTurboDataPro());
        assertEquals(hex(pad.tables.get(0x39)), mine.getMotorDataPro());
        // Map version 4: the joystick byte and both 129-byte curves, 259 bytes.
        assertEquals(hex(pad.tables.get(0x3A), pad.tables.get(0x42), pad.tables.get(0x43)), mine.getJoystickData());
        // 259 bytes make 518 hex characters.
        assertEquals(259 * 2, mine.getJoystickData().length());
        assertEquals(hex(pad.tables.get(0x26)), mine.getDeathZoneData());
        assertEquals(hex(pad.tables.get(0x3F)), mine.getSensorData());
        assertEquals(hex(pad.slots), mine.getKeyMacroDataPro());

        // The same name again is refused once the saved names are read, and the dialog stays.
        activity.llSave.performClick();
        // The saved names are read in the background, so the second save must wait until "mine" is
        // among them.
        assertTrue(waitFor(() -> AppDataBase.getInstance().strings.contains("mine")));
        activity.editDialog.inputView.setText("mine");
        activity.editDialog.confirmButton.performClick();
        assertEquals(activity.getString(R.string.preset_name_input_cuplicate_check), lastToast());
        assertTrue(activity.editDialog.isShowing());
        assertEquals(1, saved("8200", "4").size());
    }

    @Test
    public void theLoadDialogListsTheOfficialPresetsAndThisPadsOwn() throws Exception {
        byte[] curve = pad.tables.get(0x42);
        // Of the three rows, only the one with pid 8200 and map version 4 matches this pad and
        // shows up.
        insert(row("8200", "4", "mine", curve));
        insert(row("8200", "3", "older map", curve));
        insert(row("9999", "4", "other pad", curve));
        // The first connect fetches the official presets; no pause and resume is needed.
        activity.llLoad.performClick();
        assertTrue(waitFor(() -> activity.configListDialog.officialAdapter.getData().size() == 2
                && activity.configListDialog.customAdapter.getData().size() == 1));
        List<String> official = new ArrayList<>();
        for (SettingBean bean : activity.configListDialog.officialAdapter.getData()) {
            official.add(bean.getName());
        }
        assertEquals(List.of("Standard", "Swapped"), official);
        assertEquals("mine", activity.configListDialog.customAdapter.getData().get(0).getSavename());
    }

    /** Pulled down, the list asks the server again and shows a preset it gained; the saved ones are read again. */
    @Test
    public void pullingTheListDownFetchesTheOfficialPresetsAgain() throws Exception {
        activity.llLoad.performClick();
        PresetDialog dialog = activity.configListDialog;
        assertTrue(waitFor(() -> dialog.officialAdapter.getData().size() == 2));
        server.addPreset(pad.projectName, "1", "Newer", "2024-03-01 10:00:00", "", StandInServer.settingOf(pad));
        insert(row("8200", "4", "mine", pad.tables.get(0x42)));
        // A pull starts the spinner, whose animation calls the layout's listener as it ends: no window is drawn here.
        dialog.refreshLayout.setRefreshing(true);
        // mListener is the refresh listener the layout holds. Calling it straight away runs the
        // dialog's refresh, which also has to stop the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(dialog.refreshLayout)).onRefresh();
        assertFalse(dialog.refreshLayout.isRefreshing());
        // The added preset comes last among three, and the custom row is listed again.
        assertTrue(waitFor(() -> dialog.officialAdapter.getData().size() == 3 && dialog.customAdapter.getData().size() == 1));
        assertEquals("Newer", dialog.officialAdapter.getData().get(2).getName());
    }

    @Test
    public void applyingACustomPresetWritesItsTablesToThePad() throws Exception {
        // The curves are all zeros, and mapping bytes 0 and 1 are set to 1 and 0, so the pad's
        // tables must change to match.
        KeySettingItemBean swap = row("8200", "4", "swap", new byte[129]);
        byte[] mapping = pad.tables.get(0x37).clone();
        mapping[0] = 1;
        mapping[1] = 0;
        swap.setKeyMappingData(MacroKeyUtils.bytesToHex(mapping));
        insert(swap);
        applyOnlyCustomPreset();
        assertArrayEquals(mapping, pad.tables.get(0x37));
        assertArrayEquals(new byte[129], pad.tables.get(0x42));
        assertArrayEquals(new byte[129], pad.tables.get(0x43));

        // Marked in use: the row reads "applied" when the dialog opens again.
        PresetUseBean use = JsonUtils.fromJson(MMKVUtils.store.decodeString("USE_PRESET"), PresetUseBean.class);
        assertEquals("swap", use.getName());
        assertTrue(use.isLocal());
        openCustomTab(1);
        TextView state = (TextView) rowChild(activity.configListDialog.customListView, 0, R.id.tv_set_state);
        assertEquals(activity.getString(R.string.preference_setting_setted), state.getText().toString());
    }

    @Test
    public void joystickHexOf263BytesCarriesTwo131ByteCurves() throws Exception {
        // Curves of 131 bytes make a joystick field of 1 + 131 + 131 = 263 bytes, which must come
        // back as two whole curves.
        byte[] curve = new byte[131];
        Arrays.fill(curve, (byte) 7);
        insert(row("8200", "4", "wide", curve));
        applyOnlyCustomPreset();
        assertArrayEquals(curve, pad.tables.get(0x42));
        assertArrayEquals(curve, pad.tables.get(0x43));
    }

    @Test
    public void deletingACustomPresetRemovesItsRowAndRecord() throws Exception {
        byte[] curve = pad.tables.get(0x42);
        insert(row("8200", "4", "first", curve));
        insert(row("8200", "4", "second", curve));
        openCustomTab(2);
        // Row 1 is "second"; its more button opens the row menu, and the first button there asks
        // for confirmation before deleting.
        rowChild(activity.configListDialog.customListView, 1, R.id.item_setting_more).performClick();
        assertTrue(activity.configListDialog.rowMenu.isShowing());
        activity.configListDialog.rowMenu.firstButton.performClick();
        assertTrue(activity.messageDialog.isShowing());
        assertEquals(activity.getString(2131623988), activity.messageDialog.titleView.getText().toString());
        activity.messageDialog.confirmButton.performClick();
        assertTrue(waitFor(() -> activity.configListDialog.customAdapter.getData().size() == 1));
        assertEquals("first", activity.configListDialog.customAdapter.getData().get(0).getSavename());
        List<KeySettingItemBean> rows = saved("8200", "4");
        assertEquals(1, rows.size());
        assertEquals("first", rows.get(0).getSavename());
    }

    @Test
    public void anOfficialPresetsDetailsShowInAOneButtonMessage() {
        activity.llLoad.performClick();
        assertTrue(waitFor(() -> activity.configListDialog.officialAdapter.getData().size() == 2));
        // On an official row this button opens the details: the server's text in a message with
        // the cancel button hidden.
        rowChild(activity.configListDialog.officialListView, 0, R.id.item_setting_delete).performClick();
        assertTrue(activity.messageDialog.isShowing());
        assertEquals("Factory layout", activity.messageDialog.contentView.getText().toString());
        assertTrue(activity.messageDialog.contentView.isShown());
        assertEquals(View.GONE, activity.messageDialog.cancelButton.getVisibility());
        activity.messageDialog.confirmButton.performClick();
        assertFalse(activity.messageDialog.isShowing());
    }
}
