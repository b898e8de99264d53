/*
 * A LiveData for one-shot events that keeps a single observer at a time. The observer is wrapped
 * so each non-null value is delivered once and then reset to null. Registering a new observer
 * removes the previous wrapper first. currentObserver is forgotten once no observers remain.
 */
package com.meldefen.eznoise.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ActionLiveData<T> : MutableLiveData<T>() {
	private var currentObserver: ObserverWrapper? = null
	
	@MainThread
	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
		currentObserver?.also {
			super.removeObserver(it)
		}
		currentObserver = ObserverWrapper(observer)
		super.observe(owner, currentObserver!!)
	}
	
	@MainThread
	override fun observeForever(observer: Observer<in T>) {
		currentObserver?.also {
			super.removeObserver(it)
		}
		currentObserver = ObserverWrapper(observer)
		super.observeForever(currentObserver!!)
	}
	
	@MainThread
	override fun removeObserver(observer: Observer<in T>) {
		currentObserver?.let {
			// Matches either the caller's own observer or the wrapper, since LiveData itself holds
			// only the wrapper.
			if (it.observer === observer || it === observer)
				super.removeObserver(it)
		}
		if(!hasObservers())
			currentObserver = null
	}
	
	override fun removeObservers(owner: LifecycleOwner) {
		super.removeObservers(owner)
		if (!hasObservers()) {
			currentObserver = null
		}
	}
	
	private inner class ObserverWrapper(val observer: Observer<in T>) : Observer<T> {
		override fun onChanged(t: T?) {
			if (t != null) {
				observer.onChanged(t)
				// Resetting to null dispatches again, and the null check above ignores that value.
				setValue(null)
			}
		}
	}
	
}
