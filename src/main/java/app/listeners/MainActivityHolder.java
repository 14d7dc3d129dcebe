package app.listeners;

import app.setup.SetupMenuAdapter;

import com.qx.gamepadspace.activity.MainActivity;

/**
 * Menu selection listener: a tapped menu entry switches MainActivity to that entry's page.
 */
public class MainActivityHolder implements SetupMenuAdapter.MenuSelectListener {
    public final MainActivity activity;
    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.switchFragment(activity.menuList.get(position).getFlag());
    }
}
