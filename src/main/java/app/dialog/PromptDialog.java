/*
 * Builds a non-cancelable, unfocusable prompt with a title, a message and two buttons, sized from
 * the screen size the constructor reads. onCreate inflates the layout, sizes and flags the window
 * and applies immersive system UI flags. It registers ExitDialogUiListener to watch visibility
 * changes. It then gives the title, message, confirm and cancel views to
 * UserAgreementClickListener, PrivacyPolicyClickListener, AgreePolicyClickListener and
 * ExitAppClickListener. The view fields are assigned only in onCreate, so they stay null until the
 * dialog has been shown.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.macro.MacroKeyUtils;

import com.qx.gamepadspace.R;

public class PromptDialog extends AlertDialog {

    /** 上下文 */
    public Context context;
    /** 屏幕宽度高度 */
    public int[] screenSize;
    /** 回调接口 */
    public PromptCallback callback;

    /** 显示标题 */
    public TextView titleView;
    /** 显示内容 */
    public TextView messageView;
    /** 确定按钮 */
    public Button confirmButton;
    /** 取消按钮 */
    public Button cancelButton;

    /**
     * The screen size is read once, here, with mode 2 ({short side, long side}). onCreate uses
     * index 1 as the width base and index 0 as the height base.
     */
    public PromptDialog(Context context) {
        super(context);
        this.context = context;
        // 获取手机宽度高度
        this.screenSize = MacroKeyUtils.getSortedScreenSize(context, 2);
    }

    /**
     * Window size uses integer percent math. With screenSize {1080, 2400}, the width is
     * 2400*95/100 = 2280 and the height is 1080*65/100 = 702.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置对话框弹窗
        setContentView(R.layout.dialog_exit_ui);
        // 设置窗口大小，占屏幕宽度高度
        getWindow().setLayout(screenSize[1] * 95 / 100, screenSize[0] * 65 / 100);
        // 设置窗口不获取焦点
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        // 针对异形屏手机的强制处理方案
        if(NotchUtils.isNotchScreen(context)) {
            // Only notched devices, as NotchUtils reports them, get the extra window flag.
            NotchUtils.applyNotchFlag(getWindow());
        }
        // 禁止点击外部关闭对话框
        setCancelable(false);
        // 获取弹窗根View，设置沉浸式全屏并隐藏导航栏
        int ui = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decorView = getWindow().getDecorView();
        // Unlike the set in KeySelectDialog, this one adds LAYOUT_FULLSCREEN, so content is also
        // laid out behind the status bar area.
        decorView.setSystemUiVisibility(ui);
        // 设置系统导航栏变化监听
        decorView.setOnSystemUiVisibilityChangeListener(
                new ExitDialogUiListener(PromptDialog.this, decorView)
        );
        // 初始化View
        titleView = findViewById(R.id.dialog_confirm_title);
        // These lookups work only after setContentView above has inflated the layout.
        messageView = findViewById(R.id.dialog_confirm_content);
        confirmButton = findViewById(R.id.dialog_confirm_btn);
        cancelButton = findViewById(R.id.dialog_cancel_btn);
        // 设置标题的点击事件
        titleView.setOnClickListener(new UserAgreementClickListener(PromptDialog.this));
        // 设置内容的点击事件
        messageView.setOnClickListener(new PrivacyPolicyClickListener(PromptDialog.this));
        // 设置确定按钮的点击事件
        confirmButton.setOnClickListener(new AgreePolicyClickListener(PromptDialog.this));
        // 设置取消按钮的点击事件
        cancelButton.setOnClickListener(new ExitAppClickListener(PromptDialog.this));
    }

    /**
     * 定义回调接口
     */
    public interface PromptCallback {}
}
