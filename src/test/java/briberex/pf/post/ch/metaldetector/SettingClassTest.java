/*
 * Tests the settings screen's two radio dialogs, checking what each saves under the "MyScoer"
 * preferences and what it preselects when reopened. It also checks that both back routes finish
 * the screen and start MainActivity, and that a MainActivity started from that intent alarms with
 * the new settings. Each test gets a fresh SettingClass from the field initialiser.
 */
package briberex.pf.post.ch.metaldetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingClassTest {

    /**
     * These are the same preferences MainActivityTest.saveSettings writes, so values stored by one
     * test class can be read by the other.
     */
    private final SharedPreferences saved =
            RuntimeEnvironment.getApplication().getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
    private final SettingClass setting = Robolectric.setupActivity(SettingClass.class);

    private Dialog open(int id) {
        setting.findViewById(id).performClick();
        // Returns the dialog that the click just showed, so the test works on that dialog and not
        // on an older one.
        return ShadowDialog.getLatestDialog();
    }

    private RadioButton radio(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void alarmLevelDialogSavesTheCheckedLevelAndPreselectsIt() {
        Dialog dialog = open(R.id.tv_alram);
        // Pressing OK with no radio button checked must save nothing, yet the dialog still closes.
        dialog.findViewById(R.id.btnDisplay).performClick();
        assertFalse("nothing checked, nothing saved", saved.contains("radio1"));
        assertFalse(dialog.isShowing());

        dialog = open(R.id.tv_alram);
        radio(dialog, R.id.two).setChecked(true);
        dialog.findViewById(R.id.btnDisplay).performClick();
        // Checking the radio button with id two and confirming stores the level 120.
        assertEquals(120, saved.getInt("radio1", 0));

        dialog = open(R.id.tv_alram);
        // Reopening the dialog has to read the saved level back and check the matching radio
        // button, leaving the others unchecked.
        assertTrue(radio(dialog, R.id.two).isChecked());
        assertFalse(radio(dialog, R.id.one).isChecked());
    }

    @Test
    public void soundDialogSavesTheCheckedSoundAndPreselectsIt() {
        Dialog dialog = open(R.id.tv_sound);
        radio(dialog, R.id.beep).setChecked(true);
        dialog.findViewById(R.id.newbutton).performClick();
        assertEquals("beep", saved.getString("radio2", null));
        assertFalse(dialog.isShowing());

        dialog = open(R.id.tv_sound);
        assertTrue(radio(dialog, R.id.beep).isChecked());
    }

    @Test
    public void backButtonAndSystemBackReturnToAMainScreenWithTheNewSettings() {
        // A provider is needed because this test ends by playing a sound through the shadow media
        // player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivityTest.saveSettings(200, "buzzer");
        setting.findViewById(R.id.btn_back).performClick();
        assertTrue(setting.isFinishing());
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        SettingClass other = Robolectric.setupActivity(SettingClass.class);
        // System back must act like the on-screen back button: the screen finishes and the same
        // MainActivity component is started.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(main.getComponent(), shadowOf(other).getNextStartedActivity().getComponent());

        SensorManager sensors = (SensorManager) setting.getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(magnetometer);
        // MainActivity is built from the intent the settings screen started, with the magnetometer
        // added first, as in MainActivityTest.start().
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The magnitude of (0, 200, 0) is 200, equal to the saved level, so the test expects both
        // vibration and the saved buzzer sound.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnetometer, new float[] {0, 200, 0}).build());
        assertTrue(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(screen.mMediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://" + screen.getPackageName() + "/" + R.raw.buzzer),
                shadowOf(screen.mMediaPlayer).getDataSource());
    }
}
