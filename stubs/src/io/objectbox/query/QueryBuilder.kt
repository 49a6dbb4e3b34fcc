// Stand-in for ObjectBox's queries (see BoxStore.kt): conditions joined with AND, matched against
// the entities in the box when the query runs.
package io.objectbox.query

import io.objectbox.Box
import io.objectbox.Property

class QueryBuilder<T>(private val box: Box<T>) {
    private val conditions = ArrayList<(T) -> Boolean>()

    fun equal(property: Property<T>, value: Long): QueryBuilder<T> = where(property) { (it as? Number)?.toLong() == value }

    fun equal(property: Property<T>, value: String): QueryBuilder<T> = where(property) { it?.toString() == value }

    fun equal(property: Property<T>, value: Boolean): QueryBuilder<T> = where(property) { it == value }

    fun `in`(property: Property<T>, values: Array<String>): QueryBuilder<T> = where(property) { it?.toString() in values }

    private fun where(property: Property<T>, test: (Any?) -> Boolean): QueryBuilder<T> {
        conditions.add { test(valueOf(it, property)) }
        return this
    }

    fun build(): Query<T> = Query(box, ArrayList(conditions))
}

class Query<T>(private val box: Box<T>, private val conditions: List<(T) -> Boolean>) {
    fun find(): MutableList<T> = box.getAll().filter { entity -> conditions.all { it(entity) } }.toMutableList()

    fun findFirst(): T? = find().firstOrNull()

    fun count(): Long = find().size.toLong()

    fun remove(): Long = find().onEach { box.remove(it) }.size.toLong()
}

private fun valueOf(entity: Any?, property: Property<*>): Any? =
    entity!!::class.java.getDeclaredField(property.name).apply { isAccessible = true }.get(entity)
