/*
 * Visibility listener shared by InfoDialog and SaveConfigDialog, since it accepts any Dialog. When
 * the system UI reports the fullscreen flag cleared, it writes a fixed visibility value back to
 * the decor view it holds.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public class InfoDialogUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final View decorView;

    public InfoDialogUiListener(Dialog dialog, View decorView) {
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
