/*
 * Typed getters and setters over one private SharedPreferences file named by APP_TAG. Each call
 * fetches the preferences anew. Setters write one key through an editor with apply(), which
 * updates memory at once and saves to disk in the background, so a following getter already sees
 * the value. Getters return a fixed default when a key was never written. The key strings in the
 * companion are the storage contract: renaming one makes values saved earlier unreachable.
 */
package com.meldefen.eznoise.common

import android.content.Context
import android.content.Context.MODE_PRIVATE

class PrefEditor(private val ctx : Context) {

    /**
     * These are the key names for the stored values. Each key must be written and read with one
     * type only, since Android's typed getters throw ClassCastException on a mismatch.
     * BROADCAST_ACTION is not used as a key in this class.
     */
    companion object {
        private var APP_TAG = "NoiseMeter"
        const val IS_ALARM_ON = "IS_ALARM_ON"
        const val IS_SERVICE_RUN = "IS_SERVICE_RUN"
        const val UPPER_ALARM_POROG = "UPPER_ALARM_POROG"
        const val LOWER_ALARM_POROG = "LOWER_ALARM_POROG"
        const val USE_LOWER_POROG = "USE_LOWER_POROG"
        const val DELAY_VAL = "DELAY_VAL"
        const val IS_DELAY_ON = "IS_DELAY_ON"
        const val CALIB_VAL = "CALIB_VAL"
        const val SOUND_VAL = "SOUND_VAL"
        const val ON_RECORD = "ON_RECORD"
        const val DELAY_START_TIME = "DELAY_START_TIME"
        const val ALARM_TEL_NUM = "ALARM_TEL_NUM"
        const val ALARM_SMS_TEXT = "ALARM_SMS_TEXT"
        const val MAKE_CALL ="mustMakeCall"
        const val SEND_SMS ="mustSendSMS"
        const val BROADCAST_ACTION = "com.meldefen.eznoise"
    }


    private fun setBooleanPref(b: Boolean, key: String){
        val sharedPref = ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putBoolean(key, b)
        editor.apply()
    }

    private fun setFloatPref(b: Float, key: String){
        val sharedPref = ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putFloat(key, b)
        editor.apply()
    }

    fun servIsRunning(): Boolean {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getBoolean(IS_SERVICE_RUN, false)
    }

    fun setServIsRunningPref(b: Boolean) {
        setBooleanPref(b, IS_SERVICE_RUN)
    }

    /**
     * toFloat throws NumberFormatException on empty or non-numeric text such as "70,5", and then
     * nothing is stored. The same holds for the lower threshold and delay setters.
     */
    fun setUpperAlarmPorog(s: String) {
        val f = s.toFloat()
        setFloatPref(f, UPPER_ALARM_POROG)
    }


    /**
     * This defaults to 70 until a threshold is saved. The lower threshold, delay and calibration
     * default to 0.
     */
    fun getUpperAlarmPorog(): Float {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getFloat(UPPER_ALARM_POROG, 70.0f)
    }

    fun setLowerAlarmPorog(s: String) {
        val f = s.toFloat()
        setFloatPref(f, LOWER_ALARM_POROG)
    }

    fun getLowerAlarmPorog(): Float {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getFloat(LOWER_ALARM_POROG, 0.0f)
    }

    fun setDelayVal(s : String){
        val f = s.toFloat()
        setFloatPref(f, DELAY_VAL)
    }

    fun getDelayVal() : Float {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getFloat(DELAY_VAL,0.0f)
    }

    fun onAlarm() : Boolean {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getBoolean(IS_ALARM_ON, false)
    }

    fun setAlarm(b: Boolean) {
        setBooleanPref(b, IS_ALARM_ON)
    }

    fun getCalibVal() : Float {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getFloat(CALIB_VAL, 0.0f)
    }

    fun setCalibVal(calibval : Float){
        setFloatPref(calibval, CALIB_VAL)
    }

    fun setOnDelay(b: Boolean) {
        setBooleanPref(b, IS_DELAY_ON)
    }

    fun onDelay() : Boolean {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getBoolean(IS_DELAY_ON, false)
    }

    /**
     * The start time is saved as a Long under DELAY_START_TIME, separate from the float value
     * under DELAY_VAL.
     */
    fun setDelayTime(nanotime : Long){
        val sharedPref = ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putLong(DELAY_START_TIME, nanotime)
        editor.apply()
    }

    /**
     * Returns -1 when no start time was stored, so callers can tell an unset value from a real
     * time.
     */
    fun getDelayStartTime() : Long {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getLong(DELAY_START_TIME, -1L)
    }


    /**
     * Returns "" when unset. The nullable type comes from the platform getString signature.
     */
    fun getAlarmTelNum() : String? {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getString(ALARM_TEL_NUM, "")
    }

    fun getAlarmSMSText() : String? {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getString(ALARM_SMS_TEXT, "")
    }

    fun setAlarmTelNum(tel : String) {
        val sharedPref = ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(ALARM_TEL_NUM, tel)
        editor.apply()
    }

    fun setAlarmSMSText(smsText : String){
        val sharedPref = ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString(ALARM_SMS_TEXT, smsText)
        editor.apply()
    }

    /**
     * MAKE_CALL and SEND_SMS store under "mustMakeCall" and "mustSendSMS", unlike the other keys,
     * whose strings equal their constant names. All these boolean flags default to false.
     */
    fun mustMakeCall(): Boolean {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getBoolean(MAKE_CALL, false)
    }

    fun mustSendSMS() : Boolean {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getBoolean(SEND_SMS, false)
    }

    fun mustUseLowerPorog(): Boolean {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getBoolean(USE_LOWER_POROG, false)
    }

    fun isRecording(): Boolean {
        return ctx.getSharedPreferences(APP_TAG, MODE_PRIVATE).getBoolean(ON_RECORD, false)
    }

    fun setIsRecording(b : Boolean){
        setBooleanPref(b, ON_RECORD)
    }

    fun setMustMakeCall(b : Boolean){
        setBooleanPref(b, MAKE_CALL)
    }

    fun setMustUseLowerPorog(b: Boolean){
        setBooleanPref(b, USE_LOWER_POROG)
    }

    fun setMustSendSMS(b: Boolean){
        setBooleanPref(b, SEND_SMS)
    }
}
