/*
 * Two-level reply: books in data, their units in son.
 */
package com.example.open_main.bean

/**
 * The wrong-question book: books, each with the units that hold wrong questions.
 */
data class KeyWordBookBean(var msg: String, var code: Int, var data: MutableList<FirstList>) {
    /**
     * son may be null; isOpen is list state and is false by default.
     */
    data class FirstList(val id: String, val name: String, var isOpen: Boolean = false, val son: MutableList<Son>?)

    /**
     * wrongNum counts the unit's wrong questions.
     */
    data class Son(val id: String, val name: String, val wrongNum: Int)
}
