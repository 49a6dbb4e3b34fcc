/*
 * Runs requests against an API interface object, created from the subclass's generic argument, on
 * the IO scheduler and delivers results to a MyCallBack on the Android main thread.
 * getDateByFunction passes the emitted value through unchanged, while callRequest unwraps the data
 * of a Response. On either path an error has its stack trace printed and reaches fail as an
 * ApiException built from "0" and the throwable's message.
 */
package com.example.common.core.presenter

import com.example.common.bean.Response
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.http.NetworkManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.ParameterizedType

abstract class BaseMvpModel<T> {
    /**
     * tClass is a getter with no backing field, so reading it here during construction works even
     * though it is declared below. The cast holds only when the concrete class directly extends
     * BaseMvpModel with a class as the argument; a deeper subclass or a type variable makes it
     * throw while the object is being built.
     */
    protected var iRequest: T = NetworkManager.instance().create<T>(NetworkManager.REQUEST_TYPE_DEFAULT,
        tClass
    )

    // Request interface type taken from the subclass's generic argument
    private val tClass: Class<T>
        get() = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>

    protected fun <K> getDateByFunction(
        myCallBack: MyCallBack<K>,
        block: T.(T) -> Observable<K>
    ) {
        // The block gets iRequest both as receiver and as argument, so a caller can write either
        // this.call() or it.call().
        block.invoke(iRequest, iRequest).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer { result -> myCallBack.success(result) },
                Consumer { throwable ->
                    throwable.printStackTrace()
                    myCallBack.fail(ApiException("0", throwable.message))
                })
    }

    protected fun <K> callRequest(
        myCallBack: MyCallBack<K>,
        block: T.(T) -> Observable<Response<K>>
    ) {
        // Only response.data is handed to success; no other field of the Response is checked here.
        block.invoke(iRequest, iRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { response -> myCallBack.success(response.data) },
                Consumer { throwable ->
                    throwable.printStackTrace()
                    myCallBack.fail(ApiException("0", throwable.message))
                }
            )
    }
}
