package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;

import app.dialog.MessageDialog;

/**
 * Binds the activity's MessageDialog to MainActivity for a message with nothing to do: both
 * buttons only close the dialog.
 */
public class MainDialogListener implements MessageDialog.MessageDialogListener {
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity) {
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
