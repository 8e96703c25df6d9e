/*
 * Backs a Boolean property with one SharedPreferences key: each read queries storage, falling back
 * to defaultValue, and each write stores the value.
 */
package net.raltenix.airsonicplayer.utils

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

class BooleanPreference(private val preferences: SharedPreferences,
                        private val key: String, private val defaultValue: Boolean) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // Saved with apply, not commit, so the write does not block.
        preferences.edit {
            putBoolean(key, value)
        }
    }
}
