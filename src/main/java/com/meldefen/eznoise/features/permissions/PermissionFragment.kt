/*
 * Keeps the user on this screen until the audio-recording permission is granted. onCreateView
 * checks the permission and requests it if it is missing. It moves to the main screen once nothing
 * is left to grant. If the user denies it, an error dialog is shown and targeted back at this
 * fragment. The dialog's OK answer repeats the request, and its Cancel answer finishes the
 * activity.
 */
package com.meldefen.eznoise.features.permissions

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.meldefen.eznoise.R
import com.meldefen.eznoise.common.dialogs.ErrorDialogFragment

class PermissionFragment : Fragment () {
	private val PERMISSIONS_REQUEST = 4
	private val ERROR_DIALOG_REQ = 452
	private val permissionList = listOf(Manifest.permission.RECORD_AUDIO)

	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		reqPerms()
		return inflater.inflate(R.layout.permission_fragment,container,false)
	}
	
	/**
	 * Navigation happens here only when nothing is missing; otherwise it waits for
	 * onRequestPermissionsResult.
	 */
	private fun reqPerms() {
		if (checkAndRequestPermissions())
			goToMainFragment()
	}
	
	/**
	 * Returns true when every entry in permissionList is already granted; false means a request is
	 * now pending under PERMISSIONS_REQUEST.
	 */
	private fun checkAndRequestPermissions(): Boolean {
		
		val listPermissionsNeeded = ArrayList<String>()
		
		for (permission in permissionList) {
			if (ContextCompat.checkSelfPermission(context!!, permission) != PackageManager.PERMISSION_GRANTED)
				listPermissionsNeeded.add(permission)
		}
		if (listPermissionsNeeded.isNotEmpty()) {
			requestPermissions(listPermissionsNeeded.toTypedArray(), PERMISSIONS_REQUEST)
			return false
		} else return true
		
	}
	
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode) {
			PERMISSIONS_REQUEST -> {
				
				//count denied permissions
				val denied = grantResults.filter { it == PackageManager.PERMISSION_DENIED }.count()
				// A single denied entry is enough to show the dialog; when every result is
				// granted, initApp navigates onward.
				if (denied > 0) {
					val manager = fragmentManager
					if (manager != null) {
						val title = getString(R.string.error)
						val message = getString(R.string.permission_error)
						
						val dialog = ErrorDialogFragment.newInstance(title, message)
						// The target request code routes the dialog's answer back to
						// onActivityResult below.
						dialog.setTargetFragment(this, ERROR_DIALOG_REQ)
						dialog.show(manager, dialog.javaClass.name)
						
					}
				} else initApp()
			}
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			ERROR_DIALOG_REQ -> {
				
				// The two extras are checked separately, so a result carrying neither flag does
				// nothing.
				if (data != null && data.getBooleanExtra(ErrorDialogFragment.OK_CLICK, false)) {
					reqPerms()
				}
				if (data != null && data.getBooleanExtra(ErrorDialogFragment.CANCEL_CLICK, false)) {
					activity!!.finish()
				}
			}
		}
	}
	
	private fun initApp() {
		goToMainFragment()
		// Only on devices whose manufacturer matches this string (case ignored), this also opens
		// the vendor's autostart settings screen after navigating.
		if ("xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
			val intent = Intent()
			intent.component = ComponentName(
				"com.miui.securitycenter",
				"com.miui.permcenter.autostart.AutoStartManagementActivity"
			)
			startActivity(intent)
		}
	}
	
	private fun goToMainFragment() {
		Navigation.findNavController(activity!!, R.id.nav_host_fragment)
			.navigate(R.id.action_permissionFragment_to_mainnFragment)
	}
	
}
