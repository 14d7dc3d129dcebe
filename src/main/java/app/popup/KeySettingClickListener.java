/*
 * Click handler for the popup's first button. It closes the popup and then follows callback to the
 * owning preset dialog's listener and from there to the activity. Lazily creating it on first use,
 * it reuses the activity's single MessageDialog as a confirmation prompt, wired to
 * DeleteKeySettingCallback with the clicked item's model and position.
 */
package app.popup;

import android.view.View;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.entitys.KeySettingItemBean;

import app.dialog.ItemCallback;
import app.dialog.MessageDialog;
import app.dialog.PresetDialog;
import app.listeners.DeleteKeySettingCallback;
import app.listeners.PresetPopupCallback;

// 预设弹窗点击监听器，弹出确认对话框
public class KeySettingClickListener implements View.OnClickListener {
    public final ActionPopup popup;

    public KeySettingClickListener(ActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // 关闭弹窗
        popup.dismiss();

        // 触发回调
        ActionPopup.ActionCallback callback = popup.callback;
        if (callback != null) {
            // The cast throws unless callback is an ItemCallback. The listener below must likewise
            // be a PresetPopupCallback.
            ItemCallback itemCallback = (ItemCallback) callback;
            PresetDialog.PresetDialogListener listener = itemCallback.owner.listener;
            if (listener != null) {
                int position = itemCallback.position;
                KeySettingItemBean itemBean = itemCallback.model;
                MainActivity activity = ((PresetPopupCallback) listener).activity;
                // One dialog is shared across clicks. An already-showing instance is dismissed
                // before it gets a new listener, so only the latest item's callback is attached.
                if (activity.messageDialog == null) {
                    activity.messageDialog = new MessageDialog(activity.context);
                }
                if (activity.messageDialog.isShowing()) {
                    activity.messageDialog.dismiss();
                }
                MessageDialog dialog = activity.messageDialog;
                dialog.listener = new DeleteKeySettingCallback(activity, itemBean, position);
                dialog.show();
                activity.messageDialog.setContent(activity.getString(2131623988), activity.getString(2131623987),
                        activity.getString(2131623975), activity.getString(2131624159), false);
            }
        }
    }
}
