/*
 * Tests the shared helpers: LevelVals, which maps a dB value to one of six labels from
 * R.array.levelvals, and the LiveData helpers. The mediator tests observe each result forever
 * through observed, because a MediatorLiveData only follows its sources while it has an active
 * observer. Values are then read synchronously after each source change.
 */
package com.meldefen.eznoise

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.meldefen.eznoise.common.LevelVals
import com.meldefen.eznoise.utils.ActionLiveData
import com.meldefen.eznoise.utils.createAutoNullMediatorLiveData
import com.meldefen.eznoise.utils.createMediatorLiveData
import com.meldefen.eznoise.utils.createNonNullMediatorLiveData
import com.meldefen.eznoise.utils.mutableLiveDataOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonTest {
    private val bands = App.context.resources.getStringArray(R.array.levelvals)
    private val levelVals = LevelVals(bands)

    @Test
    fun dialogListsTheSixBands() {
        // The band edges are 25, 35, 60, 80 and 110. The padding and the mixed number formats are
        // part of the expected text.
        assertEquals("\n\n    < 25.0 : ${bands[0]}\n\n 25 - 35 : ${bands[1]}\n\n 35 - 60 : ${bands[2]}\n\n" +
                " 60 - 80 : ${bands[3]}\n\n80.0 - 110.0 : ${bands[4]}\n\n   > 110.0 : ${bands[5]}\n\n",
            levelVals.getValsForDialog())
    }

    @Test
    fun bandsIncludeTheirUpperEdge() {
        // Each edge falls in the lower band: 25 gives bands[0] and 110 gives bands[4], while 25.1
        // and 110.1 move up a band. NaN matches no band and gives an empty string.
        assertEquals(listOf(bands[0], bands[1], bands[4], bands[5], ""),
            listOf(25f, 25.1f, 110f, 110.1f, Float.NaN).map { levelVals.getEqualStringFrom(it) })
    }

    private fun <T> observed(data: androidx.lifecycle.LiveData<T>) = data.also { it.observeForever { } }

    @Test
    fun actionLiveDataDeliversOnceToItsLatestObserver() {
        // After delivery the value reads null, and once a second observer is added, b reaches only
        // that observer, never the first.
        val action = ActionLiveData<String>()
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        action.observeForever { first.add(it) }
        action.value = "a"
        assertNull(action.value)
        action.observeForever(Observer { second.add(it) })
        action.value = "b"
        assertEquals(listOf("a"), first)
        assertEquals(listOf("b"), second)
    }

    @Test
    fun mediatorsRecomputeFromTheirSources() {
        val a = mutableLiveDataOf(2)
        val b = MutableLiveData<Int>()
        assertEquals(2, a.value)
        val doubled = observed(createMediatorLiveData(a) { it * 2 })
        val sum = observed(createMediatorLiveData(a, b) { x, y -> "$x+$y" })
        assertEquals(4, doubled.value)
        // An unset source counts as null, so the two-source mediator shows 2+null until b is set.
        assertEquals("2+null", sum.value)
        b.value = 3
        assertEquals("2+3", sum.value)
        a.value = 5
        assertEquals(10, doubled.value)
        assertEquals("5+3", sum.value)
    }

    @Test
    fun nonNullMediatorKeepsItsValueOnNull() {
        val a = MutableLiveData<Int>()
        // A null result keeps the previous value. Neither -1, which the function maps to null, nor
        // a null source replaces the 1.
        val positive = observed(createNonNullMediatorLiveData(a) { if (it > 0) it else null })
        assertNull(positive.value)
        a.value = 1
        a.value = -1
        a.value = null
        assertEquals(1, positive.value)
    }

    @Test
    fun autoNullMediatorClearsOnNull() {
        val a = mutableLiveDataOf(1)
        val b = MutableLiveData<Int>()
        val single = observed(createAutoNullMediatorLiveData(a) { it + 1 })
        val pair = observed(createAutoNullMediatorLiveData(a, b) { x, y -> x + y })
        assertEquals(2, single.value)
        // pair stays null until b is set, then gives 1+2=3. Setting a to null clears both results.
        assertNull(pair.value)
        b.value = 2
        assertEquals(3, pair.value)
        a.value = null
        assertNull(single.value)
        assertNull(pair.value)
    }
}
