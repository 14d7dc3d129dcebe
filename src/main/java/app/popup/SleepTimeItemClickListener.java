/*
 * Uses popup.adapter rather than the adapter argument: it sets sel on every SleepTimeBean,
 * refreshes the list once, then takes the time from the tapped bean for the device model.
 */
package app.popup;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SleepTimeBean;

/**
 * Selects the tapped sleep time, keeps it on the device model and closes the popup.
 * The command that tells the pad its sleep time is not in this code, so nothing is sent here.
 */
public class SleepTimeItemClickListener implements OnItemClickListener {
    public final SleepTimePopup popup;

    public SleepTimeItemClickListener(SleepTimePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Exactly one row stays selected: the tapped one.
        for (int i = 0; i < popup.adapter.getData().size(); i++) {
            popup.adapter.getData().get(i).setSel(i == position);
        }
        // A full refresh is needed because both the previously selected row and the newly selected
        // row change.
        popup.adapter.notifyDataSetChanged();
        SleepTimeBean bean = popup.adapter.getItem(position);
        // position indexes popup.adapter's data, so the tap must come from that adapter's list for
        // the right time to be stored.
        MyApplication.bleDevice.setSleepTime(bean.getTime());
        popup.dismiss();
    }
}
