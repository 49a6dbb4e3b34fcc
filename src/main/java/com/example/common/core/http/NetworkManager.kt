/*
 * One shared OkHttp client backs every Retrofit interface that create() makes. The client's
 * interceptor adds the token header and then peeks at JSON bodies for a 401 code without consuming
 * them, so the caller still reads the full answer. create() builds a new Retrofit each time it is
 * called, so a changed base_url setting applies to interfaces made after the change.
 */
package com.example.common.core.http

import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.R
import com.example.common.util.Event
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Makes the request interfaces. The server's address is the setting "base_url" (SPUtils), else
 * the string resource base_url; the stored token goes with every request, and an answer that
 * it has expired is posted as Event.JumpToLogin.
 */
class NetworkManager private constructor() {
    companion object {
        const val REQUEST_TYPE_DEFAULT = 0
        const val TOKEN_EXPIRED = 401

        /**
         * lazy is synchronized by default, so the single instance is built once, on the first
         * instance() call, even across threads.
         */
        private val manager by lazy { NetworkManager() }

        fun instance(): NetworkManager = manager
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val response = chain.proceed(chain.request().newBuilder().header("token", MyApplication.getoken()).build())
            // Only JSON answers are inspected; a body with no content type, or any other subtype,
            // passes through unchecked.
            if (response.body?.contentType()?.subtype == "json") {
                // peekBody buffers the whole body and reads a copy, so the response returned below
                // can still be read once by the converter.
                expired(response.peekBody(Long.MAX_VALUE).string())?.let { EventBus.getDefault().post(Event.JumpToLogin(it)) }
            }
            response
        }
        .build()

    /** The server's message when an answer says the token has expired (code 401), else null. */
    private fun expired(body: String): String? = try {
        val answer = JsonParser.parseString(body).asJsonObject
        // For {"code":401,"msg":"expired"} this gives "expired"; a 401 without msg gives "", and
        // any other code gives null.
        if (answer.get("code")?.asInt == TOKEN_EXPIRED) answer.get("msg")?.asString ?: "" else null
    } catch (e: Exception) {
        // Bodies that are not a JSON object, or whose code is not a number, land here and count as
        // not expired.
        null
    }

    fun <T> create(type: Int, clazz: Class<T>): T = Retrofit.Builder()
        .baseUrl(SPUtils.getInstance().getString("base_url", MyApplication.context.getString(R.string.base_url)))
        .client(client)
        // Call callbacks (the PDF requests) come on the main thread, as Retrofit does on a device
        .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(clazz)

    /**
     * Serialises any object with a new Gson into a UTF-8 JSON request body.
     */
    fun getRequestParamsFromObject(obj: Any): RequestBody =
        getRequestBody(Gson().toJson(obj), "application/json; charset=utf-8")

    fun getRequestBody(json: String, contentType: String): RequestBody =
        json.toRequestBody(contentType.toMediaTypeOrNull())
}
