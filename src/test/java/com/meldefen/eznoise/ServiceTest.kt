/*
 * Checks SoundBackgroundService against the settings in PrefEditor: when alerts fire, the call and
 * SMS actions, its notification and restart alarm, and when it stops. Tests start the service as
 * the main screen does, by setting the running flag and then running the queued start, and then
 * feed App.Mic frames. The service picks up settings written while it runs for later frames. After
 * each test the flag is cleared and the mic closed so that the read loop ends.
 */
package com.meldefen.eznoise

import android.Manifest
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioRecord
import android.net.Uri
import android.telephony.SmsManager
import com.meldefen.eznoise.common.PrefEditor
import com.meldefen.eznoise.features.start.StartActivity
import com.meldefen.eznoise.services.soundrecorderservice.BGServiceManager
import com.meldefen.eznoise.services.soundrecorderservice.ServiceStarter
import com.meldefen.eznoise.services.soundrecorderservice.SoundBackgroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ServiceTest {
    private val context get() = App.context
    private val prefs get() = PrefEditor(context)
    private val notifications get() = context.getSystemService(NotificationManager::class.java)
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private var service: SoundBackgroundService? = null

    @Before
    fun installMic() = App.Mic.install()

    @After
    fun stop() {
        service?.let { App.stopService(it) }
    }

    /** Starts the service as the main screen does, and runs it as Android would. */
    private fun startService() {
        BGServiceManager.startServicePref(Intent(context, SoundBackgroundService::class.java), context)
        service = App.runStartedService()
    }

    /** Arms the alarm as the settings screen and the main screen store it. */
    private fun arm(upper: String, lower: String, delay: String) {
        prefs.setUpperAlarmPorog(upper)
        prefs.setLowerAlarmPorog(lower)
        prefs.setDelayVal(delay)
        prefs.setAlarm(true)
        prefs.setOnDelay(true)
        // The delay start is put one second in the past, so only the delay value decides whether
        // the alert still waits.
        prefs.setDelayTime(System.currentTimeMillis() - 1000)
    }

    /**
     * The alert posts its notification under id 796.
     */
    private fun alert(): Notification? = shadowOf(notifications).getNotification(796)

    @Test
    fun alertsPastTheDelayOnCrossingsAtMostOnceInTwoSeconds() {
        arm("70", "40", "60")
        startService()
        App.Mic.feed(10000, 30)
        // 77.96 dB crosses 70, but the 60 s delay has not passed, so there is no alert.
        assertNull(alert())

        prefs.setDelayVal("0")
        App.Mic.feed(10000, 10)
        // With the delay set to 0, the next crossing alerts with the porogdost text.
        assertEquals(context.getString(R.string.porogdost), alert()!!.extras.getString(Notification.EXTRA_TEXT))

        notifications.cancel(796)
        App.Mic.feed(10000, 10)
        App.Mic.feed(100, 80)
        // Within two seconds of the last alert, neither loud frames nor RMS 100 frames, about
        // 37.96 dB, alert again.
        assertNull(alert())

        Thread.sleep(2100)
        prefs.setMustUseLowerPorog(true)
        App.Mic.feed(100, 5)
        // After 2.1 s, with the lower threshold on, frames under 40 dB alert.
        assertNotNull(alert())
    }

    @Test
    fun alertCallsAndTextsTheSavedNumber() {
        context.sendBroadcast(Intent("callAction").putExtra("telnum", "555"))
        App.idle()
        // Without CALL_PHONE granted, the callAction broadcast starts no activity.
        assertNull(shadowOf(context).nextStartedActivity)

        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE)
        arm("70", "0", "0")
        prefs.setMustMakeCall(true)
        prefs.setMustSendSMS(true)
        prefs.setAlarmTelNum("555")
        prefs.setAlarmSMSText("too loud")
        startService()
        // With a delay of 0, the loud frames trigger both the call and the SMS to the saved
        // number.
        App.Mic.feed(10000, 30)

        val call = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:555"), call.data)
        val sms = shadowOf(SmsManager.getDefault()).lastSentTextMessageParams
        assertEquals("555", sms.destinationAddress)
        assertEquals("too loud", sms.text)
    }

    private fun recorder(of: SoundBackgroundService): AudioRecord =
        ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(of, "audioRecordTask"), "recorder")

    @Test
    fun serviceShowsItsNotificationAndStopsItselfOnceTheFlagClears() {
        startService()
        val ongoing = shadowOf(notifications).getNotification(1)
        assertEquals(StartActivity::class.java.name, shadowOf(ongoing.contentIntent).savedIntent.component!!.className)
        // The ongoing notification opens StartActivity, and its channel is not muted.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, notifications.getNotificationChannel(ongoing.channelId).importance)
        // A start command while it runs keeps the one recorder.
        val recorder = recorder(service!!)
        service!!.onStartCommand(Intent(context, SoundBackgroundService::class.java), 0, 2)
        // A second start command keeps the same recorder instead of opening another.
        assertSame(recorder, recorder(service!!))
        val starter = alarms.scheduledAlarms.single()
        // Exactly one repeating alarm is set, every 1000 ms, and it targets ServiceStarter.
        assertEquals(1000L, starter.interval)
        assertEquals(ServiceStarter::class.java.name, shadowOf(starter.operation).savedIntent.component!!.className)

        App.stopService(service!!)
        service = null
        assertNull(shadowOf(notifications).getNotification(1))
        // Once stopped, the service has removed its notification and the restart alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // A start command with the flag off leaves no recorder open.
        val stopped = Robolectric.buildService(SoundBackgroundService::class.java).create().startCommand(0, 1).get()
        // Built after the flag was cleared, the service ends up with an uninitialized recorder.
        App.waitFor { recorder(stopped).state == AudioRecord.STATE_UNINITIALIZED }
    }

    @Test
    fun leavingTheAppStopsTheServiceUnlessAnAlarmIsOn() {
        val screen = App.launchGranted()
        prefs.setAlarm(true)
        screen.pause().stop()
        // With an alarm on, stopping the screen keeps the running flag. With the alarm off,
        // stopping clears it.
        assertTrue(prefs.servIsRunning())

        prefs.setAlarm(false)
        screen.restart().resume().pause().stop()
        assertFalse(prefs.servIsRunning())
    }

    @Test
    fun starterAndMainScreenRestartAServiceTheSystemLost() {
        val fire = Intent(context, ServiceStarter::class.java)
        context.sendBroadcast(fire)
        App.idle()
        // With the flag off, the starter starts nothing.
        assertNull(shadowOf(context).nextStartedService)

        prefs.setServIsRunningPref(true)
        context.sendBroadcast(fire)
        App.idle()
        // With the flag on and the service not listed as running, the starter starts it again.
        assertEquals(SoundBackgroundService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        App.launchGranted()
        // Launching the main screen with the flag on also starts the service.
        assertEquals(SoundBackgroundService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        val running = ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(context, SoundBackgroundService::class.java)
        }
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(running))
        context.sendBroadcast(fire)
        App.idle()
        // Once the activity manager lists the service as running, the starter leaves it alone.
        assertNull(shadowOf(context).nextStartedService)
    }
}
