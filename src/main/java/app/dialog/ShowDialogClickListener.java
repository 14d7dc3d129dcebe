/*
 * When the preset dialog has a listener, opens the activity's shared InputDialog. The dialog is
 * created on first use and any open instance is closed. It then gets a MainPickListener, is shown,
 * and has its title, prompt, button texts and an empty input field filled in. The listener must be
 * a PresetPopupCallback. Clearing FLAG_ALT_FOCUSABLE_IM last lets the soft keyboard appear for the
 * input.
 */
package app.dialog;

import android.view.View;
import android.view.WindowManager;

import app.listeners.ButtonTextUtils;
import app.listeners.MainPickListener;
import app.listeners.PresetPopupCallback;
import app.listeners.TextViewUtils;

import com.qx.gamepadspace.activity.MainActivity;

public class ShowDialogClickListener implements View.OnClickListener {
    public final PresetDialog owner;
    public ShowDialogClickListener(PresetDialog owner) {
        this.owner = owner;
    }
    public void onClick(View view) {
        PresetDialog.PresetDialogListener listener = owner.listener;
        // With no listener, the click does nothing.
        if (listener != null) {
            MainActivity activity = ((PresetPopupCallback) listener).activity;
            if (activity.inputDialog == null) {
                activity.inputDialog = new InputDialog(activity.context);
            }
            // An instance left open is closed so it reopens with the fresh callback and texts.
            if (activity.inputDialog.isShowing()) {
                activity.inputDialog.dismiss();
            }
            InputDialog dialog = activity.inputDialog;
            dialog.callback = new MainPickListener(activity);
            dialog.show();
            InputDialog inputDialog = activity.inputDialog;
            String title = activity.getString(2131624002);
            String content = activity.getString(2131624001);
            String cancelText = activity.getString(2131623975);
            String confirmText = activity.getString(2131624159);
            TextViewUtils.setTextViewText("", title, inputDialog.titleView);
            TextViewUtils.setTextViewText("", content, inputDialog.contentView);
            // cancelButton submits and confirmButton closes, so each takes the other's text.
            ButtonTextUtils.setButtonText("", confirmText, inputDialog.cancelButton);
            ButtonTextUtils.setButtonText("", cancelText, inputDialog.confirmButton);
            // The input is cleared on each opening because the same dialog instance is reused.
            inputDialog.inputView.setText("");
            // The divider and cancel button are shown because this reused dialog offers both
            // actions.
            inputDialog.divider.setVisibility(View.VISIBLE);
            inputDialog.cancelButton.setVisibility(View.VISIBLE);
            inputDialog.confirmButton.setBackgroundResource(2131165287);
            // 允许弹出输入法
            inputDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }
}
