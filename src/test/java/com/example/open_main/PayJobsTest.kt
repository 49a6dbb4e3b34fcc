/*
 * Runs VIP ordering, the trial offer, QR payment polling, push messages, the update download,
 * paper downloads and offline exam audio, each from a logged-in start against the server
 * AppHost.install returns. The tests also read and edit that server's JSON data directly. Screens
 * are chained by hand: next takes each started intent, and the following screen is built from it
 * under Robolectric. Work that answers off the main thread is awaited with settle, which idles the
 * main looper in 20 ms steps, or with AppHost.waitFor for a condition. Lists that the layout pass
 * leaves unlaid are measured and laid out by rows before their holders are read.
 */
package com.example.open_main

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.util.FileUtils
import com.example.common.util.MD5Utils
import com.example.host.AppHost
import com.example.login.activity.SplashActivity
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.presenter.LoginPresent
import com.example.main.R
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.ManMachineActivity
import com.example.open_main.activity.ExamListActivity
import com.example.open_main.activity.ExamSignUpActivity
import com.example.open_main.activity.SignUpSuccessActivity
import com.example.open_main.activity.PaPerDownLoadActivity
import com.example.open_main.activity.PaperTypeActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.fragment.ExamFragment
import com.example.open_main.modules.exam.ExamPagingActivity
import com.example.open_main.modules.microphone.MicrophoneActivity
import com.example.open_main.modules.pagerdownload.PagerDownLoadActivity
import com.example.open_main.modules.pay.PayActivity
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.example.open_main.modules.pay.PayFragment
import com.example.open_main.services.GeTuiIntentService
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.igexin.sdk.message.GTTransmitMessage
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** VIP, payment, downloads and push: each job from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PayJobsTest {
    /**
     * The Robolectric application. next also searches its started intents, and it is the context
     * that broadcasts, permissions and services go through.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test has its own server, stopped in
     * tearDown.
     */
    private val server = AppHost.install(app)

    @After
    fun tearDown() = server.stop()

    /** The app's start with a stored login: the splash screen opens the main screen. */
    private fun start(phone: String = "13800000001"): MainActivity {
        // Set by the callback when the background answer arrives, and waitFor polls until it is
        // set. fail rethrows, so a refused login ends the test instead of leaving answer null.
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd(phone, "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        // Stores the login as a sign-in would, so the splash screen finds it.
        LoginPresent.saveLogin(answer!!)
        SPUtils.getInstance().put("FIRST_LOGIN", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The main screen is built from the intent the splash started, then settled so its first
        // requests have answered.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get().also { settle() }
    }

    /**
     * Runs ms / 20 rounds of idling the main looper and sleeping 20 ms: the default 400 gives 20
     * rounds and 2500 gives 125. A value below 20 runs none.
     */
    private fun settle(ms: Int = 400) = repeat(ms / 20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { settle() }

    /**
     * The View form clicks a child of a sheet or list row by id, then settles, just like the
     * Activity form.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { settle() }

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        // Polls the activity's started intents, then the application's. Each intent taken is
        // removed, so one call matches one start.
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The rows of a list in a refresh layout, laid out here as the other areas' tests do (Robolectric leaves it unlaid). */
    private fun RecyclerView.rows(): List<View> {
        // Measures and lays out at exactly 1080 by 8000 pixels so every row within that height
        // gets a bound holder. A row beyond it would have none, and !! would throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Defaults to the student whose login start uses.
     */
    private fun student(phone: String = "13800000001") = server.students.first { it["telephone"].asString == phone }

    /**
     * These are the server's own JsonObject instances, so addProperty on them changes what the
     * server answers next.
     */
    private fun orders() = server.data.getAsJsonArray("orders").map { it.asJsonObject }

    /** Mine tab → "更多特权/续费" → the VIP screen, then the chosen suite is ordered: the sheet shows it. */
    private fun orderSuite(row: Int): Pair<PayForVipActivity, View> {
        val main = start()
        main.tap(R.id.my_btn)
        main.tap(R.id.ll_mine_more)
        // The VIP screen is built from the intent the mine row started.
        val vip = Robolectric.buildActivity(PayForVipActivity::class.java, main.next()).setup().get()
        // The suites arrive from the server, so the test waits for at least one row and then
        // settles so the rows are laid out.
        AppHost.waitFor { vip.findViewById<RecyclerView>(R.id.vip_list).adapter!!.itemCount > 0 }
        settle()
        val list = vip.findViewById<RecyclerView>(R.id.vip_list)
        // Picks the suite by adapter position: row 0 and row 1 are the two suites the tests order.
        list.layoutManager!!.findViewByPosition(row)!!.performClick()
        settle()
        // tv_pay creates the order and adds the payment sheet.
        vip.tap(R.id.tv_pay)
        var sheet: PayBottomDialogFragment? = null
        // The sheet is a dialog fragment tagged pay. Waiting until its view exists means
        // requireView returns instead of throwing.
        AppHost.waitFor { sheet = vip.supportFragmentManager.findFragmentByTag("pay") as PayBottomDialogFragment?; sheet?.view != null }
        return vip to sheet!!.requireView()
    }

    @Test
    fun aChosenVipSuiteIsOrderedAndStaysUnpaid() {
        val (vip, sheet) = orderSuite(1)
        val list = vip.findViewById<RecyclerView>(R.id.vip_list)
        // The VIP list holds three suites.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf("季度会员", "79", "99"), AppHost.visibleTexts(list.getChildAt(1)))
        assertEquals("¥79", vip.findViewById<TextView>(R.id.tv_pay_price).text.toString())
        // single() also shows that choosing and paying created exactly one order.
        val order = orders().single()
        assertEquals("79", order["amount"].asString)
        // payStatus stays 0 because nothing here marks the order paid. The QR test sets it to 1 by
        // hand.
        assertEquals(0, order["payStatus"].asInt)
        // The sheet's visible texts, in order, include the chosen price and both payment choices.
        assertEquals(listOf("关闭", "套餐支付", "¥79", "自己扫码支付", "发送给家长微信支付"), AppHost.visibleTexts(sheet))
        // the gate stays closed: ordering grants nothing
        assertEquals("1001", student()["isOverdue"].asString)
    }

    @Test
    fun theTrialOfferIsRequestedOnceAndGrantsNothing() {
        val main = start()
        main.tap(R.id.my_btn)
        assertEquals("领取试用会员", main.findViewById<TextView>(R.id.tv_vip_title).text.toString())
        main.tap(R.id.tv_vip_title)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's texts are read from its window's decor view.
        assertTrue(AppHost.visibleTexts(dialog.window!!.decorView).containsAll(listOf("免费领取7天试用会员", "立即领取", "关闭")))
        // 立即领取 and 关闭 lie inside the dialog, each with a size one can tap
        for (id in listOf(R.id.click_layout, R.id.close_btn)) assertTrue(AppHost.insideWindow(dialog.findViewById(id)))
        // Resets toasts so the wait below sees only the toast this claim produces.
        ShadowToast.reset()
        // click_layout is the claim button. Its toast appears once the server answers.
        dialog.findViewById<View>(R.id.click_layout).performClick()
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("试用申请已提交，等待开通", ShadowToast.getTextOfLatestToast())
        settle()
        val trials = server.data.getAsJsonArray("trialRequests")
        // Exactly one trial request is recorded, tied to this student's id.
        assertEquals(student()["id"].asLong, trials.single().asJsonObject["userId"].asLong)
        // The student's isOverdue value is unchanged by the request.
        assertEquals("1001", student()["isOverdue"].asString)
        // The title still offers the trial, since nothing was granted.
        assertEquals("领取试用会员", main.findViewById<TextView>(R.id.tv_vip_title).text.toString())

        // a second request is refused: nothing more is recorded, no message
        ShadowToast.reset()
        // Opens the offer again so the claim can be repeated.
        main.tap(R.id.tv_vip_title)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.click_layout).performClick()
        settle()
        // The second claim shows no toast and adds no record. trials is the server's live array,
        // so its size includes requests made after it was read.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(1, trials.size())
    }

    @Test
    fun anOrderIsPaidByQrWhilePolledAndSentToAParent() {
        val (vip, sheet) = orderSuite(0)
        // tv_pay_scan starts the payment screen for this order.
        sheet.tap(R.id.tv_pay_scan)
        val pay = Robolectric.buildActivity(PayActivity::class.java, vip.next()).setup().get()
        // Waits until both payment pages exist and the server's answer has filled each page's
        // tips.
        AppHost.waitFor { pay.supportFragmentManager.fragments.filterIsInstance<PayFragment>().size == 2 &&
            pay.supportFragmentManager.fragments.filterIsInstance<PayFragment>().all { it.requireView().findViewById<TextView>(R.id.tv_pay_tips).text.isNotEmpty() } }
        val pages = pay.supportFragmentManager.fragments.filterIsInstance<PayFragment>().map { it.requireView() }
        // Suite row 0 is priced 29, unlike the 79 of row 1.
        assertEquals(listOf("套餐支付", "¥29", "请使用微信扫码支付"), AppHost.visibleTexts(pages[0]))
        assertEquals("请使用支付宝扫码支付", pages[1].findViewById<TextView>(R.id.tv_pay_tips).text.toString())
        // Each page shows a QR code drawable.
        pages.forEach { assertNotNull(it.findViewById<ImageView>(R.id.iv_qr_code).drawable) }
        // polled while unpaid: the screen stays
        settle(2500)
        // After about 2.5 s of settling with the order unpaid, the screen is still open and the
        // order's payStatus is still 0.
        assertFalse(pay.isFinishing)
        assertEquals(0, orders().single()["payStatus"].asInt)
        // the test's own change: the order is paid, the next poll says so and closes the screen
        orders().single().addProperty("payStatus", 1)
        // Once the next poll sees the order paid, the screen finishes itself and shows a success
        // toast.
        AppHost.waitFor { pay.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())

        // "send to parent": the sheet shares the order's link and closes; no screen opens
        vip.tap(R.id.tv_pay)
        // Ordering again from the same VIP screen adds a new sheet under the same tag.
        var other: PayBottomDialogFragment? = null
        AppHost.waitFor { other = vip.supportFragmentManager.findFragmentByTag("pay") as PayBottomDialogFragment?; other?.view != null && other !== null }
        // tv_pay_other shares the order and dismisses the sheet.
        other!!.requireView().tap(R.id.tv_pay_other)
        // The sheet is no longer added, no screen starts, and the repeat order brings the total to
        // two.
        assertFalse(other!!.isAdded)
        assertNull(shadowOf(vip).nextStartedActivity)
        assertEquals(2, orders().size)
    }

    @Test
    fun paymentIsRefusedForAnotherStudentsOrder() {
        val (vip, sheet) = orderSuite(0)
        sheet.tap(R.id.tv_pay_scan)
        val intent = vip.next()
        // Moves the order to the second student before the payment screen asks for it, so the
        // screen requests an order that is not this student's.
        orders().single().addProperty("studentId", student("13800000002")["id"].asLong)
        val pay = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        // After 1.5 s neither page shows a QR code, and the screen stays open.
        settle(1500)
        pay.supportFragmentManager.fragments.filterIsInstance<PayFragment>().forEach {
            assertNull(it.requireView().findViewById<ImageView>(R.id.iv_qr_code).drawable)
        }
        assertFalse(pay.isFinishing)
    }

    /** A push as the push SDK hands it to the app's receiving service. */
    private fun GeTuiIntentService.push(type: Int, title: String, text: String, classesId: String? = null) {
        // Gson leaves out a null classesId by default, so only the invite push carries that field.
        val bean = mapOf("type" to type, "title" to title, "context" to text, "classesId" to classesId, "cid" to "cid-push-1")
        // Wraps the JSON bytes in a GTTransmitMessage, the form the push SDK delivers, and passes
        // it straight to the service's handler.
        onReceiveMessageData(app, GTTransmitMessage("app", "task", "msg$type", app.packageName, "cid-push-1", Gson().toJson(bean).toByteArray()))
        settle()
    }

    @Test
    fun theClientIdIsSentAndEachPushTypeReachesItsScreen() {
        val main = start()
        // The service is created but not started, and its callbacks are called directly.
        val service = Robolectric.buildService(GeTuiIntentService::class.java).create().get()
        // Handing over the client id makes the app send it to the server, which stores it in the
        // student's cid field.
        service.onReceiveClientId(app, "cid-push-1")
        AppHost.waitFor { student()["cid"]?.asString == "cid-push-1" }

        // 105: the login is refreshed, so a membership granted since shows
        main.tap(R.id.my_btn)
        // grantVip changes only the server's record. Push 105 makes the app refresh the login, so
        // the mine tab's title changes.
        server.grantVip("13800000001")
        service.push(105, "会员已开通", "你的会员已开通")
        AppHost.waitFor { main.findViewById<TextView>(R.id.tv_vip_title).text.toString() == "立即续费" }

        // 104: homework refresh: the unread mark follows the server's messages
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_msg_not_read).visibility)
        // Marks every server message read, so the refresh after push 104 hides the unread mark.
        server.data.getAsJsonArray("messages").forEach { it.asJsonObject.addProperty("isRead", 1) }
        service.push(104, "新作业", "老师布置了新作业")
        AppHost.waitFor { main.findViewById<View>(R.id.iv_msg_not_read).visibility == View.GONE }
        // Push 104 also posts a notification titled as the push, whose content intent opens
        // MainActivity.
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals("新作业", manager.allNotifications.last().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MainActivity::class.java.name, shadowOf(manager.allNotifications.last().contentIntent).savedIntent.component!!.className)

        // 108: the exam list is fetched again
        main.tap(R.id.exam_btn)
        // The exam list loads its two exams first.
        val exams = main.findViewById<RecyclerView>(R.id.exam_list)
        AppHost.waitFor { exams.adapter!!.itemCount == 2 }
        // Appends a copy of the second exam with a new id and name, so a refetch lists three.
        server.data.getAsJsonArray("exams").add(server.data.getAsJsonArray("exams")[1].deepCopy().asJsonObject.apply {
            addProperty("id", 3); addProperty("examName", "2027年英语听力大赛"); addProperty("startDate", "2027-03-01") })
        service.push(108, "竞赛更新", "新的竞赛已发布")
        // Push 108 refetches the exam list, which now shows three entries.
        AppHost.waitFor { exams.adapter!!.itemCount == 3 }

        // 103: a class invite asks to join
        service.push(103, "班级邀请", "王老师邀请你加入初一(1)班", "1")
        // Push 103 carries classesId 1 and shows a dialog with the push's title and text.
        val invite = ShadowDialog.getLatestDialog()
        assertTrue(invite.isShowing)
        assertTrue(AppHost.visibleTexts(invite.window!!.decorView).containsAll(listOf("班级邀请", "王老师邀请你加入初一(1)班")))
    }

    @Test
    fun theUpdatePackageIsDownloadedFromTheServerAndItsInstallAsked() {
        // a package the server names, not one stored
        val url = server.baseUrl + "files/english-study-1.1.apk"
        // The record's downloadUrl is the server's own file url, so the download must fetch from
        // it.
        server.data.getAsJsonArray("appVersions").add(JsonParser.parseString(
            """{"id":2,"appName":"english-study","appType":2,"version":"1.1","versionCode":2,"versionName":"1.1","versionDesc":"",
               "versionSize":"21M","descList":["口语评分更准确","修复已知问题"],"downloadUrl":"$url","isDelete":1}"""))
        // a device creates the manifest's providers at start, Robolectric only on first use
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // The start reads the new version and shows the update dialog.
        start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(AppHost.visibleTexts(dialog.window!!.decorView).containsAll(listOf("口语评分更准确", "修复已知问题", "立即更新")))
        // btn_update_now enqueues the download and closes the dialog.
        dialog.findViewById<View>(R.id.btn_update_now).performClick()
        settle()
        assertFalse(dialog.isShowing)
        // the system's download manager (a shadow here) fetches the package from the stand-in
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // getRequest(0) is the download request with id 0, and its uri must be the server's
        // package url.
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(url, request.uri.toString())
        // The shadow download manager writes nothing, so the test fetches the bytes from the
        // server itself and writes them where the request points.
        val file = File(request.destination.path!!)
        file.parentFile!!.mkdirs()
        file.writeBytes(URL(request.uri.toString()).readBytes())
        // Marking the request successful lets the app's status query see a finished download.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The install intent must carry this FileProvider uri under the .sswl.provider authority.
        val apk = FileProvider.getUriForFile(app, app.packageName + ".sswl.provider", file)
        // Registers an activity for viewing that uri as a package archive, so the app's install
        // intent resolves.
        val installer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "installer"; name = "Install" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive"), installer)
        // The broadcast names download id 0, the same request read above. Its receiver then starts
        // the install.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        settle()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(apk, install.data)
        // The downloaded file is a zip holding one entry named after the package file.
        assertEquals(listOf("english-study-1.1.apk"), java.util.zip.ZipFile(file).use { zip -> zip.entries().toList().map { it.name } })
    }

    @Test
    fun downloadedPapersAreListedOpenedAndDeleted() {
        start()
        // The permission is granted before the directory is read.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Two files are written into the paper download directory before the paper screens read
        // it.
        val dir = File(FileUtils.getPaperDownLoadDir()).apply { mkdirs() }
        File(dir, "期中口语试卷.pdf").writeText("%PDF-1.4 a")
        File(dir, "期末笔试试卷.pdf").writeText("%PDF-1.4 b")
        // The paper zone is built directly, and settled so its entry shows.
        val zone = Robolectric.buildActivity(PaperTypeActivity::class.java).setup().get().also { settle() }
        // The first text of the downloaded-papers entry is its label.
        assertEquals("已下载的试卷", AppHost.visibleTexts(zone.findViewById(R.id.cons_down_load_pager)).first())
        zone.tap(R.id.cons_down_load_pager)
        val mine = Robolectric.buildActivity(PagerDownLoadActivity::class.java, zone.next()).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)
        AppHost.waitFor { list.adapter!!.itemCount == 2 }
        settle()
        // The names are compared as a set, so the order in which the list shows the files does not
        // matter.
        assertEquals(setOf("期中口语试卷.pdf", "期末笔试试卷.pdf"), (0..1).map { AppHost.visibleTexts(list.getChildAt(it)).single() }.toSet())
        // a paper opens in a PDF viewer through the app's FileProvider
        val viewer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "Pdf" } }
        // The test uses whichever file the first row shows. Its uri under the .provider authority
        // is what the viewer intent must carry.
        val first = File(dir, AppHost.visibleTexts(list.getChildAt(0)).single())
        val pdf = FileProvider.getUriForFile(app, app.packageName + ".provider", first)
        // Registers a PDF viewer for that exact intent so the app's view intent resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT)
            .setDataAndType(pdf, "application/pdf"), viewer)
        // Clicking the row starts a view intent whose data is that uri.
        list.getChildAt(0).performClick()
        assertEquals(pdf, mine.next().data)
        // edit, delete the first, confirm: the file is gone and the list shows the other
        assertEquals("编辑", mine.findViewById<TextView>(R.id.right_text1).text.toString())
        // right_text1 switches the list into edit mode, where each row shows tv_delete.
        mine.tap(R.id.right_text1)
        list.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        // tv_ok confirms the delete in the dialog that tv_delete opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        AppHost.waitFor { list.adapter!!.itemCount == 1 }
        // The deleted row's file is gone, and one file remains in the directory.
        assertFalse(first.exists())
        assertEquals(1, dir.listFiles()!!.size)
        // the other too: the empty list says so
        list.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
        // Deletes the last file the same way.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // Waits until the directory is empty, then settles so the list rebinds.
        AppHost.waitFor { dir.listFiles()!!.isEmpty() }
        settle()
        // The empty list shows only 暂无数据.
        assertEquals(listOf("暂无数据"), AppHost.visibleTexts(list))
    }

    @Test
    fun aFreePaperOfTheChosenTypeIsDownloadedFromTheServer() {
        start()
        // Sets up OkDownloadProvider by hand before the download starts.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val zone = Robolectric.buildActivity(PaperTypeActivity::class.java).setup().get()
        val subjects = zone.findViewById<RecyclerView>(R.id.type_list)
        // The subject list arrives from the server with two rows.
        AppHost.waitFor { subjects.adapter!!.itemCount == 2 }
        settle()
        // The first subject row shows its name and its two paper types.
        assertEquals(listOf("英语", "期中", "期末"), AppHost.visibleTexts(subjects.getChildAt(0)))
        // Clicks the second type in that row's nested list through its bg_rl view, which starts
        // the paper list.
        subjects.getChildAt(0).findViewById<RecyclerView>(R.id.type_list).getChildAt(1).findViewById<View>(R.id.bg_rl).performClick()
        val papers = Robolectric.buildActivity(PaPerDownLoadActivity::class.java, zone.next()).setup().get()
        val list = papers.findViewById<RecyclerView>(R.id.paper_download)
        // Three papers match the chosen type, and the count text says so.
        AppHost.waitFor { list.adapter!!.itemCount == 3 }
        settle()
        assertEquals("共筛选出3套试卷", papers.findViewById<TextView>(R.id.count).text.toString())
        val free = "2026年杭州市八年级英语期末卷"
        // rows() lays the list out tall enough for the third row to have a holder. That row is
        // free and offers 下载.
        assertEquals(listOf(free, "下载"), AppHost.visibleTexts(list.rows()[2]))
        // The click listener is on the row's book_list view.
        list.rows()[2].findViewById<View>(R.id.book_list).performClick()
        val file = File(FileUtils.getPaperDownLoadDir(), "$free.pdf")
        // Waits for both the file on disk and the row's label to change. The file is then read as
        // ISO-8859-1, which maps every byte to one char, so binary PDF bytes can be searched as
        // text.
        AppHost.waitFor { file.isFile && AppHost.visibleTexts(list.rows()[2]).contains("已下载") }
        // a PDF naming the paper's file on the server
        assertTrue(file.readText(Charsets.ISO_8859_1).let { it.startsWith("%PDF") && it.contains("(paper-803.pdf)") })
    }

    @Test
    fun anOrdinaryExamPapersQuestionAudioIsDownloadedForOfflineUse() {
        // the spring competition's one paper is an ordinary paper (type 1): the app takes it through the
        // microphone check, loads its questions and downloads their audio first
        com.permissionx.guolindev.request.PermissionBuilder::class.java.getDeclaredField("inRequestFlow").apply { isAccessible = true }.setBoolean(null, false)
        // The recording, storage and phone-state permissions are granted before the exam flow asks
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        // Sets up OkDownloadProvider by hand so the audio download can run.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java) // merged from okdownload's manifest on a device
        val main = start()
        // exam tab → the spring competition → its free stage's sign-up, filled in from the profile → 进入考试
        main.tap(R.id.exam_btn)
        // The cast requires the exam tab to be the current fragment.
        val exams = (main.currentFragment as ExamFragment).requireView().findViewById<RecyclerView>(R.id.exam_list)
        AppHost.waitFor { exams.adapter!!.itemCount == 2 }
        // Row 1 is the spring competition. rows() lays the list out first so its holder exists.
        exams.rows()[1].tap(R.id.cons_item)
        val list = Robolectric.buildActivity(ExamListActivity::class.java, main.next()).setup().get()
        val stages = list.findViewById<RecyclerView>(R.id.exam_list)
        // data.size counts only the adapter's data items, not the header or footer views
        // BaseQuickAdapter includes in itemCount.
        AppHost.waitFor { (stages.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        stages.rows()[0].tap(R.id.sign_up_btn)
        val form = Robolectric.buildActivity(ExamSignUpActivity::class.java, list.next()).setup().get()
        // Waits until the form has filled its name from the profile.
        AppHost.waitFor { form.findViewById<TextView>(R.id.hint_text).text.toString() == "李明" }
        form.tap(R.id.btn_commit)
        // The success screen is built from the form's intent, and enter_exam is tapped on it.
        Robolectric.buildActivity(SignUpSuccessActivity::class.java, form.next()).setup().get().tap(R.id.enter_exam)
        // back on the stage list: 开始考试 → "是" → the stage's paper → its 开始考试
        AppHost.waitFor { stages.rows()[0].findViewById<TextView>(R.id.sign_up_btn).text.toString() == "开始考试" }
        // Clears earlier dialogs so getLatestDialog returns the confirmation this tap opens.
        ShadowDialog.reset()
        stages.rows()[0].tap(R.id.sign_up_btn)
        // tv_ok answers the confirmation and starts the paper list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        val papers = Robolectric.buildActivity(ExamPagingActivity::class.java, list.next()).setup().get()
        val paper = papers.findViewById<RecyclerView>(R.id.recycler_view)
        // The stage has one paper.
        AppHost.waitFor { (paper.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        // The paper row is clicked before its own start button.
        paper.rows()[0].performClick()
        paper.rows()[0].tap(R.id.tv_start_exam)
        val intro = Robolectric.buildActivity(TestInfoActivity::class.java, papers.next()).setup().get()
        // The intro screen's title type comes from the server.
        AppHost.waitFor { intro.findViewById<TextView>(R.id.title_type).text.toString() == "海选 口语试卷" }
        intro.tap(R.id.start_exam)
        // the microphone check passes with a clear voice
        val check = Robolectric.buildActivity(MicrophoneActivity::class.java, intro.next()).setup().get()
        // The sound set up by AppHost.voice is cleared in finally even when a wait fails, so it
        // cannot reach later tests.
        AppHost.voice()
        try {
            check.tap(R.id.card_start_record)
            // The short sleep lets recording run before waveLineView is tapped.
            Thread.sleep(100)
            check.tap(R.id.waveLineView)
            // The check passes once tv_start_exam is shown.
            AppHost.waitFor { check.findViewById<View>(R.id.tv_start_exam).isShown }
        } finally { ShadowAudioRecord.clearSource() }
        check.tap(R.id.tv_start_exam)
        // The exam screen is built from the intent the check started.
        val machine = Robolectric.buildActivity(ManMachineActivity::class.java, check.next()).setup().get()
        // the page shows once the question audio is downloaded; the offline copy is what the player is given
        val pages = machine.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter
        // Pages appear only after the question audio has downloaded.
        AppHost.waitFor { pages.itemCount > 0 }
        // The paper has one page and one question, whose url and local path are checked.
        val question = pages.data.single().testQuestionThreeVOList.single()
        val url = question.mp3Url
        assertEquals(server.baseUrl + "files/exam-read.mp3", url)
        // The offline copy sits in the app's audio directory, named by the md5 of the url followed
        // by the file name.
        val file = File(FileUtils.getDownLoadAudioDir(app), MD5Utils.md5(url) + "exam-read.mp3")
        assertEquals(file.absolutePath, question.localPath)
        // The saved copy matches the server's bytes exactly.
        assertTrue(URL(url).readBytes().contentEquals(file.readBytes()))
        // a tone: WAV audio
        assertEquals("RIFF", String(file.readBytes(), 0, 4, Charsets.ISO_8859_1))
    }
}
