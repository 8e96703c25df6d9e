/*
 * Backs a Long property with one SharedPreferences key; getValue returns defaultValue until a
 * value is stored, and setValue saves through an asynchronous apply.
 */
package net.raltenix.airsonicplayer.utils

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

class LongPreference(private val preferences: SharedPreferences,
                     private val key: String, private val defaultValue: Long) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        return preferences.getLong(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        preferences.edit {
            putLong(key, value)
        }
    }
}
