package toastapi;

/**
 * Stand-in for the toast library's strategy interface (the library is not served to this build):
 * it shows the given text as a toast.
 */
public interface ToastHandler {

    void showToast(CharSequence text);
}
