package app.listeners;

import app.dialog.MessageDialog;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

public class ReleaseDialogCallback implements MessageDialog.MessageDialogListener{
    public final MainActivity activity;
    public ReleaseDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.loadingProgressDialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancel closes the loading dialog and resets the device manager; confirm only closes the
        // dialog.
        activity.loadingProgressDialog.dismiss();
        MyApplication.deviceManager.reset();
    }
}
