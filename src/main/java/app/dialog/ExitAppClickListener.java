/*
 * Handles the exit choice of the startup prompt. It reaches the start activity through the
 * dialog's StartDialogCallback, closes that activity's prompt dialog, then finishes the activity.
 */
package app.dialog;

import android.view.View;

import app.listeners.StartDialogCallback;

public class ExitAppClickListener implements View.OnClickListener {

    public final PromptDialog host;

    public ExitAppClickListener(final PromptDialog host) {
        super();

        this.host = host;
    }

    @Override
    public void onClick(View view) {
        StartDialogCallback callback = (StartDialogCallback) host.callback;

        callback.activity.promptDialog.dismiss();
        callback.activity.finish();
    }
}
