package app.listeners;

import android.view.View;

import app.macro.ProtocolConstants;

import com.qx.gamepadspace.activity.MainActivity;

/**
 * @Description: 空点击监听器
 */
public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {
        // Reads the constant and discards it, so a click has no other effect.
        int value = ProtocolConstants.defaultValue;
    }
}
