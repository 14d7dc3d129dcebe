package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

public class DelayedUploadRunnable implements Runnable {
    public final MainActivity activity;
    public DelayedUploadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same 100 ms retry as DelayedStartRunnable, but bound directly to the activity. It
        // reposts itself until ready level 7.
        if (activity.mappingFragment.readyLevel >= 7) {
            activity.mappingFragment.setMappingData(MyApplication.keyData, activity.mappingKeys, activity.turboKeys, activity.macroKeys);
        } else {
            activity.fragmentContainer.postDelayed(this, 100);
        }
    }
}
