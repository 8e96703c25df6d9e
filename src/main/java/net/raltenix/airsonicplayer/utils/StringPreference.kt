/*
 * Maps a nullable String property onto a single SharedPreferences key, returning defaultValue when
 * the key is absent.
 */
package net.raltenix.airsonicplayer.utils

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

class StringPreference(private val preferences: SharedPreferences,
                       private val key: String,
                       private val defaultValue: String?
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String? = preferences.getString(key, defaultValue)
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        // The edit block applies the change asynchronously, and putString with null removes the
        // key, so the next read returns defaultValue.
        preferences.edit { putString(key, value) }
    }
}
