/*
 * Splash screen that starts ad and database setup, then shows an app-open ad or moves on to
 * MainActivity. onCreate starts the database open on a background thread, requests the ad and arms
 * a five-second fallback timer. The ad callbacks, the timer and the catch block all end in
 * navigateLater. The navigating flag and the cancelled timer make sure only one of these paths
 * opens the main screen.
 */
package ielts.vocabulary.function.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import ielts.vocabulary.MainActivity
import ielts.vocabulary.builder.R
import ielts.vocabulary.data.DatabaseHelper
import ielts.vocabulary.util.AdConfig
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.translate.LoadingDialog
import java.util.concurrent.Executors

class SplashActivity : AppCompatActivity() {
    var timer: CountDownTimer? = null
    var adLoaded: Boolean = false
    /**
     * Set by the first navigateLater, so a late ad callback cannot open the main screen again.
     */
    private var navigating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        MobileAds.initialize(this)

        // A single-thread executor keeps the database open off the UI thread; shutdown still lets
        // the queued task run to the end.
        val databaseExecutor = Executors.newSingleThreadExecutor()
        databaseExecutor.execute { DatabaseHelper(applicationContext).openDatabase() }
        databaseExecutor.shutdown()

        runOnUiThread { loadAppOpenAd() }

        // Leaves the splash screen if no ad has been loaded within five seconds
        timer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                // Once an ad has loaded, the ad callbacks own navigation, so the timer only leaves
                // when nothing arrived.
                if (!adLoaded) {
                    navigateLater(100)
                }
            }

            override fun onTick(l: Long) {}
        }
        timer?.start()
    }

    private fun loadAppOpenAd() {
        val preferences = AppPreferences(this)
        preferences.resetNumberClick()

        // Offline or premium users never request an ad and go straight to the delayed navigation.
        if (AppUtils.isNetworkAvailable(this) && !preferences.isPremium()) {
            try {
                LoadingDialog.show(this)
                AppOpenAd.load(
                    this,
                    getString(R.string.ads_open_app),
                    AdConfig.buildAdRequest(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(appOpenAd: AppOpenAd) {
                            adLoaded = true
                            appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    navigateLater(500)
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    navigateLater(500)
                                }
                            }
                            // Showing an ad on a finishing activity is skipped; cancelling the
                            // timer first stops the fallback from leaving while the ad is on
                            // screen.
                            if (!isFinishing) {
                                timer?.cancel()
                                LoadingDialog.dismissDialog()
                                appOpenAd.show(this@SplashActivity)
                            }
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            LoadingDialog.dismissDialog()
                            navigateLater(500)
                        }
                    },
                )
            } catch (e: Exception) {
                navigateLater(500)
            }
        } else {
            // A longer wait applies until the database-copied flag is set. For example, a first
            // launch waits 3500 ms and later launches wait 1500 ms.
            navigateLater(if (preferences.isDbCopied()) 1500 else 3500)
        }
    }

    /**
     * Every exit path ends here; only the first call schedules navigation. It stops the timer and
     * dialog first so neither fires after navigation is scheduled.
     */
    private fun navigateLater(delayMs: Long = 1000) {
        if (navigating) return
        navigating = true
        timer?.cancel()
        LoadingDialog.dismissDialog()
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // The flag is written only when navigation actually happens, so the next launch takes
            // the shorter 1500 ms path.
            AppPreferences(this).markDbCopied()
            finish()
        }, delayMs)
    }

    override fun onDestroy() {
        // A timer still running after the activity is gone could call navigateLater on a destroyed
        // screen.
        timer?.cancel()
        super.onDestroy()
    }
}
