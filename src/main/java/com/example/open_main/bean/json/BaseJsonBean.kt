/*
 * Generic response holder with a string code, message and data payload.
 */
package com.example.open_main.bean.json

class BaseJsonBean<T>(
    var code: String, var msg: String, var data: T
) {

}
