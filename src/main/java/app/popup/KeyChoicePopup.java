/*
 * Offers three gyro choices in a popup whose width the caller sets: the first option turns the
 * gyro off, and the second and third enable it in modes 1 and 2. Each option's handler reaches the
 * owning fragment by casting the listener field, so listener must be set before an option is
 * tapped. While listener is null, taps do nothing.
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

public class KeyChoicePopup extends PopupWindow {
    public View contentView;

    public TextView option1Text;
    public TextView option2Text;
    public TextView option3Text;
    public GyroModeListener listener;

    public KeyChoicePopup(Context context, int menuWidth) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_key_choice, null);
        setContentView(contentView);

        setWidth(menuWidth);
        // The height follows the options while the width comes from the caller.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);

        option1Text = contentView.findViewById(R.id.tv_option1);
        option2Text = contentView.findViewById(R.id.tv_option2);
        option3Text = contentView.findViewById(R.id.tv_option3);

        option1Text.setOnClickListener( new GyroResetClickListener(this));

        option2Text.setOnClickListener(new ModeOneClickListener(this));

        option3Text.setOnClickListener(new ModeTwoClickListener(this));
    }

    /**
     * Has no methods; the option handlers cast it to OwnerBinder.
     */
    public interface GyroModeListener {
    }
}
