/*
 * Generic class whose constructor takes a code, a message and a mutable list.
 */
package com.example.open_main.bean.json

class BaseListBean<T>(code: String, msg: String, data: MutableList<T>) {

}
