/*
 * Shows the strength of the magnetic field from the device's first magnetic sensor as a number and
 * a bar, and raises an alarm once it reaches a stored level. onCreate sets up the full-screen
 * layout, asks AdsHandling for an interstitial, wires the six buttons and registers for sensor
 * readings. onResume takes the level radio1 and sound name radio2 from the "MyScoer" preferences
 * that SettingClass writes and creates the matching player. onPause stops listening and releases
 * that player. Each reading runs through onSensorChanged, which also reads the volume and
 * vibration flags that the two buttons set.
 */
package briberex.pf.post.ch.metaldetector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.Random;

/**
 * Main screen. It reads the magnetic field sensor and shows the field strength. At or above the
 * threshold radio1 it vibrates and plays the sound chosen in SettingClass, unless the vibration or
 * volume button has switched that off.
 */
public class MainActivity extends AppCompatActivity implements SensorEventListener {


    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MEDIA_CONTENT_CONTROL_REQUEST_CODE = 25;

    private static final int SCAN_QR_CODE_REQUEST_CODE = 0;


    private static final Random RANDOM = new Random();



    private TextView magnetTextView;
    private ProgressBar magnetProgressBar;
    private Sensor magnetSensor;
    private SensorManager sensorManager;
    /**
     * Magnitude of the latest reading, in microtesla as the platform reports this sensor type.
     */
    double value;
    /**
     * The event's value array; only its first three entries, x, y and z, are used.
     */
    float[]mag;




