/*
 * Shows each language of a list as a row with its flag and name, and passes the language of a
 * tapped row to a LanguageSelectListener. Rows read the list by position when bound, and
 * getItemCount reads the same list, so the two always agree on its size.
 */
package ielts.vocabulary.translate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.model.Language
import ielts.vocabulary.util.AppUtils

class LanguageAdapter(private var mContext: Context, private var arrLang: ArrayList<Language>,
	private var listener: LanguageSelectListener) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

	override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
		val lang = arrLang[position]
		holder.nameView.text = lang.name

		try {
			// The flag drawable is looked up by a name built from the language code, e.g. code
			// "fr" gives "flag_fr". A failed lookup is caught and printed, so the row still gets
			// its name and click handler.
			holder.flagView.setImageDrawable(AppUtils.getDrawableByName(mContext, "flag_${lang.code}"))
		} catch( e: Exception) {
			e.printStackTrace()
		}

		holder.itemView.setOnClickListener { listener.onLanguageSelected(lang) }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lang, parent, false)
		return LanguageViewHolder(view)
	}

	override fun getItemCount() = arrLang.size

	class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var flagView: ImageView = itemView.findViewById(R.id.img_flag)
		var nameView: CustomTextView = itemView.findViewById(R.id.tv_lang_name)
	}
}
