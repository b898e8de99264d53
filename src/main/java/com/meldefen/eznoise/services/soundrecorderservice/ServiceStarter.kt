package com.meldefen.eznoise.services.soundrecorderservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.meldefen.eznoise.common.PrefEditor

/**
 * Fired by the service's repeating alarm: starts the service again when the stored flag says it
 * runs but the system does not list it.
 */
class ServiceStarter : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		if (PrefEditor(context).servIsRunning() &&
			!BGServiceManager.isMyServiceRunning(SoundBackgroundService::class.java, context))
			BGServiceManager.startServicePref(Intent(context, SoundBackgroundService::class.java), context)
	}
}
