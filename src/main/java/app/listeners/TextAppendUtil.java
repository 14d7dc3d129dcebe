/*
 * Appends an int to the caller's builder, which keeps the change across calls, and shows the whole
 * text; for example, "x=" plus 5 gives "x=5".
 */
package app.listeners;

import android.widget.TextView;

public final class TextAppendUtil {

    public static void appendAndSetText(StringBuilder stringBuilder, int value, TextView textView) {
        stringBuilder.append(value);
        String text = stringBuilder.toString();
        textView.setText(text);
    }
}
