/*
 * Popup dismiss listener that ignores both the activity passed in and the dismiss event itself.
 */
package app.listeners;

import android.widget.PopupWindow;

import com.qx.gamepadspace.activity.MainActivity;

/**
 * @Description: 弹出窗消失监听
 */
public class EmptyDismissListener implements PopupWindow.OnDismissListener {
    public EmptyDismissListener(MainActivity activity) {
    }

    @Override
    public void onDismiss() {
    }
}
