// Stand-in for MPAndroidChart, which no registry serves: the chart's parts keep the settings that
// ChartDecorator gives their properties; nothing is drawn.
package com.github.mikephil.charting.components

open class ComponentBase {
    var isEnabled = true

    /** Only colours the drawing, which this stand-in has none of. */
    fun setTextColor(color: Int) {}
}

class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase() {
    /** Only switches a drawing, which this stand-in has none of. */
    fun setDrawGridLines(enabled: Boolean) {}
}

class XAxis : AxisBase() {
    /** Only places the drawing, which this stand-in has none of. */
    fun setAvoidFirstLastClipping(enabled: Boolean) {}
}

class YAxis : AxisBase() {
    var axisMaximum = 0f
    var axisMinimum = 0f
}
