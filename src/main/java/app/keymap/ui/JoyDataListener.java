/*
 * Turns raw trigger packets into the trigger fragment's left and right progress bars and the
 * handle view's highlights. Bytes 7 and 8 carry the two values. For a side whose key filter is
 * enabled (10 left, 11 right), a zero must repeat for 10 packets before the held value drops, and
 * a 100 ms reset runnable is re-armed on each packet. A side without the filter shows the raw
 * value directly.
 */
package app.keymap.ui;

import android.view.View;

import app.macro.KeyFilter;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.views.HandleView;

public class JoyDataListener implements KeySettingManager.BjFragmentListener {
    public final TriggerSettingsFragment fragment;

    public JoyDataListener(TriggerSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(byte[] bytes) {
        // Null packets and packets whose first byte is 0x10 are ignored.
        if (bytes == null || bytes[0] == 0x10) {
            return;
        }

        // Masked to 0–255, so a byte of 0xC8 reads as 200 rather than -56.
        int leftValue = bytes[7] & 0xFF;
        int rightValue = bytes[8] & 0xFF;


        if (KeyFilter.isKeyEnabled(10)) {
            // Removing before posting leaves a single pending reset, which runs only if no packet
            // arrives for 100 ms.
            fragment.leftValueLabel.removeCallbacks(fragment.resetLeftRunnable);
            fragment.leftValueLabel.postDelayed(fragment.resetLeftRunnable, 100);

            if (leftValue == 0) {
                // Example: packets 120, 0, 0 keep leftValue at 120 with two stable ticks; the
                // tenth zero in a row drops it to 0.
                ++fragment.leftStableTicks;
            } else {
                // 非 0 立即刷新目标值并清零计数
                fragment.leftValue = leftValue;
                fragment.leftStableTicks = 0;
            }

            // 稳定在 0 达到阈值，才真正清零
            if (fragment.leftStableTicks >= 10) {
                fragment.leftValue = 0;
            }

            int progress = fragment.leftValue;
            fragment.leftProgress.setProgress(progress);

            // The highlight follows the held value rather than the raw byte, so it stays lit
            // through a short run of zeros.
            if (progress > 0) {
                HandleView handleView = fragment.handleView;
                handleView.leftHighlight.setVisibility(View.VISIBLE);
                handleView.invalidate();
            } else {
                fragment.handleView.hideLeftHighlight();
            }
        } else {
            // Without the filter, a single zero packet clears the bar and the highlight at once.
            fragment.leftProgress.setProgress(leftValue);
            if (leftValue > 0) {
                HandleView handleView = fragment.handleView;
                handleView.leftHighlight.setVisibility(View.VISIBLE);
                handleView.invalidate();
            } else {
                fragment.handleView.hideLeftHighlight();
            }
        }

        if (KeyFilter.isKeyEnabled(11)) {
            // The right reset is posted on leftLabel; removal and posting use the same view, so
            // only one right reset stays pending.
            fragment.leftLabel.removeCallbacks(fragment.resetRightRunnable);
            fragment.leftLabel.postDelayed(fragment.resetRightRunnable, 100);

            // The right side uses its own counter, so zeros on one side never affect the other
            // side's debounce.
            if (rightValue == 0) {
                ++fragment.rightStableTicks;
            } else {
                // 非 0 立即刷新目标值并清零计数
                fragment.rightValue = rightValue;
                fragment.rightStableTicks = 0;
            }

            // 稳定在 0 达到阈值，才真正清零
            if (fragment.rightStableTicks >= 10) {
                fragment.rightValue = 0;
            }

            int progress2 = fragment.rightValue;
            fragment.rightProgress.setProgress(progress2);

            if (progress2 > 0) {
                HandleView handleView = fragment.handleView;
                handleView.rightHighlight.setVisibility(View.VISIBLE);
                handleView.invalidate();
            } else {
                fragment.handleView.hideRightHighlight();
            }
        } else {
            fragment.rightProgress.setProgress(rightValue);
            if (rightValue > 0) {
                HandleView handleView = fragment.handleView;
                handleView.rightHighlight.setVisibility(View.VISIBLE);
                handleView.invalidate();
            } else {
                fragment.handleView.hideRightHighlight();
            }
        }
    }
}
