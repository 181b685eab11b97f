/*
 * Checks the Android side under Robolectric by reading what its shadows recorded rather than real
 * system services. The application must hand its key and a listener to the attribution SDK at
 * start. The launcher must set a repeating daily alarm for 19:00, open GameActivity and finish.
 * GameActivity must register MainGameClass with libGDX, and firing the alarm must post exactly one
 * notification. The Gdx statics are cleared after each test so that one test's backend is never
 * seen by the next.
 */
package com.velvenia.goldenbottle

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.badlogic.gdx.Gdx
import com.velvenia.goldenbottle.push.PushDataHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * now running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The soonest alarm the shadow holds; the !! makes a test fail at once when nothing was
     * scheduled.
     */
    private fun nextAlarm() =
        shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!

    @After
    fun resetGdx() {
        Gdx.app = null; Gdx.graphics = null; Gdx.input = null; Gdx.files = null
        Gdx.audio = null; Gdx.net = null; Gdx.gl = null; Gdx.gl20 = null; Gdx.gl30 = null
    }

    @Test
    fun appStartHandsDevKeyAndListenerToSdk() {
        val sdk = AppsFlyerLib.getInstance()
        // Robolectric builds the application class the manifest names and runs its onCreate before
        // the test, so the SDK must already hold the key here.
        assertTrue(app is GameApp)
        assertEquals(app.getString(R.string.AF_DEV_KEY), sdk.devKey)
        assertNotNull(sdk.conversionListener)
    }

    @Test
    fun launcherSchedulesDailyReminderAndOpensGame() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val alarm = nextAlarm()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType())
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // The trigger time is read in the local zone; minute plus second can only be 0 when both
        // are 0, so 19:00:00 exactly.
        val trigger = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(19, trigger.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, trigger.get(Calendar.MINUTE) + trigger.get(Calendar.SECOND))
        // Only a future 19:00 passes, so at 20:15 the alarm must be set for tomorrow.
        assertTrue(alarm.triggerAtMs > System.currentTimeMillis())
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertEquals(GameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun gameActivityHandsMainGameClassToLibgdx() {
        val activity = Robolectric.buildActivity(GameActivity::class.java).create().get()
        // create() alone is enough, since the activity installs itself as Gdx.app while it is
        // created.
        assertSame(activity, Gdx.app)
        assertTrue(Gdx.app.applicationListener is MainGameClass)
    }

    @Test
    fun alarmBroadcastShowsOnePushOpeningStartActivity() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        val alarm = nextAlarm()
        // Firing the alarm's PendingIntent queues the broadcast; idling the main looper delivers
        // it to AlarmReceiver.onReceive.
        alarm.operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails on zero notifications as well as on more than one.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("GoldenBottomChannelId", notification.channelId)
        assertNotNull(manager.getNotificationChannel("GoldenBottomChannelId"))
        val shown = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString() to
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The shown pair is compared with the pairs that 200 random draws from PushDataHelper
        // produce.
        assertTrue(shown in List(200) { PushDataHelper.getPushData() }.map { it.title to it.body })
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)
        // The content intent may hold several intents; the last one is the activity it opens.
        assertEquals(StartActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntents.last().component!!.className)
    }

    @Test
    fun pushDataPicksAtRandomAmongItsEntries() {
        val picked = List(100) { PushDataHelper.getPushData() }
        assertTrue(picked.all { it.title.isNotEmpty() && it.body.isNotEmpty() })
        // More than one distinct body in 100 draws shows that the pick varies instead of always
        // returning the same entry.
        assertTrue(picked.map { it.body }.toSet().size > 1)
    }
}
