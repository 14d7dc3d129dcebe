/*
 * Shows a cancelable key-picker dialog with a five-column grid of keys, in a window sized from the
 * screen size the constructor reads. onCreate inflates the layout, sizes the window, sets
 * immersive system UI flags and keeps them through SystemUiListener. It then sends grid item
 * clicks to KeyMappingClickListener and the right icon to CancelClickListener. The adapter is
 * created with no data list, so the grid starts empty until something else supplies items.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.macro.MacroKeyUtils;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.KeySelAdapter;

/**
 * 功能描述：按键选择
 **/
public class KeySelectDialog extends AlertDialog {

    /** 上下文 */
    public Context context;
    /** 屏幕宽度高度 */
    public int[] screenSize;
    /** 点击数据回调 */
    public KeySelectCallback callback;
    /** 列表适配器 */
    public KeySelAdapter adapter;

    /** 左侧提示 */
    public ImageView leftImage;
    /** 右侧关闭 */
    public ImageView rightImage;
    /** 列表视图 */
    public RecyclerView recyclerView;

    public KeySelectDialog(Context context) {
        super(context);
        this.context = context;
        // Mode 2, as in PromptDialog. Index 1 is the width base and index 0 is the height base.
        this.screenSize = MacroKeyUtils.getSortedScreenSize(context, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载并设置对话框布局文件
        setContentView(R.layout.dialog_key_selector);
        int initWidth = screenSize[1] * 62 / 100;
        int initHeight = screenSize[0] * 80 / 100;
        // 设置窗口大小为屏幕62%宽度，80%高度
        getWindow().setLayout(initWidth, initHeight);
        // Width is 75% of screenSize[1] by integer division, so 2400 gives 1800, and the height
        // follows the dialog content.
        getWindow().setLayout(
                screenSize[1] * 75 / 100, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 针对异形屏手机的强制处理方案
        if(NotchUtils.isNotchScreen(context)) {
            // Only devices that NotchUtils reports as notched get the extra window flag. Other
            // devices skip this step.
            NotchUtils.applyNotchFlag(getWindow());
        }
        // 设置对话框可取消
        setCancelable(true);
        // 设置点击对话框外部可关闭
        setCanceledOnTouchOutside(true);
        // 获取窗口的根视图(DecorView）
        int ui = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // The decor view gets these flags and also SystemUiListener. If the fullscreen bit is
        // cleared, the listener writes the same flag set back.
        View decorView = getWindow().getDecorView();
        // 设置系统UI可见性
        decorView.setSystemUiVisibility(ui);
        // 设置系统导航栏变化监听
        decorView.setOnSystemUiVisibilityChangeListener(
                new SystemUiListener(KeySelectDialog.this, decorView)
        );

        // 初始化UI组件
        leftImage = findViewById(R.id.key_select_left);
        // rightImage closes the dialog through CancelClickListener below. leftImage gets no
        // listener here.
        rightImage = findViewById(R.id.key_select_right);

        // RecyclerView控件初始化
        recyclerView = findViewById(R.id.key_select_list);

        // 设置网格布局管理器，每行显示5个item
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        // Five columns per row, so item 7 sits in row two, column three.
        recyclerView.setLayoutManager(layoutManager);

        // 设置列表适配器
        adapter = new KeySelAdapter(null);
        // The adapter must be attached here because onCreate sets its item click listener right
        // after.
        recyclerView.setAdapter(adapter);

        // 列表监听 点击监听
        adapter.setOnItemClickListener(new KeyMappingClickListener(KeySelectDialog.this));
        // 设置右侧关闭按钮的点击监听器
        rightImage.setOnClickListener(new CancelClickListener(KeySelectDialog.this));
    }

    /**
     * 定义回调接口
     */
    public interface KeySelectCallback {}
}
