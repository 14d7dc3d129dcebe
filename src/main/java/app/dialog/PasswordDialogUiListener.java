/*
 * Keeps an InputDialog window immersive. When the system UI reports the fullscreen flag cleared,
 * it writes a fixed visibility value back to the stored decor view.
 */
package app.dialog;

import android.view.View;

public class PasswordDialogUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final View decorView;

    public PasswordDialogUiListener(InputDialog dialog, View decorView) {
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Re-apply immersive mode once the status bar becomes visible again
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            decorView.setSystemUiVisibility(5894);
        }
    }
}
