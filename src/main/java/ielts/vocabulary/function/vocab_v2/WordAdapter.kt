package ielts.vocabulary.function.vocab_v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.ItemActionListener
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.model.Word

/**
 * Word rows with a play and a translate button.
 */
class WordAdapter(
    private val words: ArrayList<Word>,
    private val listener: ItemActionListener
) : RecyclerView.Adapter<WordAdapter.WordViewHolder>() {

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        holder.tvWord.text = words[position].word
        holder.tvMeaning.text = words[position].meaning
        holder.btnPlay.setOnClickListener { listener.onPlayClick(holder.adapterPosition) }
        holder.btnTranslate.setOnClickListener { listener.onTranslateClick(holder.adapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WordViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_word_v2, parent, false)
    )

    override fun getItemCount() = words.size

    class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvWord: CustomTextView = itemView.findViewById(R.id.tv_word)
        val tvMeaning: CustomTextView = itemView.findViewById(R.id.tv_meaning)
        val btnPlay: ImageView = itemView.findViewById(R.id.btn_play)
        val btnTranslate: ImageView = itemView.findViewById(R.id.btn_translate)
    }
}
