package toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the toast library's activity stack (the library is not served to this build): it
 * keeps the activity now in the foreground, so a toast can be made with that activity's theme.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public Activity foregroundActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }
}
