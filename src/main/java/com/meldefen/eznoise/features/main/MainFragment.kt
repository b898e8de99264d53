/*
 * Shows live sound readings by registering a broadcast receiver for PrefEditor.BROADCAST_ACTION
 * and passing each received value to MainViewModel, whose LiveData drive the chart, the
 * calibration panel and navigation to the alarm settings screen. onCreateView sets things up in a
 * fixed order, with the view model first and receiver registration last. The lifecycle callbacks
 * manage two things: the receiver is unregistered on pause, and the background sound service is
 * started or restarted on resume and stopped on stop unless an alarm or delay is pending. Alarm
 * state lives in PrefEditor and is mirrored into the view model's isOnAlarm.
 */
package com.meldefen.eznoise.features.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.meldefen.eznoise.R
import com.meldefen.eznoise.common.ChartDecorator
import com.meldefen.eznoise.common.PrefEditor
import com.meldefen.eznoise.databinding.MainFragmentBinding
import com.meldefen.eznoise.features.alarmsettings.AlarmSettingsActivity
import com.meldefen.eznoise.services.soundrecorderservice.BGServiceManager
import com.meldefen.eznoise.services.soundrecorderservice.SoundBackgroundService
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.math.BigDecimal

class MainFragment : Fragment() {

    /**
     * Set in initBinding and cleared in onDestroyView, so the `!!` accesses below are only valid
     * while the view exists.
     */
    private var binding: MainFragmentBinding? = null

    private var mChart: LineChart? = null

