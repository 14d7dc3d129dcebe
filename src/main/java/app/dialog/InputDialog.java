/*
 * Wired in a fixed order. The first show() runs onCreate, which inflates the layout, sizes the
 * window, makes it immersive and binds both buttons to one PasswordClickListener. setContent then
 * labels and resets the reused views. callback.onConfirm receives only non-empty trimmed text.
 * Closing through the button adds FLAG_ALT_FOCUSABLE_IM and hides the keyboard before dismissing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.R;

import toast.ToastUtils;

/**
 * 输入密码弹窗
 */
public class InputDialog extends AlertDialog {
    public Context context;
    public View divider;
    public TextView titleView, contentView, inputView;
    public Button confirmButton, cancelButton;


    public interface InputDialogListener {
        void onCancel();

        void onConfirm(String text);
    }

    /**
     * Must be set before any button is pressed, because onClick calls it without testing for null.
     */
    public InputDialogListener callback;

    public InputDialog( @NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs onCreate to have run first, because inputView is null until then.
     */
    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard only when an EditText has focus, so closing the dialog does not leave the
     * keyboard showing.
     */
    @Override
    public void dismiss() {
        // instanceof is false for null, so with no focused view the dialog goes straight to
        // super.dismiss().
        if (getCurrentFocus() instanceof EditText) {
            InputMethodManager inputMethodManager = (InputMethodManager) (getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);

        Window window = getWindow();
        // Width is 40% of the screen, e.g. 2400 px gives 960 px. Height wraps the content.
        window.setLayout(MacroKeyUtils.getScreenWidth(context) * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The transparent window background leaves the layout's own background as the only one
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the password field raise the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Back closes the dialog without calling callback, so the caller hears nothing of that
        // cancel.
        setCancelable(true);
        // 隐藏导航栏
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The bars stay hidden, and the LAYOUT_ flags keep the content from shifting when they
        // briefly appear.
        decorView.setSystemUiVisibility(flags);
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new PasswordDialogUiListener(this, decorView));

        this.titleView = findViewById(R.id.pwd_title);
        this.contentView = findViewById(R.id.pwd_subtitle);
        this.inputView = findViewById(R.id.pwd_input);
        this.confirmButton = findViewById(R.id.pwd_confirm_button);
        this.cancelButton = findViewById(R.id.pwd_cancel_button);
        // divider is the pwd_content view, and setContent shows or hides it together with
        // cancelButton.
        this.divider = findViewById(R.id.pwd_content);
        // One listener class serves both buttons and branches on the view id.
        this.confirmButton.setOnClickListener(new PasswordClickListener());
        this.cancelButton.setOnClickListener(new PasswordClickListener());
    }

    /**
     * Call after show(), once onCreate has found the views. cancelText goes on cancelButton, which
     * submits, and confirmText on confirmButton, which closes; the input is cleared and the
     * keyboard allowed. With single set, only confirmButton stays, on the one-button background.
     */
    public void setContent(String title, String cancelText, String confirmText, boolean single) {
        titleView.setText(title);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // Clearing the field keeps a password typed earlier from showing when the dialog is
        // reused.
        inputView.setText("");
        // With single set, cancelButton is hidden; here that is the submitting button, so only the
        // closing button stays.
        if (single) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(2131165285);
        } else {
            divider.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setBackgroundResource(2131165287);
        }
        // Cleared again in case the close branch of onClick added the flag on an earlier use, so
        // the field can raise the keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public class PasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // pwd_confirm_button only closes the dialogs. pwd_cancel_button submits the password.
            // Any other id does nothing.
            if (id != R.id.pwd_cancel_button) {
                if (id == R.id.pwd_confirm_button) {
                    // callback is told first, and only then does the window close.
                    callback.onCancel();
                    // Detaches the window from the input method before dismiss, so the keyboard
                    // does not stay up.
                    InputDialog.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    InputDialog.this.hideKeyboard();
                    // This goes through the overriding dismiss above, which hides the keyboard
                    // again only if an EditText still holds focus.
                    InputDialog.this.dismiss();
                }
            } else {
                // Only leading and trailing whitespace is removed before the check.
                String password = inputView.getText().toString().trim();
                // An empty or whitespace-only password shows a hint and keeps the dialog open.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(R.string.text_password_hint);
                    return;
                }

                // The dialog stays open after a submit; whether and when it closes is left to
                // callback.
                callback.onConfirm(password);
            }
        }
    }
}
