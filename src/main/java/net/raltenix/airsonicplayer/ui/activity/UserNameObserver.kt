/*
 * Puts the observed item's name into a text view and clears the text when the item is null.
 */
package net.raltenix.airsonicplayer.ui.activity

import android.widget.TextView
import androidx.lifecycle.Observer
import net.raltenix.airsonicplayer.domain.Item

internal class UserNameObserver(private val view: TextView) : Observer<Item?> {
    override fun onChanged(item: Item?) {
        view.text = item?.name
    }
}
