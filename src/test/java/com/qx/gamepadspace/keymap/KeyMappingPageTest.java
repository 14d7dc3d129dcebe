package com.qx.gamepadspace.keymap;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.utils.MMKVUtils;
import com.qx.gamepadspace.views.HandleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.dialog.KeySelectDialog;
import app.keymap.ui.KeyMappingFragment;
import host.StandInPad;
import toast.ToastController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The key mapping page (KeyMappingFragment) from the app's start against the stand-in pad: the
 * turbo panel, turbo mode and speed, remapping through KeySelectDialog, live input and the hidden
 * preset-upload mode.
 */
public class KeyMappingPageTest extends PadRun {
    MainActivity activity;
    KeyMappingFragment page;

    /**
     * Connects the app and keeps its mapping fragment. The trailing idle uses a condition that
     * never holds, so it always runs its full budget of 20 and lets the first read of the pad
     * settle before any test taps.
     */
    void start() {
        activity = PadRun.startConnected();
        page = activity.mappingFragment;
        StandInPad.idleUntil(() -> false, 20);
    }

    /** Taps the row at position of a list, as a finger would. */
    static void tapRow(RecyclerView list, int position) {
        // Rows are bound lazily, so this waits within a budget of 50 for the holder at position.
        // If the holder never appears, the next line throws a NullPointerException instead of
        // tapping some other row.
        StandInPad.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A short idle lets the click handler and any writes it posts run before the caller checks
        // results.
        StandInPad.idleUntil(() -> false, 5);
    }

    /** Drags a seek bar's thumb to its right end and lets go, as a finger would. */
    static void dragToEnd(SeekBar bar) {
        // Width is zero until layout, and every touch coordinate below is derived from it, so this
        // waits for the bar to be measured.
        StandInPad.idleUntil(() -> bar.getWidth() > 0, 50);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The gesture goes down at the middle, moves to the last pixel and lifts there, all at
        // mid-height and 50 apart in event time. The lift is what
        // turboSpeedIsWrittenWhenTheBarIsReleased relies on to trigger the write.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() - 1, y, 0));
    }

