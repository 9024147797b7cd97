/*
 * Checks premium state and ads under Robolectric. Premium is judged by three signals together: the
 * stored preference, a hidden banner, and a hidden premium drawer item. Purchase results are fed
 * straight to MainActivity.onPurchasesUpdated, and one test swaps in a recording billing client by
 * reflection. Ads are judged only by whether a request happens: the splash shows a loading dialog
 * while asking for an app-open ad, and an interstitial request posts a message to the main looper.
 */
package ielts.vocabulary

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import ielts.vocabulary.builder.R
import ielts.vocabulary.function.splash.SplashActivity
import ielts.vocabulary.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PremiumAdsTest {

    /**
     * A billing result carrying only a response code.
     */
    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * A purchase built from its JSON form. State 1 is the default, and 4 is used for the pending
     * case.
     */
    private fun purchase(token: String, state: Int = 1, acknowledged: Boolean = false) =
        Purchase("""{"productId":"ielts_premium_version","purchaseToken":"$token","purchaseState":$state,"acknowledged":$acknowledged}""", "signature")

    /**
     * All three signals must agree with the expected state.
     */
    private fun assertPremium(main: MainActivity, premium: Boolean) {
        assertEquals(premium, AppPreferences(main).isPremium())
        assertEquals(premium, main.findViewById<AdView>(R.id.adView).visibility == View.GONE)
        assertEquals(!premium, main.findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.nav_premium).isVisible)
    }

    /** The splash's loading dialog: shown only while an app-open ad is asked for. */
    private fun appOpenAdAskedFor() = ShadowDialog.getShownDialogs().any { (it.context as? ContextWrapper)?.baseContext is SplashActivity }

    /** Whether a counted click asks the ad stand-in for an interstitial (its answer is posted to the main looper). */
    private fun interstitialAskedFor(main: MainActivity): Boolean {
        main.showInterstitialAd()
        return !shadowOf(Looper.getMainLooper()).isIdle.also { Screens.idle() }
    }

    @Test
    fun premiumFromTheDrawerEndsUnpaidWithoutAStore() {
        val main = Screens.launch()
        Screens.drawer(main, R.id.nav_premium)
        Screens.idle(3)
        assertPremium(main, false)
    }

    @Test
    fun cancelledOrPendingPurchasesChangeNothingAndAnOwnedItemActivatesPremium() {
        val main = Screens.launch()
        // A cancelled result with a null list and a pending purchase must leave premium off.
        main.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        main.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("pending", state = 4)))
        assertPremium(main, false)
        // Already-owned is enough to activate premium, even with no purchase list.
        main.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null)
        assertPremium(main, true)
    }

    @Test
    fun aPaidPurchaseIsAcknowledgedOnceAndActivatesPremium() {
        val main = Screens.launch()
        val store = AcknowledgeRecorder()
        // The private billingClient field is replaced by reflection, so renaming the field breaks
        // this test.
        MainActivity::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(main, store)
        // Only the unacknowledged, purchased item is acknowledged. The already acknowledged one is
        // skipped.
        main.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("paid"), purchase("old", acknowledged = true)))
        assertEquals(listOf("paid"), store.tokens)
        assertPremium(main, true)
    }

    @Test
    fun noAdArrivesAndEveryScreenGoesOn() {
        val main = Screens.launch() // the app-open ad fails and the splash goes on
        assertTrue(appOpenAdAskedFor())
        assertEquals(View.VISIBLE, main.findViewById<AdView>(R.id.adView).visibility)
        // Opening the vocabulary list counts one click. The failed interstitial must not keep the
        // list from showing.
        Screens.drawer(main, R.id.nav_vocabulary) // its list counts a click, whose interstitial fails
        assertEquals(1, AppPreferences(main).getNumberClick())
        assertTrue(main.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 0)
    }

    @Test
    fun theInterstitialIsAskedForOnEveryTenthCountedClick() {
        val main = Screens.launch()
        val prefs = AppPreferences(main)
        // The counter is raised to 9, whatever clicks launch already counted.
        repeat(9 - prefs.getNumberClick()) { prefs.incrementNumberClick() }
        // From 9, the three calls give false, true, false and leave 12. Each call counts once, and
        // only the second, which starts from a count of 10, asks for an ad.
        assertEquals(listOf(false, true, false), List(3) { interstitialAskedFor(main) })
        assertEquals(12, prefs.getNumberClick())
    }

    @Test
    fun premiumUsersAreShownNoAd() {
        // Premium is stored before launch, so the splash and main screen start already premium.
        AppPreferences(RuntimeEnvironment.getApplication()).activatePremium()
        val main = Screens.launch()
        assertFalse(appOpenAdAskedFor())
        assertEquals(View.GONE, main.findViewById<AdView>(R.id.adView).visibility)
        assertFalse(interstitialAskedFor(main))
        // For premium users the interstitial call does not count the click either.
        assertEquals(0, AppPreferences(main).getNumberClick())
        Screens.drawer(main, R.id.nav_premium) // nothing to buy: the item goes
        assertPremium(main, true)
    }

    /** The store's client, recording what is acknowledged; the purchase result makes no other call. */
    private class AcknowledgeRecorder : BillingClient() {
        val tokens = mutableListOf<String>()
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
            // Records the token of each acknowledged purchase, in call order.
            tokens += params.purchaseToken
        }
        override fun getConnectionState() = TODO()
        override fun isReady() = TODO()
        override fun isFeatureSupported(feature: String): BillingResult = TODO()
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult = TODO()
        override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener): BillingResult = TODO()
        override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener): BillingResult = TODO()
        override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener): BillingResult = TODO()
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = TODO()
        override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) = TODO()
        override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) = TODO()
        override fun endConnection() = TODO()
        override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) = TODO()
        override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) = TODO()
        override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = TODO()
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) = TODO()
        override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) = TODO()
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) = TODO()
        override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) = TODO()
        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = TODO()
        override fun startConnection(listener: BillingClientStateListener) = TODO()
    }
}
