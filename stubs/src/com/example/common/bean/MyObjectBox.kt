// Stand-in for the MyObjectBox class that ObjectBox's annotation processor generates for the app's
// entities (see stubs/src/io/objectbox/BoxStore.kt).
package com.example.common.bean

import io.objectbox.BoxStoreBuilder

object MyObjectBox {
    @JvmStatic
    fun builder(): BoxStoreBuilder = BoxStoreBuilder()
}
