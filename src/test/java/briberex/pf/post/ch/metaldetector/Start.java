/*
 * Resolves the launcher activity named in the manifest by reflection and sets it up on a simulated
 * device with a magnetometer. It then sends each reading from the field property in turn and
 * prints the text and progress bar after it. Nothing is asserted, so the output has to be read by
 * a person.
 */
package briberex.pf.post.ch.metaldetector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app in its host, Robolectric: the launcher activity from the manifest, on a device with
 * a magnetometer that gives the readings in -Dfield ("x,y,z;x,y,z"). After each it prints what the
 * screen shows. Run: mvn -B -q test -Dtest=Start -Dfield="30,40,0;300,0,0"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(magnetometer);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loading the class named in the launch intent means the launcher is taken from the
        // manifest, without naming MainActivity in code.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        // Without the property, the single reading "30,40,0" is used; each semicolon-separated
        // entry becomes one sensor event.
        for (String reading : System.getProperty("field", "30,40,0").split(";")) {
            String[] xyz = reading.split(",");
            float[] values = new float[3];
            // Each reading needs at least three comma-separated numbers: fewer throws
            // ArrayIndexOutOfBoundsException, anything after the third is ignored, and text that
            // is not a number throws NumberFormatException.
            for (int i = 0; i < 3; i++) {
                values[i] = Float.parseFloat(xyz[i].trim());
            }
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(magnetometer, values).build());
            // The views are looked up after each event, so the printed values are the ones that
            // event left on the screen.
            TextView text = screen.findViewById(R.id.magnetProgressView);
            ProgressBar bar = screen.findViewById(R.id.magnetProgressBar);
            System.out.println("field " + reading + ": shows \"" + text.getText()
                    + "\", bar " + bar.getProgress() + " of " + bar.getMax());
        }
    }
}
