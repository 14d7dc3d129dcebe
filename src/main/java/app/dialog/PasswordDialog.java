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

import app.listeners.MainPickListener;
import app.listeners.MainSettingsCallback;
import app.macro.MacroKeyUtils;
import app.network.ApiUrls;
import app.utils.ToastUtils;
import com.google.gson.Gson;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.http.HttpRepository;
import com.qx.gamepadspace.http.ShareCodeCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 输入密码弹窗
 */
public class PasswordDialog extends AlertDialog {
    public Context context;
    public View contentView;
    public TextView titleView, labelView, inputView;
    public Button confirmButton, cancelButton;


    public interface PasswordListener {

    }

    public PasswordListener callback;

    public PasswordDialog( @NonNull Context context) {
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

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the password field raise the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCancelable(true);
        // 隐藏导航栏
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Hides the system bars again whenever they reappear.
        decorView.setOnSystemUiVisibilityChangeListener(new PasswordDialogUiListener(this, decorView));

        this.titleView = findViewById(R.id.pwd_title);
        this.labelView = findViewById(R.id.pwd_subtitle);
        this.inputView = findViewById(R.id.pwd_input);
        this.confirmButton = findViewById(R.id.pwd_confirm_button);
        this.cancelButton = findViewById(R.id.pwd_cancel_button);
        this.contentView = findViewById(R.id.pwd_content);
        this.confirmButton.setOnClickListener(new PasswordClickListener());
        this.cancelButton.setOnClickListener(new PasswordClickListener());
    }

    public class PasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // pwd_confirm_button only closes the dialogs. pwd_cancel_button submits the password.
            // Any other id does nothing.
            if (id != R.id.pwd_cancel_button) {
                if (id == R.id.pwd_confirm_button) {
                    ((MainPickListener) callback).activity.keyHelper.dismiss();
                    // Detaches the window from the input method before dismiss, so the keyboard
                    // does not stay up.
                    PasswordDialog.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    PasswordDialog.this.hideKeyboard();
                    PasswordDialog.this.dismiss();
                }
            } else {
                String password = inputView.getText().toString().trim();
                // An empty or whitespace-only password shows a hint and keeps the dialog open.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(R.string.text_password_hint);
                    return;
                }

                MainPickListener pickListener = (MainPickListener) callback;
                pickListener.activity.keyHelper.dismiss();
                pickListener.activity.keyHelper.hideKeyboard();

                MainActivity activity = pickListener.activity;
                activity.showProgress("");
                HttpRepository httpRepo = HttpRepository.INSTANCE;
                // settingCallback is assigned before the request is sent.
                httpRepo.settingCallback = new MainSettingsCallback(activity);
                String url = ApiUrls.sharePresetUrl;
                // The body is {"appInfo": …, "params": {"pwd": password}, "type": 0}, posted as
                // UTF-8 JSON.
                Map<String, String> params = new HashMap<>();
                params.put("pwd", password);
                HashMap<String, Object> net = new HashMap<>();
                net.put("appInfo", MyApplication.appInfo);
                net.put("params", params);
                net.put("type", 0);
                String json = new Gson().toJson(net);
                // The request goes out through OkHttpUtils, and ShareCodeCallback takes the
                // response.
                OkHttpUtils.postString().url(url)
                        .content(json)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new ShareCodeCallback(httpRepo));
            }
        }
    }
}
