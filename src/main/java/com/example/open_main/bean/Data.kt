/*
 * Wraps a list of Dautm items, and callers can reassign that list because it is a var property.
 */
package com.example.open_main.bean

data class Data(
    var datums: List<Dautm>
)
