/*
 * Offers two trigger-key choices for the gyro: the first clears the key back to 23, and the second
 * sets it to 8 with the label L1. Both handlers reach the owning fragment by casting listener to
 * SettingsDialogCallback, so listener must be set first. While listener is null, taps are ignored.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.gamepadspace.R;

public class KeyModePopup extends PopupWindow {
    public View contentView;
    public TextView option1Text;
    public TextView option2Text;
    public KeyModeListener listener;

    public KeyModePopup(Context context,int menuWidth) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_keymode_sel, null);
        setContentView(contentView);

        setWidth(menuWidth);
        // The height wraps the options, while the width comes from the caller.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);

        option1Text = contentView.findViewById(R.id.tv_option1);
        option2Text = contentView.findViewById(R.id.tv_option2);

        option1Text.setOnClickListener(new ClearKeyClickListener(this));

        option2Text.setOnClickListener(new SetL1ClickListener(this));
    }

    /**
     * Has no methods; the handlers cast it to SettingsDialogCallback to reach the fragment.
     */
    public interface KeyModeListener {

    }
}
