/*
 * Starts WebActivity from the startup prompt, reached through the dialog's StartDialogCallback,
 * with a fixed string under web_view_config_key. It differs from PrivacyPolicyClickListener only
 * in that string and leaves the prompt open.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import app.listeners.StartDialogCallback;
import com.qx.gamepadspace.activity.WebActivity;

public class UserAgreementClickListener implements View.OnClickListener {

    public final PromptDialog host;

    public UserAgreementClickListener(final PromptDialog host) {
        super();

        this.host = host;
    }

    @Override
    public void onClick(View v) {
        StartDialogCallback startCallback = (StartDialogCallback) host.callback;
        Intent intent = new Intent(startCallback.activity.context, WebActivity.class);
        intent.putExtra("web_view_config_key", "config_yhfw");
        startCallback.activity.startActivity(intent);

    }
}
