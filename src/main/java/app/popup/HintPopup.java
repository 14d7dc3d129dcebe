/*
 * Shows a short message in a fixed-size bubble whose background and text margin depend on a block
 * index. The layout is inflated once in the constructor. showMessage only swaps the background
 * drawable, the text and the text view's layout params, so repeated calls reuse the same views.
 * Tapping the text closes the popup, and it also reacts to taps outside it.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.macro.MacroKeyUtils;

import com.qx.gamepadspace.R;

public class HintPopup extends PopupWindow {
    public FrameLayout background;
    public TextView textView;
    public View contentView;

    public HintPopup(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_ctip, null);
        setContentView(this.contentView);

        // The size is fixed in dp and converted to pixels by MacroKeyUtils.dpToPx using the
        // content view's context.
        setWidth(MacroKeyUtils.dpToPx(this.getContentView().getContext(), 170.0F));
        setHeight(MacroKeyUtils.dpToPx(this.getContentView().getContext(), 50.0F));

        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);


        textView = contentView.findViewById(R.id.tv_msg);
        background = contentView.findViewById(R.id.rl_bg);

        // Taps on the message text close the popup through PopupDismissListener.
        textView.setOnClickListener(new PopupDismissListener(this));

    }

    /**
     * blockIndex 10 picks the block-10 bubble and lifts the text with a bottom margin; any other
     * value, 0 included, uses the block-0 bubble with a top margin.
     */
    public void showMessage(String msg , int blockIndex) {

        int dpValue = 5;
        int dpInPx = MacroKeyUtils.dpToPx(this.contentView.getContext(), (float)dpValue);
        this.textView.setText(msg);
        if (blockIndex == 0) {
            this.background.setBackgroundResource(R.drawable.bg_block0_tip);
            // New params on each call replace whatever the previous call set, keeping the text
            // centred in the frame.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dpInPx, 0, 0);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
        } else if (blockIndex == 10) {
            this.background.setBackgroundResource(R.drawable.bg_block10_tip);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, dpInPx);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
        } else {
            this.background.setBackgroundResource(R.drawable.bg_block0_tip);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dpInPx, 0, 0);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
        }

        this.textView.setText(msg);
    }

}
