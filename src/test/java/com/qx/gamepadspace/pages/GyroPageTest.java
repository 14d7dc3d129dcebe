package com.qx.gamepadspace.pages;

import android.view.View;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.dialog.InfoDialog;
import app.keymap.ui.GyroSettingsFragment;
import host.StandInPad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gyro page (job 17) from its side-menu entry; the pad's gyro starts off, value bytes 50. */
public class GyroPageTest extends PageRun {
    @Test
    public void modeAndKeyPopupsAndTheFiveValuesSetTheGyroTable() {
        MainActivity activity = PadRun.startConnected();
        GyroSettingsFragment page = open(activity, "gyro");
        tap(page.keyButtonLayout);
        tap(page.macroPopup.option2Text); // mode 1
        // Picking mode 1 writes byte 1, and byte 2 holds 23 while no key has been picked yet.
        assertTrue(padHas(0x3F, 1, 1));
        assertEquals(23, pad.tables.get(0x3F)[2]);
        tap(page.curvePanel);
        tap(page.curvePopup.option2Text); // L1
        assertTrue(padHas(0x3F, 2, 8));
        tap(page.macroPanel);
        // Position 2 of the gyro popup is R1, which the pad stores as 9 in byte 2; L1 was 8.
        tap(page.gyroPopup.recyclerView.findViewHolderForAdapterPosition(2).itemView); // R1
        assertTrue(padHas(0x3F, 2, 9));
        assertEquals(page.gyroPopup.adapter.getItem(2).getName(), page.tiltLabel.getText().toString());

        // Each of the two icon taps raises one value from 50 to 51 (bytes 0 and 3), while bar B
        // writes its progress straight into byte 4, giving {51, 1, 9, 51, 80}.
        tap(page.gyroValueLabel);
        tap(page.keyIconC);
        tap(page.keyIconE);
        drag(page.keySeekBarB, 80);
        assertTrue(padHas(0x3F, 4, 80));
        assertArrayEquals(new byte[]{51, 1, 9, 51, 80}, Arrays.copyOf(pad.tables.get(0x3F), 5));
    }

    @Test
    public void curveTabSetsTheGyroCurveAndSwitchingOffKeepsTheValues() {
        MainActivity activity = PadRun.startConnected();
        GyroSettingsFragment page = open(activity, "gyro");
        tap(page.tabCurve);
        assertEquals(View.GONE, page.curveScroll.getVisibility()); // no curve while the gyro is off
        tap(page.keyButtonLayout);
        tap(page.macroPopup.option3Text); // mode 2
        tap(page.tabCurve);
        assertEquals(View.VISIBLE, page.gyroChartView.getVisibility());
        // The bar leaves recoup at 40 and the icon tap steps it to 41; the macro icon then sends
        // the chart's 33 curve bytes, which land at 5 to 37.
        drag(page.recoupSeekBar, 40);
        tap(page.recoupIcon);
        tap(page.macroIconC);
        assertTrue(padHas(0x3F, 5, page.gyroChartView.getCurveData()[0]));
        assertArrayEquals(page.gyroChartView.getCurveData(), Arrays.copyOfRange(pad.tables.get(0x3F), 5, 38));
        assertEquals(41, page.recoupValue);

        tap(page.tabGyro);
        tap(page.keyButtonLayout);
        // Switching off writes 0 to byte 1, and the bytes this test never changed are still the
        // starting 50s with 23 in byte 2.
        tap(page.macroPopup.option1Text); // off
        assertTrue(padHas(0x3F, 1, 0));
        assertArrayEquals(new byte[]{50, 0, 23, 50, 50}, Arrays.copyOf(pad.tables.get(0x3F), 5));
        assertEquals(View.GONE, page.macroLayout.getVisibility());
    }

    @Test
    public void infoIconsExplainAndTheSticksMoveLive() {
        MainActivity activity = PadRun.startConnected();
        GyroSettingsFragment page = open(activity, "gyro");
        // The first report value reaches the left stick's dx and the fourth the right stick's dy;
        // the wait gives up after its limit of 50.
        pad.input(200, 60, 30, 220, 0, 0);
        assertTrue(StandInPad.idleUntil(() -> page.handleView.rightJoyTest.dy == 220, 50));
        assertEquals(200, page.handleView.leftJoyTest.dx);
        View[] icons = {page.keyIconA, page.keyIconD, page.gyroIconA, page.macroIconA, page.macroIconD};
        int[] titles = {R.string.reset_confirm_title, R.string.keypage_cancle_title, R.string.keypage_hint_menu,
                R.string.keypage_reset_menu, R.string.keypage_save_menu};
        // The icons and titles pair up by index, so each tap must open a fresh InfoDialog whose
        // title matches the string at the same position.
        for (int i = 0; i < icons.length; i++) {
            tap(icons[i]);
            InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(titles[i]), dialog.titleView.getText().toString());
        }
    }
}
