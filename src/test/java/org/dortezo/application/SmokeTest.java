package org.dortezo.application;

import static org.junit.Assert.assertNotNull;

import org.dortezo.application.activities.StatsBasketActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() {
        StatsBasketActivity a = Robolectric.buildActivity(StatsBasketActivity.class).setup().get();
        assertNotNull(a);
    }
}
