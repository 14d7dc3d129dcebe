package com.qx.gamepadspace.pages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.views.JoyFoldChartView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.dialog.InfoDialog;
import app.keymap.ui.StickSettingsFragment;
import app.popup.JoystickMenuPopup;
import host.StandInPad;
import toast.ToastController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The joystick page (job 16) from its side-menu entry. */
public class JoystickPageTest extends PageRun {
    @Test
    public void deadZoneBarsSetTheDeadZonePacketAndTheSticksMoveLive() {
        // This is set before the app connects, so the page starts from a table that already holds
        // it; the last assertion shows the dead-zone writes left it alone.
        pad.tables.get(0x26)[15] = 40; // a trigger byte; byte 19 clear, so this page keeps it
        MainActivity activity = PadRun.startConnected();
        StickSettingsFragment page = open(activity, "joystick");
        pad.input(200, 60, 30, 128, 0, 0);
        assertTrue(StandInPad.idleUntil(() -> page.handleView.rightJoyTest.dx == 30, 50));
        assertEquals(200, page.handleView.leftJoyTest.dx);

        // Each bar step counts ten: A at 5 gives 50 in byte 4, B at 7 gives 70 in bytes 3 and 5, C
        // at 3 gives 30 in byte 7, and D at 9 gives 90 in bytes 6 and 8.
        drag(page.valueSeekBarA, 5);
        drag(page.valueSeekBarB, 7);
        drag(page.valueSeekBarC, 3);
        drag(page.valueSeekBarD, 9);
        // This waits for the last bar's byte to arrive before it compares the whole nine-byte
        // prefix.
        assertTrue(padHas(0x26, 6, 90));
        // Stick 1: column at 3 and 5, row at 4; stick 2: column at 6 and 8, row at 7; the rest kept.
        assertArrayEquals(new byte[]{0x10, 20, 0x26, 70, 50, 70, 90, 30, 90},
                Arrays.copyOf(pad.tables.get(0x26), 9));
        assertEquals(40, pad.tables.get(0x26)[15]);
        // The drawn left dead zone follows bar A's 50.
        assertEquals(50, page.handleView.leftDeathZone.deadZonePos);
    }

    @Test
    public void curveTabStepsAndSeekBarsAndFoldDragSetBothStickCurves() {
        MainActivity activity = PadRun.startConnected();
        StickSettingsFragment page = open(activity, "joystick");
        tap(page.customTab);
        assertEquals(View.VISIBLE, page.chartLayout.getVisibility());
        assertEquals(127, page.leftSeekBar.getProgress()); // the pad's curves carry a control point
        // The left bar steps from 127 to 126, which the value text shows.
        tap(page.leftPlusIcon); // the "plus" icon steps down, its neighbour up
        // With the right bar at 100, byte 127 of table 0x43 reads 27, and both of the chart's
        // curves must equal the pad's tables byte for byte.
        drag(page.rightSeekBar, 100);
        assertTrue(padHas(0x43, 127, 27));
        assertArrayEquals(page.leftJoyChart.getRightCurveData(), pad.tables.get(0x43));
        assertArrayEquals(page.leftJoyChart.getLeftCurveData(), pad.tables.get(0x42));
        assertEquals("126", page.leftValueText.getText().toString());

        tap(page.macroTab);
        assertEquals(View.VISIBLE, page.foldLayout.getVisibility());
        JoyFoldChartView fold = page.rightJoyFoldChart;
        byte[] before = pad.tables.get(0x42).clone();
        // The left A handle is dragged 60 px left and 40 px down, and the wait holds until table
        // 0x42 differs from the copy taken before.
        swipe(fold, fold.left_A.x, fold.left_A.y, fold.left_A.x - 60, fold.left_A.y + 40);
        assertTrue(StandInPad.idleUntil(() -> !Arrays.equals(before, pad.tables.get(0x42)), 100));
        assertArrayEquals(fold.getLeftCurveData(), pad.tables.get(0x42));
        assertTrue((pad.tables.get(0x42)[128] & 0x80) != 0); // B is sent with its high bit set
    }

