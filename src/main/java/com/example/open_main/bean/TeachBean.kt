/*
 * Holds a response's msg and code plus a mutable list of Dautm entries.
 */
package com.example.open_main.bean

data class TeachBean (
    var msg: String,
    var code: String,
    var data: MutableList<Dautm>
)
