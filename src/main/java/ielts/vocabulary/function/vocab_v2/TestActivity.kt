/*
 * Runs a four-choice vocabulary quiz for one lesson. It loads the lesson's questions, puts each
 * answer at a random slot among three distractors, and shows one question at a time, either as a
 * meaning or as a sentence with the answer blanked out. The fields currentQuestion, selectedOption
 * and correctCount are shared by the click handlers. Option taps set the selection, Check calls
 * checkAnswer, and checkAnswer turns the button into Next or, after the last question, into Show
 * Result. Once allAnswered is set, tapping an item in the question list opens a read-only review
 * of that question.
 */
package ielts.vocabulary.function.vocab_v2

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView

import ielts.vocabulary.AppIds
import ielts.vocabulary.builder.R
import ielts.vocabulary.common.baseclass.BaseActivity
import ielts.vocabulary.common.baseclass.ConfirmListener
import ielts.vocabulary.common.constants.Keys
import ielts.vocabulary.common.customview.CustomButton
import ielts.vocabulary.common.customview.CustomTextView
import com.google.android.gms.ads.AdView
import ielts.vocabulary.data.db.QuestionRepository
import ielts.vocabulary.util.AppUtils
import ielts.vocabulary.model.Lesson
import ielts.vocabulary.model.ProgressTracker
import ielts.vocabulary.model.Question

import java.util.ArrayList
import java.util.Locale
import java.util.Random

import kotlin.math.roundToInt

/**
 * The activity is the adapter's click listener, so list taps arrive in onQuestionSelected; the
 * navigation listener only closes the drawer.
 */
class TestActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    QuestionAdapter.QuestionClickListener {

    /**
     * Filled in onCreate and never replaced. Each item's option1 to option4 and correctOption are
     * assigned there, and userChoice is written by checkAnswer and cleared by resetAnswers.
     */
    private lateinit var questions: ArrayList<Question>
    private lateinit var questionAdapter: QuestionAdapter
    private lateinit var progressTracker: ProgressTracker
    /**
     * Zero-based index into questions of the question on screen; it only grows, through the Next
     * listener, until Try Again sets it back to 0.
     */
    private var currentQuestion = 0
    private var correctCount = 0
    /**
     * Option slot the user tapped, from 1 to 4, with 0 meaning nothing chosen yet; the Check
     * button stays disabled while it is 0.
     */
    private var selectedOption = 0
    private var lesson: Lesson? = null
    /**
     * Read from the TYPE intent extra: 0 shows the meaning as the prompt, and any other value
     * shows the sentence.
     */
    private var questionType = 0

    /**
     * Set only when the last question has been checked, and it gates reviewing questions from the
     * list.
     */
    private var allAnswered = false
    private var questionRepository: QuestionRepository? = null

    @SuppressLint("SetTextI18n")
    private fun setupAdapter() {
        questionAdapter = QuestionAdapter(questions, this)
        findViewById<RecyclerView>(AppIds.ViewIds.rvQuestions).adapter = questionAdapter
        showCurrentQuestion()
    }

    @SuppressLint("SetTextI18n")
    private fun showResultDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        dialog.setContentView(R.layout.dialog_result_test)
        dialog.window?.setWindowAnimations(R.style.DialogAnimation)
        val containerView = dialog.findViewById<LinearLayout>(R.id.container_view)
        val totalQuestion = dialog.findViewById<CustomTextView>(R.id.tv_total_question)
        val score = dialog.findViewById<CustomTextView>(R.id.tv_score)
        val label1 = dialog.findViewById<CustomTextView>(R.id.lable_1)
        val label2 = dialog.findViewById<CustomTextView>(R.id.lable_2)
        val lessonName = dialog.findViewById<CustomTextView>(R.id.tv_test_name)
        val calculator = dialog.findViewById<CustomTextView>(R.id.btn_caculator)
        val btnClose = dialog.findViewById<CustomTextView>(R.id.btn_close)
        val btnTryAgain = dialog.findViewById<CustomTextView>(R.id.btn_try_again)

