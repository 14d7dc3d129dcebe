/*
 * Modal key picker that lists Keys in a five-column grid inside an immersive window. onCreate
 * builds the grid and wires the item and close listeners. A tap flows through
 * KeySelItemClickListener to the callback field, and show(list, mode, listener) installs a
 * callback that turns that tap into an org id report. The picked flag and the dismiss listener
 * together decide whether a close without a tap reports -1.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.adapter.KeySelAdapter;
import com.qx.gamepadspace.entitys.Keys;
import com.qx.gamepadspace.views.MaxHeightRecyclerView;

import java.util.ArrayList;

/**
 * 选择按键弹窗
 */
public class KeySelDialog extends AlertDialog {
    public Context context;
    public int[] screenSize;
    public TextView titleView;
    public ImageView closeButton;
    public MaxHeightRecyclerView recyclerView;
    public KeySelAdapter adapter;
    public interface OnKeySelectListener {
        void onKeySelected(int index, Keys key);
    }
    /**
     * Null until a caller sets it; while null, KeySelItemClickListener ignores taps.
     */
    public OnKeySelectListener callback;

    /** Reports the org id of a picked key, or -1 (mode 1 only) when the dialog closes without one. */
    public interface OnKeyIdListener {
        void onKeyId(int orgId);
    }

    /** Set once a key is tapped in the show(list, mode, listener) form. */
    public boolean picked;

    public KeySelDialog( @NonNull Context context) {
        super(context);
        this.context = context;
        this.screenSize = MacroKeyUtils.getSortedScreenSize(context, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_key_sel);
        // Width is 75 percent of entry 1 of screenSize, using integer math: 1080 gives 1080 * 75 /
        // 100 = 810 pixels.
        getWindow().setLayout(screenSize[1] * 75 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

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
        decorView.setOnSystemUiVisibilityChangeListener(new KeySelUiVisibilityListener(this, decorView));

        titleView = findViewById(R.id.key_sel_title);
        closeButton = findViewById(R.id.close_button);
        recyclerView = findViewById(R.id.key_selector);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; show fills it once the dialog has been created.
        adapter = new KeySelAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new KeySelItemClickListener(KeySelDialog.this));
        closeButton.setOnClickListener(new CloseClickListener(KeySelDialog.this));
    }

    /**
     * Shows the given keys. A tap closes the dialog and hands the key's org id to listener. In mode
     * 1, closing without a tap (close icon, back, outside tap) hands -1; mode 0 then reports
     * nothing.
     */
    public void show(ArrayList<Keys> keys, final int mode, final OnKeyIdListener listener) {
        // Reset on each call so that a pick from an earlier showing cannot suppress the -1 report.
        picked = false;
        callback = new OnKeySelectListener() {
            @Override
            public void onKeySelected(int index, Keys key) {
                // Set before dismiss so the dismiss listener sees the pick and skips reporting -1.
                picked = true;
                dismiss();
                listener.onKeyId(key.getOrgId());
            }
        };
        // Replaces any earlier dismiss listener, so each call reports only to its own listener.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mode == 1 && !picked) {
                    listener.onKeyId(-1);
                }
            }
        });
        // Must run before the adapter calls below, because adapter and recyclerView are only
        // assigned in onCreate during the first show.
        show();
        adapter.setNewInstance(keys);
        // Returns to the top so that a reused dialog does not keep an earlier scroll offset.
        recyclerView.scrollToPosition(0);
    }
}
