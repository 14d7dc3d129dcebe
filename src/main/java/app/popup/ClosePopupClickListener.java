package app.popup;

import android.view.View;

import app.listeners.PopupCallback;

/**
 * 关闭设置菜单点击监听器
 */
public class ClosePopupClickListener implements View.OnClickListener {
    public final SetupMenuPopup popup;

    public ClosePopupClickListener(SetupMenuPopup popup) {
        this.popup = popup;
    }

    /**
     * Dismisses through the activity's setupMenuPopup field, not this popup reference; the
     * callback must be a PopupCallback.
     */
    @Override
    public void onClick(View view) {
        ((PopupCallback) popup.callback).activity.setupMenuPopup.dismiss();
    }
}
