package ielts.vocabulary

import ielts.vocabulary.builder.R

object ViewIds {
    val id = this

    // activity_main
    val drawerLayout = R.id.drawerLayout
    val toolbar = R.id.toolbar
    val contentFrame = R.id.contentFrame
    val navView = R.id.navView
    val adView = R.id.adView

    // activity_translate, select_lang_dialog
    val ADS_BANNER = R.id.adView
    val PAG_VIEWER = R.id.viewPager
    val TAB_LANG = R.id.tabLang
    val RV_LANG = R.id.recyclerView

    // activity_list_vocabulary
    val rootLayout = R.id.rootLayout
    val recyclerView = R.id.recyclerView
    val fabMenu = R.id.fabMenu
    val fabMenuActions = R.id.fabMenu
    val emptyImage = R.id.emptyImage
    val noDataFound = R.id.emptyImage
    val sort = R.id.sort
    val reload = R.id.reload
    val firstPage = R.id.firstPage
    val search = R.id.search

    // fragment_vocabulary_v2
    val viewPager = R.id.viewPager
    val vPager = R.id.viewPager
    val publicDraftView = R.id.publicDraftView
    val tabLayout = R.id.publicDraftView
    val headerLayout = R.id.headerLayout
    val layoutTabs = R.id.headerLayout
    val rlContainer = R.id.rootLayout

    // dialog_filter
    val firstFilterOption = R.id.firstFilterOption
    val secondFilterOption = R.id.secondFilterOption
    val thirdFilterOption = R.id.thirdFilterOption
    val closeButton = R.id.closeButton

    // fragment_detail_word
    val layoutRoot = R.id.layoutRoot
    val layoutWordSection = R.id.layoutWordSection
    val layoutMeaningSection = R.id.layoutMeaningSection
    val tvWord = R.id.tvWord
    val tvWordTranslated = R.id.tvWordTranslated
    val imgSpeak = R.id.imgSpeak
    val tvType = R.id.tvType
    val tvLevel = R.id.tvLevel
    val tvTitle = R.id.tvTitle
    val tvMeaning = R.id.tvMeaning
    val tvMeaningTranslated = R.id.tvMeaningTranslated
    val tvTranslateMeaning = R.id.tvTranslateMeaning
    val tvExampleLabel = R.id.tvExampleLabel
    val imgTranslateExample = R.id.imgTranslateExample
    val tvExample = R.id.tvExample
    val tvExampleTranslated = R.id.tvExampleTranslated
    val btnShare = R.id.btnShare
    val btnMarkLearned = R.id.btnMarkLearned
    val btnNextExample = R.id.btnNextExample

    // fragment_practice
    val practiceContainer = R.id.practiceContainer
    val practiceBackground = R.id.practiceBackground
    val practiceContent = R.id.practiceContent
    val btnLevelA = R.id.btnLevelA
    val btnLevelB = R.id.btnLevelB
    val btnLevelC = R.id.btnLevelC

    // activity_lesson
    val lessonContainer = R.id.lessonContainer
    val rvLesson = R.id.rvLesson

    // activity_test_v2
    val frameRoot = R.id.frameRoot
    val scrollView = R.id.scrollView
    val cardContainer = R.id.cardContainer
    val tvHeading = R.id.tvHeading
    val imgSpotify = R.id.imgSpotify
    val tvQuestion = R.id.tvQuestion
    val tvCaption = R.id.tvCaption
    val tvLabel = R.id.tvLabel
    val layoutOption1 = R.id.layoutOption1
    val layoutOption2 = R.id.layoutOption2
    val layoutOption3 = R.id.layoutOption3
    val layoutOption4 = R.id.layoutOption4
    val tvOption1 = R.id.tvOption1
    val tvOption2 = R.id.tvOption2
    val tvOption3 = R.id.tvOption3
    val tvOption4 = R.id.tvOption4
    val tvResult = R.id.tvResult
    val tvTranslate = R.id.tvTranslate
    val btnCheck = R.id.btnCheck
    val adsContent = R.id.adsContent
    val tvFeedback = R.id.tvFeedback
    val rvQuestions = R.id.rvQuestions

    // fragment_favorite
    val tvWordCount = R.id.tvWordCount
}

object AppIds {
    val ViewIds = ielts.vocabulary.ViewIds
}
