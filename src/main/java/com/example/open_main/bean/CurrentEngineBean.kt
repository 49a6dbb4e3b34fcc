/*
 * Reply carrying the engine choice in data, as two codes and a display name.
 */
package com.example.open_main.bean

/**
 * The speech scoring engine the student uses: 1 automatic, 2 and 3 the two engines.
 */
data class CurrentEngineBean(var msg: String, var code: Int, var data: Data) {
    data class Data(val engine: Int, val engineType: Int, val engineTypeName: String)
}
