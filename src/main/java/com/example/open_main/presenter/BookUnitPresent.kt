/*
 * Drives a unit purchase screen: it loads unit lists and papers, looks up prices and pay types,
 * and submits three kinds of order through BookUnitModel. Each order method builds a
 * RequestVipBean. On a code-200 response it opens the share dialog with the returned data plus
 * values the caller gave, not values from the response. The three two-id price lookups share one
 * model call and differ only in which view method gets the data. Every failure callback except
 * getAlonePrice's is empty or only logs.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.model.BookUnitModel
import com.example.open_main.view.BookUnitView

class BookUnitPresent : BaseMvpPresenter<BookUnitView>() {

  private val bookUnitModel = BookUnitModel()

  /**
   * 整套购买 提交订单
   */
  fun submitOrderJinSaiWholePrice(id: String, price: String, bookName: String) {
    // The whole-set order carries no items; the book id goes in as the fifth argument, which the
    // per-unit orders leave out.
    val bean = RequestVipBean(mutableListOf(), "整套购买 $bookName", "2010", "1001", id
    )
    bookUnitModel.submitOrder(bean, object : MyCallBack<OrderBean>() {
      override fun success(data: OrderBean?) {
        data?.let {
          if (it.code == 200) {
            // An empty unit list is passed because no units were itemised, and price is the
            // caller's own string, passed on as given.
            mvpView?.showShareDia(it.data, mutableListOf(), price)
          }
        }
      }

      override fun fail(e: ApiException) {
      }
    })
  }

  /**
   * 单独购买 提交订单
   */
  fun submitOrderJinSaiAlonePrice(price: MutableList<BookThreeBean.Unit>, amount: String) {
    val temp = mutableListOf<RequestVipBean.OrderItemDTO>()
    // Each selected unit becomes one item with a trailing 1. Units with ids 7 and 9 give items "7"
    // and "9", and an empty list gives an order with no items.
    for (unit in price) {
      temp.add(
          RequestVipBean.OrderItemDTO(
              //itemId
              unit.id.toString(),
              //itemName
              unit.unitName,
              //price
              unit.price.toString(),
              1
          )
      )
    }

    val bean = RequestVipBean(temp, "单独购买", "2020", "1001")
    bookUnitModel.submitOrder(bean, object : MyCallBack<OrderBean>() {
      override fun success(data: OrderBean?) {
        data?.let {
          if (it.code == 200) {
            // The caller's unit list and amount are both passed back to the dialog along with the
            // order data.
            mvpView?.showShareDia(it.data, price, amount)
          }

        }
      }

      override fun fail(e: ApiException) {
      }
    })
  }

  /**
   * 人机对话 地区专练 支付 提交订单
   * @param price 所选单元
   */
  fun submitOrder(price: MutableList<BookThreeBean.Unit>) {
    // Uses the same per-unit mapping as submitOrderJinSaiAlonePrice; only the order name and codes
    // differ.
    val temp = mutableListOf<RequestVipBean.OrderItemDTO>()
    for (unit in price) {
      temp.add(
          RequestVipBean.OrderItemDTO(
              //itemId
              unit.id.toString(),
              //itemName
              unit.unitName,
              //price
              unit.price.toString(),
              1
          )
      )
    }

    val bean =
      RequestVipBean(temp, "人机对话|地区专练支付", "1005", "1001")
    bookUnitModel.submitOrder(bean, object : MyCallBack<OrderBean>() {
      override fun success(data: OrderBean?) {
        data?.let {
          if (it.code == 200) {
            // This overload of showShareDia gets no amount.
            mvpView?.showShareDia(it.data, price)
          }

        }
      }

      override fun fail(e: ApiException) {
      }
    })
  }

  fun getBigQuestionList(testPaperId: String?) {
    bookUnitModel.getBigQuestion(testPaperId, object : MyCallBack<BigQuestionBean>() {
      override fun success(data: BigQuestionBean?) {
        data?.let {
          // The whole bean goes to jumtoLast, whatever its code.
          mvpView?.jumtoLast(it)
        }
      }

      override fun fail(e: ApiException) {
      }
    })

  }

  fun getbooktlist(stringExtra: String?, page: Int) {
    bookUnitModel.getbookfourlist(stringExtra, page, object : MyCallBack<BookFourBean>() {
      override fun success(data: BookFourBean?) {
        data?.let {
          // isNullOrEmpty covers both a null and an empty list. Otherwise only the first item's id
          // is passed on, so with three items the other two are ignored.
          if (it.data.list.isNullOrEmpty()) {
            mvpView?.showmsg("该单元/课时下暂时没有试卷")
          } else {
            mvpView?.getidanjump(it.data.list[0].id.toString())
          }
        }
      }

      override fun fail(e: ApiException) {
        Log.d("sss", e.toString())
      }

    })

  }

  fun getbooktwolist(stringExtra: String?, page: Int) {
    bookUnitModel.getbooktwolist(stringExtra, page, object : MyCallBack<BookThreeBean>() {
      override fun success(data: BookThreeBean?) {
        data?.let {
          // This overload shows the list as received, without setting itemType or a total price.
          mvpView?.showbookthreelist(it.data.list)
        }
      }

      override fun fail(e: ApiException) {
        Log.d("sss", e.toString())
      }

    })
  }

  fun getbooktwolist(stringExtra: String?, page: Int, isOpen: String, unitId: String) {
    bookUnitModel.getbooktwolist(
        stringExtra,
        page,
        isOpen,
        unitId,
        object : MyCallBack<BookThreeBean>() {
          override fun success(data: BookThreeBean?) {
            data?.let {
              // 按首项的 type 决定列表项布局
              if (it.data.list.isNotEmpty() && it.data.list[0].type == 1) {
                // Only the first item is checked: items with type 1, 2 and 1 all get itemType 0.
                // An empty list goes to the else branch, whose loop then does nothing.
                for (unit in it.data.list) {
                  unit.itemType = 0
                }
              } else {
                for (unit in it.data.list) {
                  unit.itemType = 1
                }

              }
              mvpView?.showbookthreelist(it.data.list)
              // A missing dataMap gives a total of 0.0.
              mvpView?.initTotalPrice(it.dataMap?.price ?: 0.0)
            }
          }

          override fun fail(e: ApiException) {
            Log.d("sss", e.toString())
          }

        })
  }

  /**
   * 获取支付方式
   */
  fun getPayType(id: String) {
    // This lookup uses the one-argument getPayType; the three lookups below also pass ids.
    bookUnitModel.getPayType(id, object : MyCallBack<PayTypeBean>() {
      override fun success(data: PayTypeBean?) {
        data?.let {
          if (it.code == 200) {
            mvpView?.showSellType(it.data)
          }
        }
      }

      override fun fail(e: ApiException) {

      }
    })
  }

  /**
   * 获取价格
   */
  fun getPayPrice(id: String, ids: String) {
    bookUnitModel.getPayType(id, ids, object : MyCallBack<PayTypeBean>() {
      override fun success(data: PayTypeBean?) {
        data?.let {
          if (it.code == 200) {
            mvpView?.showPrice(it.data)
          }
        }
      }

      override fun fail(e: ApiException) {
      }
    })
  }

  fun getWholeJinSaiPrice(id: String, ids: String) {
    bookUnitModel.getPayType(id, ids, object : MyCallBack<PayTypeBean>() {
      override fun success(data: PayTypeBean?) {
        data?.let {
          if (it.code == 200) {
            mvpView?.showJinSaiWholePrice(it.data)
          }
        }
      }

      override fun fail(e: ApiException) {
      }
    })
  }

  fun getAloneJinSaiPrice(id: String, ids: String) {
    bookUnitModel.getPayType(id, ids, object : MyCallBack<PayTypeBean>() {
      override fun success(data: PayTypeBean?) {
        data?.let {
          if (it.code == 200) {
            mvpView?.showJinSaiAlonePrice(it.data)
          }
        }
      }

      override fun fail(e: ApiException) {
      }
    })
  }

  fun getAlonePrice(id: String) {
    // isBlank also treats an id of only spaces as missing. Every path of this method ends in
    // exactly one alonePriceLoadSuccess call.
    if (id.isBlank()) {
      // 无id 时价格为0
      mvpView?.alonePriceLoadSuccess("0")
      return
    }
    bookUnitModel.getAlonePrice(id, object : MyCallBack<String>() {
      override fun success(data: String?) {
        // The raw string is passed on without a code check; a null body becomes "0", as does a
        // failure below.
        mvpView?.alonePriceLoadSuccess(data ?: "0")
      }

      override fun fail(e: ApiException) {
        mvpView?.alonePriceLoadSuccess("0")
      }
    })
  }
}
