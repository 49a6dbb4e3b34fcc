/*
 * Drives the wrong-question book and its word and paper redo screens end to end under Robolectric,
 * checking both the views and the server's JSON data. The helpers build on each other. loggedIn
 * stores a token in SPUtils, and book opens the main screen and follows the mine tab's row.
 * unitRows expands one book row to reach its nested unit list, and tap and choose click visible
 * controls. Each screen is built from the intent the previous one started. Answers arrive off the
 * main thread, so every step waits with AppHost.waitFor or idles the main looper before it reads
 * views.
 */
package com.example.open_main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.main.R
import com.example.open_main.activity.ErrorProblemActivity
import com.example.open_main.activity.ErrorProblemTestMainActivity
import com.example.open_main.activity.ExamScoreActivity
import com.example.open_main.activity.KeyWordActivity
import com.example.open_main.activity.MainActivity
import com.example.open_main.adapter.ErrorProblemAdapter
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.adapter.TestWordPageAdapter
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.model.TestMainModel
import com.example.stubs.recordWrong
import com.google.gson.JsonParser
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The wrong-question book and word study jobs, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WordJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test installs its own server
     * against the Robolectric application.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppHost.install(app)

    @After
    fun tearDown() {
        // Drops the microphone source that readAloud sets, so it cannot feed a later test's
        // recorder.
        ShadowAudioRecord.clearSource()
        server.stop()
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return.
     * With no intent given, an explicit intent for the type is used.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /**
     * The Boolean from performClick is ignored; a missing id throws instead.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        // Checks the activity's queue first and then the application's, since a screen may be
        // started from either context. Reading an intent removes it from the queue, so each call
        // needs a new start.
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        // The loop ends only once an intent was found, so the assertion holds here.
        return intent!!
    }

    private fun loggedIn() {
        var answer: UserInfoBean? = null
        // A refused login rethrows its ApiException from inside the callback instead of leaving
        // answer null.
        LoginModel().loginbypwd("13800000001", "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        // Later requests read the token under this key. The last test overwrites it with "expired"
        // to check refusal.
        SPUtils.getInstance().put("token", answer!!.data.token)
    }

    /** The wrong-question book as the "mine" tab's 错题本 row opens it. */
    private fun book(): ErrorProblemActivity {
        loggedIn()
        val main = open(MainActivity::class.java)
        // Switches to the mine tab. Idling lets its content attach before the row is looked up.
        main.click(R.id.my_btn)
        ShadowLooper.idleMainLooper()
        val row = main.findViewById<ViewGroup>(R.id.cons_mine_error)
        // single() also fails if the row shows more than one visible text.
        assertEquals("错题本", AppHost.visibleTexts(row).single())
        row.performClick()
        // The book is built from the intent the main screen started, so its extras are the ones
        // the app passes.
        return open(ErrorProblemActivity::class.java, main.next())
    }

    /** The book's first unit, Unit 1 My name's Gina, its wrong words. */
    private fun unit1Words(): KeyWordActivity {
        val book = book()
        AppHost.waitFor { book.books().isNotEmpty() }
        // The label carries the unit's wrong count in full-width brackets, so it must match
        // exactly.
        book.findViewById<RecyclerView>(R.id.book_list).unitRows(0).tap("Unit 1 My name's Gina（3题）")
        return open(KeyWordActivity::class.java, book.next())
    }

    /**
     * The adapter's own list, read live each call. The cast fails if the list holds another
     * adapter.
     */
    private fun ErrorProblemActivity.books(): List<KeyWordBookBean.FirstList> =
        (findViewById<RecyclerView>(R.id.book_list).adapter as ErrorProblemAdapter).data

    private fun ErrorProblemActivity.reloaded(action: () -> Unit): List<KeyWordBookBean.FirstList> {
        // toList copies the list, so an in-place update still compares as a change.
        val before = books().toList()
        action()
        // Only a change in content ends the wait. A reload that returns equal data would keep it
        // waiting.
        AppHost.waitFor { books() != before }
        return books()
    }

    /** A book's units as its open row shows them. */
    private fun RecyclerView.unitRows(book: Int): RecyclerView {
        // Opens the book row at that adapter position so its nested list fills.
        findViewHolderForAdapterPosition(book)!!.itemView.findViewById<View>(R.id.add_or_remove_layout).performClick()
        ShadowLooper.idleMainLooper()
        // Without a measure and layout pass the list creates no view holders, and the lookup below
        // returns null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // The nested list of the same row, now laid out, is returned for position lookups and
        // taps.
        return findViewHolderForAdapterPosition(book)!!.itemView.findViewById<RecyclerView>(R.id.two_list)
    }

    private fun confirm() {
        ShadowLooper.idleMainLooper()
        // Idling first lets the confirm dialog show. Its tv_ok button is then tapped on the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
    }

    /** Taps the control that shows this text (the text itself or the row or tab holding it). */
    private fun View.tap(text: String) {
        // Depth-first in child order, matching only shown TextViews with exactly this text. The
        // first match wins.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        var v: View = find(this) ?: error("no \"$text\" in ${AppHost.visibleTexts(this)}")
        // Climbs to the nearest ancestor with a click listener. If none has one, the climb throws.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The shown page of a pager. */
    private fun ViewPager2.page(): View = (getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentItem)!!.itemView

    /** Reads into the microphone until the second tap, as loud as a clear voice (RMS 3000) times the share given. */
    private fun readAloud(record: View, loudness: Double = 0.8) {
        // Every read fills the buffer with 16-bit little-endian samples that alternate between
        // plus and minus 3000 × loudness. For 0.8 each sample is 2400 (0x0960), written as bytes
        // 0x60 then 0x09.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // The short sleep makes the recording thread take time per buffer instead of
                // spinning.
                Thread.sleep(5)
                for (i in 0 until sizeInBytes / 2) {
                    val sample = ((if (i % 2 == 0) 3000 else -3000) * loudness).toInt()
                    audioData[offsetInBytes + 2 * i] = sample.toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (sample shr 8).toByte()
                }
                // Always reports the whole requested size as read.
                return sizeInBytes
            }
        })
        record.performClick()
        // The first tap starts recording and the second stops it. The 200 ms between them lets
        // several buffers be read.
        Thread.sleep(200)
        record.performClick()
    }

    @Test
    fun theBookListsWrongWordsByTimeRangeAndTextbookWithCountsAndDeletesAUnit() {
        val book = book()
        AppHost.waitFor { book.books().isNotEmpty() }
        // this week: the two words and one sentence of Unit 1, read wrong 1 and 2 days ago
        assertEquals(listOf("人教版 七年级英语上册"), book.books().map { it.name })
        assertEquals(listOf("Unit 1 My name's Gina" to 3), book.books()[0].son!!.map { it.name to it.wrongNum })
        // The three time ranges are rows of this list, in the order checked below.
        val times = book.findViewById<RecyclerView>(R.id.time_list)
        assertEquals(listOf("本周", "本月", "本学期"), AppHost.visibleTexts(times))
        // this month adds Unit 2's word of 12 days ago; this term the other textbook's of 60 days ago
        assertEquals(listOf(3, 1), book.reloaded { times.getChildAt(1).performClick() }[0].son!!.map { it.wrongNum })
        assertEquals(listOf("人教版 七年级英语上册", "外研版 七年级英语上册"), book.reloaded { times.getChildAt(2).performClick() }.map { it.name })

        val units = book.findViewById<RecyclerView>(R.id.book_list).unitRows(0)
        assertEquals(listOf("1", "Unit 1 My name's Gina（3题）", "2", "Unit 2 This is my sister（1题）"), AppHost.visibleTexts(units))
        // Each unit row shows its number and name, so adapter position 1 is the second unit, Unit
        // 2. The server check below finds it under unitId 112.
        units.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.delete_item).performClick()
        val after = book.reloaded { confirm() }
        assertEquals(listOf("Unit 1 My name's Gina"), after[0].son!!.map { it.name })
        // The delete reached the server's data, not only the list.
        assertTrue(server.data.getAsJsonArray("wrongQuestions").none { it.asJsonObject["unitId"].asLong == 112L })

        // what a submitted paper gets wrong (the submit routes call recordWrong) shows on the next load
        server.recordWrong(1, 1, 11, "人教版 七年级英语上册", 112, "Unit 2 This is my sister", "22", "单词",
            JsonParser.parseString("""{"httpid": 12102, "questionDescribe": "brother", "content": "兄弟", "itemType": 22, "fraction": 100.0}""").asJsonObject)
        // This week again: Unit 2 is back with the one word just recorded.
        assertEquals(listOf(3, 1), book.reloaded { times.getChildAt(0).performClick() }[0].son!!.map { it.wrongNum })
    }

    @Test
    fun wrongWordsAreReadAgainAndRemoved() {
        val words = unit1Words()
        val pager = words.findViewById<ViewPager2>(R.id.topic_page)
        val pages = pager.adapter as TestWordPageAdapter
        AppHost.waitFor { pages.data.isNotEmpty() }
        // The two kinds of wrong question this unit holds, shown as tabs.
        assertEquals(listOf("单词", "句子"), AppHost.visibleTexts(words.findViewById(R.id.wrong_question_type)))
        assertEquals(listOf("name", "nice"), pages.data.map { it.questionDescribe })
        assertEquals(listOf("name", "名字", "跟读"), AppHost.visibleTexts(pager.page()))

        // read well, the word is offered out of the book
        readAloud(pager.page().findViewById(R.id.tv_record))
        // Waits for the score dialog; with loudness 0.8 the test expects 80.0.
        AppHost.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.score)?.text == "80.0分" }
        // The score is also written back into the page's data item.
        assertEquals(80.0, pages.data[0].studentFraction, 0.0)
        val types = words.findViewById<MagicIndicator>(R.id.wrong_question_type)
        // Kept to see the tabs rebuilt: the identity check below only passes once a new navigator
        // is set.
        val shownTypes = types.navigator
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_layout).performClick()
        // the unit's kinds and words load again
        AppHost.waitFor { types.navigator !== shownTypes && pages.data.map { it.questionDescribe } == listOf("nice") }
        // Lets any posts still pending from the reload run before the server is read.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(server.data.getAsJsonArray("wrongQuestions").none { it.asJsonObject["question"].asJsonObject["httpid"].asLong == 11101L })

        // the sentences of the unit, and one removed through the remove button
        types.tap("句子")
        AppHost.waitFor { pages.data.map { it.questionDescribe } == listOf("Nice to meet you.") }
        // With one sentence left, removing it and confirming ends the screen. The test waits for
        // the activity to finish.
        words.click(R.id.remove_btn)
        confirm()
        AppHost.waitFor { words.isFinishing }
        assertTrue(server.data.getAsJsonArray("wrongQuestions").none { it.asJsonObject["question"].asJsonObject["httpid"].asLong == 11201L })
    }

    /** Taps the option with [letter] of question [index] on the shown page of the written test. */
    private fun Activity.choose(index: Int, letter: String) {
        // Lays out the whole window so the nested question and option lists have children to
        // index.
        window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        ShadowLooper.idleMainLooper()
        val page = findViewById<ViewPager2>(R.id.topic_page).page()
        // getChildAt counts laid-out children, so index works only while both questions fit on the
        // 1920-pixel screen.
        val options = page.findViewById<RecyclerView>(R.id.item_toppic_list).getChildAt(index).findViewById<RecyclerView>(R.id.option_list)
        (0 until options.childCount).map { options.getChildAt(it) }.first { it.findViewById<TextView>(R.id.order_number).text == letter }
            .findViewById<View>(R.id.item_question_list).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aPapersWrongQuestionsAreDoneAgainAndHandedIn() {
        val book = book()
        AppHost.waitFor { book.books().isNotEmpty() }
        // The indicator's 试卷 tab switches the book from word units to papers.
        val papers = book.reloaded { book.findViewById<View>(R.id.indicator).tap("试卷") }
        assertEquals(listOf("七年级上册 Unit 1 单元测试卷"), papers.map { it.name })
        book.findViewById<RecyclerView>(R.id.book_list).unitRows(0).tap("一、单项选择（2题）")
        val intent = book.next()
        // The started intent carries the big question's id as a string extra.
        assertEquals("5511", intent.getStringExtra("testQuestionOneId"))
        val redo = open(ErrorProblemTestMainActivity::class.java, intent)
        val pages = redo.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter
        AppHost.waitFor { pages.data.isNotEmpty() }
        // only the two questions answered wrong, not the one between them answered right
        assertEquals(listOf("一、单项选择"), pages.data.map { it.title })
        assertEquals(listOf(55111L, 55113L), pages.data[0].testQuestionThreeVOList.map { it.httpid })
        // Lets the pager bind its page before its texts are read.
        ShadowLooper.idleMainLooper()
        val texts = AppHost.visibleTexts(redo.findViewById(R.id.topic_page))
        assertTrue(texts.toString(), texts.containsAll(listOf("一、单项选择", "—What's your name? —____ name is Gina.", "My")))

        // the first now answered right (B "My"), the second wrong again (B "Thank you."): 5 of 10
        redo.choose(0, "B")
        redo.choose(1, "B")
        redo.click(R.id.commit_btn)
        val score = open(ExamScoreActivity::class.java, redo.next())
        AppHost.waitFor { score.findViewById<TextView>(R.id.paper_score).text.isNotEmpty() }
        assertEquals("5.0", score.findViewById<TextView>(R.id.paper_score).text.toString())
        // The two counters the score page shows after this hand-in.
        assertEquals(listOf("0", "1"), listOf(R.id.pass_times, R.id.num2).map { score.findViewById<TextView>(it).text.toString() })

        // the score page's 错题本: the one answered right has left the book, the other stays
        score.click(R.id.wrong_question_list)
        // The score page's row opens the book again through a started intent.
        val again = open(ErrorProblemActivity::class.java, score.next())
        AppHost.waitFor { again.books().isNotEmpty() }
        again.reloaded { again.findViewById<View>(R.id.indicator).tap("试卷") }
        assertEquals(listOf("1", "一、单项选择（1题）", "2", "二、情景交际（1题）"), AppHost.visibleTexts(again.findViewById<RecyclerView>(R.id.book_list).unitRows(0)))
        // Only this student's records for book 551 are kept, in server order.
        assertEquals(listOf(55113L, 55121L), server.data.getAsJsonArray("wrongQuestions").map { it.asJsonObject }
            .filter { it["studentId"].asLong == 1L && it["bookId"].asLong == 551L }.map { it["question"].asJsonObject["httpid"].asLong })
    }

    @Test
    fun deletedPaperQuestionsAreGoneAndRefusedRequestsShowNothing() {
        val book = book()
        AppHost.waitFor { book.books().isNotEmpty() }
        book.reloaded { book.findViewById<View>(R.id.indicator).tap("试卷") }
        val list = book.findViewById<RecyclerView>(R.id.book_list)
        // Position 1 of the nested list is the second big question, 二、情景交际.
        list.unitRows(0).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.delete_item).performClick()
        assertEquals(listOf("一、单项选择"), book.reloaded { confirm() }[0].son!!.map { it.name })

        // a big question no longer in the book is refused: its redo shows no question
        val redo = open(ErrorProblemTestMainActivity::class.java, Intent(app, ErrorProblemTestMainActivity::class.java)
            .putExtra("testQuestionOneId", "5512").putExtra("title", "二、情景交际"))
        // Nothing changes to wait on when a request is refused, so a fixed pause and idle stand in
        // for the wait.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertTrue((redo.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data.isEmpty())

        // the whole paper out of the book
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete_item).performClick()
        assertTrue(book.reloaded { confirm() }.isEmpty())
        assertTrue(server.data.getAsJsonArray("wrongQuestions").none { it.asJsonObject["bookId"].asLong == 551L })
        // nor can its questions be handed in as a redo any more
        var code: Int? = null
        val redone = CommitTestPaperBean.Record(ownerAnswer = "My", testQuestionOneId = 5511, testQuestionThreeId = 55111)
        // Calls the model directly, outside any screen, with one answer to a question of the
        // deleted paper.
        TestMainModel().saveTestPaper(CommitTestPaperBean(0, 0, listOf(redone), "551"), object : MyCallBack<SaveTestPaperBean>() {
            // A success with no body counts as -1, so only an answer coded 200 fails the test.
            override fun success(data: SaveTestPaperBean?) { code = data?.code ?: -1 }
            override fun fail(e: ApiException) { code = -1 }
        })
        AppHost.waitFor { code != null }
        // A failure or any non-200 code both count as refused.
        assertTrue(code != 200)

        // an expired login gets no book
        SPUtils.getInstance().put("token", "expired")
        // Opened straight, without the main screen, so only the stored token differs.
        val again = open(ErrorProblemActivity::class.java)
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertTrue(again.books().isEmpty())
    }

    @Test
    fun removeTappedWhileAnotherKindLoadsRemovesNothing() {
        val words = unit1Words()
        val pages = words.findViewById<ViewPager2>(R.id.topic_page).adapter as TestWordPageAdapter
        AppHost.waitFor { pages.data.isNotEmpty() }
        // the sentences' tab, and remove at once, before they arrive
        fun find(v: View): View? = if (v is TextView && v.text.toString() == "句子") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        var tab = find(words.findViewById(R.id.wrong_question_type))!!
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        // Switching kinds empties the list at once, before the new kind loads.
        assertTrue(pages.data.isEmpty())
        // Remove is tapped while the list is empty.
        words.click(R.id.remove_btn)
        AppHost.waitFor { pages.data.map { it.questionDescribe } == listOf("Nice to meet you.") }
        // The sentence is still on the server once it loads, so that remove deleted nothing.
        assertTrue(server.data.getAsJsonArray("wrongQuestions").any { it.asJsonObject["question"].asJsonObject["httpid"].asLong == 11201L })
    }
}
