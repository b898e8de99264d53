// Stand-in for MPAndroidChart, which no registry serves: the chart's data keeps its data sets and
// their entries for real; the style setters only keep their values, as nothing is drawn.
package com.github.mikephil.charting.data

class Entry(val x: Float, val y: Float)

class LineDataSet(entries: List<Entry>?, val label: String?) {
    val values: MutableList<Entry> = entries.orEmpty().toMutableList()
    var color = 0
    private var circle = 0
    var lineWidth = 0f
    var circleRadius = 0f
    var fillAlpha = 0
    var fillColor = 0
    var highLightColor = 0
    var valueTextColor = 0
    var valueTextSize = 0f
    private var drawValues = true
    private var circles = true
    private var filled = false

    fun setCircleColor(color: Int) { circle = color }
    fun setDrawValues(enabled: Boolean) { drawValues = enabled }
    fun setDrawCircles(enabled: Boolean) { circles = enabled }
    fun setDrawFilled(enabled: Boolean) { filled = enabled }
}

class LineData {
    private val dataSets: MutableList<LineDataSet> = mutableListOf()
    private var valueText = 0

    fun setValueTextColor(color: Int) { valueText = color }

    fun getDataSetByIndex(index: Int): LineDataSet? = dataSets.getOrNull(index)

    fun addDataSet(set: LineDataSet) { dataSets.add(set) }

    fun addEntry(entry: Entry, dataSetIndex: Int) { dataSets[dataSetIndex].values.add(entry) }

    /** The bounds it would recompute serve only drawing, which this stand-in has none of. */
    fun notifyDataChanged() {}

    fun clearValues() {
        dataSets.clear()
    }
}
