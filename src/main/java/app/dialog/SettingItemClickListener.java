/*
 * Handles two row buttons in the official preset list. The apply button closes the activity's
 * config list dialog, shows a loading dialog and passes the row's SettingBean to
 * KeySettingManager. The item_setting_delete button reuses or creates the activity's shared
 * MessageDialog. It fills the dialog with the row's content, or a default string when that is
 * empty, and shows only the confirm button. owner.listener must be a PresetPopupCallback, since
 * both branches cast it.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.listeners.ButtonTextUtils;
import app.listeners.MainDialogListener;
import app.listeners.PresetPopupCallback;
import app.listeners.TextViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.service.KeySettingManager;

public class SettingItemClickListener implements OnItemChildClickListener {
    public final PresetDialog owner;
    public SettingItemClickListener(PresetDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_setting_btn) {
            // The bean is read from getData() by the clicked position, so that position must still
            // be inside the current list.
            SettingBean bean = (SettingBean) owner.officialAdapter.getData().get(position);
            PresetPopupCallback presetCallback = (PresetPopupCallback) owner.listener;
            // The list dialog is closed and the loading dialog shown before applySetting starts
            // sending the preset.
            presetCallback.activity.configListDialog.dismiss();
            presetCallback.activity.showLoadingDialog("");
            KeySettingManager.INSTANCE.applySetting(bean);
        } else if (view.getId() == R.id.item_setting_delete) {
            SettingBean bean = (SettingBean) owner.officialAdapter.getData().get(position);
            MainActivity activity = ((PresetPopupCallback) owner.listener).activity;
            String content = bean.getContent();
            if (activity.messageDialog == null) {
                activity.messageDialog = new MessageDialog(activity.context);
            }
            // A dialog left open from an earlier click is closed first, so it reopens with the new
            // listener and texts.
            if (activity.messageDialog.isShowing()) {
                activity.messageDialog.dismiss();
            }
            MessageDialog dialog = activity.messageDialog;
            dialog.listener = new MainDialogListener(activity);
            if (!dialog.isShowing()) {
                activity.messageDialog.show();
            }
            // 内容为空时显示默认提示
            String message = TextUtils.isEmpty(content) ? activity.getString(2131624157) : content;
            MessageDialog messageDialog = activity.messageDialog;
            String title = activity.getString(2131624188);
            String cancelText = activity.getString(2131623975);
            String confirmText = activity.getString(2131624159);
            TextViewUtils.setTextViewText("", title, messageDialog.titleView);
            TextViewUtils.setTextViewText("", message, messageDialog.contentView);
            ButtonTextUtils.setButtonText("", cancelText, messageDialog.cancelButton);
            ButtonTextUtils.setButtonText("", confirmText, messageDialog.confirmButton);
            // The divider and cancel button are hidden so only the confirm button remains, and it
            // gets its own background resource.
            messageDialog.divider.setVisibility(View.GONE);
            messageDialog.cancelButton.setVisibility(View.GONE);
            messageDialog.confirmButton.setBackgroundResource(2131165285);
        }
    }
}
