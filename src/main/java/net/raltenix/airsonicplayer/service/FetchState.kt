/*
 * Models the stages of a fetch as a sealed hierarchy: singletons for idle, done and stopped, and
 * counter variants that pair a fixed total with a completed tally.
 */
package net.raltenix.airsonicplayer.service

import java.util.concurrent.atomic.AtomicInteger

sealed class FetchState {
    object IdleState: FetchState()
    class QueuedCounter(val count: Int): FetchState() {
        /**
         * Atomic, so concurrent workers sharing one state instance can increment it without a
         * lock.
         */
        val completed:AtomicInteger = AtomicInteger(0)
    }
    class RunningCounter(val count: Int): FetchState() {
        val completed:AtomicInteger = AtomicInteger(0)

    }
    class PendingCounter(val count: Int): FetchState() {
        val completed:AtomicInteger = AtomicInteger(0)

    }
    class ProgressCounter(val count: Int): FetchState() {
        val completed:AtomicInteger = AtomicInteger(0)

    }
    class ActiveCounter(val count: Int): FetchState() {
        val completed:AtomicInteger = AtomicInteger(0)

    }
    object DoneState: FetchState()
    object StoppedState: FetchState()

}
