package com.qx.gamepadspace.pages;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.views.HandleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import app.keymap.ui.TriggerSettingsFragment;
import app.keymap.ui.MotorSettingsFragment;
import host.StandInPad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The trigger page (job 15) and the motor page (job 18), each from its side-menu entry. */
public class TriggerAndMotorPagesTest extends PageRun {
    @Test
    public void triggerBarsFollowTheTriggersAndTheSeekBarsSetTheDeadZonePacket() {
        pad.tables.get(0x26)[19] = 3; // both trigger pairs (bytes 15-16, 17-18) are set from this page
        MainActivity activity = PadRun.startConnected();
        TriggerSettingsFragment page = open(activity, "trigger");
        // The fifth and sixth report values reach the left and right trigger bars.
        pad.input(128, 128, 128, 128, 200, 90);
        assertTrue(StandInPad.idleUntil(() -> page.leftProgress.getProgress() == 200, 50));
        assertEquals(90, page.rightProgress.getProgress());
        // A single zero report does not drop the bar: it takes ten in a row.
        pad.input(128, 128, 128, 128, 0, 0);
        StandInPad.idleUntil(() -> false, 2);
        assertEquals(200, page.leftProgress.getProgress());

        drag(page.leftSeekBar, 12);
        drag(page.leftValueSeekBar, 8);
        drag(page.rightSeekBar, 25);
        drag(page.rightValueSeekBar, 3);
        // This waits for the last bar's byte before it reads the whole table.
        assertTrue(padHas(0x26, 17, 30));
        // pick reads bytes 18 and 17 in that order, and 250 needs the byte cast because a byte
        // cannot hold it as an int literal.
        assertArrayEquals(new byte[]{0x10, 20, 0x26, 80, 120, (byte) 250, 30, 3},
                pick(pad.tables.get(0x26), 0, 1, 2, 15, 16, 18, 17, 19));
    }

    @Test
    public void motorLevelBarsSetTheLevelsAndAHeldTriggerRunsItsMotor() {
        MainActivity activity = PadRun.startConnected();
        MotorSettingsFragment page = open(activity, "motor");
        drag(page.leftSeekBar, 5);
        drag(page.rightSeekBar, 3);
        // The level bars write table 0x39: 195 in byte 1 once both drags arrive, and 255 in byte
        // 0.
        assertTrue(padHas(0x39, 1, 195));
        assertEquals((byte) 255, pad.tables.get(0x39)[0]);

        // The spinning icons ask for frames, and Robolectric moves the clock on for each one: held
        // still, the clock moves only with the reports below, 10 ms apart, as a pad sends them.
        ShadowChoreographer.setPaused(true);
        for (int frame = 0; frame < 5; frame++) {
            pad.input(128, 128, 128, 128, 200, 0);
            StandInPad.idleUntil(() -> false, 1);
        }
        // Only the left trigger is held, so byte 0 of 0x3E runs while byte 1 stays 0, and only the
        // left spread view animates with rings.
        assertTrue(padHas(0x3E, 0, 255));
        assertEquals(0, pad.tables.get(0x3E)[1]);
        assertTrue(page.handleView.leftSpreadView.running && !page.handleView.rightSpreadView.running);
        assertFalse(page.handleView.leftSpreadView.radii.isEmpty());
        // Reports stop: 100 ms later the trigger counts as let go.
        assertTrue(padHas(0x3E, 0, 0));
        assertFalse(page.handleView.leftSpreadView.running);
    }

    /** Back from the back stack, a held trigger still runs its motor. */
    @Test
    public void theMotorPageMadeAgainStillRunsAMotor() {
        MainActivity activity = PadRun.startConnected();
        MotorSettingsFragment page = open(activity, "motor");
        viewAgain(page);
        ShadowChoreographer.setPaused(true); // as above, the clock moves only with the reports
        for (int frame = 0; frame < 5; frame++) {
            pad.input(128, 128, 128, 128, 200, 0);
            StandInPad.idleUntil(() -> false, 1);
        }
        // Byte 0 of 0x3E reaching 50 shows that the view made again still sends motor writes.
        assertTrue(padHas(0x3E, 0, 50));
    }

    /** Resized back and forth, the motor page's widened pad picture keeps its size each time. */
    @Test
    public void motorPadPictureKeepsItsSizeAcrossWindowResizes() {
        MainActivity activity = PadRun.startConnected();
        HandleView picture = ((MotorSettingsFragment) open(activity, "motor")).handleView;
        int[] widths = new int[2];
        // Each round widens the window to 1200 × 700 and sets it back to match its parent (-1),
        // then records the picture's width. The two rounds must give the same width.
        for (int round = 0; round < 2; round++) {
            activity.getWindow().setLayout(1200, 700);
            StandInPad.idleUntil(() -> false, 5);
            activity.getWindow().setLayout(-1, -1);
            StandInPad.idleUntil(() -> false, 5);
            widths[round] = picture.backgroundImage.getWidth();
        }
        assertEquals(widths[0], widths[1]);
    }

    /**
     * Copies the bytes at the given indexes in the order they are given, so the output is as long
     * as the index list.
     */
    static byte[] pick(byte[] table, int... at) {
        byte[] out = new byte[at.length];
        for (int i = 0; i < at.length; i++) {
            out[i] = table[at[i]];
        }
        return out;
    }
}
