/*
 * Sleep time popup listener that ignores the activity and adds no behavior.
 */
package app.listeners;

import app.popup.SleepTimePopup;

import com.qx.gamepadspace.activity.MainActivity;

public class NoOpActivityCallback implements SleepTimePopup.SleepTimeListener {
    public NoOpActivityCallback(MainActivity activity) {
    }
}
