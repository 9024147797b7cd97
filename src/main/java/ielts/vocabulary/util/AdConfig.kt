package ielts.vocabulary.util

import com.google.android.gms.ads.AdRequest

class AdConfig {
    companion object {
        fun buildAdRequest(): AdRequest = AdRequest.Builder().build()
    }
}