    /**
     * True means the alarm sound is switched off; only the volume button changes it.
     */
    private boolean volume = false;
    /**
     * True means the alarm vibration is switched off; only the vibration button changes it.
     */
    private boolean vibration = false;
    /**
     * Level the magnitude is compared with; 1000 until onResume finds one of the four saved
     * levels.
     */
    int radio1 = 1000;
    /**
     * Name of the alarm sound; while it is null or unknown, readings at or above the level vibrate
     * but play nothing.
     */
    String radio2;
    private AdView mAdView;
    AdRequest adRequest;
    /**
     * Fetched anew on each reading at or above the level, so it stays null until the first such
     * reading.
     */
    Vibrator mVibrator;
    /**
     * Player for the saved sound, created in onResume and released and cleared in onPause; null
     * when no sound name is saved.
     */
    MediaPlayer mMediaPlayer;
    Typeface customtype;
    private InterstitialAd mInterstitialAd;
    Button button_volume, button_vibration, button_setting, button_rate, button_share, button_help;
    SharedPreferences MyScoer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform only accepts window features before
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.content_main);


        // Runtime permission requests exist only from API 23, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestMediaContentControl();
        }

        android.support.v7.app.ActionBar actionbar = getSupportActionBar();
        actionbar.hide();


   // The process-wide AdsHandling is initialised by the first MainActivity only, so the loaded
   // interstitial and its listener stay when the settings screen returns through a new one.
   if (AdsHandling.getInstance().mInterstitialAd == null) {
       AdsHandling.getInstance().initializeAds(getApplicationContext(), MainActivity.this);
   }
   try{
       // Runs on every creation of this screen, including each new one opened from settings;
       // AdsHandling's two-second gap decides whether an ad actually appears.
       AdsHandling.getInstance().Showads(MainActivity.this);
   }catch (Exception e){
       e.printStackTrace();
   }



        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The banner loads on its own, independently of the interstitial.
        mAdView.loadAd(adRequest);



        // Loaded once here and applied to the reading text now and again on every reading.
        customtype = Typeface.createFromAsset(getAssets(), "thats.ttf");



        button_volume = (Button) findViewById(R.id.btn_volume);
        button_vibration = (Button) findViewById(R.id.btn_vibration);
        button_setting = (Button) findViewById(R.id.btn_setting);
        button_rate = (Button) findViewById(R.id.btn_rate);
        button_share = (Button) findViewById(R.id.btn_share);
        button_help = (Button) findViewById(R.id.btn_help);
        magnetTextView = (TextView) findViewById(R.id.magnetProgressView);


        magnetTextView.setTypeface(customtype);

        try {
            button_volume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching on mutes the alarm and stops any sound that is playing at that moment.
                    // The stopped player is prepared again so that it can play once switched off.
                    if (!volume) {
                        volume = true;

                        button_volume.setBackgroundResource(R.drawable.soundslc);
                        // The player is null when no sound is saved, or after onPause has released
                        // it.
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                            try {
                                mMediaPlayer.prepare();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        volume = false;
                        button_volume.setBackgroundResource(R.drawable.sound);
                    }


                }
            });
        } catch (Exception e) {
        }


        try {
            button_vibration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Switching on turns the alarm's vibration off and cancels any that is running.
                    if (!vibration) {
                        // The vibrator is fetched only on alarm readings, so before the first one
                        // there is nothing to cancel.
                        if (mVibrator != null) {
                            mVibrator.cancel();
                        }

                        vibration = true;
                        button_vibration.setBackgroundResource(R.drawable.vibrateslc);
                    } else {

                        vibration = false;
                        button_vibration.setBackgroundResource(R.drawable.vibrate);
                    }

                }
            });
        } catch (Exception e) {
        }






        try {

            button_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new FancyAlertDialog.Builder(MainActivity.this).setTitle("Rate us if you like the app")
                            .setBackgroundColor(Color.parseColor("#303F9F"))  // Don't pass R.color.colorvalue
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#FF4081"))  // Don't pass R.color.colorvalue
                            .setPositiveBtnText("Rate")
                            .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  // Don't pass R.color.colorvalue
                            .setAnimation(Animation.POP).isCancellable(true)
                            .setIcon(R.drawable.newrateimage, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {
                            // Opens the store page through whichever app handles this URL.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                        }
                    })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                        @Override
                        public void OnClick() {

                            return;

                        }
                    })
                            .build();
                }
            });

            button_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "your body";
                    String shareSub = "your Subject";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    // A chooser is shown every time instead of a remembered default app.
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));

                }
            });

            button_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    final AlertDialog helpDialog = new AlertDialog.Builder(MainActivity.this).create();

                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Inflated without a parent, because the dialog supplies its own container
                    // through setView.
                    View helpView = inflater.inflate(R.layout.relative, null);


                    Button button_ok = (Button) helpView.findViewById(R.id.dialogButtonOK);

                    helpDialog.setView(helpView);

                    button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // OK only closes the dialog; the help view holds no other actions.
                            helpDialog.dismiss();
                        }
                    });

                    helpDialog.show();



                }
            });

            button_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, SettingClass.class);
                    startActivity(intent);
                    // Reset to their start values on the way to settings so onResume reloads both.
                    // This screen keeps listening underneath, and a level of 0 would alarm on
                    // every reading.
                    radio1 = 1000;
                    radio2 = null;


                }
            });

        } catch (Exception e) {
        }
        try {

            initializeMagnetView();
            initializeProgressBar();


        } catch (Exception e) {
            // Reached, for example, when initializeProgressBar finds no magnetic sensor: get(0)
            // throws on the empty list, magnetSensor stays null and onResume then skips
            // registering.
            Toast.makeText(this, "Your Device have no sensor", Toast.LENGTH_SHORT).show();

        }
    }





    private void requestMediaContentControl() {
        // The rationale check has no effect; the permission is requested either way, and the
        // answer comes back with code 25.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.MEDIA_CONTENT_CONTROL)) {

        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MEDIA_CONTENT_CONTROL}, MEDIA_CONTENT_CONTROL_REQUEST_CODE);
    }



    private void initializeMagnetView() {
        magnetTextView = (TextView) findViewById(R.id.magnetProgressView);

    }

    private void initializeProgressBar() {

        magnetProgressBar = (ProgressBar) findViewById(R.id.magnetProgressBar);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Takes the first magnetic field sensor listed; the list is empty on a device without one,
        // and get(0) then throws.
        magnetSensor = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).get(0);
        sensorManager.registerListener(this, magnetSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Only a starting maximum: the first reading sets it to 200, and ProgressBar clamps
        // progress to its maximum, so readings above 200 show a full bar.
        magnetProgressBar.setMax((int) magnetSensor.getMaximumRange());


    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        // Any exception while handling a reading is dropped, which skips the rest of that
        // reading's updates; the next reading is processed as usual.
        try {


            mag = event.values;

            // Magnitude of the magnetic field vector
            value = Math.sqrt(mag[0] * mag[0] + mag[1] * mag[1] + mag[2] * mag[2]);


            // The constant comes first, so a null radio2 fails the comparison rather than
            // throwing. Example: with radio1 at 120, a reading of (90, 80, 20) gives sqrt(8100 +
            // 6400 + 400) ≈ 122, which is at least 120, so with "alert" and both flags off it
            // vibrates 10 ms, plays the sound and the bar shows 122 of 200.
            if (value >= radio1 && "alert".equals(radio2)) {


                magnetTextView.setText(" " + (int) value);
                magnetProgressBar.setMax(200);
                button_vibration.setVisibility(View.VISIBLE);
                mVibrator = (Vibrator) getSystemService(MainActivity.VIBRATOR_SERVICE);
                // "alert" vibrates for 10 ms, while the other three sounds vibrate for 20 ms.
                if (!vibration) mVibrator.vibrate(10);
                magnetProgressBar.setProgress((int) value);

                // start has no effect on a player that is already playing, so a run of high
                // readings does not restart the sound; once it finishes, the next high reading
                // plays it again from the beginning.
                if (!volume) mMediaPlayer.start();
                magnetTextView.setTypeface(customtype);
            } else if (value >= radio1 && "waterdroop".equals(radio2)) {

                magnetTextView.setText(" " + (int) value);
                magnetProgressBar.setMax(200);
                button_vibration.setVisibility(View.VISIBLE);
                mVibrator = (Vibrator) getSystemService(MainActivity.VIBRATOR_SERVICE);
                if (!vibration) mVibrator.vibrate(20);
                magnetProgressBar.setProgress((int) value);
                if (!volume) mMediaPlayer.start();
                magnetTextView.setTypeface(customtype);

            } else if (value >= radio1 && "beep".equals(radio2)) {

                magnetTextView.setText(" " + (int) value);
                magnetProgressBar.setMax(200);
                button_vibration.setVisibility(View.VISIBLE);
                mVibrator = (Vibrator) getSystemService(MainActivity.VIBRATOR_SERVICE);
                if (!vibration) mVibrator.vibrate(20);
                magnetProgressBar.setProgress((int) value);
                if (!volume) mMediaPlayer.start();
                magnetTextView.setTypeface(customtype);

            } else if (value >= radio1 && "buzzer".equals(radio2)) {


                magnetTextView.setText(" " + (int) value);
                magnetProgressBar.setMax(200);
                button_vibration.setVisibility(View.VISIBLE);
                mVibrator = (Vibrator) getSystemService(MainActivity.VIBRATOR_SERVICE);
                if (!vibration) mVibrator.vibrate(20);
                magnetProgressBar.setProgress((int) value);
                if (!volume) mMediaPlayer.start();
                magnetTextView.setTypeface(customtype);

            } else if (value >= radio1) {


                // Any other radio2, including null, still vibrates but plays nothing, and this
                // branch does not make the vibration button visible.
                magnetTextView.setText(" " + (int) value);
                magnetProgressBar.setMax(200);
                mVibrator = (Vibrator) getSystemService(MainActivity.VIBRATOR_SERVICE);
                if (!vibration) mVibrator.vibrate(20);
                magnetProgressBar.setProgress((int) value);
                magnetTextView.setTypeface(customtype);


            } else {


                // Below the level the reading is only displayed; for example, (30, 40, 0) gives
                // sqrt(900 + 1600) = 50, shown as " 50".
                magnetTextView.setText(" " + (int) value);
                magnetProgressBar.setMax(200);
                magnetProgressBar.setProgress((int) value);
                magnetTextView.setTypeface(customtype);
            }


        } catch (Exception e) {


        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        Log.println(Log.INFO, "onAccuracyChanged", "Sensor accuracy changed.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {



    }


    @Override
    protected void onResume() {

        // The threshold is taken only if it is one of the four dialog levels. Otherwise radio1
        // keeps its current value, 1000 at start and after a settings visit.
        MyScoer = getSharedPreferences("MyScoer", MODE_PRIVATE);

        // For example, a stored 200 sets radio1 to 200, while a stored 150 is ignored and the
        // current value stays.
        if (MyScoer.getInt("radio1",0)==75){

            radio1 = MyScoer.getInt("radio1",0);
        }
        if (MyScoer.getInt("radio1",0)==120){

            radio1 =MyScoer.getInt("radio1",0);
        }
        if (MyScoer.getInt("radio1",0)==200){

            radio1 =MyScoer.getInt("radio1",0);
        }
        if (MyScoer.getInt("radio1",0)==500){

            radio1 =MyScoer.getInt("radio1",0);
        }
        // The default "String" matches no name, so with nothing stored radio2 stays as it is and
        // no player is created. Each name loads its own sound.
        if (MyScoer.getString("radio2", "String").equals("alert")) {

            // The key is known to be present here, so the differing default "string" is never
            // returned.
            radio2 =MyScoer.getString("radio2","string");
             // A new player is created on each resume; the previous one was already released in
             // onPause.
             mMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.alert);

        }

       if (MyScoer.getString("radio2", "String").equals("waterdroop")) {
            radio2 =MyScoer.getString("radio2","string");
            mMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.waterdroop);

        }
        if (MyScoer.getString("radio2", "String").equals("beep")) {
            radio2 =MyScoer.getString("radio2","string");
            mMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.beep);

        }


        if (MyScoer.getString("radio2", "String").equals("buzzer")) {
            radio2 =MyScoer.getString("radio2","string");
            mMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.buzzer);

        }

        // onCreate registers first; registering again is ignored, and after onPause it listens anew.
        if (magnetSensor != null) {
            sensorManager.registerListener(this, magnetSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        super.onResume();
    }


    @Override
    protected void onPause() {
        // A hidden screen neither listens nor keeps its player; onResume takes both up again.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mMediaPlayer != null) {
            // Cleared after release so that the volume button's null check skips it until onResume
            // creates a new one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the whole process after the activity finishes, so the AdsHandling singleton and its
        // loaded ad go with it; only the PREV_TIME in preferences remains.
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Results with any other request code are ignored.
        switch (requestCode) {
            case MEDIA_CONTENT_CONTROL_REQUEST_CODE:
                // grantResults can be empty when the request is cancelled, hence the length check
                // before reading its first entry.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "You Denied Permission..", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }
}
