package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.utils.MMKVUtils;

import toast.ToastUtils;

public class OfficialModeToggleListener implements View.OnClickListener {

    public final KeyMappingFragment host;

    public OfficialModeToggleListener(KeyMappingFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {
        // On the tenth counted tap, the counter restarts at 1 and IS_OFFICIAL_MODEL is stored as
        // true.
        if (++host.tapCount == 10) {
            host.tapCount = 1;
            MMKVUtils.store.encode("IS_OFFICIAL_MODEL", true);
            ToastUtils.show("进入预设上传模式");
        }
        // Each tap cancels the pending resetTapCountTask and reschedules it 500 ms later, so it
        // runs only after a 500 ms pause.
        host.handleView.removeCallbacks(host.resetTapCountTask);
        host.handleView.postDelayed(host.resetTapCountTask, 500L);
    }
}
