/*
 * Base class for Robolectric link tests. Before and after each test it clears the app's static
 * link state, and before each test it pairs a new StandInPad, which subclasses reach through pad.
 * The static helpers start the app through StartActivity to the MainActivity it launches, and can
 * also wait until the pad's tables are read. Subclass @Before methods run after pairPad, so a
 * paired pad is already there when they launch.
 */
package com.qx.gamepadspace;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.StartActivity;
import com.qx.gamepadspace.service.KeySettingManager;
import com.qx.gamepadspace.service.MyBluetoothService;
import com.qx.gamepadspace.utils.MMKVUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import host.ShadowPadGatt;
import host.StandInPad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the link tests: the app's statics outlive a Robolectric test, so each test
 * starts from a phone whose link is down, with the stand-in pad paired; then the app is started
 * as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land", shadows = {ShadowPadGatt.class, StandInPad.PhoneClock.class})
public abstract class PadRun {
    // Replaced by a new pairing before every test.
    protected StandInPad pad;

    @Before
    public void pairPad() {
        // Clears before pairing so the new pad is not mixed with state the previous test left.
        freshLink();
        pad = StandInPad.pair();
    }

    @After
    public void unlinkPad() {
        // Clearing again afterwards stops what the test left running even if the next test does
        // not use this set-up.
        freshLink();
    }

    /** Ends what a test left running and forgets its link, so the next test starts unlinked. */
    public static void freshLink() {
        // Clearing running lets the service's loops end, and the interrupt wakes the write thread
        // if it is waiting or sleeping.
        if (MyBluetoothService.instance != null) {
            MyBluetoothService.instance.running = false;
        }
        if (MyBluetoothService.writeThread != null) {
            MyBluetoothService.writeThread.interrupt();
        }
        // Dropping these static references leaves nothing from the previous test reachable through
        // them.
        MyBluetoothService.gatt = null;
        MyBluetoothService.bluetoothAdapter = null;
        MyBluetoothService.profile = null;
        MyBluetoothService.scannedDevices = null;
        MyBluetoothService.ignoredNames.clear();
        // Resets the shared key-setting state, including the name of the current page.
        KeySettingManager.INSTANCE.reset();
        KeySettingManager.INSTANCE.currentFragment = "";
    }

    /** StartActivity with the policy agreed, on to the MainActivity it starts. */
    public static ActivityController<MainActivity> launch() {
        // Stored before StartActivity is built, so its start sees the policy as agreed.
        MMKVUtils.store.encode("is_agree_policy", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits, with 300 as the idleUntil limit, for StartActivity to start its next activity;
        // the assert fails the test if it never does.
        assertTrue(StandInPad.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 300));
        // Unlike the peek above, this removes the intent from the shadow's queue.
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** launch(), until the pad's tables are read and the pages built. */
    public static ActivityController<MainActivity> launchConnected() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Requires both the key tables to be ready and the mapping page to be created and resumed,
        // within a limit of 3000.
        assertTrue(StandInPad.idleUntil(() -> KeySettingManager.ready && activity.mappingFragment != null
                && activity.mappingFragment.isResumed(), 3000));
        return controller;
    }

    public static MainActivity startConnected() {
        return launchConnected().get();
    }

    /** Leaves the page for the back stack and comes back to it: its view is destroyed and made again. */
    public static void viewAgain(Fragment page) {
        FragmentManager manager = page.getParentFragmentManager();
        // Detaching destroys the page's view, and putting the transaction on the back stack makes
        // the pop attach the page again with a new view.
        manager.beginTransaction().detach(page).addToBackStack(null).commit();
        manager.executePendingTransactions();
        manager.popBackStackImmediate();
        // An always-false condition makes idleUntil run out its limit of 5, giving work queued by
        // the rebuilt view time to run.
        StandInPad.idleUntil(() -> false, 5);
    }
}
