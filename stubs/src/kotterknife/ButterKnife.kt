// Stand-in for kotterknife (never released to a registry): bindView finds the view by id when
// the property is first read, then keeps it.
package kotterknife

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = object : ReadOnlyProperty<Activity, V> {
    private var view: V? = null

    // A missing view isn't checked here; kotterknife throws.
    override fun getValue(thisRef: Activity, property: KProperty<*>): V =
        view ?: thisRef.findViewById<V>(id).also { view = it }
}
