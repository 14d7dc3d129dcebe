/*
 * Carries an input method's content URI, clip description and link URI behind one interface,
 * choosing the backing object by API level. On API 25 and above PlatformInfo delegates every call
 * to a platform InputContentInfo; below that FallbackInfo just holds the three values, grants
 * nothing and unwraps to null. The second constructor accepts an existing implementation, such as
 * a PlatformInfo built around a platform object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoImpl impl;

    public InputContentInfoCompat(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        // N_MR1 is API 25, the first level with the platform InputContentInfo class, so this
        // constructor builds PlatformInfo only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            impl = new PlatformInfo(contentUri, clipDescription, linkUri);
        } else {
            impl = new FallbackInfo(contentUri, clipDescription, linkUri);
        }
    }

    public InputContentInfoCompat(InputContentInfoImpl inputContentInfoImpl) {
        impl = inputContentInfoImpl;
    }

    public static final class PlatformInfo implements InputContentInfoImpl {
        public final InputContentInfo inputContentInfo;

        /**
         * The argument is cast directly, so anything other than a platform InputContentInfo throws
         * ClassCastException.
         */
        public PlatformInfo(Object obj) {
            inputContentInfo = (InputContentInfo) obj;
        }

        @Override
        public void requestPermission() {
            inputContentInfo.requestPermission();
        }

        @Override
        public Uri getLinkUri() {
            return inputContentInfo.getLinkUri();
        }

        @Override
        public ClipDescription getDescription() {
            return inputContentInfo.getDescription();
        }


        public PlatformInfo(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
            inputContentInfo = new InputContentInfo(contentUri, clipDescription, linkUri);
        }

        @Override
        public Uri getContentUri() {
            return inputContentInfo.getContentUri();
        }

        @Override
        public Object unwrap() {
            return inputContentInfo;
        }
    }

    public static final class FallbackInfo implements InputContentInfoImpl {
        public final Uri linkUri;
        public final ClipDescription description;
        public final Uri contentUri;

        /**
         * Does nothing: without a platform object there is no permission to request.
         */
        @Override
        public void requestPermission() {

        }

        @Override
        public Uri getLinkUri() {
            return linkUri;
        }

        @Override
        public ClipDescription getDescription() {
            return description;
        }

        /**
         * Returns null, so callers that unwrap to the platform type get null on older releases.
         */
        @Override
        public Object unwrap() {
            return null;
        }

        public FallbackInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public Uri getContentUri() {
            return contentUri;
        }
    }

    public interface InputContentInfoImpl {
        Uri getContentUri();

        void requestPermission();

        Uri getLinkUri();

        ClipDescription getDescription();

        Object unwrap();
    }
}
