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
        // Checks again every 100 ms until the mapping fragment reaches ready level 7, then hands
        // it the key data.
        if (activity.mappingFragment.readyLevel >= 7) {
            activity.mappingFragment.setMappingData(MyApplication.keyData, activity.mappingKeys, activity.turboKeys, activity.macroKeys);
        } else {
            activity.fragmentContainer.postDelayed(this, 100);
        }
    }
}
