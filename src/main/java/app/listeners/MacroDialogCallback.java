/*
 * Message dialog listener whose confirm only closes the dialog. Its cancel closes the dialog,
 * switches the activity to the macro page and hands that page the activity's macro keys.
 */
package app.listeners;

import app.dialog.MessageDialog;
import app.keymap.ui.MacroEditFragment;
import app.keymap.ui.MacroKeyFragment;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

/**
 * @Description: 宏按键弹窗监听
 */
public class MacroDialogCallback implements MessageDialog.MessageDialogListener{
    public final MainActivity activity;
    public MacroDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.messageDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.messageDialog.dismiss();
        activity.switchFragment("macro");
        // Map version 1 uses MacroKeyFragment and any other version uses MacroEditFragment.
        // macroFragment must therefore hold the matching type, or the cast throws
        // ClassCastException.
        if (MyApplication.bleDevice.getMapVersion() == 1) {
            ((MacroKeyFragment) activity.macroFragment).setMacroKeys(activity.macroKeys);
        } else {
            ((MacroEditFragment) activity.macroFragment).setMacroKeys(activity.macroKeys);
        }
    }
}
