/*
 * Accepts the startup prompt on a tap. Everything it touches is reached through the PromptDialog's
 * StartDialogCallback, whose activity holds the consent flag, the handler delay and the prompt
 * itself.
 */
package app.dialog;

import android.view.View;

import app.listeners.StartDialogCallback;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.activity.StartActivity;
import com.qx.gamepadspace.utils.MMKVUtils;

public class AgreePolicyClickListener implements View.OnClickListener {

    public final PromptDialog host;

    public AgreePolicyClickListener(final PromptDialog host) {
        super();

        this.host = host;
    }

    /**
     * In order: initialises the app, stores is_agree_policy = true in MMKV, posts message 202201
     * after delayMillis milliseconds, then closes the prompt.
     */
    @Override
    public void onClick(View v) {
        // host.callback must be a StartDialogCallback. Any other type makes this cast throw
        // ClassCastException before any step runs.
        StartDialogCallback startCallback = (StartDialogCallback) host.callback;
        MyApplication.initDeviceInfo();
        startCallback.activity.isAgreed = true;
        MMKVUtils.store.encode("is_agree_policy", true);
        StartActivity.handler.sendEmptyMessageDelayed(202201, startCallback.activity.delayMillis);
        startCallback.activity.promptDialog.dismiss();
    }
}
