/*
 * Loads the app settings before the main screen opens, while also trying to show a full-screen ad.
 * onCreate starts the ad load and then LoadSettingsTask, which parses the settings XML off the UI
 * thread and stores the result on the ApplicationContext. The task reads the XML from a URL or
 * from a bundled asset. onPostExecute then chooses the route: show a loaded ad, whose close opens
 * MainActivity, or open MainActivity directly. MainActivity opens only if settings were stored.
 * networkUnavailable is written by the task and read in onPostExecute; when it is true, a toast is
 * shown and this activity closes itself after three seconds.
 */
package com.lanrivio.recipeapp;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.lanrivio.recipeapp.util.RecipeXmlParser;
import com.elegance.myrecipe.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

public class ObtainApplicationDataActivity extends FragmentActivity {

    private static final String TAG = ObtainApplicationDataActivity.class.getSimpleName();
    /**
     * Set only on the background thread when a remote address is used but no network is active;
     * once true, parsing is skipped and onPostExecute takes the toast-and-close path.
     */
    private boolean networkUnavailable;
    private InterstitialAd interstitialAd;

    /**
     * Counts a network as available whenever there is an active NetworkInfo, which is null when
     * the device has no default network; its connected state is not checked.
     */
    private boolean isNetworkAvailable() {
        return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Shared by both navigation routes (task completion and ad close); when settings are null, for
     * example after a failed parse, it does nothing and this screen stays up.
     */
    private void openMainIfSettingsLoaded() {
        if (((ApplicationContext)getApplicationContext()).getSettings() != null) {

            ObtainApplicationDataActivity.this.startActivity(new Intent(ObtainApplicationDataActivity.this, MainActivity.class));
            ObtainApplicationDataActivity.this.finish();
        }
    }

    /**
     * Builds a request with no targeting and starts the asynchronous load; completion is reported
     * through the listener set in onCreate.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load the full screen ad
        interstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Created before the task starts, so onPostExecute can always call isLoaded on it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        loadInterstitialAd();

        // Shows the ad as soon as it finishes loading. That can happen after onPostExecute has
        // already opened MainActivity. Closing an ad shown from here opens MainActivity.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // If onPostExecute already opened MainActivity, this activity is finishing and a
                // second MainActivity is not started when the ad closes.
                if (!isFinishing()) {
                    openMainIfSettingsLoaded();
                }
            }
        });
        // Started last, after the ad request, so the ad load and the settings load run at the same
        // time and either may finish first.
        new LoadSettingsTask().execute();
    }

    class LoadSettingsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params) {
            AssetManager assetManager = getAssets();
            InputStream streamRecipe = null;
            try {
                // an empty address means the settings are read from the bundled asset
                if (("" != null) && ("".length() != 0)) {
                    // With a network present, the settings are streamed from the address; without
                    // one, nothing is opened and streamRecipe stays null.
                    if (isNetworkAvailable()) {
                        streamRecipe = new URL("").openStream();
                    } else {
                        // Flagging the failure here keeps the parse below from running on a null
                        // stream.
                        networkUnavailable = true;
                    }
                }
                else {
                    // Reads the settings file bundled in the app's assets.
                    streamRecipe = assetManager.open("recipes_settings.xml");
                }
                // On any IOException or XmlPullParserException the settings stay unset, so
                // openMainIfSettingsLoaded will not navigate.
                if (!networkUnavailable)
                    ((ApplicationContext)getApplicationContext()).setSettings(RecipeXmlParser.parseSettings(streamRecipe));

            }
            catch (IOException e) {
                // Exceptions are logged and swallowed; the task still completes and onPostExecute
                // runs.
                Log.e(TAG, e.getMessage());

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void resultVoid) {
            if (networkUnavailable) {
                Toast.makeText(ObtainApplicationDataActivity.this, getString(R.string.no_internet_connectivity), Toast.LENGTH_LONG).show();
                // The Handler is created on the UI thread, so finish runs there 3000 ms later,
                // after the toast has had time to show.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ObtainApplicationDataActivity.this.finish();
                        } catch (Exception e) {
                        }
                    }
                }, 3000);
            }

            // An ad that has already loaded is shown in place of opening MainActivity from here;
            // its onAdClosed opens MainActivity.
            if ( interstitialAd != null && interstitialAd.isLoaded() ) {
                interstitialAd.show();
            } else {
                // Direct route when no ad is ready; it still opens MainActivity only if settings
                // were stored.
                openMainIfSettingsLoaded();
            }
        }
    }
}
