/*
 * Checks the alarm settings screen end to end under Robolectric: the dialog shown when the
 * microphone is refused, the defaults, the call permission request, and what Apply does for each
 * purchase state and version check answer. Most tests open settings from the main screen's alarm
 * button, fill fields and press Apply. Apply first requests /version from a MockWebServer that
 * replaces AlarmSettingsActivity.VERSION_URL, and the test sets that server's response.
 * BillingClient.testPurchases is cleared before and after each test so that purchases do not carry
 * over. Results are read back from PrefEditor, toasts, dialogs and the activity result.
 */
package com.meldefen.eznoise

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.meldefen.eznoise.common.PrefEditor
import com.meldefen.eznoise.features.alarmsettings.AlarmSettingsActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlarmSettingsTest {
    /**
     * Each test instance gets its own server. Responses are queued one per request, and shutting
     * the server down before Apply makes the request fail.
     */
    private val server = MockWebServer()
    private val prefs = PrefEditor(App.context)
    private lateinit var main: Activity
    private lateinit var settings: AlarmSettingsActivity

    @Before
    fun pointVersionCheckHere() {
        // This must be set before the activity is built so that the check Apply runs goes to this
        // server.
        AlarmSettingsActivity.VERSION_URL = server.url("/version").toString()
        BillingClient.testPurchases.clear()
    }

    @After
    fun closeServer() {
        BillingClient.testPurchases.clear()
        server.shutdown()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun dialogText(dialog: AlertDialog, id: Int) = dialog.findViewById<TextView>(id)!!.text.toString()
    /**
     * colorAccent marks an armed alarm and colorZifer a disarmed one, as
     * paidApplyStoresSettingsAndArmsTheAlarm asserts.
     */
    private fun alarmTint() = main.findViewById<FloatingActionButton>(R.id.alarm).backgroundTintList!!.defaultColor

    /** Opens the settings screen from the main screen's alarm button, as the user does. */
    private fun openSettings(): Intent {
        // launchGranted grants the microphone, so the main screen with its alarm button is
        // showing.
        main = App.launchGranted().get()
        main.findViewById<FloatingActionButton>(R.id.alarm).performClick()
        App.idle()
        // The alarm button starts settings for a result. The captured intent is returned so that
        // receiveResult can later send the result back to main.
        val started = shadowOf(main).nextStartedActivityForResult
        // Robolectric does not run the started activity by itself, so the test builds it from the
        // captured intent.
        settings = Robolectric.buildActivity(AlarmSettingsActivity::class.java, started.intent).setup().get()
        App.idle()
        return started.intent
    }

    private fun field(id: Int) = settings.findViewById<TextInputLayout>(id).editText!!
    private fun box(id: Int) = settings.findViewById<CheckBox>(id)

    /**
     * A null code shuts the server down so the version request fails. Any other code queues one
     * response with that status.
     */
    private fun apply(code: Int? = 200) {
        if (code != null) server.enqueue(MockResponse().setResponseCode(code)) else server.shutdown()
        settings.findViewById<TextView>(R.id.s_apply).performClick()
        // Drains the main looper until s_apply's text is non-empty again, the condition the tests
        // use as the sign that the check has finished.
        App.waitFor { settings.findViewById<TextView>(R.id.s_apply).text.isNotEmpty() }
    }

    @Test
    fun refusedMicShowsErrorWhoseButtonsAskAgainOrClose() {
        // A plain launch leaves the microphone request unanswered, so the test can refuse it.
        val activity = App.launch().get()
        val firstRequest = shadowOf(activity).lastRequestedPermission
        App.answerPermissions(activity, false)
        val dialog = latestDialog()
        assertEquals(activity.getString(R.string.error), dialogText(dialog, androidx.appcompat.R.id.alertTitle))
        assertEquals(activity.getString(R.string.permission_error), dialogText(dialog, android.R.id.message))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.idle()
        // A different request object shows that the positive button made a new permission request
        // instead of closing.
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)
        assertFalse(activity.isFinishing)

        App.answerPermissions(activity, false)
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        App.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsScreenShowsDefaultsAskesForCallPermissionsAndGoesBack() {
        val intent = openSettings()
        assertEquals(AlarmSettingsActivity::class.java.name, intent.component!!.className)
        assertEquals(settings.getString(R.string.attention_text), dialogText(latestDialog(), android.R.id.message))
        // The defaults are an upper threshold of 70, a lower threshold of 0, no delay and an empty
        // number.
        assertEquals(listOf("70.0", "0.0", "0.0", ""),
            listOf(R.id.upper_porog, R.id.lower_porog, R.id.s_startdelay, R.id.s_telnum).map { field(it).text.toString() })
        assertEquals("", settings.findViewById<EditText>(R.id.s_smstext).text.toString())
        assertFalse(box(R.id.s_call).isChecked || box(R.id.s_sms).isChecked || box(R.id.useLowerPorog).isChecked)

        box(R.id.s_call).performClick()
        // Checking call asks for CALL_PHONE and READ_PHONE_STATE in one request, in this order.
        assertEquals(listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE),
            shadowOf(settings).lastRequestedPermission.requestedPermissions.toList())

        val toolbar = settings.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun paidApplyStoresSettingsAndArmsTheAlarm() {
        // An owned, purchased eznoiseweeksub counts as paid, so Apply stores the settings and
        // finishes without a purchase flow.
        BillingClient.testPurchases.add(Purchase("eznoiseweeksub", "token", Purchase.PurchaseState.PURCHASED))
        val intent = openSettings()
        field(R.id.upper_porog).setText("65")
        field(R.id.s_startdelay).setText("5")
        box(R.id.s_sms).isChecked = true
        settings.findViewById<EditText>(R.id.s_smstext).setText("loud")

        apply()
        assertEquals("/version", server.takeRequest().path)
        // The toast repeats the delay typed above, 5, in seconds.
        assertEquals("The alarm will be on in 5 seconds", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertTrue(settings.isFinishing)
        assertEquals(65f, prefs.getUpperAlarmPorog())
        assertEquals(5f, prefs.getDelayVal())
        assertTrue(prefs.mustSendSMS())
        assertEquals("loud", prefs.getAlarmSMSText())

        val before = System.currentTimeMillis()
        // Sends the settings result to the main screen. That turns on both the alarm and delay
        // flags and records a delay start time no earlier than before.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(settings).resultIntent)
        App.idle()
        assertTrue(prefs.onAlarm() && prefs.onDelay())
        assertTrue(prefs.getDelayStartTime() >= before)
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), alarmTint())

        // On an armed alarm the button disarms it.
        main.findViewById<FloatingActionButton>(R.id.alarm).performClick()
        App.idle()
        assertFalse(prefs.onAlarm() || prefs.onDelay())
        assertEquals(ContextCompat.getColor(main, R.color.colorZifer), alarmTint())
    }

    @Test
    fun unpaidApplyOpensThePurchaseFlowAndStoresNothing() {
        openSettings()
        field(R.id.upper_porog).setText("65")
        apply()
        // Without a purchase, Apply keeps the screen open and the threshold stays at its default
        // of 70.
        assertFalse(settings.isFinishing)
        assertEquals(70f, prefs.getUpperAlarmPorog())

        // A purchase the store reports is acknowledged, then the settings are stored.
        settings.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK),
            mutableListOf(Purchase("eznoiseweeksub", "token", Purchase.PurchaseState.PURCHASED)))
        // The typed 65 is stored only once the store reports the purchase, followed by the
        // alarmison toast and finishing.
        assertEquals(65f, prefs.getUpperAlarmPorog())
        assertEquals(settings.getString(R.string.alarmison), ShadowToast.getTextOfLatestToast())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun pendingOrOtherPurchasesDoNotApply() {
        openSettings()
        field(R.id.upper_porog).setText("65")
        // A pending purchase of the right product and a completed purchase of another product are
        // both ignored: nothing is stored and the screen stays open.
        settings.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), mutableListOf(
            Purchase("eznoiseweeksub", "token", Purchase.PurchaseState.PENDING),
            Purchase("other", "token", Purchase.PurchaseState.PURCHASED)))
        assertEquals(70f, prefs.getUpperAlarmPorog())
        assertFalse(settings.isFinishing)
    }

    @Test
    fun otherVersionAnswerAsksForAnUpdate() {
        openSettings()
        // A 404 answer to the version request leads to the version_error dialog instead of storing
        // anything.
        apply(404)
        assertEquals(settings.getString(R.string.version_error), dialogText(latestDialog(), android.R.id.message))
        assertFalse(settings.isFinishing)
    }

    @Test
    fun unreachableServerShowsInternetError() {
        openSettings()
        // With no server to reach, Apply only shows the internet_error toast.
        apply(null)
        assertEquals(settings.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun callWithoutNumberAsksForOne() {
        BillingClient.testPurchases.add(Purchase("eznoiseweeksub", "token", Purchase.PurchaseState.PURCHASED))
        openSettings()
        // With call checked and an empty number, Apply stops at the enternum toast, even for a
        // paying user, and stores nothing.
        box(R.id.s_call).isChecked = true
        field(R.id.upper_porog).setText("65")
        apply()
        assertEquals(settings.getString(R.string.enternum), ShadowToast.getTextOfLatestToast())
        assertEquals(70f, prefs.getUpperAlarmPorog())
        assertFalse(settings.isFinishing)
    }
}
