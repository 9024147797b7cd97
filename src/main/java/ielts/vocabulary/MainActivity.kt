/*
 * Hosts the app's main screen. The navigation drawer swaps fragments into R.id.container and
 * updates the title to match. Back asks for confirmation through a bottom dialog before finishing.
 * Startup loads the dark-mode flag, the banner ad, reminder scheduling and the billing client, and
 * it offers a language choice on first run. A one-time premium purchase starts from the drawer.
 * Its result returns through onPurchasesUpdated, which acknowledges the purchase and calls
 * onPremiumActivated to hide ads and the premium entry.
 */
package ielts.vocabulary

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import androidx.core.content.ContextCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView

import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.data.WordDatabase
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.util.DebugLog
import ielts.vocabulary.function.firebase.MyBroadcastReceiver
import ielts.vocabulary.function.firebase.PushAlarm
import ielts.vocabulary.function.practice.PracticeFragment
import ielts.vocabulary.function.setting.SettingActivity
import ielts.vocabulary.model.Language
import ielts.vocabulary.translate.LanguageDialogFragment
import ielts.vocabulary.translate.LanguageSelectionHost
import ielts.vocabulary.translate.TranslateActivity
import ielts.vocabulary.daily.DailyFragment
import ielts.vocabulary.detail.VocabularyTabsFragment
import ielts.vocabulary.wordlist.VocabularyPagerFragment

