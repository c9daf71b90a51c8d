/*
 * Finds the module name of a continuation's class through reflection and caches the Method handles
 * in shared state. getModuleName calls loadModuleMethods only while the cache is empty; that call
 * stores either the three handles or the shared unavailable marker, so a failed lookup is never
 * retried. The lookup then chains getModule, getDescriptor and name, returning null whenever a
 * step yields null.
 */
package unnamed

import kotlin.coroutines.Continuation
import java.lang.reflect.Method

/**
 * Reads [java.lang.module.ModuleDescriptor.name] at run time (Java 9+) through reflection.
 */
object ModuleNameFinder {
    class ModuleMethods(
        @JvmField val getModuleMethod: Method?,
        @JvmField val getDescriptorMethod: Method?,
        @JvmField val moduleNameMethod: Method?
    )

    @JvmField
    val unavailable = ModuleMethods(null, null, null)

    // Null until loaded (cachedMethods != null once loaded); ModuleMethods(null, …) when loading failed
    @JvmField
    var cachedMethods: ModuleMethods? = null

    /**
     * The module classes are loaded through the continuation class's loader. Any exception,
     * including a missing class or a null loader, caches unavailable.
     */
    fun loadModuleMethods(instance: Continuation<*>): ModuleMethods {
        try {
            val mGetModule = Class::class.java.getDeclaredMethod("getModule")
            val mGetDescriptor = instance.javaClass.classLoader!!
                .loadClass("java.lang.Module")
                .getDeclaredMethod("getDescriptor")
            val mModuleName = instance.javaClass.classLoader!!
                .loadClass("java.lang.module.ModuleDescriptor")
                .getDeclaredMethod("name")
            val methods = ModuleMethods(mGetModule, mGetDescriptor, mModuleName)
            cachedMethods = methods
            return methods
        } catch (e: Exception) {
            cachedMethods = unavailable
            return unavailable
        }
    }

    fun getModuleName(instance: Continuation<*>): String? {
        val methods = cachedMethods ?: loadModuleMethods(instance)

        // This is an identity check against the marker.
        if (methods === unavailable) {
            return null
        }

        val mod = methods.getModuleMethod?.invoke(instance.javaClass) ?: return null
        // getDescriptor returns null for an unnamed module, so such classes yield null.
        val desc = methods.getDescriptorMethod?.invoke(mod) ?: return null
        return methods.moduleNameMethod?.invoke(desc) as? String
    }
}
