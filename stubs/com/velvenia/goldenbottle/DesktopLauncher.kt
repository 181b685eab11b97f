// Stand-in for the phone: runs the same MainGameClass in a portrait desktop window on libGDX's
// LWJGL3 backend, with the mouse as the touch screen. Not part of the Android app.
package com.velvenia.goldenbottle

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration

object DesktopLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val config = Lwjgl3ApplicationConfiguration()
        config.setTitle("Golden Bottle")
        config.setWindowedMode(480, 800)
        // The game steps physics 1/60 s per frame, so frames are capped at 60 per second.
        config.setForegroundFPS(60)
        Lwjgl3Application(MainGameClass(), config)
    }
}
