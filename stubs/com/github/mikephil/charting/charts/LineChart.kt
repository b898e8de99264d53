// Stand-in for MPAndroidChart, which no registry serves: a chart is a renderer, so this LineChart is
// a plain View that holds its LineData and the settings ChartDecorator gives its properties; nothing
// is drawn.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var data: LineData? = null
    val lineData: LineData get() = data!!
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var isDragEnabled = false
    var isAutoScaleMinMaxEnabled = false

    /** Touch and drawing switches, which this stand-in has no use for. */
    fun setTouchEnabled(enabled: Boolean) {}
    fun setScaleEnabled(enabled: Boolean) {}
    fun setDrawGridBackground(enabled: Boolean) {}
    fun setPinchZoom(enabled: Boolean) {}

    fun notifyDataSetChanged() = invalidate()

    /** Only scrolls the drawing, which this stand-in has none of. */
    fun moveViewToX(xValue: Float) {}

    fun clearValues() {
        data?.clearValues()
        invalidate()
    }
}
