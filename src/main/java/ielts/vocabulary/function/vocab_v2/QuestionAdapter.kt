package ielts.vocabulary.function.vocab_v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.model.Question

/**
 * The test's questions in the drawer; once locked (every question answered) each row shows whether
 * its answer was right.
 */
class QuestionAdapter(
    private val questions: ArrayList<Question>,
    private val listener: QuestionClickListener
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    interface QuestionClickListener {
        fun onQuestionSelected(i: Int)
    }

    private var locked = false

    fun setLocked(locked: Boolean) {
        this.locked = locked
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questions[position]
        holder.tvNumber.text = "Question ${position + 1}"
        holder.imgStatus.visibility = if (locked) View.VISIBLE else View.INVISIBLE
        holder.imgStatus.setImageResource(
            if (question.userChoice == question.correctOption) R.drawable.ic_mark_done else R.drawable.ic_remove_mark
        )
        holder.itemView.setOnClickListener { listener.onQuestionSelected(holder.adapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuestionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
    )

    override fun getItemCount() = questions.size

    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNumber: CustomTextView = itemView.findViewById(R.id.tv_question_number)
        val imgStatus: ImageView = itemView.findViewById(R.id.img_status)
    }
}
