/*
 * Implements every activity lifecycle callback with an empty body, so registering it does not
 * change how any activity runs; it only keeps the application object it was built with.
 */
package listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qx.gamepadspace.activity.MyApplication;

/**
 * Registered by MyApplication for every activity of the app; it takes no action on any of the
 * lifecycle events.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once by the constructor and final, so it always refers to the same application.
     */
    public final MyApplication application;

    public AppLifecycleCallbacks(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
    }
}
