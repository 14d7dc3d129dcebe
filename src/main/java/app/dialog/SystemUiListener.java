/*
 * Keeps a dialog window immersive. Whenever the system reports that the fullscreen bit has been
 * cleared, it writes the five immersive flags that KeySelectDialog sets back onto the decor view.
 */
package app.dialog;

import android.view.View;

/**
 * 功能描述：系统导航监听器
 **/
public class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    /** 窗口根视图 */
    public final View decorView;

    /**
     * 构造
     */
    public SystemUiListener(KeySelectDialog dialog, View decorView) {
        this.decorView = decorView;
    }

    /**
     * 覆写 系统导航栏变化回调
     */
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only a cleared FULLSCREEN bit triggers the reset. Other visibility changes are left
        // alone.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            int ui = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(ui);
        }
    }
}
