package com.seldedex.ma2.app

import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/**
 * What a library holds that the app handed it (a listener it subscribed, an event it queued): the objects of [type]
 * reachable from [root] through the fields of the library's own classes (those in [packages]) and the collections
 * they keep. A test hands them on as the library would, or checks what the app gave it.
 */
fun <T> heldBy(root: Any, type: Class<T>, vararg packages: String, where: (T) -> Boolean = { true }): List<T> {
    val found = ArrayList<T>()
    val seen = IdentityHashMap<Any, Boolean>()
    fun walk(o: Any?, depth: Int) {
        if (o == null || depth > 12 || seen.put(o, true) != null) return
        if (type.isInstance(o) && where(type.cast(o))) found += type.cast(o)
        when (o) {
            is Map<*, *> -> return o.values.toList().forEach { walk(it, depth + 1) }
            is Collection<*> -> return o.toList().forEach { walk(it, depth + 1) }
            is Array<*> -> return o.forEach { walk(it, depth + 1) }
        }
        if (packages.none { o.javaClass.name.startsWith(it) }) return
        var k: Class<*>? = o.javaClass
        while (k != null && k != Any::class.java) {
            for (f in k.declaredFields) {
                if (f.type.isPrimitive || Modifier.isStatic(f.modifiers) && depth > 0) continue
                walk(runCatching { f.isAccessible = true; f.get(o) }.getOrNull(), depth + 1)
            }
            k = k.superclass
        }
    }
    walk(root, 0)
    return found
}
