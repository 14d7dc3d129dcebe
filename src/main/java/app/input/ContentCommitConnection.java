package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * Wraps an InputConnection and offers committed content to the callback before the wrapped
 * connection gets it.
 */
public class ContentCommitConnection extends InputConnectionWrapper {

    public final ContentCommitCallback callback;

    public ContentCommitConnection(InputConnection inputconnection, boolean flag,
                                   ContentCommitCallback contentcommitcallback) {
        super(inputconnection, flag);
        callback = contentcommitcallback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputcontentinfo, int i, Bundle bundle) {
        InputContentInfoCompat callbackHandler = null;
        // Below API 25, or when the info is null, the callback receives null.
        if (inputcontentinfo != null && Build.VERSION.SDK_INT >= 25) {
            callbackHandler = new InputContentInfoCompat(new InputContentInfoCompat.PlatformInfo(inputcontentinfo));
        }

        // The callback must be a ContentCommitHandler or the cast throws. The wrapped connection
        // is used only when the handler returns false.
        if (((ContentCommitHandler) callback).handleCommit(callbackHandler, i, bundle)) {
            return true;
        }

        return super.commitContent(inputcontentinfo, i, bundle);
    }
}
