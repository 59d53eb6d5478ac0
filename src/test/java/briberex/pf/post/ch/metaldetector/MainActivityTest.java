/*
 * Tests MainActivity under Robolectric on a simulated device whose magnetometer is fed readings by
 * hand. Each test stores alarm settings first if it needs them, then start() builds the activity
 * from the launcher intent. Readings go through the shadow sensor manager, and the tests check
 * what the screen, vibrator, media player, dialogs, started intents and toasts show. The order
 * matters: the sensor must be added before the activity is set up, and the settings must be saved
 * before start().
 */
package briberex.pf.post.ch.metaldetector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The fields are created fresh for each test method, because JUnit makes a new instance of the
     * class for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void playableSounds() {
        // Without a media info provider the shadow player has no data for the raw resource URI the
        // activity sets, and preparing or playing it fails; this provider accepts any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Saves what the settings screen saves, in its prefs "MyScoer". */
    static void saveSettings(int level, String sound) {
        // commit() writes synchronously, so the values are already stored when the activity built
        // next reads them; radio1 holds the alarm level and radio2 the sound name.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyScoer", Context.MODE_PRIVATE)
                .edit().putInt("radio1", level).putString("radio2", sound).commit();
    }

    /** Starts the launcher activity on a device with a magnetometer. */
    private void start() {
        // The sensor has to be registered before setup(): without it the activity finds no
        // magnetometer, as deviceWithoutMagnetometerIsTold shows.
        shadowOf(sensors).addSensor(magnetometer);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
    }

    private void read(float x, float y, float z) {
        // Only listeners registered at this moment receive the event, which is why a reading sent
        // while the activity is paused leaves the screen unchanged.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(magnetometer, new float[] {x, y, z}).build());
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private int background(int id) {
        // Gives the drawable resource the current background was inflated from, so the test can
        // tell the on and off images apart by id.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * A depth-first search that returns the first Button whose text matches exactly, or null if
     * none does; it is needed because the replacement dialog builds its buttons without ids.
     */
    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readingShowsItsMagnitudeOnTextAndBar() {
        start();
        // The magnitude is sqrt(30² + 40²) = 50, which the text shows with a leading space and the
        // bar shows out of a maximum of 200.
        read(30, 40, 0);
        assertEquals(" 50", ((TextView) main.findViewById(R.id.magnetProgressView)).getText().toString());
        ProgressBar bar = main.findViewById(R.id.magnetProgressBar);
        assertEquals(50, bar.getProgress());
        assertEquals(200, bar.getMax());
        // While paused, a reading of magnitude 100 (60, 80, 0) must not reach the screen; after
        // resume, the same reading moves the bar to 100.
        controller.pause();
        read(60, 80, 0);
        assertEquals(" 50", ((TextView) main.findViewById(R.id.magnetProgressView)).getText().toString());
        controller.resume();
        read(60, 80, 0);
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void alarmAtOrAboveSavedLevelVibratesAndPlaysTheSavedSound() {
        saveSettings(120, "beep");
        start();
        // The magnitude of 119 is just under the saved level of 120, so nothing fires; exactly 120
        // fires, so the comparison includes the level itself.
        read(119, 0, 0);
        assertFalse(vibrator().isVibrating());
        assertFalse(main.mMediaPlayer.isPlaying());
        read(120, 0, 0);
        assertTrue(vibrator().isVibrating());
        assertTrue(main.mMediaPlayer.isPlaying());
        // The saved sound name selects the raw resource of the same name, played from an
        // android.resource URI built from the package name and the resource id.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.beep),
                shadowOf(main.mMediaPlayer).getDataSource());
    }

    @Test
    public void volumeButtonTogglesItsImageAndStopsTheSound() {
        saveSettings(75, "alert");
        start();
        // A magnitude of 300 is far above the saved 75, so the sound is already playing when the
        // button is pressed.
        read(300, 0, 0);
        click(R.id.btn_volume);
        assertEquals(R.drawable.soundslc, background(R.id.btn_volume));
        assertFalse(main.mMediaPlayer.isPlaying());
        read(300, 0, 0);
        assertFalse(main.mMediaPlayer.isPlaying());
        click(R.id.btn_volume);
        assertEquals(R.drawable.sound, background(R.id.btn_volume));
        read(300, 0, 0);
        assertTrue(main.mMediaPlayer.isPlaying());
    }

    @Test
    public void vibrationButtonTogglesItsImageAndCancelsTheVibration() {
        saveSettings(75, "alert");
        start();
        read(300, 0, 0);
        click(R.id.btn_vibration);
        assertEquals(R.drawable.vibrateslc, background(R.id.btn_vibration));
        assertFalse(vibrator().isVibrating());
        read(300, 0, 0);
        assertFalse(vibrator().isVibrating());
        click(R.id.btn_vibration);
        assertEquals(R.drawable.vibrate, background(R.id.btn_vibration));
    }

    @Test
    public void rateOpensTheStoreAndCancelOnlyCloses() {
        start();
        // Clears whatever startup queued, so the Cancel check that follows sees only activities
        // started by the dialog.
        shadowOf(main).clearNextStartedActivities();
        click(R.id.btn_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        buttonWithText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(dialog.isShowing());
        // Cancel must only close the dialog, so no activity may have been started.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(R.id.btn_rate);
        dialog = ShadowDialog.getLatestDialog();
        buttonWithText(dialog.getWindow().getDecorView(), "Rate").performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersAChooserForPlainText() {
        start();
        click(R.id.btn_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("your Subject", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("your body", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpDialogClosesOnOk() {
        start();
        click(R.id.btn_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void settingsButtonOpensTheSettingsScreen() {
        start();
        click(R.id.btn_setting);
        assertEquals(SettingClass.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenLeftUnderSettingsDoesNotAlarmOnALowReading() {
        saveSettings(200, "alert");
        start();
        // The test expects no vibration for a reading of 50 against a level of 200 after the
        // settings screen has been opened.
        click(R.id.btn_setting);
        read(50, 0, 0);
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void deviceWithoutMagnetometerIsTold() {
        // No magnetometer is added here, unlike start(), so the activity should report the missing
        // sensor in a toast.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("Your Device have no sensor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionIsRequestedAtStartAndItsResultShown() {
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.MEDIA_CONTENT_CONTROL}, request.requestedPermissions);
        // The permission results are fed in by hand, because Robolectric does not answer the
        // request on its own.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("You Denied Permission..", ShadowToast.getTextOfLatestToast());
        // An empty results array, which Android delivers when a request is interrupted, counts as
        // a denial: it brings the toast count to three and repeats the denial text.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("You Denied Permission..", ShadowToast.getTextOfLatestToast());
    }
}
