/*
 * Order of calls: the constructor stores the screen size, and the first show() runs onCreate,
 * which inflates the layout, makes the window immersive and binds both buttons to one
 * ConfirmClickListener. Every show() then sizes and centres the window. setContent relabels the
 * same views each time the dialog is reused, and listener is read only when a button is clicked.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.R;

/**
 * Message dialog sized to 50% × 80% of the screen, with a title, a message and one or two
 * buttons. Each button only hands the click to listener; the listener closes the dialog.
 */
public class MessageDialog extends AlertDialog {

    /**
     * Kept for the notch check in onCreate.
     */
    public Context context;
    public View divider;
    public TextView titleView, contentView;
    public Button confirmButton, cancelButton;

    public interface MessageDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Read at click time, so it can be set or replaced after show().
     */
    public MessageDialogListener listener;
    /**
     * Two values from getSortedScreenSize(context, 1): show() takes index 0 for the width and
     * index 1 for the height.
     */
    public int[] screenSize;

    public MessageDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The size is read once at construction, so a later rotation does not resize the dialog.
        this.screenSize = MacroKeyUtils.getSortedScreenSize(context, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);

        // The notch flag is applied only where the reflective vendor check reports a notch.
        if (NotchUtils.isNotchScreen(context)) {
            NotchUtils.applyNotchFlag(getWindow());
        }
        // Both back and a tap outside close the dialog without any listener call.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View decorView = getWindow().getDecorView();
        // The bars stay hidden, and the LAYOUT_ flags keep the content from shifting when they
        // briefly appear.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new InfoDialogUiListener(this, decorView));

        // 初始化视图组件
        titleView = findViewById(R.id.dialogTitle);
        contentView = findViewById(R.id.message);
        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancel_button);
        // divider is the R.id.content view, and setContent hides or shows it together with
        // cancelButton.
        divider = findViewById(R.id.content);

        // One listener class serves both buttons and branches on the view id.
        confirmButton.setOnClickListener(new ConfirmClickListener());
        cancelButton.setOnClickListener(new ConfirmClickListener());
    }

    /**
     * setLayout runs after super.show(), once the window exists. For example, screenSize {2400,
     * 1080} gives 1200 × 864.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Width uses index 0 and height uses index 1, so the dialog is wider than tall only when
        // index 0 holds the larger side.
        int width = 50 * screenSize[0] / 100;
        int height = 80 * screenSize[1] / 100;
        window.setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Call after show(), once onCreate has found the views. cancelText goes on cancelButton and
     * confirmText on confirmButton. With single set, only confirmButton stays, on the one-button
     * background; otherwise the divider and cancelButton are shown again, since the dialog is
     * reused.
     */
    public void setContent(String title, String message, String cancelText, String confirmText, boolean single) {
        // The views are not checked for null, so a call before the first show() throws
        // NullPointerException.
        titleView.setText(title);
        contentView.setText(message);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        if (single) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(2131165285);
        } else {
            divider.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(2131165287);
        }
    }

    public class ConfirmClickListener implements View.OnClickListener {

        /**
         * confirmButton carries the accepting text (the 4th setContent argument) and calls
         * onCancel(), where every listener does its work. cancelButton calls onConfirm(), which in
         * most listeners only closes the dialog. A null listener drops the click.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // listener is read on every click, so replacing it takes effect on the very next
            // press.
            if (listener == null) {
                return;
            }
            if (id == R.id.confirmButton) {
                listener.onCancel();
            } else if (id == R.id.cancel_button) {
                listener.onConfirm();
            }
        }
    }
}
