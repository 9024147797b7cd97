/*
 * Base for the app's activities. onCreate sets the layout from getLayoutResId, plays the opening
 * animation and creates appPreferences, then passes the launch intent through onNewIntent. A word
 * in the IELTS_PUSH extra therefore opens in a WordDetailFragment both at launch and when the
 * running activity receives a new intent. Back presses and the toolbar home button share the
 * closing animation, and showInterstitialAd reads and advances a click counter kept in
 * appPreferences.
 */
package ielts.vocabulary.common.baseclass

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ielts.vocabulary.builder.R
import ielts.vocabulary.util.AdConfig
import ielts.vocabulary.util.AppPreferences
import ielts.vocabulary.util.DebugLog
import ielts.vocabulary.model.IeltsWordEntity
import ielts.vocabulary.detail.WordDetailFragment

abstract class BaseActivity : AppCompatActivity() {

    lateinit var appPreferences: AppPreferences

    abstract fun getLayoutResId(): Int

    protected var TAG = javaClass.simpleName

    private val viewCache = mutableMapOf<Int, View>()

    fun getStringResource(id: Int): String {
        return this.getString(id)
    }

    open fun findCachedViewById(id: Int): View? {
        // getOrPut is inline, so the return inside the lambda leaves this method. A missing view
        // yields null and is not cached, while a found view stays cached until clearViewCache
        // runs.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DebugLog.instance.logWithTag("onCreate ", TAG)

        setContentView(getLayoutResId())
        overridePendingTransition(R.anim.animation_left, R.anim.stay)
        // Assigned only here, so subclasses can use appPreferences only after super.onCreate.
        appPreferences = AppPreferences(this)
        // Reusing the new-intent path means a push extra on the starting intent is handled only
        // after the layout exists.
        onNewIntent(intent)
    }

    override fun onDestroy() {
        DebugLog.instance.logWithTag("onDestroy ", TAG)
        super.onDestroy()
    }

    override fun onStop() {
        DebugLog.instance.logWithTag("onStop ", TAG)
        super.onStop()
    }

    override fun onResume() {
        DebugLog.instance.logWithTag("onResume", TAG)
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.animation_close)
    }

    // Shows an interstitial ad on every tenth click for non-premium users
    fun showInterstitialAd() {
        // The count is read before the increment below, so the calls that see 0, 10, 20 and so on
        // load an ad. A call that sees 10 loads one and stores 11. Premium users return early and
        // never advance the count.
        if (appPreferences.isPremium()) return
        if (appPreferences.getNumberClick() % 10 == 0) {
            InterstitialAd.load(this, getStringResource(R.string.ads_full), AdConfig.buildAdRequest(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The ad loads asynchronously, so it is shown only if the activity is not
                    // finishing by then; load failures are ignored.
                    if (!isFinishing) {
                        interstitialAd.show(this@BaseActivity)
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                }
            })
        }
        appPreferences.incrementNumberClick()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // showPushDetail reads the activity's intent, so the new one must replace it first.
        setIntent(intent) // overwrite old intent
        showPushDetail()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showPushDetail() {
        val extras = intent!!.extras
        if (extras != null && extras.containsKey("IELTS_PUSH")) {
            try {
                val ieltsWordEntity = extras.getSerializable("IELTS_PUSH") as IeltsWordEntity?
                ieltsWordEntity?.let {
                    // Showing the fragment can throw IllegalStateException, which is printed and
                    // then skipped.
                    WordDetailFragment().newInstance(it).show(supportFragmentManager, "detailWordFragment")
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace();
            }
            // Removing the key keeps a later pass over this same intent from opening the word
            // again.
            intent.removeExtra("IELTS_PUSH")
        }
    }
}
