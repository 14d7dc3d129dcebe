/*
 * Keeps emoji spans in an EditText in step with what is typed. onTextChanged runs EmojiCompat over
 * just the inserted range when its data has loaded; otherwise it registers an
 * EditTextInitCallback, which reprocesses the whole editable through processText once loading
 * finishes. That callback holds the EditText only weakly, and processText puts the selection back
 * to the offsets read before processing.
 */
package app.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public final boolean skipSupportCheck;
    public boolean enabled;
    public EmojiCompat.InitCallback initCallback;

    public EmojiTextWatcher(EditText editText, boolean enabled) {
        this.editText = editText;
        // The constructor argument named enabled sets skipSupportCheck, which lets onTextChanged
        // run even when EmojiCompat.isConfigured() is false. The enabled field itself always
        // starts true.
        skipSupportCheck = enabled;
        this.enabled = true;
    }

    /**
     * Does nothing unless loadState is LOAD_STATE_SUCCEEDED and the view is still attached. A null
     * editText, as from a cleared weak reference, is ignored.
     */
    public static void processText(EditText editText, int loadState) {
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            if (editText != null && editText.isAttachedToWindow()) {
                Editable editable = editText.getEditableText();
                int selectionStart = Selection.getSelectionStart(editable);
                int selectionEnd = Selection.getSelectionEnd(editable);
                EmojiCompat.get().process(editable);
                // Restores whichever selection ends were non-negative before processing. With
                // both, the range comes back; with only one, a cursor is placed at that offset.
                if (selectionStart >= 0 && selectionEnd >= 0) {
                    Selection.setSelection(editable, selectionStart, selectionEnd);
                } else if (selectionStart >= 0) {
                    Selection.setSelection(editable, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(editable, selectionEnd);
                }

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skips the layout preview, a disabled watcher, and an unconfigured EmojiCompat unless
        // skipSupportCheck overrides that check.
        if (editText.isInEditMode() || !(enabled && (skipSupportCheck || EmojiCompat.isConfigured()))) {
            return;
        }
        // Only edits that do not shrink the text are processed, so deletions (before > count) are
        // left alone. Non-spannable text is skipped because spans cannot be attached to it.
        if (before <= count && s instanceof Spannable) {
            Spannable spannable = (Spannable) s;
            // 1: loaded, process now; 0 / 3: not loaded yet, process once initialized
            switch (EmojiCompat.get().getLoadState()) {
                case EmojiCompat.LOAD_STATE_SUCCEEDED:
                    // Processes only the changed range, with no limit on the emoji count. For
                    // example, pasting 3 characters at offset 10 processes [10, 13).
                    EmojiCompat.get().process(spannable, start, start + count, Integer.MAX_VALUE, EmojiCompat.REPLACE_STRATEGY_DEFAULT);
                    break;
                case EmojiCompat.LOAD_STATE_LOADING:
                case EmojiCompat.LOAD_STATE_DEFAULT:
                    EmojiCompat emojiCompat = EmojiCompat.get();
                    // One callback is created lazily and then reused for every later edit made
                    // while loading is still in progress.
                    if (initCallback == null) {
                        initCallback = new EditTextInitCallback(editText);
                    }
                    emojiCompat.registerInitCallback(initCallback);
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static class EditTextInitCallback extends EmojiCompat.InitCallback {
        /**
         * A weak reference, so a pending init callback does not keep the EditText reachable.
         */
        public final Reference<EditText> editTextRef;

        public EditTextInitCallback(EditText editText) {
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            processText(editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
