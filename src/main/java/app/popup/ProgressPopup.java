/*
 * Shows a full-screen progress overlay with an icon, a progress view and a percent label. The
 * three views are kept in static fields, so each new popup overwrites them. setProgress therefore
 * updates the views of the most recently built popup. Taps on the root layout go through
 * CancelClickListener to listener.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.views.ProgressView;

/**
 * 显示进度条的弹出窗口
 */
public class ProgressPopup extends PopupWindow {
    public static ProgressView progressView;
    public View contentView;
    public static ImageView iconView;
    public RelativeLayout rootLayout;
    public static TextView percentText;
    public CancelListener listener;

    public ProgressPopup(Context context) {
        super(context);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.otapopup_layout, null);
        setContentView(this.contentView);
        // The popup fills the screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        this.rootLayout = this.contentView.findViewById(R.id.ota_root);
        iconView = this.contentView.findViewById(R.id.ota_icon);
        progressView = this.contentView.findViewById(R.id.ota_progress);
        percentText = this.contentView.findViewById(R.id.ota_percent);

        // A disabled view does not run its click listener, so cancel taps do nothing until the
        // root is enabled; showAsDropDown disables it again on each show.
        this.rootLayout.setEnabled(false);
        this.rootLayout.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Sets the progress value and replaces the view's text with an empty string.
     */
    public void setProgress(int progress) {
        progressView.setmProgress(progress);
        progressView.setmText("");
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        this.rootLayout.setEnabled(false);
    }


    public interface CancelListener {
        void onCancel();
    }
}
