/*
 * Drives the macro editor for map version 2 and up, MacroEditFragment, and holds static helpers
 * that the legacy editor test reuses. openPage taps the side-menu entry with a given flag, and
 * pick answers the latest KeySelDialog by orgId. tapChild clicks a view inside a list row, and
 * reconnectAndOpenMacros makes the app read the pad afresh. Tests seed pad.slots before start and
 * compare whole slots byte for byte once the editor saves. On this version an empty macro key and
 * the slot filler are both 23.
 */
package com.qx.gamepadspace.keymap;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.entitys.MacroKeys;
import com.qx.gamepadspace.entitys.MacroStepKey;
import com.qx.gamepadspace.service.KeySettingManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.dialog.KeySelDialog;
import app.keymap.ui.MacroEditFragment;
import host.StandInPad;

import static com.qx.gamepadspace.keymap.KeyMappingPageTest.lastToast;
import static com.qx.gamepadspace.keymap.KeyMappingPageTest.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The macro editor of map version 2 and up (MacroEditFragment), reached through the side menu,
 * against the stand-in pad.
 */
public class MacroEditorTest extends PadRun {
    MainActivity activity;
    MacroEditFragment editor;

    /** Taps the side menu entry of a page. */
    static void openPage(MainActivity activity, String flag) {
        // Taps every entry whose flag matches. If none matches, nothing is tapped and the caller's
        // cast or isVisible check fails.
        for (int i = 0; i < activity.menuList.size(); i++) {
            if (activity.menuList.get(i).getFlag().equals(flag)) {
                tapRow(activity.rvMenu, i);
            }
        }
        StandInPad.idleUntil(() -> false, 10);
    }

    /** Taps the key picker's entry for a key id. */
    static void pick(int orgId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that a picker is showing first, so a missing dialog fails here with a clear cause
        // instead of at the cast.
        assertTrue(dialog instanceof KeySelDialog && dialog.isShowing());
        KeySelDialog picker = (KeySelDialog) dialog;
        // Looks up the key by orgId, so callers name keys rather than rows; -1 is the delete
        // entry. An AssertionError is thrown if no row has that id.
        for (int i = 0; i < picker.adapter.getData().size(); i++) {
            if (picker.adapter.getData().get(i).getOrgId() == orgId) {
                tapRow(picker.recyclerView, i);
                return;
            }
        }
        throw new AssertionError("no key " + orgId);
    }

