/*
 * Places a phone call to the number in the "telnum" extra. The new-task flag is needed because the
 * activity starts from a receiver context. Nothing happens unless CALL_PHONE is granted.
 */
package com.meldefen.eznoise.services.soundrecorderservice

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat

class CallReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		val i = Intent(Intent.ACTION_CALL)
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		i.addFlags(Intent.FLAG_FROM_BACKGROUND)
		i.data = Uri.parse("tel:"+intent.getStringExtra("telnum"))
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
			context.startActivity(i)
	}
}
