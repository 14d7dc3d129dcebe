/*
 * Runs on behalf of the holder's MainActivity. It makes sure the activity's shared MessageDialog
 * exists, closes it if it is open, wires a ResetDialogCallback to its buttons, and shows it with
 * the tips_recover, tips_confirm, cancel and tips_restore strings.
 */
package com.qx.gamepadspace.activity;

import com.qx.gamepadspace.R;

import app.dialog.MessageDialog;
import app.listeners.ResetDialogCallback;

/**
 * Shows the app-update offer on MainActivity, reusing the activity's messageDialog.
 */
public class AppUpdateDialogRunnable implements Runnable {
    public final AppVersionListener holder;

    public AppUpdateDialogRunnable(AppVersionListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MainActivity activity = holder.activity;

        // The dialog is created once and kept on the activity, so later runs reuse the same
        // instance.
        if (activity.messageDialog == null) {
            activity.messageDialog = new MessageDialog(activity.context);
        }
        // Dismissing first makes a repeated run restart the dialog rather than stack a second
        // show.
        if (activity.messageDialog.isShowing()) {
            activity.messageDialog.dismiss();
        }

        // The listener is replaced on every run, so the buttons always act through this run's
        // callback.
        activity.messageDialog.listener = new ResetDialogCallback(activity);
        activity.messageDialog.show();

        // The text is set after show, and the final false is passed to setContent unchanged.
        activity.messageDialog.setContent(activity.getString(R.string.tips_recover),
                activity.getString(R.string.tips_confirm), activity.getString(R.string.cancel),
                activity.getString(R.string.tips_restore), false);
    }
}
