/*
 * Helpers shared by the test classes. Robolectric runs work posted to the main looper only when
 * the looper is idled, so waitFor alternates idling with short sleeps until a condition holds.
 * signIn writes the shared prefs a logged-in session reads, letting tests skip the login screen;
 * type, text and screenText write and read views. The last two methods are reusable checks for
 * home screens with a banner slider, called with the screen class under test.
 */
package com.CyroDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the tests: the backend stand-in, signed-in prefs, waiting on worker threads, screen text. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (the app's calls run on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall time; past it the wait fails instead of hanging the
        // test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Idling runs every task queued on the main looper, where replies from worker threads
            // are handled; the 20 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs any work posted together with the change
        // the condition saw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The prefs file is named by a string resource, so it is the same file the app reads.
        return ctx.getSharedPreferences(ctx.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
    }

    /** The prefs that Login writes for the seeded retailer, without going through the screen. */
    public static void signIn(String mcode, String memberid, String name, String type) {
        // Balance "5000.00" matches the backend's starting balance that tests assert; the "dmr",
        // "rc", "tr" and "ap" flags set to "1" enable those services, and a test sets some back to
        // "0".
        prefs().edit().putString("mcode", mcode).putString("devid", "dev1").putString("devip", "10.0.0.2")
                .putString("memberid", memberid).putString("membername", name).putString("membertype", type)
                .putString("bal", "5000.00").putString("mob", "9876543210")
                .putString("dmr", "1").putString("rc", "1").putString("tr", "1").putString("ap", "1")
                .putString("ipe", "1").putString("ipe_kyc", "1").putString("news", "[]").putString("lastseen", "[{}]")
                .putString("info", "{\"login\":[{\"Email\":\"\",\"Memberid\":\"" + memberid + "\",\"MemberName\":\"" + name
                        + "\",\"MemberImage\":\"http://127.0.0.1:8089/photo/" + memberid + ".png\",\"Msrno\":\"1\"}]}")
                .commit();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every shown TextView (and the hint of an empty field), one a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field falls back to its hint; a view with neither adds no line.
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** A home screen with a banner slider opens before a slow banner reply, and shows that banner when it comes. */
    public static void opensBeforeASlowBannerReply(Backend backend, Class<? extends Activity> screen) {
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // The handler blocks on the latch for up to five seconds, so the reply can only arrive
        // before setup ends if setup itself waits for it.
        backend.on("banner", c -> {
            release.await(5, TimeUnit.SECONDS);
            answered.set(true);
            return Backend.reply("banner", Backend.row("SliderImageNew", "http://127.0.0.1:8089/banner/1.png"));
        });
        signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        Activity home = Robolectric.buildActivity(screen).setup().get();
        assertFalse("the screen waited for the banner reply", answered.get());
        release.countDown();
        // After release, the single banner row gives the slider one page and one dot.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.vp_slider)).getAdapter().getCount() == 1);
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.ll_dots)).getChildCount());
    }

    /** Destroying a home screen ends the Timer thread that turns its banner slider. */
    public static void closingStopsTheSlidersTimer(Class<? extends Activity> screen) throws InterruptedException {
        signIn("M1001", "RT1001", "Ravi Kumar", "RT Retailer");
        // Threads alive before the screen starts are snapshotted, so the new thread named "Timer-"
        // (java.util.Timer's default name) must be the slider's; exactly one is expected.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<? extends Activity> home = Robolectric.buildActivity(screen).setup();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(thread -> before.contains(thread) || !thread.getName().startsWith("Timer-"));
        assertEquals(1, timers.size());
        home.pause().stop().destroy();
        Thread timer = timers.iterator().next();
        // join waits at most two seconds for the timer thread to end after destroy.
        timer.join(2000);
        assertFalse("the slider's timer still runs", timer.isAlive());
    }
}
