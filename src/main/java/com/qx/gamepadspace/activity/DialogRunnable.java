package com.qx.gamepadspace.activity;

import com.qx.gamepadspace.R;

import app.dialog.MessageDialog;
import app.listeners.ResetDialogCallback;

/**
 * Shows the restore confirmation on MainActivity, reusing the activity's loadingProgressDialog.
 */
public class DialogRunnable implements Runnable {
    public final MainActivity.MainDialogTask holder;

    public DialogRunnable(MainActivity.MainDialogTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MainActivity activity = holder.outer;

        // The dialog is created once and kept on the activity, so later runs reuse the same
        // instance.
        if (activity.loadingProgressDialog == null) {
            activity.loadingProgressDialog = new MessageDialog(activity.context);
        }
        // Dismissing first makes a repeated run restart the dialog rather than stack a second
        // show.
        if (activity.loadingProgressDialog.isShowing()) {
            activity.loadingProgressDialog.dismiss();
        }

        activity.loadingProgressDialog.cancelListener = new ResetDialogCallback(activity);
        activity.loadingProgressDialog.show();

        activity.loadingProgressDialog.setContent(activity.getString(R.string.tips_recover),
                activity.getString(R.string.tips_confirm), activity.getString(R.string.cancel),
                activity.getString(R.string.tips_restore), false);
    }
}
