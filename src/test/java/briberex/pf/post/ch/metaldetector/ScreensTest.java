/*
 * Checks that both activities inflate their layouts, each with an ad banner. MainActivity is
 * started from the launcher intent and SettingClass from a plain intent, and a missing view in
 * either layout makes the test fail.
 */
package briberex.pf.post.ch.metaldetector;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void bothScreensStart() {
        // The package name is given literally here, so renaming the application id also requires
        // changing this line.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("briberex.pf.post.ch.metaldetector");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(main.findViewById(R.id.magnetProgressBar));
        assertNotNull(main.findViewById(R.id.adView));
        SettingClass setting = Robolectric.setupActivity(SettingClass.class);
        assertNotNull(setting.findViewById(R.id.tv_alram));
        assertNotNull(setting.findViewById(R.id.adView));
    }
}
