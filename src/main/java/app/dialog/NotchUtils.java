/*
 * Notch helpers that reach vendor classes only by reflection, so the code loads on any device.
 * isNotchScreen asks a vendor utility class whether the screen has a notch. applyNotchFlag adds a
 * vendor flag to the window's layout attributes. The dialogs call the second only when the first
 * returns true.
 */
package app.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {
    // Queries the Huawei notch API through reflection
    public static boolean isNotchScreen(Context context) {
        try {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class cls = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method method = cls.getMethod("hasNotchInScreen");
                // Any failure, including a missing class or method, yields false rather than an
                // exception.
                return (boolean) method.invoke(cls);
            } catch (ClassNotFoundException e) {
                return false;
            } catch (NoSuchMethodException e2) {
                return false;
            } catch (Exception e3) {
                return false;
            }
        } catch (Throwable th) {
            return false;
        }
    }

    // Lets the window extend into the notch area on Huawei devices
    public static void applyNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        try {
            Class<?> cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Object layoutParamsEx = cls.getConstructor(WindowManager.LayoutParams.class).newInstance(attributes);
            // When the vendor class is absent, the exceptions are swallowed and the window is left
            // unchanged.
            cls.getMethod("addHwFlags", Integer.TYPE).invoke(layoutParamsEx, 65536);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
        } catch (Exception e2) {
        }
    }
}
