/*
 * Static helpers for EditorInfo: one tests for a surrogate half at an index, the other stores
 * surrounding text and selection in the editor's extras under the androidx EditorInfoCompat keys.
 */
package app.input;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

@SuppressLint("PrivateConstructorForUtilityClass")
public final class EditorInfoHelper {

    public static final String[] EMPTY_STRINGS = {};

    /**
     * cursorPos 0 tests for a low surrogate at end and 1 for a high one; other values give false.
     * With "a" followed by an emoji, (s, 2, 0) and (s, 1, 1) are both true; end must be a valid
     * index of s.
     */
    public static boolean isSurrogateAt(CharSequence s, int end, int cursorPos) {
        switch (cursorPos) {
            case 0:
                return Character.isLowSurrogate(s.charAt(end));
            case 1:
                return Character.isHighSurrogate(s.charAt(end));
            default:
                return false;
        }
    }

    public static void setSurroundingText(EditorInfo editorinfo, CharSequence text,
                                          int selStart, int selEnd) {

        if (editorinfo.extras == null) {
            editorinfo.extras = new Bundle();
        }

        // The text is copied, so later edits by the caller do not change what is stored; null text
        // stores null.
        SpannableStringBuilder targetText = text != null ? new SpannableStringBuilder(text) : null;

        editorinfo.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", targetText);
        editorinfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart);
        editorinfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd);
    }

}
