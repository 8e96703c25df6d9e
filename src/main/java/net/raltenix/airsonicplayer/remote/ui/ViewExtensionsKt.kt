/*
 * View helpers with JVM names fixed for Java callers: switching between VISIBLE and GONE, setting
 * a TextInputLayout error from a string resource id (0 or below clears it), and assigning a focus
 * listener.
 */
@file:JvmName("ViewExtensionsKt")

package net.raltenix.airsonicplayer.remote.ui

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout

fun View.setVisibleOrGone(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

@JvmName("setErrorRes")
fun TextInputLayout.setError(@StringRes errorRes: Int) {
    error = if (errorRes > 0) context.getString(errorRes) else null
}

@JvmName("bindFocusChangeListener")
fun View.onFocus(_onFocusChangeListener: View.OnFocusChangeListener) {
    onFocusChangeListener = _onFocusChangeListener
}
