/*
 * Holds the state for a sound-level screen: each incoming reading updates the shown value, the
 * rotation, the level text and running min, max and average statistics, and triggers a graph
 * point. The start and alarm buttons flip their flags, and the button icons and colors below are
 * derived from those flags. Statistics stay empty until the twentieth reading after a reset.
 * Nanosecond timestamps collect the total time across pause and resume.
 */
package com.meldefen.eznoise.features.main

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.meldefen.eznoise.R
import com.meldefen.eznoise.common.LevelVals
import com.meldefen.eznoise.common.PrefEditor
import com.meldefen.eznoise.utils.ActionLiveData
import com.meldefen.eznoise.utils.mutableLiveDataOf
import java.math.BigDecimal

class MainViewModel(application: Application) : AndroidViewModel(application) {

    val navigate = ActionLiveData<Navigate>()

    val isStarted = mutableLiveDataOf(true)

    val isOnAlarm = mutableLiveDataOf(false)

    val soundVal = mutableLiveDataOf("0")
    val whereSt = mutableLiveDataOf("...")
    val rotationVal = mutableLiveDataOf(0F)
    val minVal = mutableLiveDataOf("...")
    val maxVal = mutableLiveDataOf("...")
    val avgVal = mutableLiveDataOf("...")
    var sumAvgBdVal: BigDecimal = "0".toBigDecimal()
    /**
     * Counts readings while fieldsEmpty is set. Readings before the twentieth are left out of the
     * statistics.
     */
    private var counterflow: Int = 0
    private var avgcounter: Int = 0
    val addGraphPoint = ActionLiveData<Boolean>()
    val clearGraph = ActionLiveData<Boolean>()
    var fieldsEmpty: Boolean = true
    val runMeasure = ActionLiveData<Boolean>()
    val prefEditor = PrefEditor(application.applicationContext)
    /**
     * Times come from System.nanoTime. On resume, the span from start_time to end_time is added to
     * sum_time.
     */
    var start_time: Long = System.nanoTime()
    var end_time: Long = 0L
    var sum_time: Long = 0L

    val levelVals =
        LevelVals(application.applicationContext.resources.getStringArray(R.array.levelvals))

    sealed class Navigate {
        object ToAlarmSettingsScreen : Navigate()
    }

    val startBtnIcon: MediatorLiveData<Int> = createNonNullMediatorLiveData(isStarted) {
        if (it) R.drawable.ic_pause else R.drawable.ic_play
    }

    val startBtnBckgrndColor: MediatorLiveData<Int> = createNonNullMediatorLiveData(isStarted) {
        if (it) R.color.colorAccent else R.color.colorZifer
    }

    val alarmBtnBckgrndColor: MediatorLiveData<Int> = createNonNullMediatorLiveData(isOnAlarm) {
        if (it) R.color.colorAccent else R.color.colorZifer
    }

    val showCalibrate: MutableLiveData<Int> = mutableLiveDataOf(View.GONE)

    fun resetStats() {
        fieldsEmpty = true
        counterflow = 0
        avgcounter = 0
        maxVal.value = "..."
        avgVal.value = "..."
        minVal.value = "..."
        soundVal.value = "..."
        sumAvgBdVal = "0".toBigDecimal()
        whereSt.value = "..."
        sum_time = 0L
        start_time = System.nanoTime()
        // With the service running, setting end_time equal to start_time makes a later resume add
        // a span of zero.
        if (prefEditor.servIsRunning()) {
            end_time = start_time
        }
        clearGraph.value = true
    }

    fun onStartBtnClick() {
        if (isStarted.value!!) {
            isStarted.value = false
            runMeasure.value = true
            end_time = System.nanoTime()

        } else {
            isStarted.value = true
            runMeasure.value = false
            // For example, with start_time 1000 and a pause at end_time 5000, resuming adds 4000
            // ns.
            sum_time += (end_time - start_time)
            start_time = System.nanoTime()
        }
    }

    fun onAlarmBtnClick() {
        if (isOnAlarm.value!!) {
            isOnAlarm.value = false
            prefEditor.setAlarm(false)
            prefEditor.setOnDelay(false)
        } else {
            isOnAlarm.value = true
            navigate.value = Navigate.ToAlarmSettingsScreen
        }
    }


    /**
     * Null readings are dropped. A non-numeric string throws in toFloat or toBigDecimal.
     */
    fun onReceiveSoundVal(value: String?) {
        if (value != null) {
            soundVal.value = value
            rotationVal.value = value.toFloat()
            confMinMaxAvgText(value)
            confWhereText(value)
        }
    }

    private fun confWhereText(value: String) {
        val floatValue = value.toFloat()
        whereSt.value = levelVals.getEqualStringFrom(floatValue)
    }

    private fun confMinMaxAvgText(value: String) {
        if (fieldsEmpty) {
            counterflow++
            if (counterflow == 20) {
                minVal.value = value
                maxVal.value = value
                avgVal.value = value
                avgcounter += 1
                sumAvgBdVal = value.toBigDecimal()
                fieldsEmpty = false
                addGraphPoint.value = true
            }
        } else {
            // BigDecimal.compareTo ignores scale, so "50" and "50.0" count as equal. A result of 1
            // means the stored minimum is larger than the new reading.
            if (minVal.value!!.toBigDecimal().compareTo(value.toBigDecimal()) == 1) {
                minVal.value = value
            }
            if (maxVal.value!!.toBigDecimal().compareTo(value.toBigDecimal()) == -1) {
                maxVal.value = value
            }
            avgcounter += 1
            sumAvgBdVal = sumAvgBdVal.add(value.toBigDecimal())
            // The average is rounded to whole numbers, half up. For example, a sum of 131 over 2
            // readings gives 65.5, shown as "66".
            avgVal.value = sumAvgBdVal.divide(
                avgcounter.toString().toBigDecimal(),
                0,
                BigDecimal.ROUND_HALF_UP
            ).toString()
            addGraphPoint.value = true
        }
    }

    fun changeShowCalibrate() {
        // A null value counts as hidden, so the first toggle shows the calibration view.
        if (showCalibrate.value != null) {
            if (showCalibrate.value == View.VISIBLE)
                showCalibrate.value = View.GONE
            else
                showCalibrate.value = View.VISIBLE
        } else {
            showCalibrate.value = View.VISIBLE
        }
    }

}

// Mirrors the source through transform, skipping null values, and takes over its current value if set.
private inline fun <T, R> createNonNullMediatorLiveData(
    source: LiveData<T>,
    crossinline transform: (T) -> R
): MediatorLiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(source) {
        if (it != null) {
            result.value = transform(it)
        }
    }
    // MediatorLiveData only listens to its sources while it has active observers. Copying the
    // current value here makes it readable right away.
    source.value?.let { result.value = transform(it) }
    return result
}
