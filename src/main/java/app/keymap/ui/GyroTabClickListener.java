/*
 * Sends every gyro-tab click straight to the gyro fragment's updateTabs(true). Unlike the curve
 * tab's listener, it does not check gyroEnabled.
 */
package app.keymap.ui;

import android.view.View;

/**
 * Refreshes the owner's tabs on every click.
 */
public class GyroTabClickListener implements View.OnClickListener {

    /**
     * Only updateTabs is called on this owner.
     */
    public final GyroSettingsFragment owner;

    public GyroTabClickListener(GyroSettingsFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        // The true flag is passed unconditionally. Its meaning is decided by updateTabs.
        this.owner.updateTabs(true);

    }
}
