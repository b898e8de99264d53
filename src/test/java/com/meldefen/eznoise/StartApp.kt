package com.meldefen.eznoise

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as its launcher does, grants the microphone, plays it a steady tone and prints what
 * the main screen shows. Not part of the test run: README says how to start it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        App.Mic.install()
        val activity = App.launchGranted().get()
        val service = App.runStartedService()
        App.Mic.feed(1000, 60)
        fun text(id: Int) = activity.findViewById<TextView>(id).text
        println("Level: ${text(R.id.soundValText)} dB, ${text(R.id.wherettext)}")
        println("Min ${text(R.id.mindbval2)}, max ${text(R.id.maxdbval)}, avg ${text(R.id.avgdbval)}")
        App.stopService(service)
    }
}
