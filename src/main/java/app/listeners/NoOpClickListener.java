/*
 * Click listener that does nothing; the activity passed to its constructor is not kept.
 */
package app.listeners;

import android.view.View;

import com.qx.gamepadspace.activity.MainActivity;

/**
 * @Description: 空点击监听器
 */
public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
