/*
 * Handles the start screen's routing message on the given looper. For message 202201 it opens
 * MainActivity only when the keyguard is not locked. It then finishes the start activity either
 * way. Other messages are ignored.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.StartActivity;

/**
 * @Description: 状态判断跳转
 */
@SuppressLint("HandlerLeak")
public class StartActivityHandler extends Handler {
    public final StartActivity activity;
    public StartActivityHandler(StartActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 202201) {
            KeyguardManager keyguardManager = (KeyguardManager) activity.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
            boolean keyguardLocked = keyguardManager.isKeyguardLocked();
            if (!keyguardLocked) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            // Because finish runs even when the screen is locked, the start screen closes without
            // opening anything in that case.
            activity.finish();
        }
    }
}
