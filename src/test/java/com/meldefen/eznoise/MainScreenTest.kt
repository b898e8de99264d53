/*
 * Drives the main screen with the microphone granted and checks what readings do to its views,
 * chart, buttons and menu. Readings arrive in one of two ways. measure starts the background
 * service once and feeds App.Mic frames of a chosen RMS. receive sends the service's broadcast
 * directly with a dB string. If a service was started, it is stopped after each test so its read
 * loop ends. Views are read back by id after the main looper is drained.
 */
package com.meldefen.eznoise

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meldefen.eznoise.common.PrefEditor
import com.meldefen.eznoise.services.soundrecorderservice.SoundBackgroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var activity: android.app.Activity
    private var service: SoundBackgroundService? = null
    private val bands get() = activity.resources.getStringArray(R.array.levelvals)

    @Before
    fun launch() {
        App.Mic.install()
        activity = App.launchGranted().get()
    }

    @After
    fun stop() {
        service?.let { App.stopService(it) }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun view(id: Int) = activity.findViewById<View>(id)
    private val chart get() = activity.findViewById<LineChart>(R.id.chart1)
    /**
     * Returns 0 when the chart has no first data set yet, as after a reset.
     */
    private fun points() = chart.lineData.getDataSetByIndex(0)?.values?.size ?: 0
    private fun menu(id: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        App.idle()
    }
    private fun click(id: Int) {
        view(id).performClick()
        App.idle()
    }
    /**
     * The service is started on first use, so tests that only broadcast never run one.
     */
    private fun measure(rms: Int, frames: Int) {
        if (service == null) service = App.runStartedService()
        App.Mic.feed(rms, frames)
    }
    private fun tint(id: Int) = activity.findViewById<FloatingActionButton>(id).backgroundTintList!!.defaultColor
    private fun color(id: Int) = ContextCompat.getColor(activity, id)
    /** Glide loads the icon in the background; the icons tell apart by their colour. */
    private fun waitForIcon(id: Int, icon: Int) {
        // Compares the centre pixel of the button's bitmap with that of the decoded resource. The
        // wait ends once the loaded icon matches.
        fun centre(b: Bitmap) = b.getPixel(b.width / 2, b.height / 2)
        val want = centre(BitmapFactory.decodeResource(activity.resources, icon))
        App.waitFor {
            (activity.findViewById<FloatingActionButton>(id).drawable as? BitmapDrawable)?.bitmap?.let(::centre) == want
        }
    }

    /** A reading as an app's own service sends it. */
    private fun receive(vararg values: String) {
        for (value in values) {
            activity.sendBroadcast(Intent(PrefEditor.BROADCAST_ACTION).putExtra(PrefEditor.SOUND_VAL, value))
            // Idling after each broadcast makes every reading be handled in order before the next
            // one.
            App.idle()
        }
    }

    @Test
    fun levelFollowsTheMicrophone() {
        // RMS 1000 gives 57.96 dB, RMS 10000 77.96 dB.
        measure(1000, 60)
        // 57.96 is shown rounded as 58. The arrow's rotation equals the level, and a single level
        // makes min, max and average all 58.
        assertEquals("58", text(R.id.soundValText))
        assertEquals(58f, view(R.id.arrow).rotation)
        // 58 lies in the 35 - 60 band, bands[2]. Later, 78 lies in 60 - 80, bands[3].
        assertEquals(bands[2], text(R.id.wherettext))
        assertEquals(listOf("58", "58", "58"), listOf(text(R.id.mindbval2), text(R.id.maxdbval), text(R.id.avgdbval)))
        val firstPoints = points()
        assertTrue(firstPoints > 0)

        measure(10000, 80)
        assertEquals("78", text(R.id.soundValText))
        assertEquals(78f, view(R.id.arrow).rotation)
        assertEquals(bands[3], text(R.id.wherettext))
        // The minimum keeps 58 while the maximum rises to 78.
        assertEquals("58", text(R.id.mindbval2))
        assertEquals("78", text(R.id.maxdbval))
        assertTrue(points() > firstPoints)
    }

    @Test
    fun silenceReadsAsZero() {
        measure(0, 20)
        assertEquals("0", text(R.id.soundValText))
        assertEquals(bands[0], text(R.id.wherettext))
    }

    @Test
    fun statsWaitForTwentyReadingsThenRoundTheAverage() {
        // For 19 readings the average shows ... and the chart has no point. The twentieth reading
        // fills both.
        receive(*Array(19) { "70" })
        assertEquals("...", text(R.id.avgdbval))
        assertEquals(0, points())
        receive("70")
        assertEquals("70", text(R.id.avgdbval))
        assertEquals(1, points())
        receive("75")
        assertEquals("73", text(R.id.avgdbval))
        receive("60.0", "60")
        // The minimum shows the received text as given, 60.0, while the maximum stays 75.
        assertEquals(listOf("60.0", "75"), listOf(text(R.id.mindbval2), text(R.id.maxdbval)))
    }

    @Test
    fun startButtonPausesAndResumesTheReadings() {
        measure(1000, 40)
        assertEquals(color(R.color.colorAccent), tint(R.id.start))
        val lastX = chart.lineData.getDataSetByIndex(0)!!.values.last().x
        click(R.id.start)
        // Pausing turns the button colorZifer and its icon to play. Frames fed while paused leave
        // the level at 58.
        assertEquals(color(R.color.colorZifer), tint(R.id.start))
        waitForIcon(R.id.start, R.drawable.ic_play)
        measure(10000, 40)
        assertEquals("58", text(R.id.soundValText))
        // This real second passes while paused, so the later check can show that paused time adds
        // no gap to the chart.
        Thread.sleep(1000)

        click(R.id.start)
        val pointsBefore = points()
        measure(10000, 40)
        assertEquals("78", text(R.id.soundValText))
        assertEquals(color(R.color.colorAccent), tint(R.id.start))
        waitForIcon(R.id.start, R.drawable.ic_pause)
        // The chart's time goes on from where it paused.
        assertTrue(chart.lineData.getDataSetByIndex(0)!!.values[pointsBefore].x - lastX in 0f..0.5f)
    }

    @Test
    fun resetEmptiesValuesAndChart() {
        measure(1000, 40)
        // Reset puts ... in every value text and removes the chart's data set.
        click(R.id.reset)
        for (id in listOf(R.id.soundValText, R.id.mindbval2, R.id.maxdbval, R.id.avgdbval, R.id.wherettext))
            assertEquals("...", text(id))
        assertNull(chart.lineData.getDataSetByIndex(0))
    }

    @Test
    fun calibrationOffsetIsStoredAndAddedToReadings() {
        menu(R.id.menu_calibrate)
        assertEquals(View.VISIBLE, view(R.id.calibcontrols).visibility)
        // Starting from 0, three pluses and one minus give 2.
        repeat(3) { click(R.id.pluscalib) }
        click(R.id.minuscalib)
        assertEquals("2", text(R.id.calibvalet))
        click(R.id.calibokbtn)
        assertEquals(2f, PrefEditor(activity).getCalibVal())
        assertEquals(View.GONE, view(R.id.calibcontrols).visibility)
        assertEquals("...", text(R.id.avgdbval))

        measure(1000, 60)
        // The stored 2 dB offset turns 57.96 into 59.96, shown as 60.
        assertEquals("60", text(R.id.soundValText))

        // A cleared field counts as 0.
        menu(R.id.menu_calibrate)
        activity.findViewById<TextView>(R.id.calibvalet).text = ""
        click(R.id.pluscalib)
        // An emptied field counts as 0, so one plus gives 1.
        assertEquals("1", text(R.id.calibvalet))
    }

    @Test
    fun graphMenuHidesAndShowsTheChart() {
        menu(R.id.menu_graph)
        assertEquals(View.GONE, chart.visibility)
        menu(R.id.menu_graph)
        assertEquals(View.VISIBLE, chart.visibility)
    }

    @Test
    fun privacyMenuOpensThePolicy() {
        menu(R.id.menu_privacy)
        // The privacy menu starts an ACTION_VIEW activity for the policy address.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://privacy-policy.example"), intent.data)
    }
}
