package briberex.pf.post.ch.metaldetector;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void freshProcess() {
        // The singleton outlives a test; cleared, the next MainActivity initialises it as at a first start.
        AdsHandling.getInstance().mInterstitialAd = null;
    }

    private int shown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private void twoSecondsPass() {
        // AdsHandling reads the real clock: move its record of the last Showads call back instead.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putLong("PREV_TIME", prefs.getLong("PREV_TIME", 0) - 2000).commit();
    }

    @Test
    public void interstitialShowsWhenTheLastShowadsCallIsTwoSecondsOld() {
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("the first start only stores the time", 0, shown());
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("under 2 s after the last call", 0, shown());
        twoSecondsPass();
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("2 s after the last call", 1, shown());
    }
}
