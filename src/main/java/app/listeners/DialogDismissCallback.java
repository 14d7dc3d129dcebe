/*
 * Message dialog listener whose confirm only closes the activity's shared dialog. Its cancel also
 * closes the dialog and then calls MainActivity.checkLocationAndUpgrade with false as its second
 * argument.
 */
package app.listeners;

import app.dialog.MessageDialog;

import com.qx.gamepadspace.activity.MainActivity;

/**
 * @Description: 按钮点击监听，确定按钮、取消按钮
 */
public class DialogDismissCallback implements MessageDialog.MessageDialogListener {
    public final MainActivity activity;
    public DialogDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.messageDialog.dismiss();
        MainActivity.checkLocationAndUpgrade(activity, false);
    }
}
