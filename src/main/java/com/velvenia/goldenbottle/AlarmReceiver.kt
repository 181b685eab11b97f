package com.velvenia.goldenbottle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velvenia.goldenbottle.push.showRandomPush

// Receives the daily alarm that schedulePushNotification sets and shows the reminder.
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        showRandomPush(context)
    }
}
