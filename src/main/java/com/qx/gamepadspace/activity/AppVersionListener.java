/*
 * Version-check callback tied to one MainActivity. onNoUpdate moves to the UI thread and shows a
 * toast only when showToast, which is fixed when the listener is built, is true.
 */
package com.qx.gamepadspace.activity;

import app.network.HttpClientUtils;

import toast.ToastUtils;

/**
 * The app version check's listener, set by MainActivity.checkAppVersion. VersionCheckTask posts
 * AppUpdateDialogRunnable with it when a newer version exists, and calls onNoUpdate otherwise.
 */
public class AppVersionListener implements HttpClientUtils.VersionListener {
    public final MainActivity activity;
    public final boolean showToast;

    public AppVersionListener(MainActivity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    public void onNoUpdate() {
        // runOnUiThread runs the work at once when the caller is already on the UI thread and
        // posts it otherwise, so the toast always appears on the UI thread whichever thread calls
        // this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a manual check shows the toast. The startup check from onCreate
                // passes false.
                if (showToast) {
                    ToastUtils.show(2131624156);
                }
            }
        });
    }
}
