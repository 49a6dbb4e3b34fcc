/*
 * Runs the practice flows end to end under Robolectric. Each test logs a student in against the
 * server that AppHost installs for the application, walks through the activities (tabs, book and
 * unit lists, intros, paged tests, score, ranking, paper and pay screens) and checks both the
 * views and the JSON the server keeps in server.data. The helpers build on each other: open
 * creates an activity, next takes the Intent it starts, rows and page force measure and layout so
 * list and pager children exist, and bookOpens, unitsOf and speakingUnits combine these to reach a
 * book's unit list. A fresh server is installed per test instance and stopped afterwards, and
 * process-wide state (the PermissionX flag, audio sources, toasts) is reset in init, try/finally
 * or before a check, so one test cannot change another's result.
 */
package com.example.open_main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.common.bean.QuestionListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.util.FileUtils
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.presenter.LoginPresent
import com.example.main.R
import com.example.open_main.activity.BookClassListActivity
import com.example.open_main.activity.BookUnitListActivity
import com.example.open_main.activity.ExamScoreActivity
import com.example.open_main.activity.FirstExamGuildActivity
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.ManMachineActivity
import com.example.open_main.activity.OneBookTypeActivity
import com.example.open_main.activity.PaPerDownLoadActivity
import com.example.open_main.activity.PaperTypeActivity
import com.example.open_main.activity.PlayArticleActivity
import com.example.open_main.activity.RankListActivity
import com.example.open_main.activity.TestAnalysisActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.activity.TestMainActivity
import com.example.open_main.activity.TestRecordActivity
import com.example.open_main.activity.ToTalRankActivity
import com.example.open_main.activity.WaitPaperSubmitActivity
import com.example.open_main.activity.NewBookUnitListForManMachineActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.fragment.ExerciseFragment
import com.example.open_main.fragment.HomeFragment
import com.example.open_main.model.TestMainModel
import com.example.open_main.modules.microphone.MicrophoneActivity
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.liulishuo.okdownload.OkDownloadProvider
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** The practice (textbook exercise) jobs, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PracticeJobsTest {
    /**
     * Robolectric's application, the context behind every explicit Intent and every shadowOf(app)
     * lookup in these tests.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Initialised before the init block below, because property initializers and init blocks run
     * in declaration order; JUnit makes one instance per test method, so each test gets its own
     * installed server, used for baseUrl, data and grantVip.
     */
    private val server = AppHost.install(app)

    /**
     * Stops the server this instance installed, pairing with the install in the field above.
     */
    @After
    fun tearDown() = server.stop()

    init {
        // PermissionX keeps one request in flight for the whole JVM: a request an earlier test left
        // unanswered would make it ignore every later one
        com.permissionx.guolindev.request.PermissionBuilder::class.java.getDeclaredField("inRequestFlow")
            .apply { isAccessible = true }.setBoolean(null, false)
        // Granting these up front makes the shadow application report them as held, so recording,
        // storage and phone-state checks pass without a permission dialog to answer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Uses the given Intent or, when it is null, an explicit one for the class; setup() drives
     * create, start, post-create, resume and visible, so the activity's views exist and are
     * attached before a test reads them.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        // Polls both the activity's shadow and the application's shadow, since a start may be
        // recorded on either; taking a started Intent removes it from the queue, so a second call
        // on the same activity waits for a later start. On timeout the AssertionError lists the
        // latest toast, the fragments, the RECORD_AUDIO permission result and isFinishing, to show
        // why nothing started.
        var intent: Intent? = null
        runCatching { AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null } }
            .onFailure { throw AssertionError("nothing started by $this; toast ${ShadowToast.getTextOfLatestToast()}; fragments ${(this as? FragmentActivity)?.supportFragmentManager?.fragments}; " +
                "granted ${app.checkSelfPermission(Manifest.permission.RECORD_AUDIO)}; finishing $isFinishing", it) }
        // Non-null here because the wait above ends only once the lambda has seen a non-null
        // intent.
        return intent!!
    }

    /**
     * Logs in through LoginModel's password call with a fixed password, then saves the returned
     * user with LoginPresent.saveLogin so later screens find a logged-in student; called again
     * after the server changes the account, it replaces the saved user.
     */
    private fun loggedIn(phone: String = "13800000001") {
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd(phone, "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            // A failed login rethrows the ApiException from the callback instead of leaving answer
            // set.
            override fun fail(e: ApiException) = throw e
        })
        // Ends only once success has stored a non-null user, which the !! below relies on.
        AppHost.waitFor { answer != null }
        LoginPresent.saveLogin(answer!!)
    }

    /** A list's rows once it shows [count] of them. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        // Measures and lays out the list at 1080x4000 on every poll so it binds view holders
        // without a real frame; the tall height lets all the rows be attached at once. Both the
        // adapter's count and the attached child count must equal count, so rows(list, 3) waits
        // for exactly three items and three children and never ends while the list holds more.
        AppHost.waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.adapter!!.itemCount == count && list.childCount == count
        }
        // findViewHolderForAdapterPosition returns null for a position with no attached holder;
        // the wait above has ensured every position up to count is attached.
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The page a pager shows now (it has scrolled to). */
    private fun page(pager: ViewPager2): View {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, which is read
        // here directly.
        val list = pager.getChildAt(0) as RecyclerView
        var page: View? = null
        // First waits for the pager's adapter to have any page; the failure names the adapter so a
        // missing adapter is told apart from an empty one.
        runCatching { AppHost.waitFor { (list.adapter?.itemCount ?: 0) > 0 } }.onFailure { throw AssertionError("no pages: ${list.adapter}") }
        // Each poll jumps the inner list to currentItem if that page is not bound, lays the pager
        // out, and looks the page up again; the AssertionError on failure gives the item wanted,
        // the page count, the attached children and the list's size.
        runCatching { AppHost.waitFor {
            // the page the pager scrolls to, without waiting for its animation's frames
            if (list.findViewHolderForAdapterPosition(pager.currentItem) == null) list.scrollToPosition(pager.currentItem)
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 4000)
            page = list.findViewHolderForAdapterPosition(pager.currentItem)?.itemView
            page != null && (list.adapter?.itemCount ?: 0) > 0
        } }.onFailure { throw AssertionError("no page ${pager.currentItem} of ${list.adapter?.itemCount}, ${list.childCount} shown, ${list.width}x${list.height}", it) }
        return page!!
    }

    /** The small questions on a test page. */
    private fun questions(page: View): List<View> {
        // Every question on the page must be attached before this returns, since rows waits for
        // all of the inner list's items; the adapter must already be set when this is called, or
        // the !! throws.
        val list = page.findViewById<RecyclerView>(R.id.item_toppic_list)
        return rows(list, list.adapter!!.itemCount)
    }

    /**
     * Searches depth first and returns the first TextView in child order whose text equals text
     * exactly; a child's failed search becomes null and is skipped, first() throws
     * NoSuchElementException when no child matches, and any other view throws directly.
     */
    private fun View.withText(text: String): View = when {
        this is TextView && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).asSequence().mapNotNull { runCatching { getChildAt(it).withText(text) }.getOrNull() }.first()
        else -> throw NoSuchElementException(text)
    }

    /** The view a tap on this one reaches: itself or the nearest parent that listens. */
    private fun View.tappable(): View = if (hasOnClickListeners()) this else (parent as View).tappable()

    /**
     * Throws if no TextView with this id is in the subtree, which is why unit wraps its calls in
     * runCatching.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * findViewById also matches the view it is called on; idling the main looper after the click
     * runs whatever the click posted before the test goes on.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }

    /** The practice tab (on the type tab named, if any, whose one book is picked) and the screen the book picked opens. */
    private fun <T : Activity> bookOpens(type: Class<T>, book: String, tabName: String? = null): T {
        // Opens the main screen and switches to the exercise tab, where the default tab must list
        // two books before anything else happens.
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.exercise_btn).performClick()
        ShadowLooper.idleMainLooper()
        // The cast throws unless the exercise button has made ExerciseFragment the current
        // fragment.
        val tab = main.currentFragment as ExerciseFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.book_list)
        var books = rows(list, 2)
        // With a tab name, its indicator entry (or the nearest clickable parent) is tapped and the
        // list must shrink to the single book of that type.
        if (tabName != null) {
            tab.requireView().findViewById<View>(R.id.indicator).withText(tabName).tappable().performClick()
            ShadowLooper.idleMainLooper()
            AppHost.waitFor { list.adapter!!.itemCount == 1 }
            books = rows(list, 1)
        }
        books.first { it.text(R.id.title) == book }.tap(R.id.book_list)
        // The picked book must open an activity of the requested class, which is then opened and
        // must show the book's name in titile.
        val intent = main.next()
        assertEquals(type.name, intent.component!!.className)
        return open(type, intent).also { assertEquals(book, it.findViewById<TextView>(R.id.titile).text.toString()) }
    }

    /** A textbook's units, in the normal unit list its book opens. */
    private fun unitsOf(book: String, count: Int): BookUnitListActivity =
        bookOpens(BookUnitListActivity::class.java, book).also { rows(it.findViewById(R.id.unit_list), count) }

    /** The man-machine book's units, with their prices, in the list it opens. */
    private fun speakingUnits(): NewBookUnitListForManMachineActivity =
        bookOpens(NewBookUnitListForManMachineActivity::class.java, "中考人机对话模拟", "人机对话").also { rows(it.findViewById(R.id.unit_list), 5) }

    /**
     * Waits for at least one row, then for all of them, and returns the first whose keshi_name or
     * title equals name; rows lacking either view give null rather than throwing, and a name with
     * no row throws NoSuchElementException.
     */
    private fun Activity.unit(name: String): View {
        val list = findViewById<RecyclerView>(R.id.unit_list)
        AppHost.waitFor { list.adapter!!.itemCount > 0 }
        return rows(list, list.adapter!!.itemCount).first { runCatching { it.text(R.id.keshi_name) }.getOrNull() == name || runCatching { it.text(R.id.title) }.getOrNull() == name }
    }

    @Test
    fun buyingChosenUnitsOfABookMakesAnUnpaidOrderAtTheirPrice() {
        loggedIn()
        val units = speakingUnits()
        // Tapping a unit's header row selects it for purchase; one unit gives individual buying at
        // ￥3.5 and a second brings the total to ￥8, so the second unit adds 4.5.
        units.unit("模拟卷二").tap(R.id.item_book_unit_top)
        assertEquals("单独购买", units.findViewById<TextView>(R.id.buy_type).text.toString())
        AppHost.waitFor { units.findViewById<TextView>(R.id.price).text.toString() == "￥3.5" }
        units.unit("模拟卷三").tap(R.id.item_book_unit_top)
        AppHost.waitFor { units.findViewById<TextView>(R.id.price).text.toString() == "￥8" }
        assertTrue(units.findViewById<View>(R.id.buy_layout).isShown)

        units.findViewById<View>(R.id.buy_layout).performClick()
        var sheet: PayBottomDialogFragment? = null
        // The sheet comes through a fragment transaction, so each poll idles the main looper
        // before looking it up under the tag dialog.
        AppHost.waitFor { ShadowLooper.idleMainLooper(); sheet = units.supportFragmentManager.findFragmentByTag("dialog") as PayBottomDialogFragment?; sheet != null }
        assertEquals("8", sheet!!.requireArguments().getString("price"))
        // The newest order is the last one in the server's orders array: its id must match the
        // OrderBean.Data handed to the sheet, its amount is 8, its payStatus 0, and its items are
        // the two units in the order they were picked.
        val order = server.data.getAsJsonArray("orders").last().asJsonObject
        assertEquals((sheet!!.requireArguments().getSerializable("info") as OrderBean.Data).orderId, order["orderId"].asString)
        assertEquals("8", order["amount"].asString)
        assertEquals(0, order["payStatus"].asInt)
        assertEquals(listOf("4002", "4003"), order.getAsJsonArray("orderItemDTOList").map { it.asJsonObject["itemId"].asString })
    }

    @Test
    fun theWholeBookShowsTheServersPriceAndIsOrderedWhole() {
        loggedIn()
        val units = speakingUnits()
        // The whole-set row switches the buy type to whole purchase, and its price shows with one
        // decimal (￥15.0), unlike the summed unit prices above.
        units.unit("冲刺卷（整套购买）").tap(R.id.item_book_unit_top)
        assertEquals("整套购买", units.findViewById<TextView>(R.id.buy_type).text.toString())
        assertEquals("￥15.0", units.findViewById<TextView>(R.id.price).text.toString())
        units.findViewById<View>(R.id.buy_layout).performClick()
        var sheet: PayBottomDialogFragment? = null
        AppHost.waitFor { ShadowLooper.idleMainLooper(); sheet = units.supportFragmentManager.findFragmentByTag("dialog") as PayBottomDialogFragment?; sheet != null }
        assertEquals("15.0", sheet!!.requireArguments().getString("price"))
        val order = server.data.getAsJsonArray("orders").last().asJsonObject
        // Compared as one list so a mismatch reports all three values at once.
        assertEquals(listOf("103", "15", 0), listOf(order["bizId"].asString, order["amount"].asString, order["payStatus"].asInt))
    }

    @Test
    fun aUnitsAudioIsDownloadedFromTheServer() {
        // Robolectric only creates a content provider that is set up explicitly, and OkDownload
        // takes its context from this one, so downloads could not start without it.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        loggedIn()
        val row = unitsOf("七年级英语上册", 4).unit("Unit 1 My name's Gina")
        assertTrue(AppHost.visibleTexts(row).contains("下载"))
        // its word stands out on the button
        val button = row.findViewById<View>(R.id.down_btn)
        // 4.5:1 is the WCAG AA minimum contrast for normal text; the cast assumes the button's
        // background is a plain ColorDrawable.
        assertTrue(ColorUtils.calculateContrast((row.withText("下载") as TextView).currentTextColor, (button.background as ColorDrawable).color) >= 4.5)
        row.tap(R.id.down_btn)
        // The expected bytes are read straight from the server, so the downloaded file must match
        // the served content byte for byte, not just exist.
        val served = URL(server.baseUrl + "yy/files/xs8qmxn8-lls-LLS-5.8-800-20171207-111607.apk").readBytes()
        val file = File(FileUtils.getParentFile(app), "single-test")
        AppHost.waitFor { file.isFile && file.readBytes().contentEquals(served) }
    }

    /** The intro of a unit's first paper, as the unit list opens it. */
    private fun introOf(book: String, count: Int, unit: String): TestInfoActivity {
        // Opens the book's unit list, taps the unit's row and opens whatever the list starts as
        // TestInfoActivity.
        val units = unitsOf(book, count)
        units.unit(unit).tap(R.id.item_book_unit)
        val intro = open(TestInfoActivity::class.java, units.next())
        // title_type gets text only once the paper's details have loaded, so callers can read the
        // intro's fields right away.
        AppHost.waitFor { intro.findViewById<TextView>(R.id.title_type).text.isNotEmpty() }
        return intro
    }

    @Test
    fun aUnitShowsItsLessonsAndALessonItsQuestionTypes() {
        loggedIn()
        val units = unitsOf("八年级英语下册", 2)
        // A unit of this book opens its lesson list, each lesson then opens its list of question
        // types, and each type opens its own activity.
        units.unit("Module 1 Feelings").tap(R.id.item_book_unit)
        val classes = open(BookClassListActivity::class.java, units.next())
        assertEquals("Module 1 Feelings", classes.findViewById<TextView>(R.id.titile).text.toString())
        val lessons = rows(classes.findViewById(R.id.unit_list), 2)
        assertEquals(listOf("Unit 1 听说训练", "Unit 2 阅读写作"), lessons.map { it.text(R.id.title) })
        lessons[0].tap(R.id.item_book_unit)
        val oneType = open(OneBookTypeActivity::class.java, classes.next())
        assertEquals("Unit 1 听说训练", oneType.findViewById<TextView>(R.id.titile).text.toString())
        val types = rows(oneType.findViewById(R.id.one_book_list), 2)
        assertEquals(listOf("单词跟读", "句子跟读"), types.map { it.text(R.id.title_name) })
        types[1].tap(R.id.item_one_book_layout)
        val reading = oneType.next()
        assertEquals(PlayArticleActivity::class.java.name, reading.component!!.className)
        // The chosen question type's id travels to the reading screen as the string extra
        // testQuestionOneId.
        assertEquals("5012", reading.getStringExtra("testQuestionOneId"))
        // The lesson rows taken earlier stay attached while the lesson list is open, so the second
        // lesson can be tapped without reading the rows again; next returns only this newer start
        // because the first was already taken.
        lessons[1].tap(R.id.item_book_unit)
        val second = open(OneBookTypeActivity::class.java, classes.next())
        assertEquals(listOf("课文朗读"), rows(second.findViewById(R.id.one_book_list), 1).map { it.text(R.id.title_name) })
    }

    @Test
    fun anExerciseIntroShowsItsPaperAndTheFirstSpeakingTestShowsTheGuideFirst() {
        loggedIn()
        val written = introOf("七年级英语上册", 4, "Unit 1 My name's Gina")
        // Title, time, question count, total marks, attempts and screen title are compared as one
        // list, in that order.
        assertEquals(listOf("Unit 1 单元测试", "20分钟", "4题", "20分", "0次", "模拟考试"),
            listOf(R.id.title_type, R.id.tv_time, R.id.topic_num, R.id.total_mark, R.id.answer_num, R.id.titile).map { written.findViewById<TextView>(it).text.toString() })

        // the speaking type's book
        val units = speakingUnits()
        // Units of the speaking book are selected through their header row, and opening one leads
        // to the intro.
        units.unit("模拟卷一").tap(R.id.item_book_unit_top)
        val speaking = open(TestInfoActivity::class.java, units.next())
        AppHost.waitFor { speaking.findViewById<TextView>(R.id.titile).text.toString() == "人机对话" }
        assertEquals("15分钟", speaking.findViewById<TextView>(R.id.tv_time).text.toString())
        // On the first start of a speaking test the intro opens the guide rather than the test.
        speaking.findViewById<View>(R.id.start_exam).performClick()
        val guide = open(FirstExamGuildActivity::class.java, speaking.next())
        val pager = guide.findViewById<ViewPager2>(R.id.activity_first_page)
        // The guide has four pages; tapping each page's content moves on, and the tap on the last
        // page finishes the guide.
        repeat(4) { page(pager).tap(R.id.content) }
        assertTrue(guide.isFinishing)
        // Once the guide is done the intro starts the speaking test, with paper 601 as a long
        // extra.
        val test = speaking.next()
        assertEquals(ManMachineActivity::class.java.name, test.component!!.className)
        assertEquals(601L, test.getLongExtra("paperId", 0))
        // the guide shows only the first time
        speaking.findViewById<View>(R.id.start_exam).performClick()
        assertEquals(ManMachineActivity::class.java.name, speaking.next().component!!.className)
    }

    @Test
    fun aWrittenTestIsScoredByTheServerAgainstTheStoredAnswers() {
        loggedIn()
        val intro = introOf("七年级英语上册", 4, "Unit 1 My name's Gina")
        intro.findViewById<View>(R.id.start_exam).performClick()
        val test = open(TestMainActivity::class.java, intro.next())
        val pager = test.findViewById<ViewPager2>(R.id.topic_page)
        // choice: "I'm" (right)
        var page = page(pager)
        assertEquals("一、单项选择", page.text(R.id.title))
        rows(questions(page)[0].findViewById(R.id.option_list), 3).first { it.text(R.id.tv_question) == "I'm" }.performClick()
        // no score before the paper is handed in
        assertEquals(View.GONE, questions(page)[0].findViewById<View>(R.id.tv_score).visibility)
        // fill in: "is" (right)
        test.findViewById<View>(R.id.next_btn).performClick()
        page = page(pager)
        // Setting the EditText's text is how the answer reaches the page, as typing would.
        questions(page)[0].findViewById<EditText>(R.id.et_answer).setText("is")
        // sort: the pieces' letters in a wrong order
        test.findViewById<View>(R.id.next_btn).performClick()
        page = page(pager)
        assertEquals("三、连词成句", page.text(R.id.title))
        questions(page)[0].findViewById<EditText>(R.id.et_answer).setText("CDBA")
        // picture: the first picture's letter (right)
        test.findViewById<View>(R.id.next_btn).performClick()
        page = page(pager)
        // The picture question shows two pictures, and the first option row is chosen.
        assertEquals(2, page.findViewById<RecyclerView>(R.id.img_list).adapter!!.itemCount)
        rows(questions(page)[0].findViewById(R.id.option_list), 2)[0].performClick()

        test.findViewById<View>(R.id.commit_btn).performClick()
        val score = open(ExamScoreActivity::class.java, test.next())
        AppHost.waitFor { score.findViewById<TextView>(R.id.paper_score).text.isNotEmpty() }
        // Four questions worth 5 marks each (the intro's 20 marks over 4 questions), three right
        // and the sort wrong: 3 × 5 = 15.0.
        assertEquals("15.0", score.findViewById<TextView>(R.id.paper_score).text.toString())
        val attempt = server.data.getAsJsonArray("practiceRecords").last().asJsonObject
        // The server stores each answer under its question id; the picture answer was saved as A.
        assertEquals(listOf("I'm", "is", "CDBA", "A"), listOf("70111", "70121", "70131", "70141").map { attempt.getAsJsonObject("answers").getAsJsonObject(it)["answer"].asString })
        // the one answered wrong is in the student's wrong-question book
        assertEquals(listOf("70131"), server.data.getAsJsonArray("wrongQuestions").map { it.asJsonObject }
            .filter { it["studentId"].asLong == 1L && it["paperType"].asInt == 2 && it["bookId"].asLong == 701L }.map { it["question"].asJsonObject["httpid"].asString })
        // the unit counts its students (two before), not their attempts: a second attempt adds none
        attempted()
        // Reopens the book's unit list so the count reflects the server after the second attempt.
        assertEquals("3人已学习", unitsOf("七年级英语上册", 4).unit("Unit 1 My name's Gina").text(R.id.text_num))
    }

    /** An attempt at the Unit 1 test, sent as the written test sends it: the right answers to all but the sort question. */
    private fun attempted() {
        // Builds records the way the written test sends them: each question id as an int, the
        // answer given, and 200 as the answer time.
        val records = listOf("70111" to "I'm", "70121" to "is", "70131" to "ABCD", "70141" to "A").map { (id, answer) ->
            CommitTestPaperBean.Record(ownerAnswer = answer, testQuestionThreeId = id.toInt(), answerTime = "200")
        }
        var saved: SaveTestPaperBean? = null
        // Saved under classification 3101, number 0 and book 701, the values the score screen in
        // the next test is opened with.
        TestMainModel().saveTestPaper(CommitTestPaperBean(3101, 0, records, "701"), object : MyCallBack<SaveTestPaperBean>() {
            override fun success(data: SaveTestPaperBean?) { saved = data }
            override fun fail(e: ApiException) = throw e
        })
        // Returns only after the server has confirmed the save; a failure rethrows from the
        // callback.
        AppHost.waitFor { saved != null }
    }

    @Test
    fun theScorePageLeadsToTheAnalysisTheRankingsAndTheRecords() {
        loggedIn()
        // Records an attempt first, so the score screen and rankings have this student's 15.0 to
        // show.
        attempted()
        val score = open(ExamScoreActivity::class.java, Intent(app, ExamScoreActivity::class.java)
            .putExtra("classificationFourId", 3101).putExtra("number", 0).putExtra("paperId", 701L))
        AppHost.waitFor { score.findViewById<TextView>(R.id.paper_score).text.toString() == "15.0" }
        // The three summary fields are compared as one list against values the server derives from
        // its stored attempts.
        assertEquals(listOf("2", "3", "15.0"), listOf(R.id.pass_times, R.id.num2, R.id.num3).map { score.findViewById<TextView>(it).text.toString() })

        score.findViewById<View>(R.id.exam_analysis).performClick()
        val analysis = open(TestAnalysisActivity::class.java, score.next())
        val pager = analysis.findViewById<ViewPager2>(R.id.topic_page)
        // The first question was answered right and shows its 5.0 marks.
        assertEquals("5.0分", questions(page(pager))[0].text(R.id.tv_score))
        analysis.findViewById<View>(R.id.next_tab).performClick()
        analysis.findViewById<View>(R.id.next_tab).performClick()
        // Two taps on next_tab move from question 1 to question 3, which progress_text shows as 3;
        // that is the sort question, sent as ABCD and scored 0.0.
        assertEquals("3", analysis.findViewById<TextView>(R.id.progress_text).text.toString())
        assertEquals("0.0分", questions(page(pager))[0].text(R.id.tv_score))

        score.findViewById<View>(R.id.jump_to_rankList).performClick()
        val rank = open(RankListActivity::class.java, score.next())
        // The ranking must list three students in this order.
        assertEquals(listOf("王芳", "李明", "张伟"), rows(rank.findViewById(R.id.activity_test_list), 3).map { it.text(R.id.user_name) })
        // the student's own rank: second, shown by the silver medal
        AppHost.waitFor { rank.findViewById<TextView>(R.id.user_name).text.toString() == "李明" }
        assertEquals("15.0分", rank.findViewById<TextView>(R.id.student_score).text.toString())
        // The medal is checked through the resource the drawable was created from, since a
        // drawable itself does not expose its id.
        assertEquals(R.mipmap.yin, shadowOf(rank.findViewById<android.widget.ImageView>(R.id.item_rank_list).drawable).createdFromResId)

        score.findViewById<View>(R.id.exam_record).performClick()
        val records = open(TestRecordActivity::class.java, score.next())
        // One attempt gives one record, showing its 15.0 marks.
        assertEquals(listOf("15.0分"), rows(records.findViewById(R.id.activity_test_list), 1).map { it.text(R.id.user_score) })

        // the overall leaderboard, from the home tab
        val main = open(MainActivity::class.java)
        (main.currentFragment as HomeFragment).requireView().findViewById<View>(R.id.total_rank).performClick()
        // The overall leaderboard opens from the home tab's total_rank button, and it lists the
        // same three students in the same order.
        val total = open(ToTalRankActivity::class.java, main.next())
        assertEquals(listOf("王芳", "李明", "张伟"), rows(total.findViewById(R.id.rank_list), 3).map { it.text(R.id.user_name) })
        AppHost.waitFor { total.findViewById<TextView>(R.id.rank_text).text.toString() == "2" }
        assertEquals("75.0", total.findViewById<TextView>(R.id.avg_score).text.toString())
    }

    /** Picks the item at [index] (0 is 不限) of the filter drop-down showing. */
    private fun pickFilter(index: Int) {
        // Waits for the newest popup to be showing and to contain the select_data wheel, since the
        // drop-down opens after the click is handled.
        AppHost.waitFor { shadowOf(app).latestPopupWindow?.run { isShowing && contentView.findViewById<View>(R.id.select_data) != null } == true }
        val wheel = shadowOf(app).latestPopupWindow.contentView.findViewById<android.widget.NumberPicker>(R.id.select_data)
        // Calls the wheel's value-change listener directly, from 0 to index, instead of scrolling
        // it, then confirms with ok_btn.
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, 0, index)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.ok_btn).performClick()
    }

    @Test
    fun pastPapersFollowTheFiltersPickedAndTheChosenOnesAreOrderedAndOncePaidDownloaded() {
        // Downloading a paid paper goes through OkDownload, which needs this provider set up
        // first.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        loggedIn()
        val types = open(PaperTypeActivity::class.java)
        val subjects = rows(types.findViewById(R.id.type_list), 2)
        assertEquals(listOf("英语", "语文"), subjects.map { it.text(R.id.subject_name) })
        val kinds = rows(subjects[0].findViewById(R.id.type_list), 2)
        kinds.first { it.text(R.id.type_text) == "期末" }.tap(R.id.bg_rl)
        val papers = open(PaPerDownLoadActivity::class.java, types.next())
        // Picking the final-exam kind under the first subject leads to three matching papers, with
        // the count in count's text.
        AppHost.waitFor { papers.findViewById<TextView>(R.id.count).text.toString() == "共筛选出3套试卷" }
        assertEquals(listOf("英语", "期末"), listOf(R.id.grade_name, R.id.quan_name).map { papers.findViewById<TextView>(it).text.toString() })
        // the screen loads its list twice (on creation and on resuming): picks are made once both have come
        repeat(50) { Thread.sleep(10); ShadowLooper.idleMainLooper() }
        val list = papers.findViewById<RecyclerView>(R.id.paper_download)
        assertEquals(listOf("2026年杭州市七年级英语期末卷", "2026年宁波市七年级英语期末卷", "2026年杭州市八年级英语期末卷"), rows(list, 3).map { it.text(R.id.name) })
        // Each tap toggles a row's selection; the rows are read again before each tap in case the
        // list has rebound.
        rows(list, 3)[0].tap(R.id.book_list)
        rows(list, 3)[1].tap(R.id.book_list)
        // The two papers picked sum to ￥5.50, shown with two decimals.
        assertEquals("总价：￥5.50", papers.findViewById<TextView>(R.id.total_num).text.toString())

        papers.findViewById<View>(R.id.to_pay).performClick()
        var sheet: PayBottomDialogFragment? = null
        AppHost.waitFor { ShadowLooper.idleMainLooper(); sheet = papers.supportFragmentManager.findFragmentByTag("dialog") as PayBottomDialogFragment?; sheet != null }
        // The sheet gets the price as shown (5.50) while the server's order stores it as 5.5.
        assertEquals("5.50", sheet!!.requireArguments().getString("price"))
        val order = server.data.getAsJsonArray("orders").last().asJsonObject
        assertEquals("5.5", order["amount"].asString)
        assertEquals(listOf("801", "802"), order.getAsJsonArray("orderItemDTOList").map { it.asJsonObject["itemId"].asString })

        // the test's own change: the order is paid. 地区 (the picker opens at 浙江省 杭州市) lists Hangzhou's
        // papers of the type, the paid one to download as the free one
        order.addProperty("payStatus", 1)
        papers.findViewById<View>(R.id.select_type).performClick()
        // The region popup opens at its default region, and confirming it keeps that region.
        shadowOf(app).latestPopupWindow.contentView.withText("确定").performClick()
        AppHost.waitFor { papers.findViewById<TextView>(R.id.count).text.toString() == "共筛选出2套试卷" }
        val hangzhou = rows(list, 2)
        assertEquals(listOf("2026年杭州市七年级英语期末卷", "2026年杭州市八年级英语期末卷"), hangzhou.map { it.text(R.id.name) })
        assertTrue(hangzhou.all { AppHost.visibleTexts(it).contains("下载") })
        hangzhou[0].tap(R.id.book_list)
        // A paid paper's download is saved as a PDF named after the paper in the paper download
        // directory.
        AppHost.waitFor { File(FileUtils.getPaperDownLoadDir(), "2026年杭州市七年级英语期末卷.pdf").isFile }
        // 类型 期中: the unpaid mid-term paper, locked; 不限: all three of the region
        papers.findViewById<View>(R.id.select_teach_type).performClick()
        // Index 1 is the mid-term type, which narrows the region's papers to one unpaid paper.
        pickFilter(1)
        AppHost.waitFor { papers.findViewById<TextView>(R.id.count).text.toString() == "共筛选出1套试卷" }
        assertEquals("期中", papers.findViewById<TextView>(R.id.quan_name).text.toString())
        assertEquals("2026年杭州市七年级英语期中卷", rows(list, 1)[0].text(R.id.name))
        // An unpaid paper shows no download text.
        assertTrue(!AppHost.visibleTexts(rows(list, 1)[0]).contains("下载"))
        papers.findViewById<View>(R.id.select_teach_type).performClick()
        pickFilter(0)
        AppHost.waitFor { papers.findViewById<TextView>(R.id.count).text.toString() == "共筛选出3套试卷" }
    }

    /** The microphone hears a voice this loud (3000 is a clear voice's full loudness). */
    private fun voice(amplitude: Int) = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        // Fills the buffer with 16-bit little-endian samples all equal to amplitude, low byte then
        // high: 1500 (0x05DC) gives 0xDC then 0x05. The 5 ms sleep per read paces the reads
        // roughly like a live microphone.
        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            for (i in offset until offset + size step 2) { data[i] = (amplitude and 0xff).toByte(); data[i + 1] = (amplitude shr 8).toByte() }
            Thread.sleep(5)
            return size
        }
    })

    @Test
    fun theMicrophoneCheckScoresARecordingAndOnlyAPassOpensTheSpeakingTest() {
        loggedIn()
        // as the intro of a speaking exam paper opens it
        val check = open(MicrophoneActivity::class.java, Intent(app, MicrophoneActivity::class.java)
            .putExtra("paperId", 601L).putExtra("type", 4).putExtra("flag", 1).putExtra("examId", 1L))
        assertEquals("麦克风测试", check.findViewById<TextView>(R.id.titile).text.toString())
        // One check: sets the source, starts recording, needs the wave view to show, records 100
        // ms, taps the wave view to stop, waits for the score group and returns the score text.
        fun record(amplitude: Int): String {
            voice(amplitude)
            check.findViewById<View>(R.id.card_start_record).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(check.findViewById<View>(R.id.waveLineView).isShown)
            Thread.sleep(100)
            check.findViewById<View>(R.id.waveLineView).performClick()
            AppHost.waitFor { check.findViewById<View>(R.id.group_score).isShown }
            return check.findViewById<TextView>(R.id.tv_score).text.toString()
        }
        try {
            // Silence scores 0, changes the start button to a retest and hides the button that
            // starts the exam.
            assertEquals(0.0, record(0).toDouble(), 0.0)
            assertEquals("重新测试", check.findViewById<TextView>(R.id.tv_start_record).text.toString())
            assertTrue(!check.findViewById<View>(R.id.tv_start_exam).isShown)
            // 1500 is half of the 3000 full loudness, so the score is 50 give or take 1.
            assertEquals(50.0, record(1500).toDouble(), 1.0)
            // Only after a passing score is tv_start_exam shown, and it starts the speaking test
            // for paper 601.
            check.findViewById<View>(R.id.tv_start_exam).performClick()
            val test = check.next()
            assertEquals(ManMachineActivity::class.java.name, test.component!!.className)
            assertEquals(601L, test.getLongExtra("paperId", 0))
        } finally {
            // The audio source is static in ShadowAudioRecord, so it is cleared even when an
            // assertion fails.
            ShadowAudioRecord.clearSource()
        }
    }

    @Test
    fun aUnitWithoutAPaperSaysSoAndBuyingNothingMakesNoOrder() {
        loggedIn()
        // Cleared so the latest toast can only come from the tap below.
        ShadowToast.reset()
        unitsOf("七年级英语上册", 4).unit("Unit 5 复习").tap(R.id.item_book_unit)
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "该单元/课时下暂时没有试卷" }

        val units = speakingUnits()
        units.unit("模拟卷二").tap(R.id.item_book_unit_top)
        AppHost.waitFor { units.findViewById<TextView>(R.id.price).text.toString() == "￥3.5" }
        // Tapping a selected unit again deselects it, bringing the price back to ￥0.
        units.unit("模拟卷二").tap(R.id.item_book_unit_top)
        AppHost.waitFor { units.findViewById<TextView>(R.id.price).text.toString() == "￥0" }
        units.findViewById<View>(R.id.buy_layout).performClick()
        // Gives the buy click about 200 ms to make any order or dialog before checking that
        // neither exists.
        repeat(20) { Thread.sleep(10); ShadowLooper.idleMainLooper() }
        assertEquals(null, units.supportFragmentManager.findFragmentByTag("dialog"))
        assertEquals(0, server.data.getAsJsonArray("orders").size())
    }

    @Test
    fun aSpeakingTestIsRecordedScoredByTheSpeechStandInAndSubmitted() {
        loggedIn()
        // Stored before any screen is opened, so each screen that reads FIRST_EXAM finds the value
        // "1".
        com.blankj.utilcode.util.SPUtils.getInstance().put("FIRST_EXAM", "1")
        // Every MediaPlayer source is reported as 1000 ms long with no preparation delay, the 1 s
        // of question audio the timing below counts on.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // a voice at 0.8 of a clear one's loudness, in real time
        AppHost.voice()
        try {
            val units = speakingUnits()
            units.unit("模拟卷一").tap(R.id.item_book_unit_top)
            val intro = open(TestInfoActivity::class.java, units.next())
            AppHost.waitFor { intro.findViewById<TextView>(R.id.titile).text.toString() == "人机对话" }
            intro.findViewById<View>(R.id.start_exam).performClick()
            val machine = open(ManMachineActivity::class.java, intro.next())
            val questions = machine.findViewById<ViewPager2>(R.id.topic_page)
            // The question pager fills once the paper has loaded.
            AppHost.waitFor { (questions.adapter?.itemCount ?: 0) > 0 }
            // 2 s before the question's audio, 1 s of audio, 3 s to prepare; then the recording, and the
            // student taps its ring before the answer time is up
            val ring = machine.findViewById<View>(R.id.record_img)
            AppHost.stepUntil { ring.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, ring.visibility)
            // Lets about 600 ms of voice be recorded before the student taps the ring.
            Thread.sleep(600)
            ring.performClick()
            val wait = open(WaitPaperSubmitActivity::class.java, machine.next())
            // On timeout the error shows how many practice records the server holds and each
            // question's sub-question scores and answers, to tell a failed submission from a
            // failed scoring.
            runCatching { AppHost.waitFor { wait.findViewById<View>(R.id.to_result).isShown } }.onFailure {
                throw AssertionError("not submitted: records ${server.data.getAsJsonArray("practiceRecords").size()}, " +
                    "answers ${(questions.adapter as com.example.open_main.adapter.TestMainPageAdapter).data.map { q -> q.testQuestionThreeVOList.map { t -> t.studentFraction to t.answWerQuestion } }}", it)
            }
            wait.findViewById<View>(R.id.to_result).performClick()
            val score = open(ExamScoreActivity::class.java, wait.next())
            AppHost.waitFor { score.findViewById<TextView>(R.id.paper_score).text.isNotEmpty() }
            // 0.8 of a clear voice on a 10-mark question
            assertEquals("8.0", score.findViewById<TextView>(R.id.paper_score).text.toString())
        } finally {
            // Clears the recording source even when the test fails, as the static source would
            // otherwise stay in place for later tests.
            ShadowAudioRecord.clearSource()
        }
    }

    @Test
    fun aVipUnitOpensOnlyForAMember() {
        loggedIn()
        var units = unitsOf("七年级英语上册", 4)
        // Without membership the unit list shows only the VIP button's text.
        assertEquals("开通VIP", AppHost.visibleTexts(units.findViewById(R.id.open_vip)).single())
        units.unit("Unit 4 Where's my schoolbag?").tap(R.id.item_book_unit)
        // A VIP unit sends a student without membership to PayForVipActivity.
        assertEquals(PayForVipActivity::class.java.name, units.next().component!!.className)

        server.grantVip("13800000001")
        // Logging in again replaces the saved user with one read after the grant.
        loggedIn()
        units = unitsOf("七年级英语上册", 4)
        assertTrue(!units.findViewById<View>(R.id.open_vip).isShown)
        units.unit("Unit 4 Where's my schoolbag?").tap(R.id.item_book_unit)
        val intent = units.next()
        // A member's tap on the same unit starts its paper, 3104.
        assertEquals("3104", intent.getStringExtra("testPaperId"))
    }

    @Test
    fun theRecordLinkTappedBeforeAnIntroHasLoadedAsksToWait() {
        loggedIn()
        val units = unitsOf("七年级英语上册", 4)
        units.unit("Unit 1 My name's Gina").tap(R.id.item_book_unit)
        val intent = units.next()
        // the server is slow: the student taps 做题记录 before the paper's details come
        synchronized(server) {
            val intro = open(TestInfoActivity::class.java, intent)
            ShadowToast.reset()
            // right_text is the record link; tapped before the details arrive, it only shows the
            // wait toast.
            intro.findViewById<View>(R.id.right_text).performClick()
            assertEquals("请等待数据加载完毕！", ShadowToast.getTextOfLatestToast())
        }
    }
}
