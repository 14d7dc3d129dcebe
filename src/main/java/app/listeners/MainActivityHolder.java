package app.listeners;

import app.setup.SetupMenuAdapter;

import com.qx.gamepadspace.activity.MainActivity;

/**
 * Menu selection listener that only keeps the main activity reference.
 */
public class MainActivityHolder implements SetupMenuAdapter.MenuSelectListener {
    public final MainActivity activity;
    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
