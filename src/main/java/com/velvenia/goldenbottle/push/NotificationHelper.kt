package com.velvenia.goldenbottle.push

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import com.velvenia.goldenbottle.AlarmReceiver
import com.velvenia.goldenbottle.R
import com.velvenia.goldenbottle.StartActivity
import java.util.Calendar

fun showRandomPush(context: Context) {
    val GOLDEN_CHANNEL_ID = "GoldenBottomChannelId"
    // Create an explicit intent for an Activity in your app
    val intent = Intent(context, StartActivity::class.java)
    val stackBuilder = TaskStackBuilder.create(context)
    stackBuilder.addParentStack(StartActivity::class.java)

// Adds the Intent that starts the Activity to the top of the stack
    stackBuilder.addNextIntent(intent)
    val resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

    val builder = NotificationCompat.Builder(context, GOLDEN_CHANNEL_ID)
    val pushDataObject: PushDataEntity =
        PushDataHelper.getPushData()
    val body = pushDataObject.body
    val title = pushDataObject.title

    val notification = builder
        .setContentTitle(title)
        .setContentText(body)
        .setSmallIcon(R.mipmap.ic_launcher)
        // Set the intent that fires when the user taps the notification.
        .setContentIntent(resultPendingIntent)
        .build()


    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            GOLDEN_CHANNEL_ID,
            "GoldenBottomChannel",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.description = "Golden Bottom Channel"

        manager.createNotificationChannel(channel)
    }

    manager.notify(123, notification)
}

fun schedulePushNotification(context: Context) {
    val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val alarmIntent: PendingIntent = Intent(context, AlarmReceiver::class.java).let { intent ->
        PendingIntent.getBroadcast(context, 0, intent, 0)
    }

// Set the alarm to start at 19:00
    val calendar: Calendar = Calendar.getInstance().apply {
        timeInMillis = System.currentTimeMillis()
        set(Calendar.HOUR_OF_DAY, 19)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Past 19:00 today, the first reminder waits for tomorrow.
        if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_YEAR, 1)
    }

// setRepeating() lets you specify a precise custom interval--in this case,
// one day.
    alarmMgr.setRepeating(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        AlarmManager.INTERVAL_DAY,
        alarmIntent
    )
}