    /** Back from the back stack, the page still follows the sticks and sends fold drags. */
    @Test
    public void aViewMadeAgainStillFollowsTheSticksAndTheFoldChart() {
        MainActivity activity = PadRun.startConnected();
        StickSettingsFragment page = open(activity, "joystick");
        tap(page.macroTab);
        // The stick and fold checks that follow must still reach the same page object after
        // viewAgain.
        viewAgain(page);
        pad.input(200, 60, 30, 128, 0, 0);
        assertTrue(StandInPad.idleUntil(() -> page.handleView.rightJoyTest.dx == 30, 50));
        JoyFoldChartView fold = page.rightJoyFoldChart;
        byte[] before = pad.tables.get(0x42).clone();
        swipe(fold, fold.left_A.x, fold.left_A.y, fold.left_A.x - 60, fold.left_A.y + 40);
        assertTrue(StandInPad.idleUntil(() -> !Arrays.equals(before, pad.tables.get(0x42)), 100));
    }

    /** Map version 5: 131-byte curves, 127 heights and then A and B, kept apart from the heights. */
    @Test
    public void foldDragOfAAndBReachesA131BytePadIntact() {
        // The version is set first and the reset comes after it, so the pad's tables are rebuilt
        // only once the version has changed.
        pad.mapVersion = 5;
        pad.factoryReset();
        MainActivity activity = PadRun.startConnected();
        StickSettingsFragment page = open(activity, "joystick");
        tap(page.macroTab);
        tap(page.leftLockIcon);
        JoyFoldChartView fold = page.rightJoyFoldChart;
        // One step is a 127th of the plot, and y counts up from maxY. Aiming half a step past (32,
        // 16) and (96, 80) makes the handles settle on those steps, which are stored as 160, 144,
        // 224 and 208.
        float unitX = (fold.maxX - fold.minX) / 127, unitY = (fold.maxY - fold.minY) / 127;
        swipe(fold, fold.left_A.x, fold.left_A.y, fold.minX + 32.5f * unitX, fold.maxY - 16.5f * unitY);
        swipe(fold, fold.left_B.x, fold.left_B.y, fold.minX + 96.5f * unitX, fold.maxY - 80.5f * unitY);
        // B's y is the last byte written, so once it reads 208 all four point bytes are in.
        assertTrue(StandInPad.idleUntil(() -> pad.tables.get(0x42)[130] == (byte) (128 + 80), 100));
        assertArrayEquals(new byte[]{(byte) (128 + 32), (byte) (128 + 16), (byte) (128 + 96), (byte) (128 + 80)},
                Arrays.copyOfRange(pad.tables.get(0x42), 127, 131));
        assertArrayEquals(fold.getLeftCurveData(), pad.tables.get(0x42));
        assertArrayEquals(fold.getRightCurveData(), pad.tables.get(0x43));
    }

