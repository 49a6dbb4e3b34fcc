// Stand-in for ObjectBox's Box (see BoxStore.kt): puts, gets, queries and removes the entities of
// one class. put() gives an entity whose @Id field is 0 the next id and sets up its ToMany fields.
package io.objectbox

import io.objectbox.annotation.Id
import io.objectbox.query.QueryBuilder
import io.objectbox.relation.ToMany
import java.lang.reflect.Field

class Box<T>(private val entityClass: Class<T>) {
    /**
     * Holds the very objects put, so get and getAll return those instances and later edits show
     * without a put; ObjectBox reads fresh copies instead.
     */
    private val entities = LinkedHashMap<Long, T>()
    private var lastId = 0L
    private val idField: Field = fields().first { it.isAnnotationPresent(Id::class.java) }

    private fun fields(): List<Field> = entityClass.declaredFields.onEach { it.isAccessible = true }.toList()

    @Synchronized
    fun put(entity: T): Long {
        var id = idField.getLong(entity)
        if (id == 0L) {
            id = ++lastId
            idField.setLong(entity, id)
        } else if (id > lastId) {
            lastId = id
        }
        for (field in fields()) {
            if (field.type == ToMany::class.java && field.get(entity) == null) {
                field.set(entity, ToMany<Any>())
            }
        }
        entities[id] = entity
        return id
    }

    fun put(entities: Collection<T>) = entities.forEach { put(it) }

    @Synchronized
    fun get(id: Long): T? = entities[id]

    @Synchronized
    fun getAll(): MutableList<T> = ArrayList(entities.values)

    @Synchronized
    fun count(): Long = entities.size.toLong()

    @Synchronized
    fun remove(id: Long): Boolean = entities.remove(id) != null

    fun remove(entity: T): Boolean = remove(idField.getLong(entity))

    @Synchronized
    fun removeAll() = entities.clear()

    fun query(): QueryBuilder<T> = QueryBuilder(this)

    fun query(block: QueryBuilder<T>.() -> Unit) = QueryBuilder(this).apply(block).build()
}
