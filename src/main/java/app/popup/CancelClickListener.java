/*
 * Forwards taps on the progress popup's root layout to that popup's cancel listener, if one is
 * set.
 */
package app.popup;

import android.view.View;

/**
 * 点击背景时通知监听器
 */
public class CancelClickListener implements View.OnClickListener {
    public final ProgressPopup popup;

    public CancelClickListener(ProgressPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so a listener assigned after construction is used.
        ProgressPopup.CancelListener listener = this.popup.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
