/*
 * Runs the login model's real requests against the server that AppHost.install starts for each
 * test. A Result callback plus AppHost.waitFor turns each asynchronous call into a blocking one.
 * The tests check the token sent with each request, the 401 path that posts Event.JumpToLogin, and
 * an unreachable host.
 */
package com.example.common

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.util.Event
import com.example.host.AppHost
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

/** The network layer, through the app's own models against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, and tearDown
     * stops it.
     */
    private val server = AppHost.install(RuntimeEnvironment.getApplication())
    /**
     * Messages from JumpToLogin events; the list is locked because the event may be posted on a
     * thread other than the test's.
     */
    private val expired = ArrayList<String>()

    @Subscribe
    fun onEvent(event: Event.JumpToLogin) {
        synchronized(expired) { expired.add(event.msg) }
    }

    @After
    fun tearDown() {
        // Unregisters in every test, including those that never registered.
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    /**
     * Keeps the outcome of one call. `done` turns true on success or failure, which is what `call`
     * waits for.
     */
    private class Result<T> : MyCallBack<T>() {
        var data: T? = null
        var error: ApiException? = null
        var done = false

        override fun success(data: T?) {
            this.data = data
            done = true
        }

        override fun fail(e: ApiException) {
            error = e
            done = true
        }
    }

    /**
     * Starts the request with a new Result and blocks until it has an outcome.
     */
    private fun <T> call(request: (Result<T>) -> Unit): Result<T> =
        Result<T>().also { result -> request(result); AppHost.waitFor { result.done } }

    @Test
    fun theStoredTokenGoesWithEachRequest() {
        // Logs in to obtain a token, then stores it under "token", where the next request is
        // expected to read it.
        val login = call<UserInfoBean> { LoginModel().loginbypwd("13800000001", "123456", it) }.data!!
        assertEquals(200, login.code)
        SPUtils.getInstance().put("token", login.data.token)

        val sent = call<PhoneCodeBean> { LoginModel().getcode(it) }.data!!
        assertEquals(200, sent.code)
        // The server keeps the code it sends, so a non-null code shows that the request was
        // accepted with the stored token.
        assertNotNull(server.smsCode("13800000001"))
    }

    @Test
    fun anExpiredTokenLeadsToLogin() {
        EventBus.getDefault().register(this)
        // The stored token is one the server does not accept.
        SPUtils.getInstance().put("token", "no-longer-valid")

        val answer = call<PhoneCodeBean> { LoginModel().getcode(it) }.data!!

        assertEquals(401, answer.code)
        // Exactly one JumpToLogin event is expected, carrying the same msg as the 401 answer.
        assertEquals(listOf(answer.msg), synchronized(expired) { expired.toList() })
    }

    @Test
    fun aServerThatCannotBeReachedGivesApiException() {
        // Binds a free port and closes it at once, so nothing listens on that port.
        val closedPort = ServerSocket(0).use { it.localPort }
        // The test expects requests to use the "base_url" stored here.
        SPUtils.getInstance().put("base_url", "http://127.0.0.1:$closedPort/")

        val result = call<UserInfoBean> { LoginModel().loginbypwd("13800000001", "123456", it) }

        // A connection failure should reach fail() as an ApiException with code "0" and a message
        // fit to show.
        assertEquals("0", result.error!!.code)
        assertTrue(result.error!!.displayMessage.isNotEmpty())
    }
}