/**
 * Registers itself as the billing client's purchase listener, so every purchase result from the
 * launched flow arrives in onPurchasesUpdated.
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    PurchasesUpdatedListener {

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    /**
     * Null until initBillingClient runs in onCreate. Every use goes through ?., so a call made
     * before then does nothing.
     */
    private var billingClient: BillingClient? = null
    /**
     * Only product requested in the premium query. The first returned detail is what the purchase
     * flow launches.
     */
    private val premiumSkuId = "ielts_premium_version"

    /**
     * Back first closes an open drawer. Otherwise it never leaves directly: only the dialog's
     * close button finishes the activity.
     */
    public override fun onBackPressed() {
        if (findViewById<DrawerLayout>(ViewIds.drawerLayout).isDrawerOpen(Gravity.START))
            findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(Gravity.START)
        else {
            // A new dialog is built on each back press. It has no title and a transparent window,
            // so the layout's own background shows, and it is pinned to the bottom with its own
            // animation.
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.dialog_confirm_close)
            dialog.window?.setWindowAnimations(R.style.DialogAnimation)
            val layout = dialog.findViewById<LinearLayout>(R.id.container_view)
            val closeView = dialog.findViewById<CustomTextView>(R.id.btn_close)
            val rateView = dialog.findViewById<CustomTextView>(R.id.btn_rate)
            val tvMessage = dialog.findViewById<CustomTextView>(R.id.tv_message)
            val line = dialog.findViewById<CustomTextView>(R.id.line)
            // Only dark mode changes colours here. Light mode keeps the layout's defaults.
            if (Keys.darkMode) {
                layout.background =
                    AppUtils.getDrawableById(this, R.drawable.bg_item_rect_black)
                tvMessage.setTextColor(ContextCompat.getColor(this, R.color.white))
                line.setTextColor(ContextCompat.getColor(this, R.color.white))
            }

            closeView.setOnClickListener {
                dialog.dismiss()
                this.finish()
            }
            // Rating only dismisses the dialog, so the activity stays open.
            rateView.setOnClickListener {
                AppUtils.rateApp(this@MainActivity)
                dialog.dismiss()
            }

            // Full width with wrapped height, set before show.
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(ViewIds.toolbar))

        // Loaded before applyDarkTheme and before the back dialog read Keys.darkMode.
        Keys.darkMode = appPreferences.isDarkMode
        // Links the drawer to the toolbar's navigation icon. syncState makes the icon match the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, findViewById(ViewIds.drawerLayout), findViewById<Toolbar>(
                ViewIds.toolbar
            ),
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(ViewIds.drawerLayout).addDrawerListener(toggle)
        toggle.syncState()

        findViewById<NavigationView>(ViewIds.navView).setNavigationItemSelectedListener(this)
        // A null tint leaves each menu icon in its own colours.
        findViewById<NavigationView>(ViewIds.navView).itemIconTintList = null
        title = getString(R.string.daily)
        val navigationView = findViewById<NavigationView>(ViewIds.navView)
        // Checks the first drawer item, in line with the daily title set above.
        navigationView.menu.getItem(0).isChecked = true

        AppUtils.createNotificationChannel(this)
        TtsManager.getInstance(this).initTts()
        val mAdView = findViewById<AdView>(ViewIds.adView)
        AppUtils.loadBannerAd(this@MainActivity, mAdView)
        // On API 21 and above, reminders go through PushAlarm.scheduleJob. Below that, a
        // MyBroadcastReceiver alarm is scheduled instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PushAlarm.scheduleJob(this@MainActivity)
        } else {
            val myAlarm = MyBroadcastReceiver()
            myAlarm.scheduleAlarm(this@MainActivity)
        }
        // Only built here. The connection starts when premium is chosen in the drawer.
        initBillingClient()
        applyDarkTheme()

        // With no saved language, the first fragment loads only after the dialog calls back,
        // whether the user dismisses or picks. Otherwise it loads at once.
        if (!appPreferences.hasLanguage()) {
            val dialog = LanguageDialogFragment()
            dialog.listener = object : LanguageSelectionHost {
                override fun onDismiss() {
                    // Dismissing leaves no language stored. applyLanguage below clears first and
                    // then stores the chosen one.
                    appPreferences.clearLanguage()
                    Toast.makeText(this@MainActivity, "Change language in Setting Menu!", Toast.LENGTH_SHORT)
                        .show()
                    replaceFragment(DailyFragment())
                }

                override fun applyLanguage(lang: Language) {
                    Toast.makeText(this@MainActivity, "Change language in Setting Menu!", Toast.LENGTH_SHORT)
                        .show()
                    appPreferences.clearLanguage()
                    appPreferences.setLanguage(lang)
                    replaceFragment(DailyFragment())

                }
            }
            dialog.show(supportFragmentManager, "")
        } else {
            replaceFragment(DailyFragment())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Every selection closes the drawer and returns true, so the tapped item is shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId


        // Dictionary and settings open separate activities and leave the title alone. The content
        // entries replace the fragment and set a matching title.
        when (id) {
            R.id.nav_dictionary -> {
                startActivity(Intent(this@MainActivity, TranslateActivity::class.java))
            }
            R.id.nav_setting -> {
                startActivity(Intent(this@MainActivity, SettingActivity::class.java))
            }
            R.id.nav_daily_word -> {
                replaceFragment(DailyFragment())
                title = getString(R.string.daily)
            }
            R.id.nav_practice -> {
                replaceFragment(PracticeFragment())
                title = getString(R.string.practice)
            }
            R.id.nav_vocabulary -> {
                replaceFragment(VocabularyTabsFragment())
                title = getString(R.string.vocabulary)
            }
            R.id.nav_learned -> {
                replaceFragment(VocabularyPagerFragment())
                title = getString(R.string.learned)
            }

            // Already premium: onPremiumActivated simply runs again. Otherwise each tap starts a
            // billing connection, queries the single premium product and launches the purchase
            // flow. The outcome arrives later in onPurchasesUpdated, not here.
            R.id.nav_premium -> if (!appPreferences.isPremium()) {
                billingClient?.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
                            productList.add(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSkuId)
                                    .setProductType(BillingClient.ProductType.INAPP).build()
                            )

                            val queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build()

                            // Runs asynchronously. When the list is empty, no purchase flow
                            // starts.
                            billingClient?.queryProductDetailsAsync(
                                queryProductDetailsParams
                            ) { _, productDetailsList ->
                                // Process the result.
                                if (productDetailsList.isNotEmpty()) {
                                    val productDetailsParamsList = listOf(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetailsList[0])
                                            .build()
                                    )

                                    val billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build()

                                    // Launch the billing flow
                                    billingClient?.launchBillingFlow(this@MainActivity, billingFlowParams)
                                }
                            }
                        }
                    }

                    // Only a toast. A later tap on premium calls startConnection again.
                    override fun onBillingServiceDisconnected() {
                        Toast.makeText(
                            this@MainActivity,
                            "Billing service disconnected! Please try again!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                })
            } else {
                onPremiumActivated()
            }

            R.id.nav_more -> AppUtils.openMoreApps(this@MainActivity)
            R.id.nav_rate_app -> AppUtils.rateApp(this@MainActivity)
            R.id.nav_send_feedback -> {
                // SENDTO with a mailto URI limits handlers to email apps. The chooser lets the
                // user pick one.
                val i = Intent(Intent.ACTION_SENDTO)
                i.setData(
                    Uri.fromParts(
                        "mailto", "feedback@mail.example",
                        null
                    )
                )
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback IELTS Vocabulary Builder")
                i.putExtra(Intent.EXTRA_TEXT, "Your feedback...")

                startActivity(Intent.createChooser(i, "Send mail using..."))
            }

        }

        val drawer = findViewById<DrawerLayout>(ViewIds.drawerLayout)
        drawer.closeDrawer(Gravity.START)
        return true
    }

    /**
     * Returning true marks the click as handled. Rate and premium fall through to the final return
     * true, and unknown ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId

        when (id) {
            R.id.action_dictionary -> {
                startActivity(Intent(this@MainActivity, TranslateActivity::class.java))
                return true
            }
            R.id.action_rate -> AppUtils.rateApp(this@MainActivity)
            R.id.action_invite_friend -> {
                AppUtils.shareApp(this@MainActivity)
                return true
            }
            R.id.action_premium -> {

            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    /**
     * Builds an HTML block for each word of one module page and logs it, along with a title
     * listing the words. The page number is window / 5 + 1 in integer division, so window 12 gives
     * "General 3".
     */
    private fun showWordList(window: Int) {
        val words = WordDatabase(this).getWordsByModulePage(window, Keys.generalValue)
        var title = ""
        title =
            title + " General " + ((window / 5) + 1) + ": "
        var i = 1
        for (word in words) {
            title = "$title${word.wordValue}, "
            val text = ("<h3><strong><span style=\"color: #ff0000;\">" + i + ".\u00A0" + word.wordValue + "</span></strong></h3>\n"
                    + "<strong>- Part Of Speech:</strong> " + word.partOfSpeechValue
                    + "\n<strong>" + "- Meaning:</strong> " + word.meaningValue + "\n<strong>- Example:</strong>\n"
                    + "+ " + word.example1Value + "\n + " + word.example2Value + "\n"
                    + "+ " + word.example3 + "\n" + "+ " + word.example4 + "\n"
                    + "+ " + word.example5 + "\n" + "+ " + word.example6 + "\n"
                    + "+ " + word.example7 + "\n" + "+ " + word.example8 + "\n"
                    + "+ " + word.example9 + "\n")
            i++
            DebugLog.logWithTag("Word", text)
        }
        DebugLog.logWithTag("Title", title)
    }

    /**
     * ITEM_ALREADY_OWNED unlocks premium straight away. OK scans the returned purchases. A user
     * cancel and any other code are only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            onPremiumActivated()
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            var purchased = false
            if (purchases != null) {
                for (purchase in purchases) {
                    // Pending or unspecified purchases are skipped, so premium unlocks only when
                    // an update reports PURCHASED.
                    if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                        continue
                    }
                    purchased = true
                    // Unacknowledged purchases are acknowledged asynchronously. Activation below
                    // does not wait for that result.
                    if (!purchase.isAcknowledged) {
                        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                        billingClient?.acknowledgePurchase(
                            acknowledgeParams.build()
                        ) { billingResult ->
                            onAcknowledgeResult(
                                this@MainActivity,
                                billingResult
                            )
                        }
                    }
                }
            }
            // Runs once however many purchased items the list holds, and not at all for a null or
            // all-pending list.
            if (purchased) {
                onPremiumActivated()
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(
                TAG,
                "onPurchasesUpdated() - user cancelled the purchase flow - skipping"
            )
        } else {
            Log.w(
                TAG,
                "onPurchasesUpdated() got unknown resultCode: " + billingResult.responseCode
            )
        }
    }

    /**
     * Shows a toast, hides the banner, stores the premium flag and hides the drawer's premium
     * entry. It is reached from both the drawer and the purchase callback, so it may run more than
     * once, with a toast each time.
     */
    private fun onPremiumActivated() {
        Toast.makeText(this, "You are Premium! Congratulations!", Toast.LENGTH_LONG).show()
        findViewById<AdView>(ViewIds.adView).visibility = View.GONE
        appPreferences.activatePremium()
        val navigationView = findViewById<NavigationView>(ViewIds.navView)
        val menuItem = navigationView.menu.findItem(R.id.nav_premium)
        menuItem.isVisible = false
    }

    /**
     * Only a successful acknowledgement is logged. Other codes produce no output.
     */
    private fun onAcknowledgeResult(
        activity: MainActivity,
        billingResult: BillingResult
    ) {
        val responseCode: Int = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.i(activity.TAG, "onPurchasesUpdated() - isAcknowledged success!")
            }
            else -> {
            }
        }
    }

    /**
     * The replaced fragment is not added to the back stack, so back never returns to a previous
     * screen and goes to the close dialog instead.
     */
    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    /**
     * Does nothing outside dark mode. It then recolours the system bars, content frame, drawer and
     * toolbar, and sets drawer text to white.
     */
    private fun applyDarkTheme() {
        if (Keys.darkMode) {

            AppUtils.setSystemBarColors(this)
            findViewById<FrameLayout>(ViewIds.contentFrame).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<NavigationView>(ViewIds.navView).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<NavigationView>(ViewIds.navView).itemTextColor = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
        }
    }

    /**
     * Pending purchases are enabled, so they can reach onPurchasesUpdated, where the
     * purchase-state check skips them.
     */
    private fun initBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }
}
