package com.example.open_main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.presenter.LoginPresent
import com.example.main.R
import com.example.open_main.activity.ClassPageActivity
import com.example.open_main.activity.InputActivity
import com.example.open_main.activity.JoinClassActivity
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.MessageHomePageActivity
import com.example.open_main.activity.MessageOfClassActivity
import com.example.open_main.activity.MyClassActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.MsgPagerInfo
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.fragment.BanWorkFragment
import com.example.open_main.fragment.MyClassFragment
import com.example.open_main.model.MessageOfNotifyModel
import com.example.open_main.model.MyClassModel
import com.example.open_main.modules.msgarea.MsgAreaActivity
import com.example.open_main.modules.msgarea.MsgAreaFragment
import com.example.open_main.modules.msgpractice.MsgPracticeActivity
import com.example.open_main.services.GeTuiIntentService
import com.igexin.sdk.message.GTTransmitMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The class and message jobs of the seed student (李明, 七年级一班), each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ClassJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppHost.install(app)
    /**
     * Every controller this test opened, in order, so that tearDown and back() can reach them.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** The screens are closed, so that none of them answers a later test's events. */
    @After
    fun tearDown() {
        // Closed newest first. runCatching lets a screen that back() has already destroyed, or
        // that fails on the way down, not stop the others from closing.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).also { opened += it }.setup().get()

    /** The screen one started, once it has, opened with the Intent it was started with. */
    private fun next(from: Activity): Activity {
        var intent: Intent? = null
        AppHost.waitFor { intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
    }

    /** Back from the screen on top: it closes, and the one under it resumes. */
    private fun back(top: Activity, under: Activity) {
        // The top screen is fully closed, as back would close it.
        opened.first { it.get() === top }.pause().stop().destroy()
        // The screen underneath was never paused when the top one opened, so it is paused and then
        // resumed here to run its onResume refresh.
        opened.first { it.get() === under }.pause().resume()
    }

    private fun startedBy(from: Activity): Intent {
        var intent: Intent? = null
        AppHost.waitFor { intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The seed student logged in, stored as the login screen stores it. */
    private fun login() = LoginPresent.saveLogin(answer<UserInfoBean> { LoginModel().loginbypwd("13800000001", "123456", it) }!!)

    /** The main screen, as the splash screen opens it with a stored login. */
    private fun main(): MainActivity {
        login()
        return open(MainActivity::class.java)
    }

    /** The class tab, once the main screen knows whether the student is in a class. */
    private fun MainActivity.classTab(page: Class<out Fragment>): Fragment {
        // Which fragment the class tab shows depends on whether the student has a class, which is
        // known only once a request answers. Home then class is clicked again on every check,
        // until the tab holds the requested page type.
        AppHost.waitFor { click(R.id.home_btn); click(R.id.job_btn); ShadowLooper.idleMainLooper(); page.isInstance(currentFragment) }
        return currentFragment
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecyclerView.rows(): List<View> {
        // Zero measure specs are UNSPECIFIED. The fixed layout of 1080×5000 px then makes the list
        // bind every row that fits in 5000 px.
        measure(0, 0)
        layout(0, 0, 1080, 5000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** A list's rows once they show what the condition asks. */
    private fun RecyclerView.rowsWhen(condition: (List<View>) -> Boolean): List<View> {
        // A row missing the looked-up view throws inside condition, since findViewById returns
        // null. runCatching turns that into "not yet".
        AppHost.waitFor { runCatching { condition(rows()) }.getOrDefault(false) }
        return rows()
    }

    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun <T> answer(request: (MyCallBack<T>) -> Unit): T? {
        // A separate done flag, because a successful answer may carry null data. myClass() relies
        // on that when the student has no class.
        var result: T? = null
        var done = false
        request(object : MyCallBack<T>() {
            override fun success(data: T?) { result = data; done = true }
            // A failed request throws from the callback instead of ending the wait.
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { done }
        return result
    }

    /** The student's class as the server has it now. */
    private fun myClass(): MyClassInfoBean.Data? = answer<MyClassInfoBean> { MyClassModel().getMyClassList(it) }!!.data

    private fun myClassScreen(main: MainActivity): MyClassActivity {
        // The jump_class view lives in the class tab's fragment view, not in the activity's own
        // layout.
        main.classTab(BanWorkFragment::class.java).requireView().findViewById<View>(R.id.jump_class).performClick()
        return next(main) as MyClassActivity
    }

    @Test
    fun joinsAnotherClassLeavingTheOldOneWhenAsked() {
        val myClass = myClassScreen(main())
        // The seed student starts in class 70101, with exactly one row.
        myClass.findViewById<RecyclerView>(R.id.class_list).rowsWhen { it.size == 1 && it[0].text(R.id.calss_id) == "班级号: 70101" }
        assertEquals("加入新班", myClass.text(R.id.right_text))
        myClass.click(R.id.right_text)
        val join = next(myClass) as JoinClassActivity
        assertEquals("加入班级", join.text(R.id.titile))
        join.type(R.id.class_id, "70102")
        join.type(R.id.teacher_phone_code, "13900000001")
        ShadowDialog.reset()
        // The join request first asks whether to leave the current class, in a dialog.
        join.click(R.id.ban)
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("你已有班级，需退出原先的班级，是否退出原班级", ask.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("加入班级成功", toastAfter { ask.findViewById<View>(R.id.tv_ok).performClick() })
        assertTrue(join.isFinishing)
        // The list on the screen underneath refreshes to the new class without being reopened.
        val rows = myClass.findViewById<RecyclerView>(R.id.class_list).rowsWhen { it.size == 1 && it[0].text(R.id.calss_id) == "班级号: 70102" }
        // The row joins the class name and the student's name with two spaces.
        assertEquals("七年级二班  李明", rows[0].text(R.id.class_name))
        assertEquals("七年级二班", myClass()!!.classesName)
    }

    @Test
    fun joiningWithoutAClassNeedsBothFieldsAndTheClassTeachersPhone() {
        login()
        // Leaves the class through the model first, so the main screen opens with no class.
        answer<ResultBean> { MyClassModel().exitClass(it) }
        val main = open(MainActivity::class.java)
        main.classTab(MyClassFragment::class.java).requireView().findViewById<TextView>(R.id.banji).apply {
            assertEquals("加入班级", text.toString())
            performClick()
        }
        val join = next(main) as JoinClassActivity
        // The local checks come first: class number before teacher phone. Neither sends a request.
        assertEquals("请输入班级号码", toastAfter { join.click(R.id.ban) })
        join.type(R.id.class_id, "80101")
        assertEquals("请输入老师手机号码", toastAfter { join.click(R.id.ban) })
        join.type(R.id.teacher_phone_code, "13900000009")
        join.click(R.id.ban)
        // A teacher phone the server does not know changes nothing. There is no signal to wait
        // for, so the test sleeps and drains the looper once before checking that nothing
        // happened.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertFalse(join.isFinishing)
        assertEquals(null, myClass())

        join.type(R.id.teacher_phone_code, "13900000001")
        assertEquals("加入班级成功", toastAfter { join.click(R.id.ban) })
        assertTrue(join.isFinishing)
        // Waits until the main screen has noticed the new class and switched its tab.
        main.classTab(BanWorkFragment::class.java)
        assertEquals("八年级一班", myClass()!!.classesName)
    }

    @Test
    fun myClassShowsItsInfoRenamesMeAndLeaves() {
        val main = main()
        val myClass = myClassScreen(main)
        val list = myClass.findViewById<RecyclerView>(R.id.class_list)
        val row = list.rowsWhen { it.size == 1 && it[0].text(R.id.class_name).isNotEmpty() }[0]
        assertEquals("七年级一班  李明", row.text(R.id.class_name))
        // The trailing space belongs to the number-of-people text as the row shows it.
        assertEquals("人数: 3 ", row.text(R.id.people_number))
        assertEquals("学校:海淀实验中学", row.text(R.id.school))
        assertEquals("班级公告：每天完成口语作业", row.text(R.id.title))

        row.findViewById<View>(R.id.edit_student_name).performClick()
        val input = next(myClass) as InputActivity
        assertEquals("修改姓名", input.text(R.id.titile))
        // Empty input is refused locally, and the input screen stays open.
        assertEquals("请输入内容！", toastAfter { input.click(R.id.btn_commit) })
        assertFalse(input.isFinishing)
        input.type(R.id.activity_common_input_text, "李小明")
        assertEquals("修改成功", toastAfter { input.click(R.id.btn_commit) })
        // The list refreshes with the new name once the rename has been saved.
        list.rowsWhen { it.size == 1 && it[0].text(R.id.class_name) == "七年级一班  李小明" }

        ShadowDialog.reset()
        list.rows()[0].findViewById<View>(R.id.exit_class).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("确定退出七年级一班吗？", ask.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("退出班级成功！", toastAfter { ask.findViewById<View>(R.id.tv_ok).performClick() })
        // Leaving the class closes the class list screen.
        assertTrue(myClass.isFinishing)
        ShadowLooper.idleMainLooper()
        // With no class, the main screen's class tab shows the join page.
        assertTrue(main.currentFragment is MyClassFragment)
        assertEquals(null, myClass())
    }

    @Test
    fun classPageListsTheTeacherAndTheStudents() {
        val myClass = myClassScreen(main())
        myClass.findViewById<RecyclerView>(R.id.class_list).rowsWhen { it.size == 1 && it[0].text(R.id.class_name).isNotEmpty() }[0]
            .findViewById<View>(R.id.my_class).performClick()
        val page = next(myClass) as ClassPageActivity
        // Three students in the seed class. The teacher list is read once the student rows are
        // present.
        val students = page.findViewById<RecyclerView>(R.id.student_list).rowsWhen { it.size == 3 }
        assertEquals(listOf("李明", "张华", "赵磊"), students.map { it.text(R.id.teacher_name) })
        assertEquals("3人", page.text(R.id.student_num))
        assertEquals(listOf("王老师"), page.findViewById<RecyclerView>(R.id.teacher_list).rows().map { it.text(R.id.teacher_name) })
    }

    @Test
    fun aClassInvitationPushedToTheMainScreenIsAccepted() {
        val main = main()
        main.classTab(BanWorkFragment::class.java)
        // A type-103 payload inviting the student into another class. trimMargin strips the
        // leading margin marker from the second line.
        val push = """{"type":103,"msgId":"3","classesId":"702","title":"班级邀请","context":"王老师邀请你加入七年级二班","cid":"",
            |"receiveId":1,"receiveUser":"李明","sendId":1,"sendUser":"王老师","typeName":"班级消息"}""".trimMargin()
        ShadowDialog.reset()
        // The push service is created and handed the message directly, as if a push had arrived.
        // The message's payload is the JSON bytes.
        Robolectric.buildService(GeTuiIntentService::class.java).create().get()
            .onReceiveMessageData(app, GTTransmitMessage("", "", "", app.packageName, "", push.toByteArray()))
        AppHost.waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("班级邀请", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("王老师邀请你加入七年级二班", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // Accepting sends the join. The server's class changes, and the test waits for it.
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        AppHost.waitFor { myClass()?.classesName == "七年级二班" }
    }

    @Test
    fun messageCentreCountsEachKindAndReadingClearsTheBadge() {
        val main = main()
        main.click(R.id.my_btn)
        ShadowLooper.idleMainLooper()
        val mine = main.currentFragment.requireView()
        // The unread dot on the mine tab appears once the unread counts have loaded.
        AppHost.waitFor { mine.findViewById<View>(R.id.iv_msg_not_read).visibility == View.VISIBLE }
        mine.findViewById<View>(R.id.rl_msg).performClick()
        val centre = next(main) as MessageHomePageActivity
        val list = centre.findViewById<RecyclerView>(R.id.recycler_view)
        // Five message kinds, keyed by their label. The map keeps row order, so the keys list the
        // kinds in display order.
        fun kinds() = list.rowsWhen { it.size == 5 }.associateBy { it.text(R.id.tv_message_type) }
        // A hidden count reads as empty, which is how a kind with nothing unread shows.
        fun count(row: View) = row.findViewById<TextView>(R.id.tv_count).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
        val rows = kinds()
        assertEquals(listOf("通知消息", "系统消息", "班级消息", "作业消息", "地区专练"), rows.keys.toList())
        assertEquals(listOf("1", "", "1", "", "2"), rows.values.map { count(it) })
        assertEquals("下周一进行期中口语测试，请做好准备。", rows.getValue("通知消息").text(R.id.tv_message))
        assertEquals("你有多条未读地区专练", rows.getValue("地区专练").text(R.id.tv_message))
        // Heights are in pixels here, not dp.
        assertTrue(rows.values.all { it.height >= 48 })

        // each kind's list, newest first; listing them reads them, and back on the centre it shows so
        val shown = mapOf("通知消息" to R.id.title, "系统消息" to R.id.tv_title, "作业消息" to R.id.tv_msg_title, "班级消息" to R.id.msg_content)
        val expected = mapOf("通知消息" to listOf("期中口语测试通知", "家长会通知"), "系统消息" to listOf("系统升级公告"),
            "作业消息" to listOf("新作业"), "班级消息" to listOf("王老师邀请你加入七年级二班"))
        // Four kinds are opened in turn. Opening a kind's list marks it read, and after back() the
        // centre shows its count cleared. The regional kind is not opened, so it keeps its count
        // of 2.
        for ((kind, id) in shown) {
            kinds().getValue(kind).performClick()
            val screen = next(centre)
            // Each kind shows its title in a different view id, so the row check waits for that id
            // to appear.
            assertEquals(expected[kind], screen.findViewById<RecyclerView>(R.id.recycler_view).rowsWhen { it.isNotEmpty() && it[0].findViewById<View>(id) != null }
                .map { it.text(id) })
            back(screen, centre)
            AppHost.waitFor { count(kinds().getValue(kind)) == "" }
            // After only the notices are read, other unread kinds keep the mine tab's dot showing.
            if (kind == "通知消息") assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.iv_msg_not_read).visibility)
        }
        // all read on the server; back on the mine tab it asks again, as its refresh on return does
        org.greenrobot.eventbus.EventBus.getDefault().post(com.example.common.util.Event.RefreshMessageList())
        AppHost.waitFor { mine.findViewById<View>(R.id.iv_msg_not_read).visibility == View.GONE }
        assertEquals("2", count(kinds().getValue("地区专练")))
    }

    @Test
    fun aClassInvitationIsRefusedInTheClassMessages() {
        main()
        val screen = open(MessageOfClassActivity::class.java)
        // The seed has a single class invitation, with reject and accept buttons.
        val row = screen.findViewById<RecyclerView>(R.id.recycler_view).rowsWhen { it.size == 1 && it[0].findViewById<View>(R.id.reject_btn) != null }[0]
        assertEquals("拒绝", row.text(R.id.reject_btn))
        assertEquals("同意", row.text(R.id.confirm_btn))
        row.findViewById<View>(R.id.reject_btn).performClick()
        // After refusing, the row swaps its buttons for a visible tip.
        val answered = screen.findViewById<RecyclerView>(R.id.recycler_view).rowsWhen { it[0].findViewById<View>(R.id.tips).visibility == View.VISIBLE }[0]
        assertEquals("已拒绝", answered.text(R.id.tips))
        // Refusing leaves the student in the original class.
        assertEquals("七年级一班", myClass()!!.classesName)
    }

    private fun areaList(main: MainActivity): MsgAreaActivity {
        // Clicks in whatever fragment main currently shows, which is the home page right after
        // opening.
        main.currentFragment.requireView().findViewById<View>(R.id.notice_layout).performClick()
        return next(main) as MsgAreaActivity
    }

    /** One page of the list, once the pager has drawn its first frame and opened its pages. */
    private fun MsgAreaActivity.page(position: Int): RecyclerView {
        val pages = { supportFragmentManager.fragments.filterIsInstance<MsgAreaFragment>().filter { it.view != null } }
        // Each round moves the looper 20 ms forward so the pager can draw and attach its pages.
        // The wait ends when two list fragments have views.
        AppHost.waitFor { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); pages().size == 2 }
        // Pages are told apart by the "position" argument each fragment was created with.
        return pages().first { it.requireArguments().getInt("position") == position }.requireView().findViewById(R.id.recycler_view)
    }

    /**
     * Waits until a row with that title is laid out, then returns that row.
     */
    private fun RecyclerView.assignment(title: String) = rowsWhen { rows -> rows.any { it.text(R.id.tv_msg_title) == title } }
        .first { it.text(R.id.tv_msg_title) == title }

    @Test
    fun aRegionalAssignmentIsReadThenItsPaperBoughtAndOncePaidOpened() {
        val area = areaList(main())
        // The first page lists the two open assignments, newest first.
        val todo = area.page(0).rowsWhen { rows -> rows.size == 2 && rows.all { it.findViewById<View>(R.id.tv_msg_title) != null } }
        assertEquals(listOf("海淀区七年级听力专练", "海淀区七年级口语专练"), todo.map { it.text(R.id.tv_msg_title) })
        // The second page holds the expired one.
        assertEquals("已过期", area.page(1).assignment("海淀区期中模拟专练").text(R.id.tv_msg_practice))

        val row = todo[0]
        assertEquals("去练习", row.text(R.id.tv_msg_practice))
        row.findViewById<View>(R.id.tv_msg_practice).performClick()
        val practice = next(area) as MsgPracticeActivity
        AppHost.waitFor {
            // Opening the practice marks the assignment read on the server. The test polls the
            // server's regional list until the item a2 reports isRead 1.
            answer<MsgPagerInfo> { MessageOfNotifyModel().getAreaMsgListInfo(null, 1, it) }!!.list!!.first { it.id == "a2" }.isRead == 1
        }
        assertEquals("海淀区七年级听力专练", practice.text(R.id.tv_title))
        assertEquals("请在周末前完成听力专练", practice.text(R.id.tv_practice_request))
        assertEquals("2099-12-31 23:59 截止", practice.text(R.id.tv_time))

        practice.click(R.id.tv_practice)
        var buy: DialogFragment? = null
        // The buy dialog is a DialogFragment found by its tag. The wait ends once it has a view to
        // click.
        AppHost.waitFor { buy = practice.supportFragmentManager.findFragmentByTag("msg_practice") as DialogFragment?; buy?.view != null }
        assertEquals("立即购买", buy!!.requireView().text(R.id.tv_buy_now))
        buy!!.requireView().findViewById<View>(R.id.tv_buy_now).performClick()
        var pay: DialogFragment? = null
        // Buying opens the payment dialog, under its own tag, with the paper's name and price.
        AppHost.waitFor { pay = practice.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?; pay?.view != null }
        assertEquals("听力专练一", pay!!.requireView().text(R.id.tv_pay_title))
        assertEquals("¥9.9", pay!!.requireView().text(R.id.tv_pay_const))

        // the test's own change: the order is paid, and the paper opens
        server.data.getAsJsonArray("orders").last().asJsonObject.addProperty("payStatus", 1)
        practice.click(R.id.tv_practice)
        // A bought paper opens straight away, with no dialog.
        assertEquals(TestInfoActivity::class.java.name, startedBy(practice).component!!.className)
    }

    @Test
    fun aMembersRegionalPaperOpensForVipMembersOnly() {
        val main = main()
        // Opens the members' paper afresh each time through the area list, so the screen reads the
        // student's status anew.
        fun practiceOf(): MsgPracticeActivity {
            val area = areaList(main)
            area.page(0).assignment("海淀区七年级口语专练").findViewById<View>(R.id.tv_msg_practice).performClick()
            return next(area) as MsgPracticeActivity
        }
        val closed = practiceOf()
        closed.click(R.id.tv_practice)
        var buy: DialogFragment? = null
        AppHost.waitFor { buy = closed.supportFragmentManager.findFragmentByTag("msg_practice") as DialogFragment?; buy?.view != null }
        buy!!.requireView().findViewById<View>(R.id.tv_buy_now).performClick()
        // Without membership, buying leads to the membership payment screen instead of a single
        // purchase.
        assertEquals(PayForVipActivity::class.java.name, startedBy(closed).component!!.className)

        // Gives the seed phone membership on the server.
        server.grantVip("13800000001")
        val open = practiceOf()
        open.click(R.id.tv_practice)
        val info = startedBy(open)
        assertEquals(TestInfoActivity::class.java.name, info.component!!.className)
        // The paper opens with its homework id and class assignment id passed as extras.
        assertEquals("9001", info.getStringExtra("homeWorkId"))
        assertEquals(9101L, info.getLongExtra("assignClassesId", 0))
    }
}
