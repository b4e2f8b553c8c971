package org.dortezo.ecrans;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test host: SystemClock.sleep blocks the calling thread, as on a device. Robolectric's own clock
 * only moves its fake time on, so the game clock's threads, which poll with sleep, would spin and
 * race the fake time (and every delayed message with it) hours ahead.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowHorlogeReelle extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
