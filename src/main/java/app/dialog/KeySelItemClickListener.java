/*
 * Forwards a grid tap in KeySelDialog to the dialog's current callback. It passes the tapped
 * position and the Keys object at that position in the adapter's data. When no callback is set,
 * the tap is ignored.
 */
package app.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.gamepadspace.entitys.Keys;

public class KeySelItemClickListener implements OnItemClickListener {

    public final KeySelDialog dialog;

    public KeySelItemClickListener(KeySelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        KeySelDialog.OnKeySelectListener listener = dialog.callback;

        if (listener != null) {
            listener.onKeySelected(
                    position,
                    (Keys) dialog.adapter.getData().get(position)
            );
        }
    }
}
