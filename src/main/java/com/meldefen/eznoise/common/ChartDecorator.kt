/*
 * Styles an MPAndroidChart LineChart for a live time series and appends readings to it. decorate
 * must run first, because it installs the empty LineData that addEntry needs. While the chart has
 * no data, addEntry does nothing. addEntry creates the single data set at index 0 through
 * createSet the first time it is needed. It then adds a point whose x is elapsed seconds,
 * refreshes the chart and scrolls to that point.
 */
package com.meldefen.eznoise.common

import android.content.Context
import android.graphics.Color
import com.meldefen.eznoise.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.math.BigDecimal

object ChartDecorator {


    fun decorate(
        mChart: LineChart,
        context: Context
    ) {
        val description = mChart.description
        description.isEnabled = true
        mChart.setTouchEnabled(true)
        // Возможность перетаскивания графика пальцем
        mChart.isDragEnabled = true
        mChart.setScaleEnabled(true)
        mChart.setDrawGridBackground(false)
        // Если отключено, масштабирование осуществляется по осям x и y отдельно
        mChart.setPinchZoom(true)
        //Цвет заднего фона окна графика
        mChart.setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        //Задаем данные графика
        val data = LineData()
        data.setValueTextColor(Color.WHITE)
        mChart.data = data
        // Самомасштабирование отключено
        mChart.isAutoScaleMinMaxEnabled = false
        val l = mChart.legend
        l.isEnabled = false // Запрет показа условных обозначений

        // Описание кривых

        description.isEnabled = false
        // Ось x
        val xl = mChart.xAxis
        xl.setTextColor(Color.WHITE)
        xl.setDrawGridLines(true)
        xl.setAvoidFirstLastClipping(true)
        xl.isEnabled = true
        // Левая ось y
        val leftAxis = mChart.axisLeft
        leftAxis.setTextColor(Color.WHITE)
        // The y axis is pinned to the range 0–100, and with auto scaling off it does not follow
        // the data.
        leftAxis.axisMaximum = 100.0f
        leftAxis.axisMinimum = 0.0f
        leftAxis.setDrawGridLines(true)
        // Правая ось y
        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false
    }

    /**
     * start_time and sum_time must be nanoseconds on the System.nanoTime clock. x is (now +
     * sum_time - start_time) / 1e9, so now 4.5e9, sum_time 2e9 and start_time 1e9 give x = 5.5
     * seconds.
     */
    fun addEntry( bdvalnew: BigDecimal, start_time: Long, sum_time: Long, mChart: LineChart) {
        val data = mChart.data
        if (data != null) {
            var set = data.getDataSetByIndex(0)

            if (set == null) {
                set = createSet()
                data.addDataSet(set)
            }

            // Время в секундах
            val xIndex = ((System.nanoTime() + sum_time - start_time).toDouble() / 1000000000.0).toFloat()
            data.addEntry(Entry(xIndex, bdvalnew.toFloat()), 0)
            // The data's bounds are recomputed before the chart is told to refresh, so the chart
            // and its view see the new point.
            data.notifyDataChanged()
            // Оповещение, что данные (новый Entry для графика) изменились
            mChart.notifyDataSetChanged()
            // Перемещаем
            mChart.moveViewToX(xIndex)
        }
    }

    private fun createSet(): LineDataSet {
        // The set starts with no values and no label, so it holds only what addEntry adds. It is
        // drawn as a filled line without circles or value text.
        val set = LineDataSet(null, null)
        set.color = Color.parseColor("#D81B60")
        set.setCircleColor(Color.WHITE)
        set.lineWidth = 2f
        set.circleRadius = 4f
        set.fillAlpha = 65
        set.fillColor = Color.parseColor("#D81B60")
        set.highLightColor = Color.rgb(244, 117, 117)
        set.valueTextColor = Color.WHITE
        set.valueTextSize = 9f
        set.setDrawValues(false)
        set.setDrawCircles(false)
        set.setDrawFilled(true)
        return set
    }
}
