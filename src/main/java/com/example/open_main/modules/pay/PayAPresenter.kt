/*
 * Polls an order's status once a second while the payment screen is open, and closes that screen
 * when the order reaches a final state. startInterval starts a timer. Each tick calls
 * getOrderInfo, which asks ExamSignModel for the order. On a final status it shows a message,
 * stops the timer through cancel and tells the view to finish. cancel must also be called when the
 * view goes away, or ticks keep coming; while no view is attached, the mvpView calls are skipped.
 */
package com.example.open_main.modules.pay

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.OrderInfo
import com.example.open_main.model.ExamSignModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 支付弹出Activity型
 */
class PayAPresenter : BaseMvpPresenter<IPayAView>() {

    /**
     * A single model instance, reused by every poll request.
     */
    private val completeModel = ExamSignModel()

    //轮询订单状态
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * 开始循环查询订单
     */
    fun startInterval(orderId: String) {
        // The first tick fires after 1000 ms and then every 1000 ms, so the first query goes out
        // one second after start. observeOn delivers each tick, and so each query call, on the
        // main thread.
        Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Keeping the disposable here is what lets cancel stop the timer. Calling
                    // startInterval twice adds a second timer, and both are cleared together.
                    compositeDisposable.add(d)
                }

                override fun onNext(t: Long) {
                    getOrderInfo(orderId)
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    private fun getOrderInfo(orderId: String) {
        completeModel.queryOrderInfo(orderId, object : MyCallBack<OrderInfo?>() {

            override fun success(data: OrderInfo?) {
                // A null order or null status becomes an empty string. Like any status other than
                // the three below, it matches no branch, so polling goes on.
                when (data?.status ?: "") {
                    "1002" -> {
                        mvpView?.showMsg("支付成功")
                        // The timer is stopped before the view is told to finish, so no new tick
                        // starts another query after this result.
                        cancel()
                        mvpView?.finishSelf()
                    }
                    "1003" -> {
                        mvpView?.showMsg("支付失败")
                        cancel()
                        mvpView?.finishSelf()
                    }
                    "1004" -> {
                        mvpView?.showMsg("订单已过期")
                        cancel()
                        mvpView?.finishSelf()
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * Clears rather than disposes the container, so a later startInterval can add a new timer to
     * it.
     */
    fun cancel() {
        compositeDisposable.clear()
    }
}
