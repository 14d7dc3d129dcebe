/*
 * Runnable that calls reset on the KeySettingManager it was built with, on the thread of whatever
 * handler it is posted to; it holds no other state.
 */
package app.runnable;

import com.qx.gamepadspace.service.KeySettingManager;

/**
 * Posted 2000 ms after the reset command (ResetPresetDialogCallback): by then the pad has reset
 * itself, so the manager drops the settings it read before.
 */
public class DelayedResetRunnable implements Runnable {
    public final KeySettingManager manager;
    public DelayedResetRunnable(KeySettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.reset();
    }
}
