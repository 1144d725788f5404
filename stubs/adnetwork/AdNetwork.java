// Part of the ad network stand-ins (Google Mobile Ads, Facebook Audience Network, Unity Ads): what
// every network here shares. A load fills unless its unit or placement id is in FAILING_IDS, a
// rewarded viewer watches to the end unless its id is in CLOSED_EARLY_IDS; only a test's own call
// fills these sets. Load results arrive on the main looper LOAD_MILLIS later, as a network answers.
package adnetwork;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class AdNetwork {
    public static final Set<String> FAILING_IDS = new HashSet<String>();
    public static final Set<String> CLOSED_EARLY_IDS = new HashSet<String>();
    public static final long LOAD_MILLIS = 1000;

    private AdNetwork() {
    }

    public static boolean fills(String id) {
        return !FAILING_IDS.contains(id);
    }

    public static boolean watchedToEnd(String id) {
        return !CLOSED_EARLY_IDS.contains(id);
    }

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, LOAD_MILLIS);
    }
}
