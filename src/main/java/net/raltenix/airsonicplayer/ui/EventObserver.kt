package net.raltenix.airsonicplayer.ui

import androidx.lifecycle.Observer

/**
 * An Observer for [Event]s, simplifying the handling of one-off events.
 *
 * Note that only one Observer is going to be notified of [Event] when used like this.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) :
    Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        // Null events are skipped. The callback runs only when getContentIfNotHandled() returns
        // non-null content.
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