    /**
     * The fold tab, which opens on the left side, touched through its frame: only the left curve is
     * drawn; a sample at A's x takes A's height; with B at the right edge the last sample is the
     * top; a curve set after layout moves the handles at once.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void foldChartDrawsTheOpenSideAndSamplesFromAAndAnEdgeB() {
        pad.mapVersion = 5;
        pad.factoryReset();
        // Both curves stored with A (32, 16) and B (96, 80).
        byte[] points = {(byte) (128 + 32), (byte) (128 + 16), (byte) (128 + 96), (byte) (128 + 80)};
        System.arraycopy(points, 0, pad.tables.get(0x42), 127, 4);
        System.arraycopy(points, 0, pad.tables.get(0x43), 127, 4);
        MainActivity activity = PadRun.startConnected();
        StickSettingsFragment page = open(activity, "joystick");
        tap(page.macroTab);
        JoyFoldChartView fold = page.rightJoyFoldChart;
        // The chart is drawn into a bitmap. The right curve's colour is missing at right B, while
        // the left handle's colour shows at left A, because only the open left side is drawn.
        Bitmap shot = Bitmap.createBitmap(fold.getWidth(), fold.getHeight(), Bitmap.Config.ARGB_8888);
        fold.draw(new Canvas(shot));
        assertNotEquals(0xFF70CBF5, shot.getPixel((int) fold.right_B.x, (int) fold.right_B.y));
        assertEquals(0xFF0066FF, shot.getPixel((int) fold.left_A.x, (int) fold.left_A.y));

        float unitY = (fold.maxY - fold.minY) / 127;
        // The swipe goes through the frame and ends 40 px past maxX, so B's x is held at the right
        // edge, step 127, which is stored as 128 + 127 = 255.
        swipe(page.foldLayout, fold.left_B.x, fold.left_B.y, fold.maxX + 40, fold.maxY - 80.5f * unitY);
        assertTrue(StandInPad.idleUntil(() -> pad.tables.get(0x42)[129] == (byte) 255
                && Arrays.equals(fold.getRightCurveData(), pad.tables.get(0x43)), 100));
        // Sample i sits at x step i + 1, so sample 31 is at A's x step 32 and takes A's height of
        // 16, within 1.
        assertEquals(16, pad.tables.get(0x42)[31], 1); // x step 32
        assertEquals(16, pad.tables.get(0x43)[31], 1);
        // With B on the right edge, the last sample, 126, reaches the top height of 127.
        assertEquals(127, pad.tables.get(0x42)[126], 1);

        byte[] curve = fold.getLeftCurveData().clone();
        curve[127] = (byte) (128 + 10); // A moves to x step 10; a tap on B then keeps it there
        // Setting a curve after layout has to move A's handle straight away. The swipe that does
        // not move then sends the curve, and A stays at 128 + 10.
        fold.setCurve(curve, fold.getRightCurveData());
        swipe(page.foldLayout, fold.left_B.x, fold.left_B.y, fold.left_B.x, fold.left_B.y);
        assertEquals(128 + 10, fold.getLeftCurveData()[127] & 255, 1);
    }

    @Test
    public void optionsPopupTogglesTheStickFlagsAndResetClearsThem() {
        MainActivity activity = PadRun.startConnected();
        StickSettingsFragment page = open(activity, "joystick");
        tap(page.applyLayout);
        JoystickMenuPopup menu = page.joystickMenu;
        assertTrue(menu.isShowing());
        // Rows 0 and 1 turn on flags 1 and 64, so byte 0 of 0x3A becomes 65.
        tap(menu.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        tap(menu.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(padHas(0x3A, 0, 1 | 64)); // exchange sticks, left stick to arrow keys
        assertEquals(0xFFCCCCCC, ((ColorDrawable) menu.resetView.getBackground()).getColor());

        // Reset writes 0 to the flags byte and shows its message in the apply text.
        tap(menu.resetView);
        assertTrue(padHas(0x3A, 0, 0));
        assertEquals(activity.getString(R.string.joy_options_cleared), page.applyText.getText().toString());
        // The page is left and opened again, and both rows of the popup must come back closed.
        open(activity, "mapping");
        open(activity, "joystick");
        tap(page.applyLayout);
        assertFalse(menu.adapter.getItem(0).isOpen() || menu.adapter.getItem(1).isOpen());
    }

    @Test
    public void detectButtonSendsTheCalibrationAndTheHelpIconsExplain() {
        MainActivity activity = PadRun.startConnected();
        StickSettingsFragment page = open(activity, "joystick");
        tap(page.saveButton);
        // The detect button's write is the three bytes {0x10, 3, 3}, found among everything the
        // pad has received.
        assertTrue(StandInPad.idleUntil(() -> pad.writes.stream().anyMatch(w -> Arrays.equals(w, new byte[]{0x10, 3, 3})), 100));
        assertEquals(activity.getString(R.string.joy_detect_sent),
                ToastController.findMessageView(ShadowToast.getLatestToast().getView()).getText().toString());

        // The first minus icon opens the help dialog. The second icon sets the calibration text as
        // the message of that same dialog object, which is still showing.
        tap(page.leftMinusIcon);
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.joy_curve_help_title), dialog.titleView.getText().toString());
        tap(page.rightMinusIcon);
        assertEquals(activity.getString(R.string.tips_help_button_calibration), dialog.messageView.getText().toString());
        assertTrue(dialog.isShowing());
    }
}
