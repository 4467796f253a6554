package com.ixravo.audiorecorder.fromwjm.present.impl

/** A shared presenter keeps every registered callback and hands each of them its results. */
abstract class CallbackPresent<T> {
    protected val callbacks = ArrayList<T>()

    fun registerCallback(callback: T) {
        callbacks.add(callback)
    }
}
