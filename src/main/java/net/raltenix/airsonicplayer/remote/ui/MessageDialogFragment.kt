/*
 * Shows a fixed-message dialog that the back action and taps outside cannot dismiss. It relies on
 * the fragment being attached, since `activity!!` throws otherwise.
 */
package net.raltenix.airsonicplayer.remote.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import net.raltenix.airsonicplayer.remote.R

class MessageDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(): MessageDialogFragment = MessageDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): MaterialDialog {
        return MaterialDialog(activity!!).message(R.string.dialog_message).cancelable(false).cancelOnTouchOutside(false)
    }
}
