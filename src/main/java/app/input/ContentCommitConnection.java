package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Wraps an InputConnection and offers committed content to the callback before the wrapped
 * connection gets it.
 */
public class ContentCommitConnection extends InputConnectionWrapper {

    public final InputConnectionCompat.OnCommitContentListener callback;

    public ContentCommitConnection(InputConnection inputconnection, boolean flag,
                                   InputConnectionCompat.OnCommitContentListener contentcommitcallback) {
        super(inputconnection, flag);
        callback = contentcommitcallback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputcontentinfo, int i, Bundle bundle) {
        InputContentInfoCompat callbackHandler = null;
        // Below API 25, or when the info is null, the callback receives null.
        if (inputcontentinfo != null && Build.VERSION.SDK_INT >= 25) {
            callbackHandler = InputContentInfoCompat.wrap(inputcontentinfo);
        }

        // The wrapped connection is used only when the callback returns false.
        if (callback.onCommitContent(callbackHandler, i, bundle)) {
            return true;
        }

        return super.commitContent(inputcontentinfo, i, bundle);
    }
}
