package net.raltenix.airsonicplayer.extensions

import androidx.lifecycle.LiveData

/** Debounced copy of this LiveData: see [LiveDataUtils.delayLiveData]. */
fun <T> LiveData<T>.delayedLiveData(delayMillis: Long): LiveData<T> = LiveDataUtils.delayLiveData(this, delayMillis)
