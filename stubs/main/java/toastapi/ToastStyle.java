package toastapi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for the toast library's style interface (the library is not served to this build): a
 * style makes the toast's view and tells where the toast is placed.
 */
public interface ToastStyle<V extends View> {

    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }

    default float getHorizontalMargin() {
        return 0.0F;
    }

    default float getVerticalMargin() {
        return 0.0F;
    }
}
