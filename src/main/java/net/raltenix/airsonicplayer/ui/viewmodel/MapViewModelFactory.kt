/*
 * Creates ViewModels for ViewModelProvider from a map of providers keyed by class: an exact key
 * wins, else the first entry whose key is a subclass of the requested class.
 */
package net.raltenix.airsonicplayer.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class MapViewModelFactory(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // find first creator that can create model class
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")

        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Any exception thrown by a provider is rethrown wrapped in a RuntimeException, so
            // callers no longer see its original type directly.
            throw RuntimeException(e)
        }
    }
}
