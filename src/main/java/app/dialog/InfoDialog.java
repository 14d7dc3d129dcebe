/*
 * Cancelable, immersive dialog showing a title and a message. Its layout and text views are set up
 * in onCreate, which Android runs during the first show, so setTexts has to come after show;
 * before that both text views are still null. show then sizes the window from a screen size array
 * fetched once at construction, and centers it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners.TextViewUtils;
import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.R;

public class InfoDialog extends AlertDialog {
    public Context context;
    public TextView titleView, messageView;
    public int[] screenSize;

    public InfoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        this.screenSize = MacroKeyUtils.getSortedScreenSize(context, 1);
    }

    public void setTexts(String title, String message) {
        TextViewUtils.setTextViewText("", title, titleView);
        TextViewUtils.setTextViewText("", message, messageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);

        if (NotchUtils.isNotchScreen(context)) {
            NotchUtils.applyNotchFlag(getWindow());
        }
        // Back and taps outside both close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        decorView.setOnSystemUiVisibilityChangeListener(new InfoDialogUiListener(this, decorView));

        titleView = findViewById(R.id.dialogTitle);
        messageView = findViewById(R.id.message);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Integer math, multiplying first: a first entry of 2400 gives 40 * 2400 / 100 = 960
        // pixels.
        int width = 40 * screenSize[0] / 100;
        // Sized after super.show, once the window is set up and onCreate has run.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }
}
