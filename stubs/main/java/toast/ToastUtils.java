package toast;

import android.app.Application;

import toastapi.ToastHandler;
import toastapi.ToastStyle;

/**
 * Stand-in for the toast library's entry point (the library is not served to this build). The
 * application sets application, handler and style at start-up; show hands the text to the
 * handler, which shows it on the main thread, so it may be called from any thread.
 */
public final class ToastUtils {
    public static Application application;
    public static ToastHandler handler;
    public static ToastStyle<?> style;

    public static void show(int id) {
        show(application.getResources().getText(id));
    }

    public static void show(CharSequence text) {
        // An empty text shows nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        handler.showToast(text);
    }
}
