// Test-only stand-in for the phone's EGL context (EGL10.EGL_NO_CONTEXT): it makes no GLImpl.
package com.google.android.gles_jni

import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL

class EGLContextImpl(val handle: Long) : EGLContext() {
    override fun getGL(): GL? = null
}
