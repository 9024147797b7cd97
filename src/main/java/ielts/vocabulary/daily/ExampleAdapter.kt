/*
 * Binds each ExampleTranslate to a card showing its 1-based number, its sentence and either its
 * translation or a placeholder, and forwards the card's translate and speak taps to a
 * CategoryListener with the row position. DailyFragment passes in its own examples list; it writes
 * translations into the list entries and calls notifyItemChanged, which makes onBindViewHolder
 * redraw the row. ExampleViewHolder looks up the card's views once and applies dark styling when
 * it is created.
 */
package ielts.vocabulary.daily

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.model.ExampleTranslate
import ielts.vocabulary.util.AppUtils

/**
 * arrExample is read directly on every bind, so changes made to the list by its owner show up on
 * the next bind.
 */
class ExampleAdapter(
    var arrExample: ArrayList<ExampleTranslate>,
   var listener: CategoryListener
) : RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder>() {

    /**
     * Both branches set the text, so a recycled holder never keeps the previous row's translation;
     * an empty exampleTranValue means not yet translated.
     */
    override fun onBindViewHolder(holder: ExampleViewHolder, position: Int) {
        val item = arrExample[position]
        holder.exampleText.text = item.exampleValue
        if(item.exampleTranValue!=""){
            holder.translationText.text = item.exampleTranValue
        }else{
            holder.translationText.text = "Translate....."
        }
        // Position 0 is labelled Example: 1.
        holder.numberText.text = "Example: ${position+1}"
        // The listener gets the position captured at bind time, which the fragment uses as an
        // index into its examples list.
        holder.translateButton.setOnClickListener {
            listener.onTranslate(position)
        }
        holder.speakButton.setOnClickListener {
            listener.onSpeak(position)
        }
    }


    /**
     * Follows the list's current size, so entries added or removed by the owner change the count.
     */
    override fun getItemCount(): Int = arrExample.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleViewHolder {
        // parent supplies layout params, but attachToRoot is false because RecyclerView attaches
        // the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_example, parent, false)
        return ExampleViewHolder(view)
    }

    /**
     * Caches the card's views so binding does no lookups.
     */
    class ExampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val exampleText: CustomTextView = itemView.findViewById(R.id.tv_example)
        val translationText: CustomTextView = itemView.findViewById(R.id.tv_example_translate)
        val numberText: CustomTextView = itemView.findViewById(R.id.tv_number)
        val translateButton: ImageView = itemView.findViewById(R.id.btn_translate)
        val speakButton: ImageView = itemView.findViewById(R.id.btn_speak_example)
        /**
         * containerView and bottomSection are looked up only for the dark styling below.
         */
        val containerView: CardView = itemView.findViewById(R.id.container_view)
        val bottomSection: LinearLayout = itemView.findViewById(R.id.section_bottom)
        init {
            // Keys.darkMode is read only when a holder is created, so a change to it affects
            // only rows created afterwards.
            if(Keys.darkMode){
                containerView.setBackgroundColor(ContextCompat.getColor(containerView.context,R.color.bg_black))
                exampleText.setTextColor(ContextCompat.getColor(containerView.context,R.color.white))
                translationText.setTextColor(ContextCompat.getColor(containerView.context,R.color.white))
                AppUtils.getDrawableById(itemView.context, R.drawable.bg_rounded_top_dark)?.let {
                    numberText.background = it
                }
                AppUtils.getDrawableById(itemView.context,R.drawable.bg_edt_border_white)?.let {
                    bottomSection.background = it
                }
                speakButton.setImageResource(R.drawable.ic_spotify_white)
                translateButton.setImageResource(R.drawable.ic_g_translate_white)
                itemView.invalidate()
            }
        }
    }


}
