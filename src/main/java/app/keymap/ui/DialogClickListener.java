/*
 * Click handler that asks its StickSettingsFragment owner to show a message built from two string
 * resources.
 */
package app.keymap.ui;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final StickSettingsFragment owner;

    public DialogClickListener(StickSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showMessage(owner.getString(2131624096), owner.getString(2131624094));
    }
}
