// Stand-in for ObjectBox's to-many relation (see io/objectbox/BoxStore.kt): the related entities,
// held as a list by the entity that owns them.
package io.objectbox.relation

class ToMany<T> : ArrayList<T>()
