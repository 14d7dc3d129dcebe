/*
 * Steps run in a fixed order. The constructor reads the screen size, and the first show() triggers
 * onCreate, which inflates the layout, sets the immersive flags and looks up the views. show()
 * then sizes the window from the stored size.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.R;

/**
 * Notice dialog with an icon, a title, a message and up to two buttons, 40% of the screen wide.
 * The caller fills the views after show(). Either button closes the dialog; callback declares no
 * methods.
 */
public class ConfirmExitDialog extends AlertDialog {
    /**
     * Kept for the notch check in onCreate.
     */
    public Context context;
    /**
     * Read once at construction, so a rotation while the dialog exists does not change its width.
     */
    public int[] screenSize;
    public ImageView iconView;
    public TextView titleView, messageView;
    public Button confirmView, cancelView;
    public View dividerView;

    public interface ExitDialogListener {
    }

    public ExitDialogListener callback;

    public ConfirmExitDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Mode 1 gives {long side, short side}.
        this.screenSize = MacroKeyUtils.getSortedScreenSize(context, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_exit);

        // The notch flag is applied only when NotchUtils reports a notch on this context.
        if (NotchUtils.isNotchScreen(context)) {
            NotchUtils.applyNotchFlag(getWindow());
        }
        // Back closes the notice, but a tap outside it does not, so it ends only by back or a
        // button.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        View decorView = getWindow().getDecorView();
        // Immersive sticky fullscreen with the navigation hidden. The LAYOUT_ flags lay the
        // content out as if the bars were gone, so the dialog does not jump when they briefly
        // show.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new InfoDialogUiListener(this, decorView));

        // These lookups depend on setContentView above; before onCreate every view field is null.
        iconView = findViewById(R.id.exit_icon);
        titleView = findViewById(R.id.exit_title);
        messageView = findViewById(R.id.exit_message);
        confirmView = findViewById(R.id.exit_confirm_button);
        cancelView = findViewById(R.id.exit_cancel_button);
        dividerView = findViewById(R.id.exit_divider);
        confirmView.setOnClickListener(new ExitClickListener());
        cancelView.setOnClickListener(new ExitClickListener());
    }

    /**
     * Sizing comes after super.show(), once the window exists: 40% of the long side wide, height
     * wrapping the content.
     */
    @Override
    public void show() {
        super.show();
        // The multiplication comes first to keep integer precision: a long side of 2400 gives 40 *
        // 2400 / 100 = 960 px.
        getWindow().setLayout(40 * screenSize[0] / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    public class ExitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both buttons use this same listener, so nothing can tell which one was pressed.
            ConfirmExitDialog.this.dismiss();
        }
    }
}
