package com.velsabex.mifisetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velsabex.mifisetting.activity.MainActivity;
import com.velsabex.mifisetting.common.DevicesInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubdevice.DeviceServer;

/**
 * Base of the app's tests: the router and recharge stand-in runs on 127.0.0.1 (the address that surefire's
 * mifi.base.url names) and is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected DeviceServer device;

    @Before
    public void resetDevice() {
        // One server serves every test. reset() undoes whatever an earlier test changed.
        device = DeviceServer.shared();
        device.reset();
    }

    /** A fresh app process starts without a hardware version: none is kept from an earlier test. */
    @Before
    public void resetHardwareVersion() {
        // DevicesInfo is a singleton that lives across tests in one JVM.
        DevicesInfo.getInstance().setHardware_version(null);
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 10 s, polled about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Callbacks that OkHttp's threads post to the main thread run only when the looper is
            // idled. The condition is checked after each idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail() throws an AssertionError, so the test stops here.
        fail("timed out waiting for " + what);
    }

    /** Starts the app as the launcher does. */
    protected static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Waits for the screen that the app starts from this one, and starts it as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return followController(from, screen).get();
    }

    /** Like follow, but keeps the screen's controller, so a test can recreate it. */
    public static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity() removes the intent it returns, so it is kept in the array for
        // the checks below. It gives null until the screen starts one.
        waitUntil(screen.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // setup() takes the screen through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(screen, next[0]).setup();
    }

    /** A finger pulled down over the view. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, a move to y 300, then up at y 300: a 290 px drag over 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 300, 0));
    }
}
