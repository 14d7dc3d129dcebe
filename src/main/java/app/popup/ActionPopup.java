/*
 * Popup menu with two button rows, inflated from a layout and sized to the given width. The first
 * row goes to KeySettingClickListener and the second to OptionClickListener. Each listener
 * dismisses the popup and then reads callback, so the caller must assign callback before a click
 * for anything beyond the dismissal to happen.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qx.gamepadspace.R;

/**
 * 预设弹窗
 */
public class ActionPopup extends PopupWindow {
    public View contentView;
    public ActionCallback callback;
    public LinearLayout firstButton;
    public LinearLayout secondButton;

    /**
     * Empty marker type with no methods. Both click listeners cast the stored callback to
     * ItemCallback to reach the item's position, model and owner.
     */
    public interface ActionCallback {
    }

    /**
     * Width comes straight from menuWidth. Either button dismisses the popup, and does nothing
     * more unless callback is an ItemCallback.
     */
    public ActionPopup(Context context, int menuWidth) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(2131427412, null);
        setContentView(contentView);
        setWidth(menuWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);

        firstButton = contentView.findViewById(R.id.llFirstButton);
        secondButton = contentView.findViewById(R.id.llSecondButton);

        // 设置按钮点击事件
        firstButton.setOnClickListener(new KeySettingClickListener(this));
        secondButton.setOnClickListener(new OptionClickListener(this));
    }
}
