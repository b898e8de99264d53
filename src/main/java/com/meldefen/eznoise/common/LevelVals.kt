package com.meldefen.eznoise.common

/**
 * eqalStrs needs at least six entries, one per band, or lookups throw.
 */
class LevelVals(private val eqalStrs: Array<String>) {

    private val porogvals = floatArrayOf(25f, 35f, 60f, 80f, 110f)

    fun getValsForDialog(): String {
        return "\n\n" +
                "    < " + porogvals[0].toString() + " : " + eqalStrs[0] + "\n\n" +
                " " + porogvals[0].toInt() + " - " + porogvals[1].toInt() + " : " + eqalStrs[1] + "\n\n" +
                " " + porogvals[1].toInt() + " - " + porogvals[2].toInt() + " : " + eqalStrs[2] + "\n\n" +
                " " + porogvals[2].toInt() + " - " + porogvals[3].toInt() + " : " + eqalStrs[3] + "\n\n" +
                porogvals[3].toString() + " - " + porogvals[4] + " : " + eqalStrs[4] + "\n\n" +
                "   > " + porogvals[4].toString() + " : " + eqalStrs[5] + "\n\n"
    }


    /**
     * Upper bounds are inclusive: 25 gives eqalStrs[0], 25.1 gives [1], above 110 gives [5]. NaN
     * fails every comparison and returns "".
     */
    fun getEqualStringFrom(bdvalnew: Float): String {
        return when {
            bdvalnew <= porogvals[0] -> eqalStrs[0]
            bdvalnew > porogvals[0] && bdvalnew <= porogvals[1] -> eqalStrs[1]
            bdvalnew > porogvals[1] && bdvalnew <= porogvals[2] -> eqalStrs[2]
            bdvalnew > porogvals[2] && bdvalnew <= porogvals[3] -> eqalStrs[3]
            bdvalnew > porogvals[3] && bdvalnew <= porogvals[4] -> eqalStrs[4]
            bdvalnew > porogvals[4] -> eqalStrs[5]
            else -> ""
        }
    }
}
