// Stand-in for ObjectBox (its native library is not served for Arm): an in-memory store, one Box
// of entities per class, kept for the life of the process.
package io.objectbox

class BoxStore internal constructor() {
    private val boxes = HashMap<Class<*>, Box<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> boxFor(entityClass: Class<T>): Box<T> = boxes.getOrPut(entityClass) { Box(entityClass) } as Box<T>
}

class BoxStoreBuilder {
    fun androidContext(context: Any): BoxStoreBuilder = this

    fun build(): BoxStore = BoxStore()
}
