package net.raltenix.airsonicplayer.ui

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference

/**
 * Cancels the currently running block when a new block is executed. Also ensures that a new
 * block will not be run until the previous block has finished completely.
 */
class ControlledRunner<T> {

    private val runningTask = AtomicReference<Deferred<T>?>(null)

    suspend fun cancelPreviousThenRun(block: suspend () -> T): T {
        // something is currently running, cancel it and wait for it to finish
        runningTask.get()?.cancelAndJoin()

        // coroutineScope makes newTask a child, so cancelling the caller also cancels block.
        return coroutineScope {
            // By default async tasks run immediately, to ensure we know a task is not started
            // without us having the ability to cancel start using the LAZY option.
            val newTask = async(start = CoroutineStart.LAZY) {
                block()
            }

            // Compare-and-set only clears the slot while it still holds this task, so a newer
            // task's entry survives.
            newTask.invokeOnCompletion {
                // This is only going to clean up if this exact task was previously saved to runningTask
                runningTask.compareAndSet(newTask, null)
            }

            // Another caller may take the slot between the cancel and this set. Looping keeps at
            // most one task stored at a time.
            while (!runningTask.compareAndSet(null, newTask)) {
                // other running task still running
                runningTask.get()?.cancelAndJoin()

                // Make sure this coroutine is not used up
                yield()
            }
            // other running task done
            newTask.await()
        }
    }
}
