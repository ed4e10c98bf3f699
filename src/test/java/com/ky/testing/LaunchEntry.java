package com.ky.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start entry (no test): starts the launcher activity named by -Dlaunch under Robolectric with the
 * manifest's Application, lets it run on, and prints what each screen it leads to shows.
 * Run: mvn -B -ntp test -Dtest=LaunchEntry -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch=CLASS
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchEntry {

    @Test
    public void launch() throws Exception {
        Class<? extends Activity> launcher = Class.forName(System.getProperty("launch")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        for (int screen = 0; screen < 5 && activity != null; screen++) {
            Waiter.until(() -> true);
            print(activity);
            activity = next(activity);
        }
    }

    /**
     * The activity that this one starts within 30 s, started in turn, or null; a screen that waits for the user
     * and has one button gets that button pressed.
     */
    private static Activity next(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end)
                return null;
            Waiter.until(() -> true);
            Thread.sleep(100);
            List<View> buttons = activity.getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD);
            buttons.removeIf(v -> !(v instanceof Button));
            if (buttons.size() == 1 && System.currentTimeMillis() > end - 25000) {
                System.out.println("-> presses " + ((Button) buttons.get(0)).getText());
                buttons.get(0).performClick();
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty())
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), indent);
        }
    }
}
