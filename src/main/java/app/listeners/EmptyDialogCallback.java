/*
 * Message dialog listener that only closes the activity's shared message dialog, whether confirm
 * or cancel is chosen.
 */
package app.listeners;

import app.dialog.MessageDialog;

import com.qx.gamepadspace.activity.MainActivity;

public class EmptyDialogCallback implements MessageDialog.MessageDialogListener {
    public final MainActivity activity;
    public EmptyDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.messageDialog.dismiss();
    }
}
