package com.example.open_main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.presenter.LoginPresent
import com.example.main.R
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.NewBookUnitListForManMachineActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.bean.OrderBean
import com.example.open_main.fragment.ExerciseFragment
import com.example.open_main.modules.pay.PayBottomDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The practice (textbook exercise) jobs, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PracticeJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppHost.install(app)

    @After
    fun tearDown() = server.stop()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun loggedIn(phone: String = "13800000001") {
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd(phone, "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        LoginPresent.saveLogin(answer!!)
    }

    /** A list's rows once it shows [count] of them. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        AppHost.waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.adapter!!.itemCount == count && list.childCount == count
        }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.tap(id: Int) = findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }

    /** The practice tab, its books, and the unit list of the book picked. */
    private fun unitsOf(book: String, count: Int): NewBookUnitListForManMachineActivity {
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.exercise_btn).performClick()
        ShadowLooper.idleMainLooper()
        val tab = main.currentFragment as ExerciseFragment
        val books = rows(tab.requireView().findViewById(R.id.book_list), 2)
        books.first { it.text(R.id.title) == book }.tap(R.id.book_list)
        val units = open(NewBookUnitListForManMachineActivity::class.java, main.next())
        assertEquals(book, units.findViewById<TextView>(R.id.titile).text.toString())
        rows(units.findViewById(R.id.unit_list), count)
        return units
    }

    private fun NewBookUnitListForManMachineActivity.unit(name: String) =
        rows(findViewById(R.id.unit_list), findViewById<RecyclerView>(R.id.unit_list).adapter!!.itemCount).first { it.text(R.id.keshi_name) == name }

    @Test
    fun buyingChosenUnitsOfABookMakesAnUnpaidOrderAtTheirPrice() {
        loggedIn()
        val units = unitsOf("七年级英语上册", 5)
        units.unit("Unit 2 This is my sister").tap(R.id.item_book_unit_top)
        assertEquals("单独购买", units.findViewById<TextView>(R.id.buy_type).text.toString())
        AppHost.waitFor { units.findViewById<TextView>(R.id.price).text.toString() == "￥3.5" }
        units.unit("Unit 3 Is this your pencil?").tap(R.id.item_book_unit_top)
        AppHost.waitFor { units.findViewById<TextView>(R.id.price).text.toString() == "￥8" }
        assertTrue(units.findViewById<View>(R.id.buy_layout).isShown)

        units.findViewById<View>(R.id.buy_layout).performClick()
        var sheet: PayBottomDialogFragment? = null
        AppHost.waitFor { ShadowLooper.idleMainLooper(); sheet = (units as FragmentActivity).supportFragmentManager.findFragmentByTag("dialog") as PayBottomDialogFragment?; sheet != null }
        assertEquals("8", sheet!!.requireArguments().getString("price"))
        val order = server.data.getAsJsonArray("orders").last().asJsonObject
        assertEquals((sheet!!.requireArguments().getSerializable("info") as OrderBean.Data).orderId, order["orderId"].asString)
        assertEquals("8", order["amount"].asString)
        assertEquals(0, order["payStatus"].asInt)
        assertEquals(listOf("1002", "1003"), order.getAsJsonArray("orderItemDTOList").map { it.asJsonObject["itemId"].asString })
    }

    @Test
    fun aVipUnitOpensOnlyForAMember() {
        loggedIn()
        var units = unitsOf("七年级英语上册", 5)
        units.unit("Unit 4 Where's my schoolbag?").tap(R.id.item_book_unit_top)
        assertEquals(PayForVipActivity::class.java.name, units.next().component!!.className)

        server.grantVip("13800000001")
        loggedIn()
        units = unitsOf("七年级英语上册", 5)
        units.unit("Unit 4 Where's my schoolbag?").tap(R.id.item_book_unit_top)
        val intent = units.next()
        assertEquals("3104", intent.getStringExtra("testPaperId"))
    }
}
