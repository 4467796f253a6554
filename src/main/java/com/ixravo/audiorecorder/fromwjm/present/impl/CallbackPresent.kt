/*
 * Base class of the process-wide presenters. Each result fans out to whatever callbacks are in the
 * list at the moment of delivery.
 */
package com.ixravo.audiorecorder.fromwjm.present.impl

/** A shared presenter hands its results to each callback registered and not yet unregistered. */
abstract class CallbackPresent<T> {
    /**
     * Duplicates are kept, so a callback registered twice hears each result twice; one unregister
     * call removes only one entry.
     */
    protected val callbacks = ArrayList<T>()

    fun registerCallback(callback: T) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: T) {
        callbacks.remove(callback)
    }
}
