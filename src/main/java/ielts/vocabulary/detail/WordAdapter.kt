/*
 * Turns a list of IeltsWordEntity into item_word cards that show part of speech, word and meaning,
 * and reports each tap to a CategoryListener by position. The adapter holds the caller's ArrayList
 * itself, so words the owner adds to that list appear after a notify call. Dark colours and a
 * white sound icon are chosen at bind time from Keys.darkMode.
 */
package ielts.vocabulary.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.model.IeltsWordEntity

class WordAdapter(
    private var arrWords: ArrayList<IeltsWordEntity>, private var listener: CategoryListener
) : RecyclerView.Adapter<WordAdapter.WordViewHolder>() {

    /**
     * Looks up the five row views once when a row is inflated, so each later bind reuses them
     * instead of searching the row again.
     */
    class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvPartOfSpeech: CustomTextView
        var tvWord: CustomTextView
        var tvMeaning: CustomTextView
        var containerCard: CardView


        var imgSound: ImageView

        init {
            tvPartOfSpeech = itemView.findViewById(R.id.tv_part_of_speech)
            tvWord = itemView.findViewById(R.id.tv_word)
            tvMeaning = itemView.findViewById(R.id.tv_meaning)
            containerCard = itemView.findViewById(R.id.container_view)
            imgSound = itemView.findViewById(R.id.img_sound)
        }
    }

    /**
     * Only the position reaches the listener; WordListFragment's showWordDetail uses it as an
     * index into its own arrWords, which is this adapter's list.
     */
    private fun onItemClick(adapterPosition: Int, view: View) {


        listener.showWordDetail(adapterPosition)
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {

        val word = arrWords[position]

        // For example, a partOfSpeechValue of "noun" is shown as "Type: noun".
        holder.tvPartOfSpeech.text = "Type: ${word.partOfSpeechValue}"
        holder.tvMeaning.text = word.meaningValue
        holder.tvWord.text = word.wordValue


        // The lambda captures the position from bind time. It stays correct as long as every list
        // change rebinds all rows, as the notifyDataSetChanged calls in WordListFragment do.
        holder.itemView.setOnClickListener {
            onItemClick(
                position, it
            )
        }

        // Dark colours are applied only when darkMode is true, and nothing resets them
        // otherwise, so a recycled view keeps the dark look once it has been bound with it.
        if (Keys.darkMode) {

            holder.containerCard.setCardBackgroundColor(
                ContextCompat.getColor(holder.containerCard.context, R.color.black)
            )
            holder.tvPartOfSpeech.setTextColor(
                ContextCompat.getColor(
                    holder.tvPartOfSpeech.context, R.color.white
                )
            )
            holder.tvMeaning.setTextColor(
                ContextCompat.getColor(
                    holder.tvMeaning.context, R.color.white
                )
            )
            holder.tvWord.setTextColor(
                ContextCompat.getColor(
                    holder.tvWord.context, R.color.white
                )
            )

            // AppUtils.getDrawableById may give null; in that case the sound icon keeps whatever
            // drawable it already had.
            val drawable = AppUtils.getDrawableById(
                holder.imgSound.context,
                R.drawable.ic_spotify_white
            )
            if (drawable != null) {
                holder.imgSound.setImageDrawable(drawable)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params of item_word are resolved against it.
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_word, parent, false)

        return WordViewHolder(itemView)
    }

    override fun getItemCount(): Int {

        // Reads the current size of the shared list, so rows the owner appends are counted on the
        // next notify.
        return arrWords.size
    }
}
