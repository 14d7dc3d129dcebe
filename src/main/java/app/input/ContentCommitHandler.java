package app.input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class ContentCommitHandler implements InputConnectionCompat.OnCommitContentListener {
    public final View view;

    public ContentCommitHandler(View view) {
        this.view = view;
    }

    /**
     * Returns false when the permission request throws. Otherwise returns true only if the view
     * consumes all content. Every path reads inputContentInfo, so it must be non-null.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // flag 1: the IME grants read permission on the content URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            // Copies opts rather than changing the caller's Bundle, then attaches the platform
            // InputContentInfo.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) inputContentInfo.unwrap());
        }

        // A single-item ClipData holds the content URI and the IME's description.
        ClipData clipData = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);

        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(opts);
        // true when the view left no content unconsumed
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }
}