        // In dark mode the layout's default colours are overridden with a black card and white
        // text.
        if (appPreferences.isDarkMode) {
            AppUtils.getDrawableById(this, R.drawable.bg_item_rect_black)?.let {
                containerView.background = it
            }
            val colorText = ContextCompat.getColor(this, R.color.white)
            lessonName.setTextColor(colorText)
            totalQuestion.setTextColor(colorText)
            calculator.setTextColor(colorText)
            score.setTextColor(colorText)
            label1.setTextColor(colorText)
            label2.setTextColor(colorText)
        }
        // Close ends the whole screen, not just the dialog.
        btnClose.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        // Try Again clears the counters and every userChoice but keeps each question's option
        // order and correctOption, so the second run has the same layout. The check listener is
        // restored by showCurrentQuestion, which rebinds it through bindOptionClicks.
        btnTryAgain.setOnClickListener {
            currentQuestion =0
            correctCount = 0
            selectedOption = 0
            allAnswered = false
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = ""
            resetAnswers()
            questionAdapter.setLocked(false)
            questionAdapter.notifyDataSetChanged()
            showCurrentQuestion()
            dialog.dismiss()
        }
        // lesson is non-null here, because this dialog is reached only through questions that
        // onCreate loads inside the lesson null check.
        lessonName.text = lesson!!.title.toString()
        score.text = correctCount.toString()
        totalQuestion.text = questions.size.toString()
        // The percentage is rounded to a whole number. For example, 7 correct out of 9 gives
        // 77.78, which is shown as "7/9  (78%)".
        calculator.text =
            "${correctCount}/${questions.size}  (${((correctCount.toFloat() / questions.size) * 100.0f).roundToInt()}%)"
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
        )

        dialog.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetAnswers() {
        for (question in questions) {
            question.userChoice = 0
        }
        questionAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun checkAnswer(selected: Int, question: Question) {
        // All four option rows are disabled, so the selection cannot change after it has been
        // scored.
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).isEnabled = false
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).isEnabled = false
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).isEnabled = false
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).isEnabled = false
        // The stored choice comes from the selectedOption field; the only caller passes that same
        // field as selected, so the two agree.
        questions[currentQuestion].userChoice = selectedOption
        questionAdapter.notifyItemChanged(currentQuestion)

        // correctOption was set in onCreate to the slot that holds the answer, so selected is
        // compared by slot number, not by text.
        if (selected == question.correctOption) {
            correctCount++
            showFeedback("O", ContextCompat.getColor(this, R.color.orange))
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = getStringResource(R.string.correct)
            if (!appPreferences.isDarkMode) {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.black
                    )
                )
            } else {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
            }
            // The scroll is posted so it runs after the new result text has been laid out and the
            // view can reach the true bottom.
            findViewById<ScrollView>(AppIds.ViewIds.scrollView).post {
                findViewById<ScrollView>(AppIds.ViewIds.scrollView).fullScroll(ScrollView.FOCUS_DOWN)
            }
            // The translate link is shown only after a correct answer and hidden after a wrong
            // one.
            findViewById<CustomTextView>(AppIds.ViewIds.tvTranslate).visibility = View.VISIBLE
        } else {
            showFeedback("X", ContextCompat.getColor(this, R.color.red_color))
            if (!appPreferences.isDarkMode) {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.red_color
                    )
                )
            } else {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
            }
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = getStringResource(R.string.incorrect)
            findViewById<CustomTextView>(AppIds.ViewIds.tvTranslate).visibility = View.GONE

        }

        // The condition is true while a later question exists. With 10 questions, index 8 gives 9
        // <= 9 and shows Next; index 9 gives 10 <= 9 and takes the finish branch.
        if (currentQuestion + 1 <= questions.size - 1) {
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_org)
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).text = "Next"
            // This replaces the Check listener. The next showCurrentQuestion calls
            // bindOptionClicks, which puts the Check listener back.
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setOnClickListener {
                currentQuestion++
                showCurrentQuestion()
            }
        } else {
            // The finish path locks the adapter, opens review mode and reports the score to
            // progressTracker once. It then opens the result dialog, and the button reopens it
            // later.
            questionAdapter.setLocked(true)
            allAnswered = true
            progressTracker.onTestFinished(correctCount)
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).text = "Show Result"
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_green)
            showResultDialog()
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setOnClickListener {
                showResultDialog()
            }
        }
    }

    // Replaces the answer word in the sentence with a blank
    private fun maskAnswerInSentence(sentence: String?): String? {
        // If sentence is null, the method returns null unchanged; a sentence that does not contain
        // the answer in any case is returned as given.
        var result: String? = sentence
        if (sentence != null) {
            // First tries an exact, case-sensitive match. When it succeeds, only the answer text
            // is blanked and the rest of the sentence keeps its capitals.
            if (sentence.contains(questions[currentQuestion].answer!!, false)) {
                result = sentence.replace(questions[currentQuestion].answer!!, "________", false)
            } else {

                // A case-insensitive fallback lowercases the whole sentence, so all other capitals
                // are lost. For example, with answer "apple", "My Apples" becomes "my ________s"
                // and is then shown as "My ________s".
                val answer = sentence.lowercase()
                    .contains(questions[currentQuestion].answer!!.lowercase(), false)
                if (answer) {
                    result = sentence.lowercase()
                        .replace(questions[currentQuestion].answer!!.lowercase(), "________", false)
                    // The first letter is capitalised again unless the sentence now starts with
                    // the blank. For example, with answer "apple", "Apple pie" becomes "________
                    // pie" and is left as is.
                    if (!result.substring(0, 1).contains("_", false)) {
                        result = result
                            .substring(0, 1).uppercase(Locale.ROOT) + result
                            .substring(1, result.length)
                    }
                }
            }
        }
        return result

    }

    @SuppressLint("SetTextI18n")
    private fun bindOptionClicks() {
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).setOnClickListener {
            // Each option tap records its slot number, clears the other highlights, marks this
            // row, and enables Check with its active background.
            selectedOption = 1
            resetOptionBackgrounds()
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).setBackgroundResource(R.drawable.bg_option_select)

            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button)
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).isEnabled = true
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = ""
        }

        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).setOnClickListener {
            selectedOption = 2
            resetOptionBackgrounds()
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).setBackgroundResource(R.drawable.bg_option_select)

            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button)
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).isEnabled = true
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = ""
        }

        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).setOnClickListener {
            selectedOption = 3
            resetOptionBackgrounds()
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).setBackgroundResource(R.drawable.bg_option_select)

            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button)
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).isEnabled = true
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = ""
        }

        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).setOnClickListener {
            selectedOption = 4
            resetOptionBackgrounds()
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).setBackgroundResource(R.drawable.bg_option_select)

            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button)
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).isEnabled = true
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = ""
        }


        // Check always scores the question at the current index with the current selection.
        findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setOnClickListener {
            checkAnswer(selectedOption, questions[currentQuestion])
        }

        // Tapping the prompt copies the text shown, which in sentence mode is the masked version.
        findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).setOnClickListener {
            Toast.makeText(this, "Copy Question to clipboard!", Toast.LENGTH_SHORT).show()
            AppUtils.copyToClipboard(
                this, findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).text.toString()
            )

        }



        findViewById<CustomTextView>(AppIds.ViewIds.tvTranslate).setOnClickListener {
            // The translation dialog opens only when the question has a translationId; if it is
            // null, the tap does nothing.
            val translationId = questions[currentQuestion].translationId
            translationId?.let {
                TranslateDialog.newInstance(
                    it
                ).show(supportFragmentManager, "translateDialogFragment")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showCurrentQuestion() {

        if (currentQuestion <= questions.size - 1) {
            // The subtitle is one-based: index 0 of 10 questions reads "Question 1/10".
            supportActionBar!!.subtitle = "Question ${currentQuestion + 1}/${questions.size}"
            if (questionType == 0) {
                findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).text =
                    questions[currentQuestion].meaning
            } else {
                findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).text =
                    maskAnswerInSentence(questions[currentQuestion].sentence)
            }

            findViewById<CustomTextView>(AppIds.ViewIds.tvOption1).text =
                questions[currentQuestion].option1
            findViewById<CustomTextView>(AppIds.ViewIds.tvOption2).text =
                questions[currentQuestion].option2
            findViewById<CustomTextView>(AppIds.ViewIds.tvOption3).text =
                questions[currentQuestion].option3
            findViewById<CustomTextView>(AppIds.ViewIds.tvOption4).text =
                questions[currentQuestion].option4

            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).isEnabled = true
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).isEnabled = true
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).isEnabled = true
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).isEnabled = true

            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = ""

            // The selection is reset before the listeners are rebound, so Check cannot score a
            // choice carried over from the previous question.
            selectedOption = 0
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).isEnabled = false
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).text = "Check"
            findViewById<CustomButton>(AppIds.ViewIds.btnCheck).setBackgroundResource(R.drawable.bg_button_disable)

            resetOptionBackgrounds()
            bindOptionClicks()
        }
    }

    /**
     * Opens the left drawer when it is closed, and closes it when it is open.
     */
    private fun toggleDrawer() {
        if (findViewById<DrawerLayout>(AppIds.ViewIds.drawerLayout).isDrawerOpen(Gravity.LEFT)) {
            findViewById<DrawerLayout>(AppIds.ViewIds.drawerLayout).closeDrawer(Gravity.LEFT)
        } else {
            findViewById<DrawerLayout>(AppIds.ViewIds.drawerLayout).openDrawer(Gravity.LEFT)
        }
    }

    private fun randomIndex(): Int {
        // Returns a uniform slot index from 0 to 3, which onCreate uses to choose where the answer
        // goes.
        val rand = Random()
        return rand.nextInt(4)
    }

    /**
     * Hides the translate link and resets all four rows to the unselected background for the
     * current theme; bg_option_white is the dark-mode style.
     */
    private fun resetOptionBackgrounds() {
        findViewById<CustomTextView>(AppIds.ViewIds.tvTranslate).visibility = View.GONE
        if (appPreferences.isDarkMode) {
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).setBackgroundResource(R.drawable.bg_option_white)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).setBackgroundResource(R.drawable.bg_option_white)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).setBackgroundResource(R.drawable.bg_option_white)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).setBackgroundResource(R.drawable.bg_option_white)
        } else {
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).setBackgroundResource(R.drawable.bg_option)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).setBackgroundResource(R.drawable.bg_option)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).setBackgroundResource(R.drawable.bg_option)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).setBackgroundResource(R.drawable.bg_option)
        }
    }

    /**
     * The mark fades from 0.3 to full opacity over 700 ms, and a second fade to 0 starts at 650 ms
     * and runs for 500 ms, so the two briefly overlap and the mark ends invisible after about 1150
     * ms. In dark mode the color argument is ignored and white is used.
     */
    private fun showFeedback(text: String, color: Int) {
        findViewById<CustomTextView>(AppIds.ViewIds.tvFeedback).text = text
        if (appPreferences.isDarkMode) {
            findViewById<CustomTextView>(AppIds.ViewIds.tvFeedback).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
        } else {
            findViewById<CustomTextView>(AppIds.ViewIds.tvFeedback).setTextColor(color)
        }

        findViewById<CustomTextView>(AppIds.ViewIds.tvFeedback).visibility = View.VISIBLE

        val anim = ObjectAnimator.ofFloat(findViewById<CustomTextView>(AppIds.ViewIds.tvFeedback), "alpha", 0.3f, 1f)
        anim.duration = 700
        anim.start()

        // The posted fade-out is tied to the main looper and is not cancelled, so a fast second
        // check can start a new fade-in while an older fade-out is still due.
        Handler(Looper.getMainLooper()).postDelayed({
            val anim2 = ObjectAnimator.ofFloat(findViewById<CustomTextView>(AppIds.ViewIds.tvFeedback), "alpha", 1f, 0f)
            anim2.duration = 500
            anim2.start()
        }, 650)
    }

    /**
     * Applies dark styling only when the dark-mode preference is on; in light mode the layout's
     * own styles stay. It runs once, at the end of onCreate.
     */
    private fun applyDarkTheme() {
        if (appPreferences.isDarkMode) {
            AppUtils.setSystemBarColors(this)
            AppUtils.getDrawableById(this, R.drawable.bg_item_rect_black)?.let {
                supportActionBar!!.setBackgroundDrawable(it)
            }
            val colorText = ContextCompat.getColor(this, R.color.white)
            findViewById<CustomTextView>(AppIds.ViewIds.tvOption1).setTextColor(colorText)
            findViewById<CustomTextView>(AppIds.ViewIds.tvOption2).setTextColor(colorText)
            findViewById<CustomTextView>(AppIds.ViewIds.tvOption3).setTextColor(colorText)
            findViewById<CustomTextView>(AppIds.ViewIds.tvOption4).setTextColor(colorText)
            findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).setTextColor(colorText)

            // show ans
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(colorText)

            findViewById<CustomTextView>(AppIds.ViewIds.tvHeading).setTextColor(colorText)
            findViewById<CustomTextView>(AppIds.ViewIds.tvLabel).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            findViewById<CustomTextView>(AppIds.ViewIds.tvCaption).setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )

            // The icon at the end of the prompt is swapped for a white version so it stays visible
            // on black.
            AppUtils.getDrawableById(this, R.drawable.ic_g_white)?.let {
                findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    it,
                    null
                )
            }

            AppUtils.getDrawableById(this, R.drawable.ic_spotify_black)?.let {
                findViewById<ImageView>(AppIds.ViewIds.imgSpotify).setImageDrawable(it)
            }

            findViewById<FrameLayout>(AppIds.ViewIds.frameRoot).setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.black
                )
            )

            findViewById<CardView>(AppIds.ViewIds.cardContainer).setCardBackgroundColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.black)
                )
            )

            // These set the same dark option background that resetOptionBackgrounds applies later.
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).setBackgroundResource(R.drawable.bg_option_white)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).setBackgroundResource(R.drawable.bg_option_white)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).setBackgroundResource(R.drawable.bg_option_white)
            findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).setBackgroundResource(R.drawable.bg_option_white)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showReviewQuestion(pos: Int) {
        val question = questions[pos]
        supportActionBar!!.subtitle = "Question ${pos + 1}"

        findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = ""

        resetOptionBackgrounds()

        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).isEnabled = false
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).isEnabled = false
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).isEnabled = false
        findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).isEnabled = false

        if (questionType == 0) {
            findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).text = question.meaning
        } else {
            // In review the full sentence is shown without masking, because the answer is revealed
            // here anyway.
            findViewById<CustomTextView>(AppIds.ViewIds.tvQuestion).text = question.sentence
        }

        findViewById<CustomTextView>(AppIds.ViewIds.tvOption1).text = question.option1
        findViewById<CustomTextView>(AppIds.ViewIds.tvOption2).text = question.option2
        findViewById<CustomTextView>(AppIds.ViewIds.tvOption3).text = question.option3
        findViewById<CustomTextView>(AppIds.ViewIds.tvOption4).text = question.option4

        findViewById<ScrollView>(AppIds.ViewIds.scrollView).post {
            findViewById<ScrollView>(AppIds.ViewIds.scrollView).fullScroll(ScrollView.FOCUS_DOWN)
        }

        // Only the correct slot gets the selected background; values outside 1 to 4 leave every
        // row plain.
        when (question.correctOption) {
            1 -> findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption1).setBackgroundResource(R.drawable.bg_option_select)
            2 -> findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption2).setBackgroundResource(R.drawable.bg_option_select)
            3 -> findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption3).setBackgroundResource(R.drawable.bg_option_select)
            4 -> findViewById<RelativeLayout>(AppIds.ViewIds.layoutOption4).setBackgroundResource(R.drawable.bg_option_select)
        }

        // The match uses the userChoice stored by checkAnswer; a question that has not been
        // answered keeps 0 and therefore reads as incorrect.
        if (question.correctOption == question.userChoice) {
            if (questionType == 0) {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = getStringResource(R.string.correct)
            } else {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = getStringResource(R.string.correct)
            }
            if (!appPreferences.isDarkMode) {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.black
                    )
                )
            } else {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
            }

            findViewById<ScrollView>(AppIds.ViewIds.scrollView).post {
                findViewById<ScrollView>(AppIds.ViewIds.scrollView).fullScroll(ScrollView.FOCUS_DOWN)
            }
            findViewById<CustomTextView>(AppIds.ViewIds.tvTranslate).visibility = View.VISIBLE
            // This replaces the translate listener from bindOptionClicks. In review, an
            // interstitial ad is requested before the translation dialog opens.
            findViewById<CustomTextView>(AppIds.ViewIds.tvTranslate).setOnClickListener {
                val translationId = question.translationId
                translationId?.let {
                    showInterstitialAd()
                    TranslateDialog.newInstance(
                        it
                    ).show(supportFragmentManager, "translateDialogFragment")
                }
            }
        } else {
            findViewById<CustomTextView>(AppIds.ViewIds.tvTranslate).visibility = View.GONE
            if (!appPreferences.isDarkMode) {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.red_color
                    )
                )
            } else {
                findViewById<CustomTextView>(AppIds.ViewIds.tvResult).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
            }
            findViewById<CustomTextView>(AppIds.ViewIds.tvResult).text = getStringResource(R.string.incorrect)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_test_v2
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(AppIds.ViewIds.rvQuestions).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(AppIds.ViewIds.rvQuestions).setHasFixedSize(true)
        findViewById<RecyclerView>(AppIds.ViewIds.rvQuestions).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )

        progressTracker = appPreferences.progressTracker()
        // A missing lesson extra leaves lesson null, so the whole quiz setup is skipped and
        // questions is never initialised.
        lesson = intent.getSerializableExtra(Keys.lessonKey) as Lesson?
        questionType = intent.getIntExtra("TYPE", 0)
        lesson?.let {
            if (questionType == 0) {
                title = "Meaning: ${it.title}"
            } else {
                title = "Sentence: ${it.title}"
            }
            questionRepository = QuestionRepository(this)
            questions = questionRepository!!.loadQuestions(
                it.id
            )
            if (::questions.isInitialized) {
                // Put the answer at a random position among three distractors
                for (question in questions) {
                    // loadOptions must return at least three distractors, because indexes 0 to 2
                    // are read without a size check.
                    val options = questionRepository!!.loadOptions(question.answer!!)
                    val position = randomIndex()
                    // The answer takes the random slot and the distractors fill the other slots in
                    // order. For example, position 2 gives option1 = options[0], option2 =
                    // options[1], option3 = answer, option4 = options[2] and correctOption 3.
                    when (position) {
                        0 -> {
                            question.option1 = question.answer
                            question.option2 = options[0]
                            question.option3 = options[1]
                            question.option4 = options[2]
                            question.correctOption = 1
                        }

                        1 -> {
                            question.option2 = question.answer
                            question.option1 = options[0]
                            question.option3 = options[1]
                            question.option4 = options[2]
                            question.correctOption = 2
                        }

                        2 -> {
                            question.option3 = question.answer
                            question.option1 = options[0]
                            question.option2 = options[1]
                            question.option4 = options[2]
                            question.correctOption = 3
                        }

                        3 -> {
                            question.option4 = question.answer
                            question.option1 = options[0]
                            question.option2 = options[1]
                            question.option3 = options[2]
                            question.correctOption = 4
                        }
                    }
                }
            }

            // setupAdapter already shows the first question, and the second call shows the same
            // index again.
            setupAdapter()
            showCurrentQuestion()
        }

        // The banner ad loads whether or not a lesson was supplied.
        findViewById<AdView>(AppIds.ViewIds.adsContent).also {
            AppUtils.loadBannerAd(
                this,
                it
            )
        }
        applyDarkTheme()
    }

    /**
     * Every menu item only closes the drawer and is reported as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        findViewById<DrawerLayout>(AppIds.ViewIds.drawerLayout).closeDrawer(Gravity.LEFT)
        return true
    }

    /**
     * The index i is passed straight to showReviewQuestion as a position in questions. Before the
     * last question has been checked, only a hint toast is shown.
     */
    override fun onQuestionSelected(i: Int) {
        if (allAnswered) {
            findViewById<DrawerLayout>(AppIds.ViewIds.drawerLayout).closeDrawer(Gravity.LEFT)
            showReviewQuestion(i)
        } else {
            Toast.makeText(
                this,
                "Tip: Review your answer when finish all question!!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

        val message = getString(R.string.msg_close_test)
        AppUtils.showConfirmDialog(this, message, object : ConfirmListener {
            override fun onAction() {
                finish()
            }
        })
    }
}
