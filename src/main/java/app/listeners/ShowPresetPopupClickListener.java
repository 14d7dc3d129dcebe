/*
 * Shows the setup items popup at the bottom of the root layout. The popup is created once and
 * reused, but its item list is rebuilt on every click. The list comes from the test list when test
 * firmware info is present and from the normal list otherwise. The same list object is then shared
 * by the activity, the popup and its adapter.
 */
package app.listeners;

import android.view.Gravity;
import android.view.View;

import app.macro.MacroKeyUtils;
import app.popup.SetupItemPopup;
import app.setup.SetupAdapter;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;

import java.util.ArrayList;

public class ShowPresetPopupClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public ShowPresetPopupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.setupItemsPopup == null) {

            activity.setupItemsPopup = new SetupItemPopup(activity.context);
        }
        // A non-null testFwInfo is the only thing that selects the test list.
        if (MyApplication.testFwInfo != null) {
            activity.setupItems = MacroKeyUtils.getTestSetupItems(activity.context);
        } else {
            activity.setupItems = MacroKeyUtils.getSetupItems(activity.context);
        }
        SetupItemPopup popup = activity.setupItemsPopup;
        ArrayList items = popup.items = activity.setupItems;
        SetupAdapter adapter = popup.adapter;
        adapter.items = items;
        // Needed because the adapter's list field was replaced directly, which does not notify the
        // adapter.
        adapter.notifyDataSetChanged();
        activity.setupItemsPopup.callback = new PopupCallback(activity);
        activity.setupItemsPopup.setOnDismissListener(new EmptyDismissListener(activity));
        activity.setupItemsPopup.setClippingEnabled(false);
        activity.setupItemsPopup.setFocusable(false);
        activity.setupItemsPopup.showAtLocation(activity.flRoot, Gravity.BOTTOM, 0, 0);
    }
}
