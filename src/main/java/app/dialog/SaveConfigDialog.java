/*
 * Dialog that asks for a preset name and saves the controller's current settings under it. On
 * confirm it checks the trimmed name, closes through the MainActivity reached from its
 * MainPromptListener callback and shows loading. It then packs the shared BLE device's mapping,
 * turbo, joystick, dead zone, motor and macro data into a SettingBean as hex strings and writes
 * the JSON on a new thread. Callbacks go onto the shared file and HTTP repositories before that
 * thread starts.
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

import app.listeners.MainDownloadCallback;
import app.listeners.MainPromptListener;
import app.macro.MacroKeyUtils;
import app.network.JsonUtils;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.http.FileRepository;
import com.qx.gamepadspace.http.HttpRepository;
import com.qx.gamepadspace.http.SettingFileWriter;
import com.qx.gamepadspace.http.SettingUploadListener;

import toast.ToastUtils;

public class SaveConfigDialog extends AlertDialog {
    public Context context;
    public View contentView;
    public TextView titleView, subtitleView, inputView;
    public Button confirmButton, cancelButton;

    /**
     * Empty marker type. The click handler casts callback to MainPromptListener, so any other
     * implementation makes that cast throw.
     */
    public interface SaveConfigListener {
    }

    public SaveConfigListener callback;

    public SaveConfigDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Uses inputView's window token, so it only works after onCreate has assigned inputView.
     */
    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away, but only when an EditText holds
        // focus.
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
        setContentView(R.layout.dialog_save_config);
        Window window = getWindow();
        // Width is 40 percent of the screen width, using integer math: 1920 gives 1920 * 40 / 100
        // = 768 pixels.
        window.setLayout(MacroKeyUtils.getScreenWidth(context) * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing this flag lets the dialog window take the soft keyboard for the name field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCancelable(true);
        View decorView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Reuses InfoDialog's listener, which accepts any Dialog.
        decorView.setOnSystemUiVisibilityChangeListener(new InfoDialogUiListener(this, decorView));
        titleView = findViewById(R.id.save_title);
        subtitleView = findViewById(R.id.save_subtitle);
        inputView = findViewById(R.id.save_input);
        confirmButton = findViewById(R.id.save_confirm_button);
        cancelButton = findViewById(R.id.save_cancel_button);
        contentView = findViewById(R.id.save_content);
        // Both buttons share this listener type, which branches on the view id.
        confirmButton.setOnClickListener(new SaveClickListener());
        cancelButton.setOnClickListener(new SaveClickListener());
    }

    public class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.save_cancel_button) {
                    ((MainPromptListener) callback).activity.saveDialog.dismiss();
                    // Setting the alt-focus flag again undoes the clearing done in onCreate.
                    SaveConfigDialog.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    SaveConfigDialog.this.hideKeyboard();
                    SaveConfigDialog.this.dismiss();
            } else if (id == R.id.save_confirm_button) {
                    // Trimmed, so a name of only spaces counts as empty. It is refused with a
                    // toast and the dialog stays open.
                    String presetName = inputView.getText().toString().trim();
                    if (TextUtils.isEmpty(presetName)) {
                        ToastUtils.show(R.string.text_password_hint_pro);
                        return;
                    }
                    MainPromptListener promptListener = (MainPromptListener) callback;
                    promptListener.activity.saveDialog.dismiss();
                    promptListener.activity.saveDialog.hideKeyboard();

                    MainActivity activity = promptListener.activity;
                    activity.showLoadingDialog("");
                    HttpRepository httpRepo = HttpRepository.INSTANCE;
                    httpRepo.uploadCallback = new MainDownloadCallback(activity);
                    SettingBean setting = new SettingBean();
                    setting.setInfo(MyApplication.bleDevice.getMapInfo());
                    setting.setMappingData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMappingDataPro()));
                    setting.setTurboData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyTurboDataPro()));
                    // Joystick data is hex from toHexByte. For map version 4 with a non-empty left
                    // curve array, the left and then right curve hex strings are appended.
                    String joystickDataStr = MacroKeyUtils.toHexByte(MyApplication.bleDevice.getJoystickData());
                    if (MyApplication.bleDevice.getMapVersion() == 4 && MyApplication.bleDevice.getLeftJoyCurveData() != null && MyApplication.bleDevice.getLeftJoyCurveData().length > 0) {
                        joystickDataStr += MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getLeftJoyCurveData());
                        joystickDataStr += MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getRightJoyCurveData());
                    }
                    setting.setJoystickData(joystickDataStr);
                    // Dead zone values are ints, turned into bytes first and then into hex.
                    setting.setJoystickDeathZone(MacroKeyUtils.bytesToHex(MacroKeyUtils.intArrayToBytes(MyApplication.bleDevice.getJoystickDeathZone())));
                    setting.setMotorData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getMotorDataPro()));
                    setting.setMacroKeyData(MacroKeyUtils.bytesToHex(MyApplication.bleDevice.getKeyMacroDataPro()));
                    FileRepository fileRepo = FileRepository.INSTANCE;
                    String json = JsonUtils.toJson(setting);
                    // The save callback gets an empty string and the preset name. It is set before
                    // the thread starts so it is in place when the write finishes.
                    fileRepo.saveCallback = new SettingUploadListener(httpRepo, "", presetName);
                    // File writing runs off the UI thread, and this click returns right after
                    // starting it.
                    new Thread(new SettingFileWriter(fileRepo, json)).start();
            }
        }
    }
}
