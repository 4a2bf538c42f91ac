/*
 * Drives a plain View with Robolectric's clock to check that a XixinOnClickListener given 2000
 * passes the first tap on to avertRepeatOnClick, drops a tap 500 ms later and passes one 2000 ms
 * after that.
 */
package com.caldario.xixinbase.i;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XixinOnClickListenerTest
{
    /**
     * Raised only by the listener's avertRepeatOnClick. JUnit makes a new instance for each test,
     * so it starts at zero.
     */
    private int clicks;

    /** A second tap within the window is dropped; one after it goes through. */
    @Test
    public void secondClickWithinWindowIsIgnored()
    {
        View button = new View(RuntimeEnvironment.getApplication());
        // The 2000 is set against the clock steps below, which are in milliseconds.
        button.setOnClickListener(new XixinOnClickListener(2000)
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                clicks++;
            }
        });
        button.performClick();
        // 500 ms after the first tap is inside the window, so the count stays at 1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        button.performClick();
        assertEquals(1, clicks);
        // The clock is now 2500 ms after the first tap and 2000 ms after the dropped one, so the
        // third tap must count whichever of the two the window runs from.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        button.performClick();
        assertEquals(2, clicks);
    }
}
