package com.meldefen.eznoise

import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.meldefen.eznoise.services.soundrecorderservice.BGServiceManager
import com.meldefen.eznoise.services.soundrecorderservice.SoundBackgroundService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/** Drives the app as its user and the system would: launcher, permission answer, service, microphone. */
object App {
    val context: android.app.Application get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Opens the launcher's activity of this package. The view model factory is kept statically by
     * the process; a new test is a new process, so it is dropped first.
     */
    fun launch(): ActivityController<*> {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        return Robolectric.buildActivity(cls, intent).setup().also { idle() }
    }

    /** Answers the pending permission request as the user would, and ends it as the system does. */
    fun answerPermissions(activity: android.app.Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        if (grant) shadowOf(context).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    fun shownFragment(activity: android.app.Activity): Fragment =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Launches the app with the microphone granted and returns it on its main screen. */
    fun launchGranted(): ActivityController<*> = launch().also { answerPermissions(it.get(), true) }

    /** Runs the service start that the app asked the system for, as Android would. */
    fun runStartedService(): SoundBackgroundService {
        val intent = shadowOf(context).nextStartedService!!
        return Robolectric.buildService(SoundBackgroundService::class.java, intent).create().startCommand(0, 1).get()
    }

    /** Clears the running flag and lets the read loop end. */
    fun stopService(service: SoundBackgroundService) {
        BGServiceManager.stopServicePref(context)
        Mic.close()
        waitFor { shadowOf(service).isStoppedBySelf }
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(2)
            idle()
        }
    }

    /**
     * The microphone: hands out one 20 ms frame of a square tone per queued amplitude (its RMS) and
     * waits for the next one.
     */
    object Mic : ShadowAudioRecord.AudioRecordSource {
        private val frames = LinkedBlockingQueue<Int>()
        private val reads = AtomicInteger()
        private var fed = 0
        @Volatile private var closed = false

        fun install() {
            frames.clear(); reads.set(0); fed = 0; closed = false
            ShadowAudioRecord.setSource(this)
        }

        override fun readInShortArray(buffer: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
            reads.incrementAndGet()
            val amplitude = if (closed) 0 else frames.take()
            for (i in 0 until size) buffer[offset + i] = (if (i % 2 == 0) amplitude else -amplitude).toShort()
            return size
        }

        /**
         * Feeds count frames of RMS rms, waits until the service has read and published them, and
         * runs what they posted to the main thread.
         */
        fun feed(rms: Int, count: Int) {
            repeat(count) { frames.put(rms) }
            fed += count
            waitFor { reads.get() > fed }
            idle()
        }

        fun close() {
            closed = true
            frames.put(0)
        }
    }
}
