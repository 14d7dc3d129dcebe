package app.dialog;

import android.app.Dialog;
import android.view.View;

public class InfoDialogUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final View decorView;

    public InfoDialogUiListener(Dialog dialog, View decorView) {
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        // Re-apply immersive mode once the status bar becomes visible again
        if ((i & 4) == 0) {
            // 5894 is the same six immersive flags that InfoDialog sets in onCreate, so that state
            // comes back.
            decorView.setSystemUiVisibility(5894);
        }
    }
}