    static void tapChild(RecyclerView list, int position, int id) {
        // Same wait as tapRow, but it clicks the child view with the given id inside the row, such
        // as R.id.iv_delete, which opens the picker.
        StandInPad.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 50);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        StandInPad.idleUntil(() -> false, 5);
    }

    void start() {
        activity = PadRun.startConnected();
        openPage(activity, "macro");
        editor = (MacroEditFragment) activity.macroFragment;
        assertTrue(editor.isVisible());
    }

    /** Switches the pad off and on, so the app reads its tables again, and shows the macro page. */
    static void reconnectAndOpenMacros(StandInPad pad, MainActivity activity) {
        pad.switchOff();
        // Waits for the disconnect to register before switching back on, so the wait on ready
        // below cannot pass on the old link. The budget of 3000 leaves room for the whole read.
        assertTrue(StandInPad.idleUntil(() -> !KeySettingManager.ready, 100));
        pad.switchOn();
        assertTrue(StandInPad.idleUntil(() -> KeySettingManager.ready, 3000));
        openPage(activity, "macro");
    }

    /** The key ids of each step of a macro. */
    static List<List<Integer>> stepKeys(MacroKeys macro) {
        // Reduces a macro to the key ids of each step, giving plain nested lists such as [[1, 2],
        // [5]].
        return macro.getMacroKeysItemsList().stream().map(step -> step.getMacroStepKeyList().stream()
                .map(MacroStepKey::getStepKeyId).collect(Collectors.toList())).collect(Collectors.toList());
    }

    /**
     * A on slot 1, held; step 1 B (picker) and X (held on the pad), time and pause one up; step 2
     * down; a third step added and deleted. Leaving the page saves it to the pad, and a fresh read
     * gives it back.
     */
    @Test
    public void aMacroBuiltOnThePageIsSavedToThePadAndReadBack() {
        start();
        tapChild(editor.keyList, 0, R.id.iv_delete);
        pick(0);
        // The second addStep while step 1 is still empty is refused with step_cannot_empty.
        // pick(1) then answers the latest open picker with B.
        editor.addStepButton.performClick();
        editor.addStepButton.performClick();
        assertEquals(activity.getString(R.string.step_cannot_empty), lastToast());
        pick(1);
        // 162 held on the pad joins step 1 as its second key, id 2.
        pad.input(128, 128, 128, 128, 0, 0, 162);
        assertTrue(StandInPad.idleUntil(() -> editor.stepAdapter.getItem(0).getMacroStepKeyList().size() == 2, 50));
        tapRow(editor.stepList, 0);
        editor.timeAdd.performClick();
        editor.pausePlus.performClick();
        editor.stepBox.performClick();
        editor.addStepButton.performClick();
        editor.addStepButton.performClick();
        pick(5);
        // A third step is added and deleted again, so only two steps may survive in the read-back.
        editor.addStepButton.performClick();
        editor.deleteStepButton.performClick();
        // Leaving the page is what saves. The wait sees slot byte 0 become A's id 0.
        openPage(activity, "mapping");
        assertTrue(StandInPad.idleUntil(() -> pad.slots[0][0] == 0, 100));
        // The expected slot is the 14 given bytes, ending in 255, followed by 23 up to slotLength.
        byte[] slot = new byte[pad.slotLength()];
        Arrays.fill(slot, (byte) 23);
        System.arraycopy(new byte[]{0, 1, 6, 0, 0, 0, 2, 2, 32, 0, 0, 0, 1, (byte) 255}, 0, slot, 0, 14);
        assertArrayEquals(slot, pad.slots[0]);
        reconnectAndOpenMacros(pad, activity);
        MacroKeys macro = ((MacroEditFragment) activity.macroFragment).macroKeys.get(0);
        // The macro reads back with key 0 and type 1, the type coming from slot byte 1.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(macro.getOrgId(), (int) macro.getType()));
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(5)), stepKeys(macro));
    }

    /** The picker saves at once: a new key takes the slot with its steps, the delete entry empties it. */
    @Test
    public void pickingOrClearingAMacroKeySavesItsSlotOnThePad() {
        pad.slots[1][0] = 5;
        pad.slots[1][1] = 0;
        pad.slots[1][7] = (byte) 255;
        start();
        // With slot 1 seeded, the editor opens with selectedIndex 1.
        assertEquals(1, editor.selectedIndex);
        tapChild(editor.keyList, 1, R.id.iv_delete);
        pick(6);
        // Picking key 6 saves at once: byte 0 becomes 6 while byte 7 keeps its 255, so the
        // existing steps stay.
        assertTrue(StandInPad.idleUntil(() -> pad.slots[1][0] == 6, 100));
        assertEquals((byte) 255, pad.slots[1][7]);
        tapChild(editor.keyList, 1, R.id.iv_delete);
        pick(-1);
        // The delete entry resets byte 0 to 23, and the editor's list agrees.
        assertTrue(StandInPad.idleUntil(() -> pad.slots[1][0] == 23, 100));
        assertEquals(23, editor.macroKeys.get(1).getOrgId());
    }

    /** Pause plus stops at 17 units (255 ms), as time plus does. */
    @Test
    public void pausePlusStopsAtItsLimit() {
        pad.slots[1][0] = 5;
        // In this fixture byte 7 is read back as the first step's pause, 17. Since that is the
        // limit, pausePlus only toasts beyond and leaves it unchanged.
        pad.slots[1][7] = 17;
        pad.slots[1][13] = (byte) 255;
        start();
        editor.pausePlus.performClick();
        assertEquals(activity.getString(R.string.beyond), lastToast());
        assertEquals(17, editor.macroKeys.get(1).getMacroKeysItemsList().get(0).getMacroPauseTime());
    }

    /** Back from the back stack, the page still takes the keys held on the pad and hears preset applies. */
    @Test
    public void aViewMadeAgainStillTakesKeysFromThePad() {
        System.arraycopy(new byte[]{5, 0, 1, 0, 0, 0, 1, (byte) 255}, 0, pad.slots[1], 0, 8); // one step: A
        start();
        // After viewAgain, both the pad's input path and KeySettingManager's callback must be
        // wired to the page again.
        viewAgain(editor);
        pad.input(128, 128, 128, 128, 0, 0, 162);
        // Step 1 grows from one key to two once 162 is held.
        assertTrue(StandInPad.idleUntil(() -> stepKeys(editor.macroKeys.get(1)).get(0).size() == 2, 50));
        assertTrue(KeySettingManager.INSTANCE.callback != null);
    }

    /** A mapped key, a turbo key and a key of another slot are refused with a toast each. */
    @Test
    public void aMacroKeyIsRefusedWhenMappedTurboOrTaken() {
        // Same refusals as the legacy editor, but with this editor's toasts. Here slot 1 holds key
        // 0, and each refused pick must leave slot 0's key at 23.
        pad.tables.get(0x37)[1] = 2;
        pad.tables.get(0x38)[2 * 3] = 1;
        pad.slots[1][0] = 0;
        pad.slots[1][1] = 0;
        pad.slots[1][7] = (byte) 255;
        start();
        int[] keys = {1, 3, 0};
        int[] toasts = {R.string.macro_setting_disabled_tip, R.string.other_turbo_disabled_tip, R.string.macro_setting_repeated_tip};
        for (int i = 0; i < keys.length; i++) {
            tapChild(editor.keyList, 0, R.id.iv_delete);
            pick(keys[i]);
            assertEquals(activity.getString(toasts[i]), lastToast());
            assertEquals(23, editor.macroKeys.get(0).getOrgId());
        }
    }
}
