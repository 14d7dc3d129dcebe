/*
 * Wraps an InputConnection so that rich content committed by an input method goes first to a
 * listener, and reaches the wrapped connection only when the listener declines it.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class ContentCommitConnection extends InputConnectionWrapper {

    /**
     * Consulted on every commitContent call without a null check, so it must be non-null.
     */
    public final InputConnectionCompat.OnCommitContentListener callback;

    public ContentCommitConnection(InputConnection wrappedConnection, boolean mutable,
                                   InputConnectionCompat.OnCommitContentListener commitListener) {
        super(wrappedConnection, mutable);
        callback = commitListener;
    }

    @Override
    public boolean commitContent(InputContentInfo contentInfo, int flags, Bundle opts) {
        InputContentInfoCompat compatInfo = null;
        // InputContentInfoCompat.wrap is only reached on API 25 or above; below that, or when
        // contentInfo is null, the listener receives null.
        if (contentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            compatInfo = InputContentInfoCompat.wrap(contentInfo);
        }

        // The wrapped connection is used only when the callback returns false.
        if (callback.onCommitContent(compatInfo, flags, opts)) {
            return true;
        }

        return super.commitContent(contentInfo, flags, opts);
    }
}
