// Test-only stand-in for the phone's EGL, which Robolectric loads outside its sandbox and cannot
// link: getEGL() answers with an EGL10 that reports one config and does nothing else.
package javax.microedition.khronos.egl

import java.lang.reflect.Proxy
import javax.microedition.khronos.opengles.GL

abstract class EGLContext {
    abstract fun getGL(): GL?

    companion object {
        private val egl = Proxy.newProxyInstance(EGL10::class.java.classLoader, arrayOf(EGL10::class.java)) { _, method, args ->
            if (method.name == "eglChooseConfig") (args[4] as IntArray)[0] = 1
            if (method.returnType == Boolean::class.javaPrimitiveType) true else null
        } as EGL10

        @JvmStatic
        fun getEGL(): EGL = egl
    }
}
