/*
 * Keeps the start activity as the prompt dialog's callback, set by ShowStartDialogRunnable.
 */
package app.listeners;

import app.dialog.PromptDialog;

import com.qx.gamepadspace.activity.StartActivity;

public class StartDialogCallback implements PromptDialog.PromptCallback {
    public final StartActivity activity;
    public StartDialogCallback(StartActivity activity) {
        this.activity = activity;
    }
}
