// Stand-in for ObjectBox's entity property (see BoxStore.kt): names one field of the entity.
package io.objectbox

class Property<T>(val entityClass: Class<T>, val name: String)
