/*
 * Lets the user pick the alarm level and the alarm sound in two dialogs, saving each pick in the
 * "MyScoer" preferences. The level goes under "radio1" as an int and the sound under "radio2" as a
 * string, and MainActivity reads both in onResume. Each dialog preselects the saved choice and
 * writes only when its button is pressed with an option checked. The level is parsed from the
 * checked option's label and the sound name is the label itself, so the labels must be exactly the
 * values MainActivity accepts: 75, 120, 200 or 500, and alert, waterdroop, beep or buzzer. Leaving
 * through the back button or the system back key opens a new MainActivity and finishes this
 * screen.
 */
package briberex.pf.post.ch.metaldetector;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingClass extends AppCompatActivity {


    private RadioGroup radioGroup;
    private RadioButton radiobutton;
    private Button btnDisplay;
    /**
     * Last level picked in the dialog; elsewhere, the copy saved in preferences is what counts.
     */
    int radio1;
    /**
     * Last sound name picked in the dialog, kept the same way as radio1.
     */
    String radio2;
    /**
     * This activity, captured by the click listeners to build the dialogs.
     */
    final Context context = this;
    private AdView mAdView;
    AdRequest adRequest;
    /**
     * Level read from preferences when the level dialog opens; 0 when none is saved.
     */
    int savedLevel;
    String savedSound;
    String res;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting_class);
        super.onCreate(savedInstanceState);


        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);






        TextView tv_alarmLevel = (TextView) findViewById(R.id.tv_alram);
        TextView tv_soundSelection = (TextView) findViewById(R.id.tv_sound);
        Button button_back = (Button) findViewById(R.id.btn_back);

        // The click listeners capture this reference and read from it when they are clicked, not
        // now.
        SharedPreferences MyScoer = getSharedPreferences("MyScoer", MODE_PRIVATE);


        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mainIntent = new Intent(SettingClass.this, MainActivity.class);
                SettingClass.this.startActivity(mainIntent);
                // A new MainActivity is started rather than returning to the earlier one, so its
                // onCreate, including AdsHandling.Showads, runs again; finish then removes this
                // screen.
                SettingClass.this.finish();
            }
        });

        tv_alarmLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read each time the dialog opens, so a reopened dialog preselects what is saved now.
                savedLevel = MyScoer.getInt("radio1",0);
                final Dialog dialog;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The Material alert theme exists only from API 21; older versions use the
                    // default dialog theme.
                    dialog = new Dialog(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    dialog = new Dialog(context);
                }
                  dialog.setContentView(R.layout.custom);
                 dialog.setTitle("Alarm Level");

                radioGroup = (RadioGroup)dialog.findViewById(R.id.radio_group);
                    final RadioButton one = (RadioButton) dialog.findViewById(R.id.one);
                    final RadioButton two = (RadioButton) dialog.findViewById(R.id.two);
                final RadioButton three = (RadioButton) dialog.findViewById(R.id.three);
                final RadioButton four = (RadioButton) dialog.findViewById(R.id.four);

                        // A saved level outside the four, including 0 when nothing is saved,
                        // leaves every option unchecked.
                        if (savedLevel == 75) {
                                  one.setChecked(true);

                        } else if (savedLevel == 120) {

                         two.setChecked(true);


                        } else if (savedLevel == 200) {

                        three.setChecked(true);


                        } else if (savedLevel == 500) {

                        four.setChecked(true);


                        }







                        Button dialogButton = (Button) dialog.findViewById(R.id.btnDisplay);

                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // If nothing is checked, nothing is saved and the dialog still closes.
                        if (one.isChecked()){
                            // The label is parsed as the stored level, so "120" becomes 120; a
                            // label that is not a plain integer makes parseInt throw
                            // NumberFormatException.
                            radio1 = Integer.parseInt(one.getText().toString());
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putInt("radio1",radio1);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so MainActivity's next onResume already sees the
                            // new value.
                            editor.apply();
                        }
                        else if (two.isChecked()){
                            radio1 = Integer.parseInt(two.getText().toString());
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putInt("radio1",radio1);
                            editor.apply();
                        }

                        else if (three.isChecked()){
                            radio1 = Integer.parseInt(three.getText().toString());
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putInt("radio1",radio1);
                            editor.apply();
                        }

                        else if (four.isChecked()){
                            radio1 = Integer.parseInt(four.getText().toString());
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putInt("radio1",radio1);
                            editor.apply();
                        }

                        dialog.dismiss();

                    }

                });

                dialog.show();

            }
        });


        tv_soundSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The default "String" keeps savedSound non-null so the equals calls below cannot throw. It
                // matches no option, so nothing is preselected.
                savedSound = MyScoer.getString("radio2","String");
                final Dialog dialog;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog = new Dialog(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    dialog = new Dialog(context);
                }

                dialog.setContentView(R.layout.sound);
                dialog.setTitle("Sound Beep");
                final RadioButton alert = (RadioButton) dialog.findViewById(R.id.alert);
                   final RadioButton water_droop = (RadioButton) dialog.findViewById(R.id.water_droop);
                final RadioButton beep = (RadioButton) dialog.findViewById(R.id.beep);
                final RadioButton buzzer = (RadioButton) dialog.findViewById(R.id.buzzer);


                if (savedSound.equals("alert")) {
                    alert.setChecked(true);

                } else if (savedSound.equals("waterdroop")) {

                    water_droop.setChecked(true);


                } else if (savedSound.equals("beep")) {

                    beep.setChecked(true);


                } else if (savedSound.equals("buzzer")) {

                    buzzer.setChecked(true);


                }



                Button newbutton = (Button) dialog.findViewById(R.id.newbutton);

                newbutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (alert.isChecked()) {
                            // The label itself is saved as the sound name, so it must match one of
                            // MainActivity's names exactly, including the spelling "waterdroop".
                            radio2 = alert.getText().toString();
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putString("radio2", radio2);
                            editor.apply();


                        } else if (water_droop.isChecked()) {
                            radio2 =  water_droop.getText().toString();
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putString("radio2", radio2);
                            editor.apply();
                        } else if (beep.isChecked()) {
                            radio2 = beep.getText().toString();
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putString("radio2", radio2);
                            editor.apply();
                        } else if (buzzer.isChecked()) {
                            radio2 = buzzer.getText().toString();
                            SharedPreferences MyScoer = SettingClass.this.getSharedPreferences("MyScoer", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = MyScoer.edit();
                            editor.putString("radio2", radio2);
                            editor.apply();
                        }


                        // The dialog closes whether or not an option was saved.
                        dialog.dismiss();
                    }

                });



                dialog.show();

            }
        });






        }
    @Override
    public void onBackPressed() {
        // super finishes this screen; a new MainActivity is then started, the same way as with the
        // back button.
        super.onBackPressed();
        Intent mainIntent = new Intent(SettingClass.this, MainActivity.class);
        SettingClass.this.startActivity(mainIntent);
        SettingClass.this.finish();

    }




}
