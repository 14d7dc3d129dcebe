/*
 * Keeps a reference to the main activity as a MenuPopup.MenuListener and adds no behavior of its
 * own.
 */
package app.listeners;

import app.popup.MenuPopup;

import com.qx.gamepadspace.activity.MainActivity;

public class ActivityCallbackHolder implements MenuPopup.MenuListener {
    public final MainActivity activity;
    public ActivityCallbackHolder(MainActivity activity) {
        this.activity = activity;
    }
}
