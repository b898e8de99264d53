package com.meldefen.eznoise.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Create a `MediatorLiveData` with given source and transformation calculation.
 *
 * The result calculation is returned when source is changed or when this method is called.
 * The result of `calc` can be `null`.
 */
fun <S, R> createMediatorLiveData(src: LiveData<S>, calc: (S) -> R): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        // Sources forward only while the mediator is active, so attaching an observer runs calc
        // again with src's current value.
        addSource(src) { value = calc(it) }
        // Seeds the result before any observer attaches. If src has no value yet, calc receives
        // null despite the cast, because S is erased.
        value = calc(src.value as S)
    }
}

fun <S1, S2, R> createMediatorLiveData(src1: LiveData<S1>, src2: LiveData<S2>, calc: (S1, S2) -> R): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        // The other source is read as it stands now. An unset source reaches calc as null.
        addSource(src1) { value = calc(it, src2.value as S2) }
        addSource(src2) { value = calc(src1.value as S1, it) }
        value = calc(src1.value as S1, src2.value as S2)
    }
}

/**
 * Any single change recomputes from all current values, as in the two-source form.
 */
fun <S1, S2, S3, R> createMediatorLiveData(src1: LiveData<S1>, src2: LiveData<S2>, src3: LiveData<S3>, calc: (S1, S2, S3) -> R): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(src1) { value = calc(it, src2.value as S2, src3.value as S3) }
        addSource(src2) { value = calc(src1.value as S1, it, src3.value as S3) }
        addSource(src3) { value = calc(src1.value as S1, src2.value as S2, it) }
        value = calc(src1.value as S1, src2.value as S2, src3.value as S3)
    }
}

fun <S1, S2, S3, S4, R> createMediatorLiveData(src1: LiveData<S1>, src2: LiveData<S2>, src3: LiveData<S3>, src4: LiveData<S4>, calc: (S1, S2, S3, S4) -> R): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(src1) { value = calc(it, src2.value as S2, src3.value as S3, src4.value as S4) }
        addSource(src2) { value = calc(src1.value as S1, it, src3.value as S3, src4.value as S4) }
        addSource(src3) { value = calc(src1.value as S1, src2.value as S2, it, src4.value as S4) }
        addSource(src4) { value = calc(src1.value as S1, src2.value as S2, src3.value as S3, it) }
        value = calc(src1.value as S1, src2.value as S2, src3.value as S3, src4.value as S4)
    }
}



/**
 * Create a non-null `MediatorLiveData` with given source and transformation calculation.
 *
 * The result calculation is returned when source is changed or when this method is called.
 * A result value of `null` is ignored.
 */
fun <S, R> createNonNullMediatorLiveData(src: LiveData<S>, calc: (S) -> R?): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        // Null source values and null results leave the previous value unchanged.
        addSource(src) { v ->
            v?.let { calc(it)?.let { value = it }}
        }
        // The result stays unset if src has no value or calc returns null.
        src.value?.let { v ->
            calc(v)?.let { value = it }
        }
    }
}

fun <S1, S2, R> createNonNullMediatorLiveData(src1: LiveData<S1>, src2: LiveData<S2>, calc: (S1, S2) -> R?): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(src1) {
            // Recomputes only when both sources hold non-null values.
            it?.let { src2.value?.let { v2 -> calc(it, v2)?.let { value = it }}}
        }
        addSource(src2) {
            it?.let { src1.value?.let { v1 -> calc(v1, it)?.let { value = it }}}
        }
        src1.value?.let { v1 ->
            src2.value?.let { v2 ->
                calc(v1, v2)?.let { value = it }
            }
        }
    }
}

/**
 * Create a `MediatorLiveData` with given source and transformation calculation.
 *
 * The result calculation is returned when source is changed or when this method is called.
 * When a source value occurs, `calc` is not called when `null` and the result becomes `null` if the value is `null`.
 */
fun <S, R> createAutoNullMediatorLiveData(src: LiveData<S>, calc: (S) -> R): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(src) {
            // A null source clears the result without calling calc.
            value = if (it != null) calc(it) else null
        }
        src.value?.let { value = calc(it) }
    }
}

fun <S1, S2, R> createAutoNullMediatorLiveData(src1: LiveData<S1>, src2: LiveData<S2>, calc: (S1, S2) -> R): MediatorLiveData<R> {
    return MediatorLiveData<R>().apply {
        addSource(src1) {
            // The result is also null while src2 has no value, so a half-filled pair clears it.
            value = if (it != null) { src2.value?.let { v2 -> calc(it, v2) } } else null
        }
        addSource(src2) {
            value = if (it != null) { src1.value?.let { v1 -> calc(v1, it) } } else null
        }
        // The first value is set only when both sources are non-null. calc's result is stored even
        // if it is null.
        val v1 = src1.value
        if (v1 != null) {
            val v2 = src2.value
            if (v2 != null) {
                value = calc(v1, v2)
            }
        }
    }
}
