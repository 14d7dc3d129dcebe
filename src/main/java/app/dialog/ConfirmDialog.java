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

import app.listeners.MainDialogListener;
import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.R;

/**
 * Confirmation dialog sized to 50% × 80% of the screen. callback must be a MainDialogListener,
 * because both buttons cast it.
 */
public class ConfirmDialog extends AlertDialog {

    public Context context;
    public View contentView;
    public TextView titleView, messageView;
    public Button confirmButton, cancelButton;

    public interface ConfirmListener {

    }

    public ConfirmListener callback;
    public int[] screenSize;

    public ConfirmDialog(@NonNull Context context) {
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
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new SettingsUiListener(this, decorView));

        // 初始化视图组件
        titleView = findViewById(R.id.dialogTitle);
        messageView = findViewById(R.id.message);
        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancel_button);
        contentView = findViewById(R.id.content);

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
        int width = 50 * screenSize[0] / 100;
        int height = 80 * screenSize[1] / 100;
        window.setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
    }

    public class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Both buttons do the same thing: they close the activity's bleCallback dialog and
                // then this one.
                case R.id.confirmButton:
                    ((MainDialogListener) callback).activity.bleCallback.dismiss();
                    ConfirmDialog.this.dismiss();
                    break;
                case R.id.cancel_button:
                    ((MainDialogListener) callback).activity.bleCallback.dismiss();
                    ConfirmDialog.this.dismiss();
                    break;
            }
        }
    }
}
