// The views of layout activity_search by their ids, as the retired kotlin-android-extensions plugin
// gave them to the activities that import this package.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import ielts.vocabulary.builder.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.adView: AdView get() = findViewById(R.id.adView)
val Activity.edt_search_input: EditText get() = findViewById(R.id.edt_search_input)
