package toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import toastapi.ToastHandler;
import toastapi.ToastStyle;

/**
 * Stand-in for the toast library's toast strategy (the library is not served to this build): it
 * shows an android.widget.Toast with the style's view, gravity, offsets and margins, on the main
 * thread, replacing the toast shown before. Texts up to 20 characters stay short, longer ones long.
 */
public class ToastController implements ToastHandler {
    public Application application;
    public ActivityTracker activityTracker;
    public ToastStyle<?> style;
    public Toast toast;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void showToast(CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityTracker == null ? null : activityTracker.foregroundActivity;
                Context context = activity != null && !activity.isFinishing() ? activity : application;
                if (toast != null) {
                    toast.cancel();
                }
                View view = style.createView(context);
                findMessageView(view).setText(text);
                toast = new Toast(context);
                toast.setView(view);
                toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
                toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
                toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static TextView findMessageView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        View message = view.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            return (TextView) message;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView child = findMessageView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
}
