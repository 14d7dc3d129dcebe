/*
 * Keeps the main activity as a KeySettingManager listener; DelayedStartRunnable reads this
 * activity field to reach the mapping fragment.
 */
package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.service.KeySettingManager;

public class KeySettingCallback implements KeySettingManager.KeySettingListener {
    public final MainActivity activity;
    public KeySettingCallback(MainActivity activity) {
        this.activity = activity;
    }
}