    /**
     * Created in initBroadRec; startAudioRecordTask and stopAudioRecordTask read it, so
     * initBroadRec must run before either.
     */
    private lateinit var br: BroadcastReceiver
    private lateinit var prefEditor: PrefEditor
    private lateinit var viewModel: MainViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view model must exist before initBinding and initData, because both use it.
        initViewModel()
        initBinding(inflater, container)
        initData()
        initUI()
        initObservers()
        initBroadRec()
        startAudioRecordTask()
        return binding!!.root
    }

    /**
     * Request code 1 matches the startActivityForResult call in the navigate observer. The result
     * code is not consulted, so any returned Intent turns the alarm on and records the delay start
     * as the current wall-clock time.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) return

        if (requestCode == 1) {
            viewModel.isOnAlarm.value = true

            prefEditor.setOnDelay(true)
            prefEditor.setDelayTime(System.currentTimeMillis())

            prefEditor.setAlarm(true)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
    // Binding =================================================
    private fun initBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.main_fragment, container, false
        )
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.viewModel = viewModel
    }
    // Data ===================================================
    private fun initData() {
        // Needs an attached activity, or `!!` throws; the stored alarm flag seeds isOnAlarm.
        prefEditor = PrefEditor(activity!!.applicationContext)
            .also { viewModel.isOnAlarm.value = it.onAlarm() }

    }
    // Observers ==============================================
    private fun initObservers() {
        viewModel.run {
            // A true value stops measuring by unregistering the receiver, and a false value
            // registers it again.
            runMeasure.observe(viewLifecycleOwner, Observer {
                if (it) stopAudioRecordTask() else startAudioRecordTask()
            })
            navigate.observe(viewLifecycleOwner, Observer {
                when (it) {
                    is MainViewModel.Navigate.ToAlarmSettingsScreen -> {
                        Intent(context, AlarmSettingsActivity::class.java)
                            .also { i -> startActivityForResult(i, 1) }
                    }
                }
            })
            // Clears the data set values and the chart's own values, then tells the chart to
            // refresh.
            clearGraph.observe(viewLifecycleOwner, Observer {
                mChart!!.lineData.clearValues()
                mChart!!.notifyDataSetChanged()
                mChart!!.clearValues()
            })
            // The point value comes from soundVal, which must hold a numeric String, or the cast
            // or the BigDecimal constructor throws. start_time and sum_time come from the view
            // model as the time base for the entry.
            addGraphPoint.observe(viewLifecycleOwner, Observer {
                ChartDecorator.addEntry(
                    BigDecimal(soundVal.value as String),
                    start_time,
                    viewModel.sum_time,
                    mChart!!
                )
            })
        }
    }

    private fun stopAudioRecordTask() {
        // unregisterReceiver throws IllegalArgumentException when br is not registered, which
        // onPause catches; end_time is in nanoseconds.
        context?.unregisterReceiver(br)
        viewModel.end_time = System.nanoTime()
    }

    // UI =====================================================
    private fun initUI() {
        initMenu()

        // Calibration methods
        val calibValEt: EditText =
            binding!!.root.findViewById(R.id.calibvalet)
        val plusCalib: FloatingActionButton =
            binding!!.root.findViewById(R.id.pluscalib)
        plusCalib.setOnClickListener {
            // The text is parsed as a float, and empty or non-numeric input counts as 0; the stored
            // value keeps the fraction while the field shows it truncated, so 3.7 becomes 4.7
            // stored and "4" shown.
            val newCValue = (calibValEt.text.toString().toFloatOrNull() ?: 0f) + 1
            calibValEt.setText(newCValue.toInt().toString())
            prefEditor.setCalibVal(newCValue)
        }
        val minusCalib: FloatingActionButton =
            binding!!.root.findViewById(R.id.minuscalib)
        minusCalib.setOnClickListener {
            // Mirrors the plus button, so an empty field becomes -1 stored and "-1" shown.
            val newCValue = (calibValEt.text.toString().toFloatOrNull() ?: 0f) - 1
            calibValEt.setText(newCValue.toInt().toString())
            prefEditor.setCalibVal(newCValue)
        }
        val calOkBtn: FloatingActionButton =
            binding!!.root.findViewById(R.id.calibokbtn)
        calOkBtn.setOnClickListener {
            viewModel.showCalibrate.value = View.GONE

            // Unlike the plus and minus buttons, this stores the typed value unrounded, and stats
            // are reset after the new value is saved.
            val newCValue = calibValEt.text.toString().toFloatOrNull() ?: 0f
            prefEditor.setCalibVal(newCValue)
            viewModel.resetStats()
        }

        // Chart methods
        mChart = binding!!.root.findViewById(R.id.chart1)
        configureChart()
    }

    private fun configureChart() {
        ChartDecorator.decorate(mChart!!, context!!)
    }

    private fun initMenu() {
        setHasOptionsMenu(true)
        // The menu is inflated straight into the layout's Toolbar, and the listener below handles
        // its clicks.
        binding!!.root.findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.main_menu)
        binding!!.root.findViewById<Toolbar>(R.id.toolbar)
            .setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_calibrate -> {
                        viewModel.changeShowCalibrate()
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_graph -> {
                        // Toggles between VISIBLE and GONE, so an INVISIBLE chart becomes VISIBLE.
                        if (mChart!!.visibility == View.VISIBLE)
                            mChart!!.visibility = View.GONE
                        else
                            mChart!!.visibility = View.VISIBLE
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_privacy -> {
                        goToPrivacyPolicy()
                        return@setOnMenuItemClickListener true
                    }
                    else -> {
                        // Unknown items are still reported as handled.
                        return@setOnMenuItemClickListener true
                    }
                }
            }
    }

    /**
     * startActivity throws ActivityNotFoundException if no app handles ACTION_VIEW for this URI.
     */
    private fun goToPrivacyPolicy() = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://privacy-policy.example")
    ).also { startActivity(it) }

    private fun initBroadRec() {
        br = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // getStringExtra returns null when the extra is absent, and that null is passed on
                // unchanged.
                val updatedSoundVal = intent.getStringExtra(PrefEditor.SOUND_VAL)

                viewModel.onReceiveSoundVal(updatedSoundVal)
            }
        }
    }

    private fun startAudioRecordTask() {
        // With no attached context nothing is registered, and stopAudioRecordTask then does
        // nothing for the same reason.
        context?.registerReceiver(
            br,
            IntentFilter(PrefEditor.BROADCAST_ACTION)
        )
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()
        // The receiver may already be unregistered by the runMeasure observer, so the resulting
        // IllegalArgumentException is caught here.
        try {
            stopAudioRecordTask()
            viewModel.isStarted.value = false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        context?.let {
            // The background service keeps running while an alarm or delay is pending, and is
            // stopped otherwise.
            if (!prefEditor.onAlarm() && !prefEditor.onDelay()) {
                BGServiceManager.stopServicePref(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the service only when the stored running flag is false; the opposite case is
        // handled by detectForceClose.
        if (!prefEditor.servIsRunning()) {
            Intent(
                context!!,
                SoundBackgroundService::class.java
            ).also { BGServiceManager.startServicePref(it, context!!) }
        }
        detectForceClose()
        // The alarm UI counts as on during either a set alarm or a pending delay.
        viewModel.isOnAlarm.value = prefEditor.onAlarm() || prefEditor.onDelay()
    }

    private fun detectForceClose() {
        // Checks only when the stored flag claims the service runs. If the system reports it is
        // not running, it is started again.
        if (!prefEditor.servIsRunning()) return
        val isServRun =
            BGServiceManager.isMyServiceRunning(
                SoundBackgroundService::class.java,
                context!!
            )
        if (!isServRun)
            Intent(
                context!!,
                SoundBackgroundService::class.java
            ).also { BGServiceManager.startServicePref(it, context!!) }
    }
}
