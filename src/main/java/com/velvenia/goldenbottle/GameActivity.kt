/*
 * Starts the libGDX game on Android by handing a MainGameClass instance and a default backend
 * configuration to the framework.
 */
package com.velvenia.goldenbottle

import android.os.Bundle
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration

class GameActivity : AndroidApplication() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config = AndroidApplicationConfiguration()
        initialize(MainGameClass(), config)
    }

}
