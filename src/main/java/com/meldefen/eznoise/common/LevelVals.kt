/*
 * Puts a float level into one of six text bands split by five thresholds, and renders the same
 * bands as dialog text. Both methods read the shared threshold array.
 */
package com.meldefen.eznoise.common

/**
 * equalStrs needs at least six entries, one per band, or lookups throw.
 */
class LevelVals(private val equalStrs: Array<String>) {

    /**
     * The thresholds must stay ascending, because the band checks assume each one is larger than
     * the one before.
     */
    private val porogvals = floatArrayOf(25f, 35f, 60f, 80f, 110f)

    /**
     * The edge bands and the 80–110 row print thresholds as floats ("25.0", "80.0 - 110.0"). The
     * middle rows print them as integers.
     */
    fun getValsForDialog(): String {
        return "\n\n" +
                "    < " + porogvals[0].toString() + " : " + equalStrs[0] + "\n\n" +
                " " + porogvals[0].toInt() + " - " + porogvals[1].toInt() + " : " + equalStrs[1] + "\n\n" +
                " " + porogvals[1].toInt() + " - " + porogvals[2].toInt() + " : " + equalStrs[2] + "\n\n" +
                " " + porogvals[2].toInt() + " - " + porogvals[3].toInt() + " : " + equalStrs[3] + "\n\n" +
                porogvals[3].toString() + " - " + porogvals[4] + " : " + equalStrs[4] + "\n\n" +
                "   > " + porogvals[4].toString() + " : " + equalStrs[5] + "\n\n"
    }


    /**
     * Upper bounds are inclusive: 25 gives equalStrs[0], 25.1 gives [1], above 110 gives [5]. NaN
     * fails every comparison and returns "".
     */
    fun getEqualStringFrom(bdvalnew: Float): String {
        return when {
            bdvalnew <= porogvals[0] -> equalStrs[0]
            bdvalnew > porogvals[0] && bdvalnew <= porogvals[1] -> equalStrs[1]
            bdvalnew > porogvals[1] && bdvalnew <= porogvals[2] -> equalStrs[2]
            bdvalnew > porogvals[2] && bdvalnew <= porogvals[3] -> equalStrs[3]
            bdvalnew > porogvals[3] && bdvalnew <= porogvals[4] -> equalStrs[4]
            bdvalnew > porogvals[4] -> equalStrs[5]
            else -> ""
        }
    }
}
