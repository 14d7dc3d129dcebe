package app.popup;

import android.view.View;

import app.listeners.PopupCallback;

/**
 * 关闭设置菜单点击监听器
 */
public class ClosePopupClickListener implements View.OnClickListener {
    public final SetupItemPopup popup;

    public ClosePopupClickListener(SetupItemPopup popup) {
        this.popup = popup;
    }

    /**
     * Dismisses through the activity's setupItemsPopup field, not this popup reference; the
     * callback must be a PopupCallback.
     */
    @Override
    public void onClick(View view) {
        ((PopupCallback) popup.callback).activity.setupItemsPopup.dismiss();
    }
}
