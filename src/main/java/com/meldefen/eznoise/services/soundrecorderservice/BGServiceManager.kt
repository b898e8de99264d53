package com.meldefen.eznoise.services.soundrecorderservice

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.meldefen.eznoise.common.PrefEditor

/**
 * Starts and stops SoundBackgroundService through the stored running flag: the service's read loop
 * runs while the flag is on, and the service tears itself down once it is cleared.
 */
object BGServiceManager {

    fun startServicePref(intent: Intent, context: Context) {
        PrefEditor(context).setServIsRunningPref(true)
        context.startService(intent)
    }

    fun stopServicePref(context: Context) {
        PrefEditor(context).setServIsRunningPref(false)
    }

    fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }
}
