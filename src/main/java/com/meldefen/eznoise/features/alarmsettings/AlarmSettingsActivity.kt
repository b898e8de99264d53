/*
 * Lets the user edit alarm thresholds, start delay and call and SMS options, and saves them only
 * after two gates pass: an HTTP version check and an active subscription. Pressing apply cancels
 * pending HTTP calls, shows a loading state and fetches the version address; a 200 leads to
 * tryToApply, and any other code leads to an update dialog. tryToApply connects the billing client
 * and either applies at once when a purchased subscription exists or opens the purchase flow. That
 * flow's result returns through onPurchasesUpdated and acknowledgement before setAlarm runs.
 * Settings are read from PrefEditor into the views in onCreate and written back in applySet, which
 * then returns RESULT_OK and finishes.
 */
package com.meldefen.eznoise.features.alarmsettings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.meldefen.eznoise.R
import com.meldefen.eznoise.common.PrefEditor
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AlarmSettingsActivity : AppCompatActivity(), PurchasesUpdatedListener {
    /**
     * Built at the end of onCreate, after initUI; the apply listener reads it only when clicked,
     * so the late assignment is in time.
     */
    lateinit var billingClient: BillingClient

    /**
     * All view fields stay null until initUI runs, so setOldSettings and every other reader must
     * come after it.
     */
    private var upper_porog: TextInputLayout? = null
    private var lower_porog: TextInputLayout? = null
    private var s_startdelay: TextInputLayout? = null
    private var s_telnum:TextInputLayout? = null
    private var s_smstext: EditText?=null
    private var s_call: CheckBox? = null
    private var s_sms: CheckBox? = null
    /**
     * Application context, used for the permission check and some toasts.
     */
    private var ctx: Context? = null
    private lateinit var prefEditor: PrefEditor
    private var useLowerPorog: CheckBox? = null

    val client = OkHttpClient()
    val reqTag = "reqTag"

    /**
     * SKUs that count as a valid subscription, both when querying details and when testing
     * purchases.
     */
    private var productIdsList = listOf("eznoiseweeksub")
    /**
     * The billing library's subscription type string, used for both the purchase query and the
     * details query.
     */
    val productsType = "subs"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_settings)
        ctx = this.applicationContext
        prefEditor = PrefEditor(this.applicationContext)

        // The attention dialog is shown only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showAttentionDialog()
        }

        initUI()
        setOldSettings()

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()

    }


    /**
     * Looks up details for every id in productIdsList and launches one purchase flow per returned
     * SKU; with the single id here that is one flow. An error or empty result ends silently, with
     * the loading state already cleared.
     */
    fun queryInventoryAsync() {

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(productIdsList).setType(productsType)

        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingResponseCode.OK && skuDetailsList.isNotEmpty()) {

                for((_, skuDetails) in skuDetailsList.withIndex()){

                    val flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build()
                    billingClient.launchBillingFlow(this, flowParams)
                }
            }
        }
    }

    /**
     * Result of the purchase flow. On OK each purchased, listed subscription is acknowledged, and
     * every successful acknowledgement leads to setAlarm; a user cancel does nothing, and any
     * other code shows "Error 2".
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchaseList: MutableList<Purchase>?) {

        when (billingResult?.responseCode) {
            BillingResponseCode.OK -> {
                for (purchase in purchaseList!!) {
                    if (isActiveSubscription(purchase)) {
                        acknowledgePurchase(purchase.purchaseToken)
                    }
                }
            }
            BillingResponseCode.USER_CANCELED -> {
                // The user cancelled the purchase flow; nothing to report.
            }
            else -> {
                printError(2)
            }
        }

    }

    /**
     * A pending purchase fails the state test, so it is neither acknowledged nor treated as active
     * here.
     */
    private fun isActiveSubscription(purchase: Purchase): Boolean {
        return purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                productIdsList.contains(purchase.sku)
    }

    /**
     * Shows "Error " plus the code; 2 marks a failed purchase update and 3 a failed
     * acknowledgement.
     */
    private fun printError(code :Int){
        Toast.makeText(this, "Error $code", Toast.LENGTH_LONG).show()
    }

    /**
     * Applies the settings only once the acknowledgement reports OK; otherwise it shows "Error 3"
     * and the activity stays open.
     */
    private fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params) { billingResult ->
            if(billingResult.responseCode == BillingResponseCode.OK){
                setAlarm()
            }else{
                printError(3)
            }
        }

    }

    /**
     * When calling is on, a phone number is required. Text that is empty or exactly one space is
     * refused with a toast and nothing is saved; with calling off, the number is not checked.
     */
    fun setAlarm(){
        if (s_call!!.isChecked) {

            if ((s_telnum!!.editText!!.text.toString() != "") and (s_telnum!!.editText!!.text.toString() != " ")) {
                applySet()
            } else {
                Toast.makeText(ctx, getString(R.string.enternum), Toast.LENGTH_LONG).show()
            }
        } else {
            applySet()
        }
    }


    /**
     * Saves first, then picks a toast from the raw delay text: "0" or "0.0" reports the alarm as
     * on now, while for example "15" becomes alarmwillon + "15" + seconds. Other zero forms such
     * as "00" take the second branch.
     */
    private fun applySet() {

        setNewSettings()
        val time = s_startdelay!!.editText!!.text.toString()

        if (time == "0" || time == "0.0")
            Toast.makeText(this, getString(R.string.alarmison), Toast.LENGTH_LONG).show()
        else
            Toast.makeText(this, getString(R.string.alarmwillon) + time + getString(R.string.seconds), Toast.LENGTH_LONG).show()

        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    private fun showAttentionDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.attention_text)
                .setPositiveButton(R.string.ok) { di, i -> }
                .create().show()

    }


    private fun initUI() {

        upper_porog = findViewById(R.id.upper_porog)
        lower_porog = findViewById(R.id.lower_porog)
        s_startdelay = findViewById(R.id.s_startdelay)
        s_telnum = findViewById(R.id.s_telnum)
        s_smstext = findViewById(R.id.s_smstext)
        s_call = findViewById(R.id.s_call)
        useLowerPorog = findViewById(R.id.useLowerPorog)
        // Checking the box without CALL_PHONE asks for it together with READ_PHONE_STATE; the
        // answer arrives in onRequestPermissionsResult, which may uncheck the box again.
        s_call!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && ContextCompat.checkSelfPermission(ctx!!, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this@AlarmSettingsActivity, arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE),
                        MY_PERMISSIONS_REQUEST)


            }
        }
        s_sms = findViewById(R.id.s_sms)
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }


        // Connects billing on each call. Once setup reports OK, an existing active subscription
        // applies the settings straight away; otherwise the purchase flow is started. A failed
        // setup does nothing more.
        fun tryToApply(){
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode ==  BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        val purchaseResult = billingClient.queryPurchases(productsType)
                        if(purchaseResult.purchasesList?.any { isActiveSubscription(it) } == true){
                            setAlarm()
                        }else {
                            queryInventoryAsync()
                        }
                    }
                }
                override fun onBillingServiceDisconnected() {
                    // The connection is started again on the next apply click.
                }
            })

        }



        // Cancelling first drops any earlier version check from this client before a new one
        // starts.
        findViewById<Button>(R.id.s_apply).setOnClickListener { v ->
            cancelConnections()
            setLoadingMode()
            val request = Request.Builder().tag(reqTag).url(VERSION_URL).build()

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // OkHttp callbacks run off the main thread, so view changes are posted back
                    // with runOnUiThread.
                    runOnUiThread {
                        setNormalMode()
                        Toast.makeText(this@AlarmSettingsActivity, R.string.internet_error, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only the code is read, so the body is closed at once.
                    response.close()
                    runOnUiThread {
                        setNormalMode()
                        // Only an exact 200 counts as current; any other status, redirects
                        // included, asks the user to update.
                        if (response.code() == 200) {
                            tryToApply()

                        } else {
                            showUpdateDialog()
                        }
                    }
                }
            })
        }
    }

    /**
     * The dispatcher view is made visible and clickable with an empty listener, so taps landing on
     * it are consumed while the check runs.
     */
    fun setLoadingMode(){
        val clickDispatcherView = findViewById<View>(R.id.clickDispatcherView)
        clickDispatcherView.visibility = View.VISIBLE
        clickDispatcherView.setOnClickListener {  }

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        (findViewById<MaterialButton>(R.id.s_apply)).text = ""
    }

    fun setNormalMode(){
        val clickDispatcherView = findViewById<View>(R.id.clickDispatcherView)
        clickDispatcherView.visibility = View.GONE
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        (findViewById<MaterialButton>(R.id.s_apply)).text = getString(R.string.apply)
    }

    fun showUpdateDialog(){
        AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.version_error)
                .setPositiveButton(R.string.ok) { di, i -> }
                .create().show()
    }

    /**
     * Leaving the screen cancels the version check; OkHttp reports a cancelled call through
     * onFailure, which resets the loading state.
     */
    override fun onPause() {
        super.onPause()
        cancelConnections()
    }

    /**
     * Ends the billing connection that tryToApply may have opened; the client itself exists from
     * onCreate on.
     */
    override fun onDestroy() {
        billingClient.endConnection()
        super.onDestroy()
    }

    /**
     * Cancels every queued and running call of this activity's OkHttpClient.
     */
    fun cancelConnections(){
        client.dispatcher().cancelAll()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (requestCode == MY_PERMISSIONS_REQUEST) {
            // The box stays checked only when the results are non-empty and the first two are both
            // granted; a denial sets it to false, which re-enters the listener with isChecked
            // false, so no new request is made.
            s_call!!.isChecked = grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED) and (grantResults[1] == PackageManager.PERMISSION_GRANTED)
        }
    }


    /**
     * Values are stored as the raw text of the fields; any parsing is left to PrefEditor.
     */
    private fun setNewSettings() {

        prefEditor.setUpperAlarmPorog(upper_porog!!.editText!!.text.toString())
        prefEditor.setLowerAlarmPorog(lower_porog!!.editText!!.text.toString())
        prefEditor.setDelayVal(s_startdelay!!.editText!!.text.toString())
        prefEditor.setAlarmTelNum(s_telnum!!.editText!!.text.toString())
        prefEditor.setAlarmSMSText(s_smstext!!.text.toString())
        prefEditor.setMustMakeCall(s_call!!.isChecked)
        prefEditor.setMustUseLowerPorog(useLowerPorog!!.isChecked)
        prefEditor.setMustSendSMS(s_sms!!.isChecked)
    }

    /**
     * Thresholds and delay are converted with toString for display, while the phone number and SMS
     * text are set as returned.
     */
    private fun setOldSettings() {

        upper_porog!!.editText!!.setText(prefEditor.getUpperAlarmPorog().toString())
        lower_porog!!.editText!!.setText(prefEditor.getLowerAlarmPorog().toString())
        s_startdelay!!.editText!!.setText(prefEditor.getDelayVal().toString())
        s_telnum!!.editText!!.setText(prefEditor.getAlarmTelNum())
        s_smstext!!.setText(prefEditor.getAlarmSMSText())
        s_call!!.isChecked = prefEditor.mustMakeCall()
        s_sms!!.isChecked = prefEditor.mustSendSMS()
        useLowerPorog!!.isChecked =prefEditor.mustUseLowerPorog()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow behaves like the back button, matching the toolbar's navigation
            // click.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Request code that ties the permission answer in onRequestPermissionsResult to the
         * request made in initUI.
         */
        private var MY_PERMISSIONS_REQUEST = 395

        /** The version check's address: any answer but 200 asks the user to update. */
        var VERSION_URL = "https://raw.githubusercontent.com/example-dev/JsonServer/master/NoiseV22.vc"
    }

}
