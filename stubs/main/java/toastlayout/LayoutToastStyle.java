package toastlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import toastapi.ToastStyle;

/**
 * Stand-in for the toast library's view style (the library is not served to this build): the
 * toast's view is inflated from the given layout, which holds a TextView for the message
 * (android:id/message, or the first TextView in it); placement comes from the wrapped style.
 */
public class LayoutToastStyle<V extends View> implements ToastStyle<V> {
    public final int layoutId;
    public final ToastStyle<?> style;

    public LayoutToastStyle(int layoutId, ToastStyle<?> style) {
        this.layoutId = layoutId;
        this.style = style;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V createView(Context context) {
        return (V) LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public int getGravity() {
        return style.getGravity();
    }

    @Override
    public int getXOffset() {
        return style.getXOffset();
    }

    @Override
    public int getYOffset() {
        return style.getYOffset();
    }

    @Override
    public float getHorizontalMargin() {
        return style.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return style.getVerticalMargin();
    }
}
