package app.listeners;

import app.dialog.MessageDialog;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

/**
 * @Description: 按钮点击监听，确定按钮、取消按钮
 */
public class ResetDialogCallback implements MessageDialog.MessageDialogListener{
    public final MainActivity activity;
    public ResetDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Only cancel opens the app's store page; confirm just closes the loading dialog.
        activity.messageDialog.dismiss();
        MyApplication.instance.openMarket();
    }
}
