/*
 * Keeps a single interstitial ad for the whole process and shows it from Showads when at least two
 * seconds have passed since the previous call. initializeAds stores the context and starts the
 * Mobile Ads SDK. It also creates the interstitial, begins loading it and attaches a listener that
 * requests a new ad each time one is closed. Showads keeps the time of its last call under
 * "PREV_TIME" in the default shared preferences, so the gap is measured across process restarts as
 * well.
 */
package briberex.pf.post.ch.metaldetector;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton holding one interstitial. initializeAds must run first, because prefs and
 * mInterstitialAd are set only there.
 */
public class AdsHandling {

    private static AdsHandling instance;
    // Weak, so the process-wide singleton does not keep a destroyed activity alive.
    WeakReference<Activity> activity;
    private Context context;

    SharedPreferences prefs;
    public InterstitialAd mInterstitialAd;

    public static AdsHandling getInstance() {
        if (instance == null) {
            instance = new AdsHandling();
            return instance;
        } else {
            return instance;
        }
    }




    public void initializeAds(final Context context1, Activity activity1) {

        activity = new WeakReference<>(activity1);
        context = context1;
        Log.i("initial","yes");


        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as the shown one is closed, so a later Showads is
                // likely to find one ready.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


    }



    public void Showads(Activity myactivity) {


        long time = System.currentTimeMillis();

        // The very first call stores the current time, so prevtime equals time and the gap is 0,
        // which means no ad is shown on that call.
        if (!prefs.contains("PREV_TIME")) {
            prefs.edit().putLong("PREV_TIME", time).commit();

        }


        long prevtime = prefs.getLong("PREV_TIME", time);

        Log.i("initial", "shown"+time);
        Log.i("Time Class "," Time value in millisecinds "+time);


        // Only show an interstitial if the previous call was at least two seconds ago
        if (time - prevtime >= 2000) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // A new load is requested each time the gap is met, whether or not an ad was just
            // shown.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        }

        // Stored on every call, not just when an ad shows, so the gap runs from the last call:
        // calls at 0, 1500 and 3000 ms each see a gap of 1500 ms and show nothing.
        prefs.edit().putLong("PREV_TIME", time).commit();

    }




}
