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
        // reposts itself until the mapping fragment is resumed.
        if (activity.mappingFragment.isResumed()) {
            activity.mappingFragment.setMappingData(MyApplication.joystick, activity.mappingKeys, activity.turboKeys, activity.macroKeys);
        } else {
            activity.flRoot.postDelayed(this, 100);
        }
    }
}
