package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

public class DelayedStartRunnable implements Runnable {
    public final KeySettingCallback holder;
    public DelayedStartRunnable(KeySettingCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MainActivity activity = holder.activity;
        // Checks again every 100 ms until the mapping fragment is resumed, then hands it the key
        // data.
        if (activity.mappingFragment.isResumed()) {
            activity.mappingFragment.setMappingData(MyApplication.joystick, activity.mappingKeys, activity.turboKeys, activity.macroKeys);
        } else {
            activity.flRoot.postDelayed(this, 100);
        }
    }
}
