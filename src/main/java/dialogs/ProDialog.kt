/*
 * Shows a three-button prompt. The positive button navigates the main container's nav controller
 * to premiumPlansFragment. The neutral button stores SHOW_PRO_DIALOG as 1 in the "prefs" file, and
 * the negative button only dismisses.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.Navigation
import com.fenravex.dzads.R

/** The pro-plan prompt: leads to the premium plans screen, or is not shown again. */
class ProDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.pro_title)
            .setMessage(R.string.pro_text)
            .setPositiveButton(R.string.pro_see_plans) { _, _ ->
                Navigation.findNavController(requireActivity(), R.id.mainFragmentContainer).navigate(R.id.premiumPlansFragment)
            }
            .setNeutralButton(R.string.pro_not_again) { _, _ ->
                requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("SHOW_PRO_DIALOG", 1).apply()
            }
            .setNegativeButton(R.string.pro_later, null)
            .create()
}
