/*
 * Checks the launch path under Robolectric: the launcher opens StartActivity showing
 * PermissionFragment, which requests RECORD_AUDIO, and after App.answerPermissions with true the
 * activity shows MainFragment instead.
 */
package com.meldefen.eznoise

import android.Manifest
import com.meldefen.eznoise.features.main.MainFragment
import com.meldefen.eznoise.features.permissions.PermissionFragment
import com.meldefen.eznoise.features.start.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherAsksForTheMicAndShowsTheMainScreenOnceGranted() {
        val activity = App.launch().get()
        assertTrue(activity is StartActivity)
        assertTrue(App.shownFragment(activity) is PermissionFragment)
        // The request is compared as a list, so it must hold exactly RECORD_AUDIO; any further
        // permission fails the test.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        App.answerPermissions(activity, true)

        assertTrue(App.shownFragment(activity) is MainFragment)
    }
}
