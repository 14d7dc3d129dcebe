/*
 * Tests the parts that sit below the pages, with no app running. JoyChartView and GyroChartView
 * are built straight in a Robolectric context and given curves and control points, and their byte
 * output is read back. KeyIconResources is checked to encode and decode the stick flags byte both
 * ways. The qualifiers give a landscape screen of 800 by 400 dp.
 */
package com.qx.gamepadspace.pages;

import android.content.Context;

import com.qx.gamepadspace.entitys.Joystick;
import com.qx.gamepadspace.views.GyroChartView;
import com.qx.gamepadspace.views.JoyChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.macro.KeyIconResources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the pages rest on: the curve bytes their charts make, the stick flags byte. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PageRulesTest {
    /**
     * The charts are built from Robolectric's application context, with no activity.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stickChartTurnsEachControlPointIntoCurveBytes() {
        JoyChartView chart = new JoyChartView(context, null);
        byte[] longCurve = new byte[131];
        longCurve[129] = 0x55;
        // The left curve has 129 bytes and the right one 131, with 0x55 at byte 129 to show that
        // the last two bytes are left alone.
        chart.setCurve(new byte[129], longCurve);
        chart.setLeftCurveCtrl(127, 128);
        chart.setRightCurveCtrl(27, 128);
        chart.layout(0, 0, 276, 300); // a plot 256 px wide
        byte[] left = chart.getLeftCurveData();
        byte[] right = chart.getRightCurveData();
        // 127 puts the control point on the start: a straight line, control bytes 0, 0.
        for (int i = 0; i < 126; i++) {
            // Without a control point the left curve rises one per sample, so sample i is i + 1,
            // within 1.
            assertEquals(i + 1, left[i], 1);
        }
        assertArrayEquals(new byte[]{0, 0}, Arrays.copyOfRange(left, 127, 129));
        // Below 127 it slides right along the bottom (100 steps here): the curve sags. A 131-byte
        // curve keeps the control point at 127 and 128 and leaves its last two bytes alone.
        assertTrue(right[63] < 20);
        assertArrayEquals(new byte[]{100, 0, 0x55, 0}, Arrays.copyOfRange(right, 127, 131));
        // Above 127 it climbs the left edge; no output byte is ever 0.
        chart.setLeftCurveCtrl(128, 128);
        // At 128 the control point takes its first step up the left edge, so the control bytes
        // become 0, 1.
        assertArrayEquals(new byte[]{0, 1}, Arrays.copyOfRange(left, 127, 129));
        for (int i = 0; i < 127; i++) {
            assertTrue(left[i] >= 1 && right[i] >= 1);
        }
    }

    @Test
    public void gyroChartTurnsRecoupAndControlIntoCurveBytes() {
        GyroChartView chart = new GyroChartView(context, null);
        chart.setCurve(new byte[33]);
        // Recoup 64 is set after layout and starts the line at 64, rising to 126 over 31 samples
        // at about 2.07 per step, so sample 15 is 64 + 31 = 95.
        chart.setCurveCtrl(0, 100);
        chart.layout(0, 0, 400, 300);
        chart.setRecoup(64);
        byte[] curve = chart.getCurveData();
        // 31 heights from the recoup (64 of 127) straight up to the top, then the control point.
        assertEquals(64, curve[0], 1);
        assertEquals(95, curve[15], 1);
        assertEquals(126, curve[30]);
        assertArrayEquals(new byte[]{0, 0}, Arrays.copyOfRange(curve, 31, 33));
        // Half way up: the control rise is half of 255 and the curve bulges up.
        chart.setCurveCtrl(50, 100);
        // The curve array read earlier changes here without a new getCurveData call, so the chart
        // updates the same array in place. A control y of 50 out of 100 gives a rise of 127, half
        // of 255.
        assertEquals(127, curve[32]);
        assertTrue(curve[15] > 100);
    }

    @Test
    public void stickFlagsByteDecodesAndEncodesBitForBit() {
        // All 256 byte values make the round trip with the top bit dropped, so 0xFF comes back as
        // 127.
        for (int b = 0; b < 256; b++) {
            Joystick flags = KeyIconResources.decodeJoystick((byte) b);
            assertEquals(b & 127, KeyIconResources.encodeJoystick(flags));
        }
        Joystick flags = new Joystick();
        flags.setLeftJoystickToArrowKeys(true);
        flags.setRightJoystickXReverse(true);
        // Left stick to arrow keys is 64 and right stick X reverse is 8, which makes 72.
        assertEquals(64 | 8, KeyIconResources.encodeJoystick(flags));
    }
}
