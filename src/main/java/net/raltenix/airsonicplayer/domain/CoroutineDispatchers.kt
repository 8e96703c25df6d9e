/*
 * Carries the dispatcher for file input and output, passed around as one value.
 */
package net.raltenix.airsonicplayer.domain

import kotlinx.coroutines.CoroutineDispatcher

data class CoroutineDispatchers(
    val fileIO: CoroutineDispatcher
)
