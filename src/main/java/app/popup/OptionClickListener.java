/*
 * Click handler for the popup's second button. It closes the popup and, through the same callback
 * chain as KeySettingClickListener, reaches the activity. It then shows the activity's shared
 * SaveConfigDialog with MainPromptListener as its callback. Before each showing it resets the
 * dialog's texts, input, visibility and button background, so nothing from an earlier use carries
 * over. No item position or model is passed on.
 */
package app.popup;

import android.view.View;
import android.view.WindowManager;

import com.qx.gamepadspace.activity.MainActivity;

import app.dialog.ItemCallback;
import app.dialog.PresetDialog;
import app.dialog.SaveConfigDialog;
import app.listeners.ButtonTextUtils;
import app.listeners.MainPromptListener;
import app.listeners.PresetPopupCallback;
import app.listeners.TextViewUtils;

// 预设弹窗点击监听器，弹出输入对话框
public class OptionClickListener implements View.OnClickListener {
    public final ActionPopup popup;

    public OptionClickListener(ActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // 关闭弹窗
        popup.dismiss();

        // 触发回调
        ActionPopup.ActionCallback callback = popup.callback;
        if (callback != null) {
            PresetDialog.PresetDialogListener listener = ((ItemCallback) callback).owner.listener;
            if (listener != null) {
                MainActivity activity = ((PresetPopupCallback) listener).activity;
                // Created on first use and kept on the activity. A showing instance is dismissed
                // first, so show() starts from a closed dialog.
                if (activity.saveDialog == null) {
                    activity.saveDialog = new SaveConfigDialog(activity.context);
                }
                if (activity.saveDialog.isShowing()) {
                    activity.saveDialog.dismiss();
                }
                SaveConfigDialog dialog = activity.saveDialog;
                dialog.callback = new MainPromptListener(activity);
                dialog.show();
                SaveConfigDialog saveConfigDialog = activity.saveDialog;
                String title = activity.getString(2131624005);
                String message = activity.getString(2131624004);
                String cancelText = activity.getString(2131623975);
                String confirmText = activity.getString(2131624159);
                // Title, message and button labels are refilled on every showing, because the same
                // dialog instance is shared with other callers.
                TextViewUtils.setTextViewText("", title, saveConfigDialog.titleView);
                TextViewUtils.setTextViewText("", message, saveConfigDialog.subtitleView);
                ButtonTextUtils.setButtonText("", cancelText, saveConfigDialog.cancelButton);
                ButtonTextUtils.setButtonText("", confirmText, saveConfigDialog.confirmButton);
                // Clearing the input keeps an earlier entry from appearing. Forcing the content
                // view and the cancel button visible undoes any hiding done by another use of the
                // dialog.
                saveConfigDialog.inputView.setText("");
                saveConfigDialog.contentView.setVisibility(View.VISIBLE);
                saveConfigDialog.cancelButton.setVisibility(View.VISIBLE);
                saveConfigDialog.confirmButton.setBackgroundResource(2131165287);
                // 允许弹出输入法
                saveConfigDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }
    }
}
