/*
 * Inflates a spinner layout in onCreate, which Dialog runs during the first show(), and exposes
 * its two views as public fields for the caller to drive. The window keeps its default size, and
 * the system bars stay hidden while it shows.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qx.gamepadspace.R;

/**
 * Spinner with a message, shown while a preset is applied or uploaded. tvMessage is null until
 * the first show() has run onCreate.
 */
public class LoadingDialog extends AlertDialog {
    public Context context;
    public ProgressBar progressBar;
    public TextView tvMessage;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // The transparent window background means only the layout's spinner and text are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only back closes it; a tap beside the spinner does not.
        setCanceledOnTouchOutside(false);
        // These are the same immersive flags as the other dialogs use, so showing the spinner does
        // not bring the bars back.
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new InfoDialogUiListener(this, decorView));

        // Both lookups depend on the layout set above; before onCreate these fields are null.
        progressBar = findViewById(R.id.loading_progress);
        tvMessage = findViewById(R.id.loading_message);
    }
}
