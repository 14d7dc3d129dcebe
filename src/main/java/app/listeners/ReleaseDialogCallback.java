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
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancel closes the loading dialog and opens the app's store page; confirm only closes the
        // dialog.
        activity.messageDialog.dismiss();
        MyApplication.instance.openMarket();
    }
}
