/*
 * Drives the older macro editor, MacroKeyFragment, which the app shows for a pad on map version 1.
 * setUp switches the pad to version 1 and resets it before every test, so seeding happens after
 * that and before start. The tests borrow openPage, pick, tapChild, reconnectAndOpenMacros and
 * stepKeys from MacroEditorTest, and tapRow and lastToast from KeyMappingPageTest. On this version
 * an empty macro key and the unused bytes of a slot both read as 22, against 23 on later versions.
 */
package com.qx.gamepadspace.keymap;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.entitys.MacroKeys;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import app.keymap.ui.MacroKeyFragment;
import host.StandInPad;

import static com.qx.gamepadspace.keymap.KeyMappingPageTest.lastToast;
import static com.qx.gamepadspace.keymap.KeyMappingPageTest.tapRow;
import static com.qx.gamepadspace.keymap.MacroEditorTest.openPage;
import static com.qx.gamepadspace.keymap.MacroEditorTest.pick;
import static com.qx.gamepadspace.keymap.MacroEditorTest.reconnectAndOpenMacros;
import static com.qx.gamepadspace.keymap.MacroEditorTest.stepKeys;
import static com.qx.gamepadspace.keymap.MacroEditorTest.tapChild;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The macro editor of a map-version-1 pad (MacroKeyFragment), reached through the side menu,
 * against the stand-in pad.
 */
public class LegacyMacroEditorTest extends PadRun {
    MainActivity activity;
    MacroKeyFragment editor;

    @Before
    public void setUp() {
        // Must come before factoryReset so the reset builds version-1 slots and tables.
        pad.mapVersion = 1;
        pad.factoryReset();
    }

    void start() {
        activity = PadRun.startConnected();
        openPage(activity, "macro");
        editor = (MacroKeyFragment) activity.macroFragment;
        // The cast fails if the app shows the newer editor, so this also checks that the map
        // version picks the page.
        assertTrue(editor.isVisible());
    }

    /**
     * A on slot 1; step 1 B and X held on the pad, time one up, its pause one up once step 2 (Y)
     * follows; saved with the page's save button, and a fresh read gives it back.
     */
    @Test
    public void aMacroBuiltOnThePageIsSavedToThePadAndReadBack() {
        start();
        // The delete icon of row 0 opens the key picker, and pick(0) makes A the macro key.
        tapChild(editor.macroKeysList, 0, R.id.iv_delete);
        pick(0);
        assertEquals(activity.getString(R.string.macro_set_success), lastToast());
        editor.addStepButton.performClick();
        // Codes 164 and 162 held together become the two keys of the step just added. The
        // read-back shows they arrive as key ids 1 and 2, and 160 later as 3.
        pad.input(128, 128, 128, 128, 0, 0, 164, 162);
        assertTrue(StandInPad.idleUntil(() -> editor.stepAdapter.getItem(0).getMacroStepKeyList().size() == 2, 50));
        editor.timeDecButton.performClick();
        editor.addStepButton.performClick();
        pad.input(128, 128, 128, 128, 0, 0, 160);
        assertTrue(StandInPad.idleUntil(() -> editor.stepAdapter.getItem(1).getMacroStepKeyList().size() == 1, 50));
        // Row 0 is selected again once step 2 exists, so the pause change applies to step 1.
        tapRow(editor.stepList, 0);
        editor.pauseDecButton.performClick();
        // In this editor clearStepButton is what saves the macro to the pad. The wait shows it, as
        // slot byte 0 turns from 22 to A's id 0.
        editor.clearStepButton.performClick();
        assertTrue(StandInPad.idleUntil(() -> pad.slots[0][0] == 0, 100));
        // The expected slot is the eleven given bytes, ending in 255, followed by 22 up to
        // slotLength.
        byte[] slot = new byte[pad.slotLength()];
        Arrays.fill(slot, (byte) 22);
        System.arraycopy(new byte[]{0, 6, 0, 0, 6, 6, 8, 0, 0, 5, (byte) 255}, 0, slot, 0, 11);
        assertArrayEquals(slot, pad.slots[0]);
        // Reconnecting makes the app read the slots again, so the asserted steps come from the pad
        // rather than from the editor's memory.
        reconnectAndOpenMacros(pad, activity);
        MacroKeys macro = ((MacroKeyFragment) activity.macroFragment).macroKeys.get(0);
        assertEquals(0, macro.getOrgId());
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3)), stepKeys(macro));
    }

    /** Back from the back stack, the page still takes the keys held on the pad into its step. */
    @Test
    public void aViewMadeAgainStillTakesKeysFromThePad() {
        start();
        tapChild(editor.macroKeysList, 0, R.id.iv_delete);
        pick(0);
        editor.addStepButton.performClick();
        // viewAgain rebuilds the fragment's view. Keys held afterwards must still reach the step
        // adapter.
        viewAgain(editor);
        pad.input(128, 128, 128, 128, 0, 0, 164, 162);
        assertTrue(StandInPad.idleUntil(() -> editor.stepAdapter.getItem(0).getMacroStepKeyList().size() == 2, 50));
    }

    /** The picker's delete entry empties the slot and saves at once. */
    @Test
    public void clearingAMacroKeyEmptiesItsSlotOnThePad() {
        // Slot 0 holds macro key 5, with 255 at byte 5 closing it. pick(-1) is the picker's delete
        // entry, after which the key byte reads 22.
        pad.slots[0][0] = 5;
        pad.slots[0][5] = (byte) 255;
        start();
        tapChild(editor.macroKeysList, 0, R.id.iv_delete);
        pick(-1);
        assertTrue(StandInPad.idleUntil(() -> pad.slots[0][0] == 22, 100));
        assertEquals(22, editor.macroKeys.get(0).getOrgId());
    }

    /** A mapped key, a turbo key and a key of another slot are refused with a toast each. */
    @Test
    public void aMacroKeyIsRefusedWhenMappedTurboOrTaken() {
        // Key 1 is mapped to 2, key 3 is on turbo mode 1, and key 0 is already slot 1's macro key.
        // Each refused pick must leave slot 0's key at 22.
        pad.tables.get(0x37)[1] = 2;
        pad.tables.get(0x38)[2 * 3] = 1;
        pad.slots[1][0] = 0;
        pad.slots[1][5] = (byte) 255;
        start();
        int[] keys = {1, 3, 0};
        int[] toasts = {R.string.only_gyro, R.string.this_already_set_turbo_able_to_set_macro, R.string.key_in_used_hint};
        for (int i = 0; i < keys.length; i++) {
            tapChild(editor.macroKeysList, 0, R.id.iv_delete);
            pick(keys[i]);
            assertEquals(activity.getString(toasts[i]), lastToast());
            assertEquals(22, editor.macroKeys.get(0).getOrgId());
        }
    }
}
