package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.StartActivity;
import com.qx.gamepadspace.service.KeySettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a phone does it: MyApplication from the manifest, the launcher StartActivity,
 * the policy prompt agreed, then MainActivity, with the stand-in pad paired and the stand-in
 * server up. Writes a PNG of each screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi", shadows = {ShadowPadGatt.class, StandInPad.PhoneClock.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static final File SCREENS = new File("target/screens");
    int shot;

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        StandInPad.pair();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(2);
        Dialog prompt = ShadowDialog.getLatestDialog();
        screen("policy", prompt.getWindow().getDecorView());
        prompt.findViewById(com.qx.gamepadspace.R.id.dialog_confirm_btn).performClick();
        StandInPad.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 300);
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StandInPad.idleUntil(() -> KeySettingManager.ready && main.mappingFragment != null
                && main.mappingFragment.isResumed(), 3000);
        screen("connected", main);
        for (int i = 1; i < main.rvMenu.getChildCount(); i++) {
            main.rvMenu.getChildAt(i).performClick();
            idle(1);
            screen("page-" + main.menuList.get(i).getFlag(), main);
        }
        main.llLoad.performClick();
        StandInPad.idleUntil(() -> main.configListDialog != null && main.configListDialog.isShowing()
                && main.configListDialog.getWindow().getDecorView().getWidth() > 0, 300);
        screen("presets", main.configListDialog.getWindow().getDecorView());
        server.stop();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    void screen(String name, Activity activity) throws Exception {
        screen(name, activity.getWindow().getDecorView());
    }

    void screen(String name, View view) throws Exception {
        SCREENS.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
