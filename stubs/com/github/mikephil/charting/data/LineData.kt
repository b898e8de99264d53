// Stand-in for MPAndroidChart, which no registry serves: the chart's data keeps its data sets and
// their entries for real; the style properties only keep their values, as nothing is drawn.
package com.github.mikephil.charting.data

class Entry(val x: Float, val y: Float)

class LineDataSet(entries: List<Entry>?, val label: String?) {
    val values: MutableList<Entry> = entries.orEmpty().toMutableList()
    var color = 0
    var lineWidth = 0f
    var circleRadius = 0f
    var fillAlpha = 0
    var fillColor = 0
    var highLightColor = 0
    var valueTextColor = 0
    var valueTextSize = 0f

    /** Drawing switches, which this stand-in has no use for. */
    fun setCircleColor(color: Int) {}
    fun setDrawValues(enabled: Boolean) {}
    fun setDrawCircles(enabled: Boolean) {}
    fun setDrawFilled(enabled: Boolean) {}
}

class LineData {
    private val dataSets: MutableList<LineDataSet> = mutableListOf()

    /** Only colours the drawing, which this stand-in has none of. */
    fun setValueTextColor(color: Int) {}

    fun getDataSetByIndex(index: Int): LineDataSet? = dataSets.getOrNull(index)

    fun addDataSet(set: LineDataSet) { dataSets.add(set) }

    fun addEntry(entry: Entry, dataSetIndex: Int) { dataSets[dataSetIndex].values.add(entry) }

    /** The bounds it would recompute serve only drawing, which this stand-in has none of. */
    fun notifyDataChanged() {}

    fun clearValues() {
        dataSets.clear()
    }
}
