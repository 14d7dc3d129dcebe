/*
 * Sets a text view's text to the prefix directly followed by the text.
 */
package app.listeners;

import android.widget.TextView;

public final class TextViewUtils {
    public static void setTextViewText(String prefix, String text, TextView textView) {
        textView.setText(prefix + text);
    }
}
