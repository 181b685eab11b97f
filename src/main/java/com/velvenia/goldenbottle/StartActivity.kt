package com.velvenia.goldenbottle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velvenia.goldenbottle.push.schedulePushNotification

class StartActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launcher and the reminder's target: sets the daily reminder, then opens the game.
        schedulePushNotification(this)
        startActivity(Intent(this, GameActivity::class.java))
        finish()
    }
}
