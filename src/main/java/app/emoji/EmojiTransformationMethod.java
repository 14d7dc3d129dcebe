/*
 * Decorates another TransformationMethod so that displayed text also gets emoji processing. The
 * wrapped transformation runs first, and its result goes through EmojiCompat only after loading
 * has succeeded. A null wrapped method means the source is used as is, and focus changes are
 * forwarded only when a wrapped method exists.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod wrapped;

    public EmojiTransformationMethod(TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        if (view.isInEditMode()) {
            // layout editor preview: leave the text untouched
            return source;
        }

        final CharSequence transformed;
        if (wrapped != null) {
            transformed = wrapped.getTransformation(source, view);
        } else {
            transformed = source;
        }

        // Null results, and any state before loading succeeds, pass through unprocessed, so the
        // text shows plain until EmojiCompat is ready.
        if (transformed != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(transformed);
        } else {
            return transformed;
        }
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (wrapped != null) {
            wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
