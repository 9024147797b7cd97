/*
 * Binds each lesson to a card that shows its test number, its score out of 20 and a lock icon, and
 * passes taps to the CategoryListener. The icon follows the stored score, not the status field: a
 * score of zero shows a closed lock and any other score shows an open one. Dark mode, read from
 * Keys.darkMode, swaps in a white-bordered background and white text.
 */
package ielts.vocabulary.function.practice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.CategoryListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.CustomTextView
import ielts.vocabulary.model.Lesson
import ielts.vocabulary.util.AppUtils

class LessonAdapter(
    private val arrLesson: ArrayList<Lesson>,
    private val listener: CategoryListener
) : RecyclerView.Adapter<LessonAdapter.LessonViewHolder>() {
    private lateinit var context: Context


    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        val currentLesson = arrLesson[position]
        // Titles are one-based, so position 0 shows Test 1.
        holder.tvTestName.text = "Test ${position + 1}"
        holder.tvResult.text = "${currentLesson.numberCorrectValue}/20"
        if (currentLesson.numberCorrectValue == 0) {
            holder.imgStatus.setImageResource(R.drawable.ic_lock_outline)
            holder.imgStatus.setBackgroundResource(R.drawable.bg_round_lock)
        } else {
            holder.imgStatus.setImageResource(R.drawable.ic_lock_open)
            // In dark mode the unlocked icon keeps the lock background to suit the dark theme.
            if (Keys.darkMode) {
                holder.imgStatus.setBackgroundResource(R.drawable.bg_round_lock)
            } else {
                holder.imgStatus.setBackgroundResource(R.drawable.bg_round_unlock)
            }
        }

        // The position is read when the click happens, so a row that has moved since binding still
        // reports its current index.
        holder.itemView.setOnClickListener {
            listener.onLessonClick(holder.adapterPosition)
        }

        // Dark styling is applied only one way; a recycled holder is never restored to the light
        // look, which works because the flag is the same for every row.
        if (Keys.darkMode) {
            holder.tvResult.context.run {
                val drawable = AppUtils.getDrawableById(this, R.drawable.bg_edt_border_white)
                drawable?.run { holder.containerView.background = drawable }
            }

            holder.tvTestName.setTextColor(
                ContextCompat.getColor(
                    holder.tvTestName.context, R.color.white
                )
            )

            // This uses tvTestName's context for both colors. Both views belong to the same
            // inflated item, so either context resolves the same resource.
            holder.tvQuestionNumber.setTextColor(
                ContextCompat.getColor(
                    holder.tvTestName.context, R.color.white
                )
            )
        }
    }

    /**
     * The parent's context is saved in the context field and also used to inflate. attachToRoot is
     * false so that the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        context = parent.context
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_lesson_card, parent, false)
        return LessonViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return arrLesson.size
    }

    /**
     * Looks up every child view once when the holder is created, so binding needs no findViewById
     * calls.
     */
    class LessonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTestName: CustomTextView = itemView.findViewById(R.id.tv_test_name)
        val tvResult: CustomTextView = itemView.findViewById(R.id.tv_result)
        val imgStatus: ImageView = itemView.findViewById(R.id.img_status)
        val containerView: RelativeLayout = itemView.findViewById(R.id.container_view)
        val tvQuestionNumber:CustomTextView = itemView.findViewById(R.id.tv_number_question)
    }
}
