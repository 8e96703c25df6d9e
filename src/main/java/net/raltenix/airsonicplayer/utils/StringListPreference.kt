/*
 * Stores a nullable string list under one SharedPreferences key as a single "|"-joined string,
 * split again on read: ["a","b"] is kept as "a|b".
 */
package net.raltenix.airsonicplayer.utils

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

class StringListPreference(private val preferences: SharedPreferences,
                           private val key: String, private val defaultValue: List<String>?) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): List<String>? {
        return preferences.getString(key, defaultValue?.joinToString("|"))?.split("|")
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: List<String>?) {
        preferences.edit {
            // Null makes putString remove the key, so reads return defaultValue again.
            putString(key, value?.joinToString("|"))
        }
    }
}
