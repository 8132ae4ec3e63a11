/*
 * Builds an alert dialog with the terms title and text and one OK button; its null listener leaves
 * the button to simply dismiss the dialog.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenravex.dzads.R

/** The terms of use, shown from the login screen. */
class ConsentDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.terms_title)
            .setMessage(R.string.terms_text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
