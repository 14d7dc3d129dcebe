package com.qx.gamepadspace.pages;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.qx.gamepadspace.PadRun;
import com.qx.gamepadspace.activity.MainActivity;

import host.StandInPad;

import static org.junit.Assert.assertTrue;

/**
 * Set-up of the page tests (the app started against the stand-in pad, as in PadRun) and what a
 * finger does there: tap a side-menu entry, drag a seek bar, drag a point.
 */
public abstract class PageRun extends PadRun {

    /** Taps the side-menu row of the page and waits until the page is shown and laid out. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(MainActivity activity, String flag) {
        // The flag has to be in the menu list, because the search stops only when it finds it.
        int row = 0;
        while (!activity.menuList.get(row).getFlag().equals(flag)) {
            row++;
        }
        // The row is scrolled into view and the looper runs briefly, so the RecyclerView binds a
        // holder for it; without that, findViewHolderForAdapterPosition returns null.
        activity.rvMenu.scrollToPosition(row);
        StandInPad.idleUntil(() -> false, 2);
        activity.rvMenu.findViewHolderForAdapterPosition(row).itemView.performClick();
        Fragment page = activity.fragmentMap.get(flag);
        // A width above 0 means the page has been laid out, so coordinates taken from its views
        // are real.
        assertTrue(StandInPad.idleUntil(() -> page.isVisible() && page.getView().getWidth() > 0, 100));
        return (T) page;
    }

    /** True once the pad's table op holds value at index. */
    boolean padHas(int op, int index, int value) {
        // The null check covers a table the pad does not have yet. Casting value to byte lets
        // values over 127 match, for example 195 against the stored -61.
        return StandInPad.idleUntil(() -> pad.tables.get(op) != null && pad.tables.get(op)[index] == (byte) value, 100);
    }

    /** Taps the view and lets the phone lay out and draw what follows. */
    static void tap(View view) {
        // The assertion fails when the view has no click listener.
        assertTrue(view.performClick());
        StandInPad.idleUntil(() -> false, 5);
    }

    /** Touches the bar at its thumb, drags it to the given progress and lets go. */
    static void drag(SeekBar bar, int progress) {
        // The thumb sits at paddingLeft + track × progress / max. For a 300 px bar with 16 px of
        // padding on each side, the track is 268 px, so progress 5 of 10 puts the thumb at 16 +
        // 134 = 150.
        float y = bar.getHeight() / 2f;
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        swipe(bar, bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax(), y,
                bar.getPaddingLeft() + track * progress / bar.getMax(), y);
    }

    /** DOWN at (x0, y0), ten MOVEs to (x1, y1), UP there; in the view's own coordinates. */
    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // The ten moves come 10 ms apart and each covers a tenth of the way, and UP follows at 120
        // ms, so a view that tracks motion sees a steady drag.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        StandInPad.idleUntil(() -> false, 5);
    }
}
