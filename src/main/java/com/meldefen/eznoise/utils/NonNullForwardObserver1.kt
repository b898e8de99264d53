/*
 * Passes each non-null value that arrives through calc and puts the result in r.
 */
package com.meldefen.eznoise.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class NonNullForwardObserver1<T>(val r: MediatorLiveData<Any?>, val src: LiveData<Any?>, val calc: (Any) -> Any?) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // A null input or a null calc result leaves r's current value unchanged.
        t?.let { calc(it)?.let { r.value = it }}
    }
}
