/*
 * Shows the start activity's prompt dialog. The dialog is created on the first run, and each run
 * gives it a fresh StartDialogCallback before showing it.
 */
package app.listeners;

import app.dialog.PromptDialog;

import com.qx.gamepadspace.activity.StartActivity;

public class ShowStartDialogRunnable implements Runnable {
    public final StartActivity activity;
    public ShowStartDialogRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.promptDialog == null) {
            activity.promptDialog = new PromptDialog(activity.context);
        }
        activity.promptDialog.callback = new StartDialogCallback(activity);
        activity.promptDialog.show();
    }
}
