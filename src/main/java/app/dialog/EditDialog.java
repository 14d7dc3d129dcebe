/*
 * Order of calls matters. The constructor only stores the context, and the first show() runs
 * onCreate, which inflates the layout, sizes the window and binds both buttons to
 * EditClickListener. setContent then labels and resets the views, which are reused. The share flag
 * written by setContent decides at click time which listener method gets the text. dismiss
 * releases the soft keyboard so it does not stay up after the dialog closes.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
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

/**
 * Text entry dialog for presets, 40% of the screen wide. In the plain form it asks for a name and
 * confirm calls listener.onSubmit(name); with share set in setContent a remark field is shown too
 * and confirm calls listener.onConfirm(code, remark). Cancel calls listener.onCancel(). The
 * listener closes the dialog itself.
 */
public class EditDialog extends AlertDialog {
    public Context context;
    public View divider;
    public TextView titleView;
    public EditText inputView, remarkView;
    public Button confirmButton, cancelButton;
    /**
     * Read when the button is clicked, so a later setContent with a different value changes what
     * the next confirm calls.
     */
    public boolean share;

    public interface EditDialogListener {
        void onCancel();

        void onConfirm(String code, String remark);

        void onSubmit(String name);
    }

    public EditDialogListener listener;

    public EditDialog(@NonNull Context context) {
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
        setContentView(R.layout.dialog_edit);

        Window window = getWindow();
        // Width is 40% of the screen, e.g. 2400 px gives 960 px. Height wraps the content.
        window.setLayout(MacroKeyUtils.getScreenWidth(context) * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background leaves the layout's own background as the only one
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the fields raise the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Back closes the dialog without any listener call, so the caller is not told of that
        // cancel.
        setCancelable(true);
        View decorView = getWindow().getDecorView();
        // Immersive flags: the bars stay hidden, and the LAYOUT_ flags keep the content from
        // shifting when they briefly appear.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new InfoDialogUiListener(this, decorView));

        // Every view field stays null until the first show() has run these lookups.
        titleView = findViewById(R.id.edit_title);
        inputView = findViewById(R.id.edit_input);
        remarkView = findViewById(R.id.edit_remark);
        divider = findViewById(R.id.edit_divider);
        cancelButton = findViewById(R.id.edit_cancel_button);
        confirmButton = findViewById(R.id.edit_confirm_button);
        // One listener class serves both buttons and branches on the view id.
        cancelButton.setOnClickListener(new EditClickListener());
        confirmButton.setOnClickListener(new EditClickListener());
    }

    /**
     * Call after show(), once onCreate has found the views. cancelText goes on cancelButton and
     * confirmText on confirmButton; both fields are cleared, and the remark field shows only when
     * share is set.
     */
    public void setContent(String title, String cancelText, String confirmText, boolean share) {
        // Stored before the views are touched, so the next confirm click reads the mode chosen
        // here.
        this.share = share;
        titleView.setText(title);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        // Both fields are cleared so that text from an earlier use of the same dialog is not shown
        // again.
        inputView.setText("");
        remarkView.setText("");
        // GONE takes the remark field out of the layout, so the wrap-content window is shorter in
        // the plain form.
        remarkView.setVisibility(share ? View.VISIBLE : View.GONE);
        // Cleared again in case the flag was added after onCreate, so either field can raise the
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public class EditClickListener implements View.OnClickListener {

        /**
         * Texts are trimmed. A null listener drops the click.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (listener == null) {
                return;
            }
            if (id == R.id.edit_cancel_button) {
                listener.onCancel();
            } else if (id == R.id.edit_confirm_button) {
                // Only leading and trailing whitespace is removed. An empty result is still passed
                // on, so the listener has to check for it.
                String text = inputView.getText().toString().trim();
                // true gives onConfirm(code, remark) and false gives onSubmit(name). In both cases
                // the first field's text is the code or the name.
                if (share) {
                    listener.onConfirm(text, remarkView.getText().toString().trim());
                } else {
                    listener.onSubmit(text);
                }
            }
        }
    }
}