    static String lastToast() {
        // Idles briefly so that a toast posted by the last click has been shown. With no toast at
        // all it returns the empty string, so comparisons fail with a readable message instead of
        // a null dereference.
        StandInPad.idleUntil(() -> false, 2);
        return ShadowToast.getLatestToast() == null ? ""
                : ToastController.findMessageView(ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Waits for the pad to store a table write of op. */
    boolean padStored(int op) {
        // w[2] is masked with 255 because Java bytes are signed, and an op of 0x80 or more would
        // otherwise compare as negative. Returns false if no matching write arrives within the
        // budget of 100.
        return StandInPad.idleUntil(() -> pad.writes.stream().anyMatch(w -> (w[2] & 255) == op), 100);
    }

    /** L1 (orgId 8) is the first row on the left; tapping it shows its turbo mode and speed. */
    @Test
    public void selectingAKeyShowsItsTurboPanel() {
        // Seeds key 8 with mode 2 and cycle 3. The assertions below show that cycle 3 appears as
        // bar progress 6 and as the set_speed text followed by 6.
        pad.tables.get(0x38)[2 * 8] = 2;
        pad.tables.get(0x38)[2 * 8 + 1] = 3;
        start();
        tapRow(page.primaryKeyList, 0);
        assertEquals(8, page.mTurboKeys.getOrgId());
        assertEquals(View.VISIBLE, page.emptyLayout.getVisibility());
        // The chosen mode shows as turboMode2View's background, checked through the resource it
        // was created from.
        assertEquals(R.mipmap.bg_ff9b58, shadowOf(page.turboMode2View.getBackground()).getCreatedFromResId());
        assertEquals(6, page.speedSeekBar.getProgress());
        assertEquals(activity.getString(R.string.set_speed) + 6, page.speedText.getText().toString());
    }

    /** Mode 1 on a key without a speed yet goes to the pad with the middle speed, cycle 4. */
    @Test
    public void turboModeIsWrittenToThePadsTurboTable() {
        // Nothing is seeded, so R1 (orgId 9, first secondary row) has no cycle yet when mode 1 is
        // chosen.
        start();
        tapRow(page.secondaryKeyList, 0);
        page.turboMode1View.performClick();
        assertTrue(padStored(0x38));
        // 46 bytes is two per key over 23 key ids. A version-1 pad uses 44, as
        // theTurboTableKeepsTheOtherKeysAtTheMapVersionsLength checks.
        assertEquals(46, pad.tables.get(0x38).length);
        assertEquals(1, pad.tables.get(0x38)[2 * 9]);
        assertEquals(4, pad.tables.get(0x38)[2 * 9 + 1]);
        // The activity's own mappingKeys list must also mark key 9 as turbo, so the app's copy
        // matches the pad's.
        assertTrue(activity.mappingKeys.stream().anyMatch(k -> k.getOrgId() == 9 && k.isTurbo()));
    }

    /** The speed bar sends when the finger is lifted: 7 is the fastest, cycle 2. */
    @Test
    public void turboSpeedIsWrittenWhenTheBarIsReleased() {
        // Starting from cycle 10 makes the change to cycle 2 after the drag plain to see in the
        // table.
        pad.tables.get(0x38)[2 * 8] = 1;
        pad.tables.get(0x38)[2 * 8 + 1] = 10;
        start();
        tapRow(page.primaryKeyList, 0);
        dragToEnd(page.speedSeekBar);
        // Progress 7 is the bar's right end here. The write is expected only after dragToEnd's
        // ACTION_UP.
        assertEquals(7, page.speedSeekBar.getProgress());
        assertTrue(padStored(0x38));
        assertEquals(1, pad.tables.get(0x38)[2 * 8]);
        assertEquals(2, pad.tables.get(0x38)[2 * 8 + 1]);
    }

    /** Remapping R1 (orgId 9) onto A (orgId 0) through the key dialog. */
    @Test
    public void remappingAKeyWritesThePadsMappingTable() {
        start();
        tapRow(page.secondaryKeyList, 0);
        // Opens KeySelectDialog for the selected row; the test then takes it as Robolectric's
        // latest dialog.
        page.chooseKeyButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KeySelectDialog && dialog.isShowing());
        RecyclerView keys = ((KeySelectDialog) dialog).recyclerView;
        // Waits until every key in the dialog's adapter has a child view, so that row 0 can be
        // tapped.
        assertTrue(StandInPad.idleUntil(() -> keys.getChildCount() == keys.getAdapter().getItemCount(), 50));
        tapRow(keys, 0);
        // Byte 9 of table 0x37 becoming 0 means R1 now points at A. 23 bytes is one per key id.
        assertTrue(StandInPad.idleUntil(() -> pad.tables.get(0x37)[9] == 0, 100));
        assertEquals(23, pad.tables.get(0x37).length);
        // The secondary list's first row must show the new mapping id too, and the success toast
        // must be the last one shown.
        assertEquals(0, page.secondaryKeyAdapter.getData().get(0).getMappingId());
        assertEquals(activity.getString(R.string.text_mapping_success), lastToast());
    }

    /** A key that carries a macro takes neither turbo nor a remap: a toast, nothing sent. */
    @Test
    public void aMacroKeyTakesNeitherTurboNorARemap() {
        // Slot 0 is given key 9 as its macro key, so R1 reads as a macro key when the app loads
        // the slots.
        pad.slots[0][0] = 9;
        pad.slots[0][1] = 0;
        start();
        tapRow(page.secondaryKeyList, 0);
        // Both the turbo change and the remap are refused, each with its own toast.
        page.turboMode1View.performClick();
        assertEquals(activity.getString(R.string.msg_cannot_set_turbo_to_hong), lastToast());
        page.chooseKeyButton.performClick();
        assertEquals(activity.getString(R.string.msg_cannot_set_mapping_to_hong), lastToast());
        // The remap is refused before any dialog opens, so the latest dialog is not a
        // KeySelectDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof KeySelectDialog);
        // Neither table may have been written at all, checked over every recorded write.
        assertFalse(pad.writes.stream().anyMatch(w -> (w[2] & 255) == 0x38 || (w[2] & 255) == 0x37));
    }

    /** The turbo table holds every key at its map version's length (44 bytes on version 1). */
    @Test
    public void theTurboTableKeepsTheOtherKeysAtTheMapVersionsLength() {
        // mapVersion must be set before factoryReset so the reset builds version-1 sizes. Key 2 is
        // seeded after the reset so the reset does not clear it.
        pad.mapVersion = 1;
        pad.factoryReset();
        pad.tables.get(0x38)[2 * 2] = 2;
        pad.tables.get(0x38)[2 * 2 + 1] = 6;
        start();
        tapRow(page.secondaryKeyList, 0);
        page.turboMode2View.performClick();
        assertTrue(padStored(0x38));
        byte[] table = pad.tables.get(0x38);
        assertEquals(44, table.length);
        // Key 9 gets mode 2 with cycle 4, key 2 keeps its seeded 2 and 6, and key 0 stays at 0 and
        // 4. Writing one key sends the whole table, so every other key must be copied through
        // unchanged.
        assertEquals(Arrays.asList(2, 4, 2, 6, 0, 4), Arrays.asList((int) table[2 * 9], (int) table[2 * 9 + 1],
                (int) table[2 * 2], (int) table[2 * 2 + 1], (int) table[0], (int) table[1]));
    }

    /** M1 held on the pad lights its grid cell. */
    @Test
    public void liveInputLightsTheGridKeys() {
        start();
        // The trailing 146 is the held key. Grid cell 0 lights (isPre) while it is held, and
        // clears once an input without it arrives.
        pad.input(128, 128, 128, 128, 0, 0, 146);
        assertTrue(StandInPad.idleUntil(() -> page.gridAdapter.getData().get(0).isPre(), 50));
        pad.input(128, 128, 128, 128, 0, 0);
        assertTrue(StandInPad.idleUntil(() -> !page.gridAdapter.getData().get(0).isPre(), 50));
    }

    /** Ten quick taps on the pad picture turn on the preset-upload mode; slow taps do not. */
    @Test
    public void tenQuickTapsOnThePadPictureTurnOnPresetUploadMode() {
        // Starts with the flag off in the store so the assertions can see it flip.
        MMKVUtils.store.encode("IS_OFFICIAL_MODEL", false);
        start();
        // Nine taps 10 apart, then an idle of 60 before the tenth. The gap breaks the run, so the
        // flag must still be false afterwards.
        for (int i = 0; i < 9; i++) {
            page.handleView.performClick();
            StandInPad.idleUntil(() -> false, 10);
        }
        StandInPad.idleUntil(() -> false, 60);
        page.handleView.performClick();
        assertFalse(MMKVUtils.store.decodeBool("IS_OFFICIAL_MODEL", false));
        // Nine more taps with no idle between them, together with the tap just before, make ten
        // quick taps. That turns the mode on, shown by the stored flag and the toast.
        for (int i = 0; i < 9; i++) {
            page.handleView.performClick();
        }
        assertTrue(MMKVUtils.store.decodeBool("IS_OFFICIAL_MODEL", false));
        assertEquals("进入预设上传模式", lastToast());
    }

    /**
     * The pad picture given other models once laid out, in a window narrowed so that the picture
     * (318 x 235) is narrower than S03's art and wider than Q31's: Q31's art then fills the height,
     * on its own background, without S03's extra buttons.
     */
    @Test
    public void thePadPictureTakesEachModelsArtAndScaleAfterLayout() {
        start();
        HandleView picture = page.handleView;
        // -1 is MATCH_PARENT for the height. A setProduct call takes effect only after layout
        // runs, hence the idle after each one.
        activity.getWindow().setLayout(730, -1);
        picture.setProduct("S03");
        StandInPad.idleUntil(() -> false, 5);
        assertTrue(picture.extra1Button.getDrawable() != null);
        picture.setProduct("Q31");
        StandInPad.idleUntil(() -> false, 5);
        // Q31's art is scaled by height: it takes the picture's full height and no more than its
        // width. Q31 also has no drawable on extra1Button.
        assertEquals(picture.getHeight(), picture.backgroundImage.getHeight());
        assertTrue(picture.backgroundImage.getWidth() <= picture.getWidth());
        assertEquals(R.drawable.bg_q31_gamepad, shadowOf(picture.backgroundImage.getBackground()).getCreatedFromResId());
        assertNull(picture.extra1Button.getDrawable());
    }
}
