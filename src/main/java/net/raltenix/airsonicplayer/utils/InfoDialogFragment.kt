/*
 * Shows a one-button message dialog whose title and text are string resource ids. newInstance puts
 * both ids into the fragment arguments, which the framework keeps across recreation, and
 * onCreateDialog reads them back each time it builds the dialog.
 */
package net.raltenix.airsonicplayer.utils

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog

class InfoDialogFragment: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): MaterialDialog {
        return MaterialDialog(activity!!).apply {
            title(arguments?.getInt(ARG_TITLE_ID))
            message(arguments?.getInt(ARG_CONTENT_ID))
            positiveButton(android.R.string.ok)
        }
    }

    companion object {
        fun newInstance(@StringRes titleId: Int, @StringRes contentId: Int): InfoDialogFragment {
            val fragment = InfoDialogFragment()
            // Arguments rather than constructor parameters, because recreated fragments are built
            // with the empty constructor.
            fragment.setArguments(Bundle().apply {
                putInt(ARG_TITLE_ID, titleId)
                putInt(ARG_CONTENT_ID, contentId)
            })
            return fragment
        }
        private const val ARG_TITLE_ID: String = "ARG_TITLE_ID"
        private const val ARG_CONTENT_ID: String = "ARG_CONTENT_ID"
    }
}
