// Stand-in for MPAndroidChart, which no registry serves: the chart's parts keep the settings that
// ChartDecorator gives them; nothing is drawn.
package com.github.mikephil.charting.components

open class ComponentBase {
    var isEnabled = true
    private var text = 0

    fun setTextColor(color: Int) { text = color }
}

class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase() {
    private var gridLines = true

    fun setDrawGridLines(enabled: Boolean) { gridLines = enabled }
}

class XAxis : AxisBase() {
    private var avoidClipping = false

    fun setAvoidFirstLastClipping(enabled: Boolean) { avoidClipping = enabled }
}

class YAxis : AxisBase() {
    var axisMaximum = 0f
    var axisMinimum = 0f
}
