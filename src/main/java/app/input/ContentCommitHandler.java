package app.input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import ui.view.ReceivedContent;
import ui.view.ViewProperties;

public class ContentCommitHandler implements ContentCommitCallback {
    public final View view;

    public ContentCommitHandler(View view) {
        this.view = view;
    }

    /**
     * Returns false when the permission request throws. Otherwise returns true only if the view
     * consumes all content. Every path reads impl, so inputContentInfo must be non-null.
     */
    public boolean handleCommit(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // flag 1: the IME grants read permission on the content URI
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfo.impl.requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            // Copies opts rather than changing the caller's Bundle, then attaches the platform
            // InputContentInfo.
            opts = opts == null ? new Bundle() : new Bundle(opts);
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (InputContentInfo) inputContentInfo.impl.unwrap());
        }

        // A single-item ClipData holds the content URI and the IME's description.
        ClipData clipData = new ClipData(inputContentInfo.impl.getDescription(), new ClipData.Item(inputContentInfo.impl.getContentUri()));
        ReceivedContent.Builder builder;

        // Both builders take the same clip and source value. Only the builder type depends on the
        // SDK level.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ReceivedContent.Api31Builder(clipData, 2);
        } else {
            builder = new ReceivedContent.LegacyBuilder(clipData, 2);
        }

        builder.setLinkUri(inputContentInfo.impl.getLinkUri());
        builder.setExtras(opts);
        // true when the view left no content unconsumed
        return ViewProperties.performReceiveContent(view, builder.build()) == null;
    }
}
