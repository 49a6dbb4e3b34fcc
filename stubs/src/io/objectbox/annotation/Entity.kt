// Stand-in for ObjectBox's annotations (see io/objectbox/BoxStore.kt).
package io.objectbox.annotation

@Target(AnnotationTarget.CLASS)
annotation class Entity

@Target(AnnotationTarget.FIELD)
annotation class Id
