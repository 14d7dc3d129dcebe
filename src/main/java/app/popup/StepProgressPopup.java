/*
 * Full-screen transparent popup showing a ProgressView and a text view from
 * dialog_popup_progress2. The owner shows it and pushes values through setProgress, which writes
 * only to the shared static progress view.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.views.ProgressView;

public class StepProgressPopup extends PopupWindow {


    /**
     * These fields are static, so each new instance replaces the views for all instances.
     * setProgress always writes to the views of the most recently constructed popup.
     */
    public static TextView messageView;
    public View contentView;
    public static ProgressView progressView;

    public StepProgressPopup(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_progress2, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        progressView = contentView.findViewById(R.id.progress_view);
        // messageView is only looked up here; setProgress does not write to it.
        messageView = contentView.findViewById(R.id.sync_progress);
    }

    /**
     * Every progress update also clears the progress view's text.
     */
    public void setProgress(int progress) {
        // The value goes to the view without a range check, so the caller must keep it in whatever
        // range ProgressView expects.
        progressView.setmProgress(progress);
        progressView.setmText(""); // 默认为空
    }

}
