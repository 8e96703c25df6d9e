/*
 * Backs an Int property with one SharedPreferences key, read fresh on every access with
 * defaultValue when the key is absent, and written on every assignment.
 */
package net.raltenix.airsonicplayer.utils

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

class IntPreference(private val preferences: SharedPreferences,
                    private val key: String, private val defaultValue: Int) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return preferences.getInt(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        preferences.edit {
            putInt(key, value)
        }
    }
}
