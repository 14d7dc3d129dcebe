/*
 * Built for a PromptDialog, it keeps that window immersive. Whenever the system UI reports the
 * fullscreen flag cleared, it writes a fixed visibility value back onto the stored decor view.
 */
package app.dialog;

import android.view.View;

public class ExitDialogUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final View decorView;

    public ExitDialogUiListener(PromptDialog dialog, View decorView) {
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
