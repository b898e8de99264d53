package com.meldefen.eznoise.features.start

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meldefen.eznoise.R

/**
 * The launcher activity: its layout holds the NavHostFragment nav_host_fragment, which shows the
 * nav graph from PermissionFragment on.
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
    }
}
