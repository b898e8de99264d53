/*
 * Builds a MutableLiveData that already holds the given initial value on return.
 */
package com.meldefen.eznoise.utils

import androidx.lifecycle.MutableLiveData

fun <D> mutableLiveDataOf(initialValue: D) = MutableLiveData<D>().apply { value = initialValue }
