/*
 * Edit dialog listener for naming a new preset. If the submitted name is already in the database's
 * cached name list, it shows a duplicate-name toast and leaves the dialog open. Any other name
 * closes the dialog and keyboard and saves the current key setting under that name.
 */
package app.listeners;

import toast.ToastUtils;
import app.dialog.EditDialog;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.db.AppDataBase;

/**
 * @Description: 预设名按钮点击监听
 */
public class PresetNameDialogCallback implements EditDialog.EditDialogListener{
    public final MainActivity activity;
    public PresetNameDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String shareCode, String shareRemark) {

    }

    @Override
    public void onCancel() {
        activity.editDialog.dismiss();
    }

    @Override
    public void onSubmit(String content) {
        AppDataBase base = AppDataBase.getInstance();
        boolean duplicate = false;
        // Any existing preset with the same name blocks saving. If strings is empty, the loop
        // never runs and the name is accepted.
        for (int i = 0; i < base.strings.size(); i++) {
            // contains scans the whole list, so the first pass decides the result. For example,
            // with names ["A","B"] and input "B", duplicate is set on i = 0.
            if (base.strings.contains(content)) {
                duplicate = true;
                break;
            }
        }

        if(duplicate)
        {
            ToastUtils.show(R.string.preset_name_input_cuplicate_check);
        }
        else
        {
            // The dialog is dismissed before the save so it is gone while the save runs.
            activity.editDialog.dismiss();
            activity.editDialog.hideKeyboard();
            MainActivity.saveKeySetting(activity, content);
        }
    }
}
