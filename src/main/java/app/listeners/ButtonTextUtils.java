/*
 * Sets a button's text to the prefix joined directly before the text.
 */
package app.listeners;

import android.widget.Button;

public final class ButtonTextUtils {
    public static void setButtonText(String prefix, String text, Button button) {
        button.setText(prefix + text);
    }
}
