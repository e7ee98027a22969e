package com.CyroDor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in, signed-in prefs, waiting on worker threads, screen text. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (the app's calls run on worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        return ctx.getSharedPreferences(ctx.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
    }

    /** The prefs that Login writes for the seeded retailer, without going through the screen. */
    public static void signIn(String mcode, String memberid, String name, String type) {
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
