/*
 * Changes an activity window's status bar: one method paints the bar's background colour, and the
 * other switches only the light-status-bar bit in the decor view's system UI flags.
 */
package app.macro;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tone of an activity's window.
 */
public class StatusBarUtils {

    /**
     * The window draws the status bar background itself, in the given colour.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the bar-background flag is needed because the
        // window applies setStatusBarColor only when it draws the system bar backgrounds itself
        // and the bar is not translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * true asks for dark status bar icons (the light status bar flag), false for light ones.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes, and any
        // other system UI flags already set are kept.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
