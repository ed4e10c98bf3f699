/*
 * Drives WheelActivity's year, month and day wheels with synthetic drags. It checks the age and
 * sign text views and that the day wheel's item count follows the month and leap years. It also
 * checks the static helpers getConstellation and getAge, including under a German default locale.
 */
package com.ky.ddyg.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ky.ddyg.view.wheel.adapters.NumericWheelAdapter;
import com.ky.ddyg.view.wheel.widget.WheelView;
import com.ky.gdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelActivityTest {

    /**
     * All three events share one timestamp at x=0 starting at y=200, and a negative dy drags
     * upward. The wheel then settles on whole rows.
     */
    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 200 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 200 + dy, 0));
    }

    @Test
    public void draggingTheWheelsShowsAgeAndSignAndFitsTheDaysToTheMonth() {
        WheelActivity activity = Robolectric.setupActivity(WheelActivity.class);
        WheelView year = (WheelView) activity.findViewById(R.id.year);
        WheelView month = (WheelView) activity.findViewById(R.id.month);
        WheelView day = (WheelView) activity.findViewById(R.id.day);
        // The year wheel's index is year minus 1950, so the starting 1996 is index 46.
        assertEquals(1996 - 1950, year.getCurrentItem());

        // Day index 29 is the 30th and month index 0 is January, giving 1996-01-30.
        day.setCurrentItem(29);
        month.setCurrentItem(0);
        drag(year, -0.01f);   // no whole row: stays on 1996-01-30
        assertEquals(1996 - 1950, year.getCurrentItem());
        assertEquals(WheelActivity.getAge("1996-01-30"), ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        assertEquals("水瓶座", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());

        // A row is one seventh of the wheel height. A drag of 1.5 rows settles exactly one row
        // further.
        float row = year.getHeight() / 7f;
        drag(month, -row * 1.5f);   // one row down: February 1996, a leap year
        assertEquals(1, month.getCurrentItem());
        assertEquals(29, day.getViewAdapter().getItemsCount());
        // February 1996 has 29 days, so the earlier day index 29 (the 30th) is clamped to 28, the
        // 29th.
        assertEquals(28, day.getCurrentItem());
        drag(year, -row);   // 1997
        // 1997 is not a leap year, so February has 28 days. The sign changes because the date is
        // now in late February rather than 30 January.
        assertEquals(28, day.getViewAdapter().getItemsCount());
        assertEquals("双鱼座", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
    }

    @Test
    public void theSignChangesOnItsEdgeDayAndDecemberWrapsToCapricorn() {
        WheelActivity activity = Robolectric.setupActivity(WheelActivity.class);
        // Months are 1-based. January 20 starts a new sign, and January 19 and December 22 share
        // the sign before it.
        assertEquals("水瓶座", activity.getConstellation(1, 20));
        assertEquals("摩羯座", activity.getConstellation(1, 19));
        assertEquals("摩羯座", activity.getConstellation(12, 22));
        // A birth date in the future gives "0" rather than a negative age.
        assertEquals("0", WheelActivity.getAge("2999-01-01"));
        for (int id : new int[]{R.id.min, R.id.sec})   // the hour and minute wheels start at 00
            assertEquals("00", ((NumericWheelAdapter) ((WheelView) activity.findViewById(id)).getViewAdapter()).getItemText(0).substring(0, 2));

        // The age is computed first under the test's default locale, so its text must not change
        // under GERMANY.
        String age = WheelActivity.getAge("1996-01-30");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);   // a comma before the decimals
        try {
            assertEquals(age, WheelActivity.getAge("1996-01-30"));
        } finally {
            // The default locale is process-wide, so it is restored even when the assertion fails.
            Locale.setDefault(locale);
        }
    }
}
