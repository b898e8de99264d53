/*
 * Shows a non-cancelable alert whose title and message come from the fragment arguments set by
 * newInstance, and reports the pressed button to the target fragment through onActivityResult.
 * Without a target fragment, the buttons only close the dialog.
 */
package com.meldefen.eznoise.common.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meldefen.eznoise.R

class ErrorDialogFragment : DialogFragment() {
    companion object {
        const val TITLE = "title"
        const val MSG = "msg"
        const val OK_CLICK = "OK_CLICK"
        const val CANCEL_CLICK = "CANCEL_CLICK"

        /**
         * Title and message go into the arguments bundle, so they come back when the system
         * recreates the fragment.
         */
        fun newInstance(title: String, message: String): ErrorDialogFragment {
            val frag = ErrorDialogFragment()
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(MSG, message)
            frag.arguments = args
            return frag
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity, since the builder needs that
        // context.
        val activity = activity ?: throw NullPointerException()
        // Not cancelable, so back or an outside tap cannot close it and only the buttons end it.
        // The fragment's own flag is set too, as it overrides the builder's.
        isCancelable = false
        return AlertDialog.Builder(activity)

                .setTitle(arguments?.getString(TITLE))
                .setMessage(arguments?.getString(MSG))
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    Intent().apply {
                        putExtra(OK_CLICK, true)
                    }.let {
                        if (targetFragment != null) {
                            // Both buttons report RESULT_OK, so the receiver tells them apart only
                            // by which extra is present, OK_CLICK or CANCEL_CLICK.
                            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, it);
                        }
                    }
                    dismiss()
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    Intent().apply {
                        putExtra(CANCEL_CLICK, true)
                    }.let {
                        if (targetFragment != null) {
                            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, it);
                        }
                    }
                }
                .create()
    }
}
