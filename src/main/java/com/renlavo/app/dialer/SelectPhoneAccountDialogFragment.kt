/*
 * newInstance puts the title, the default-checkbox switch and a copy of the handles into the
 * fragment arguments, and keeps the listener in a field. onCreateDialog reads those arguments back
 * and builds an AlertDialog whose list is drawn by SelectAccountListAdapter. It adds a "remember"
 * checkbox only when that switch is on. The isSelected flag links the list click to onDismiss, so
 * a dismissal that follows a pick is not reported as a cancel. The listener lives only in the
 * field, so an instance rebuilt from its arguments alone has none, and the null-safe calls then
 * skip both callbacks.
 */
package com.renlavo.app.dialer

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renlavo.app.R

/**
 * Lists the call-capable phone accounts (icon, label and number) for the user to pick one. The
 * listener hears the pick, or onDialogDismissed when the dialog closes without one.
 */
class SelectPhoneAccountDialogFragment : DialogFragment() {
    /**
     * isRemember is the checkbox state, and it is false whenever the checkbox was not shown.
     */
    interface SelectPhoneAccountListener {
        fun onAccountSelected(selectedAccountHandle: PhoneAccountHandle, isRemember: Boolean)
        fun onDialogDismissed()
    }

    private var listener: SelectPhoneAccountListener? = null
    /**
     * Set in the click handler before the listener is called, and read in onDismiss, which runs
     * after an item click as well.
     */
    private var isSelected = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val titleResId = args.getInt(ARG_TITLE_RES_ID)
        val canSetDefault = args.getBoolean(ARG_CAN_SET_DEFAULT)
        // A missing handles list becomes an empty list, which gives a dialog with a title and no
        // rows.
        @Suppress("DEPRECATION")
        val accountHandles: List<PhoneAccountHandle> = args.getParcelableArrayList(ARG_ACCOUNT_HANDLES) ?: emptyList()

        val builder = AlertDialog.Builder(requireActivity())
        var checkBox: CheckBox? = null
        if (canSetDefault) {
            // Inflated only when canSetDefault is true. Otherwise checkBox stays null and every
            // pick reports isRemember as false.
            val checkBoxLayout = LayoutInflater.from(builder.context).inflate(R.layout.default_account_checkbox, null)
            checkBox = checkBoxLayout.findViewById(R.id.default_account_checkbox_view)
            // Tapping anywhere in the checkbox row toggles the box, not only the box itself.
            checkBoxLayout.setOnClickListener { checkBox?.toggle() }
            builder.setView(checkBoxLayout)
        }
        builder.setTitle(titleResId)
        // which is the clicked row's position in the same list the adapter shows, so
        // accountHandles[which] is the account on that row.
        builder.setAdapter(SelectAccountListAdapter(builder.context, accountHandles)) { _, which ->
            isSelected = true
            listener?.onAccountSelected(accountHandles[which], checkBox?.isChecked ?: false)
        }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!isSelected) {
            listener?.onDialogDismissed()
        }
        super.onDismiss(dialog)
    }

    private class SelectAccountListAdapter(context: Context, accountHandles: List<PhoneAccountHandle>) :
        ArrayAdapter<PhoneAccountHandle>(context, R.layout.select_account_list_item, accountHandles) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.select_account_list_item, parent, false)
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            // getPhoneAccount can return null for a handle that is no longer registered. The row
            // then has no icon, an empty label and a hidden number.
            val account = getItem(position)?.let { telecomManager.getPhoneAccount(it) }
            view.findViewById<ImageView>(R.id.icon)?.setImageDrawable(account?.icon?.loadDrawable(context))
            view.findViewById<TextView>(R.id.label)?.text = account?.label
            // For an address such as tel:12345, schemeSpecificPart gives "12345".
            val number = account?.address?.schemeSpecificPart
            val numberView = view.findViewById<TextView>(R.id.number)
            // Visibility is set in both branches because a recycled row may arrive hidden or shown
            // from its previous account.
            if (number.isNullOrEmpty()) {
                numberView?.visibility = View.GONE
            } else {
                numberView?.visibility = View.VISIBLE
                numberView?.text = number
            }
            return view
        }
    }

    companion object {
        private const val ARG_TITLE_RES_ID = "title_res_id"
        private const val ARG_CAN_SET_DEFAULT = "can_set_default"
        private const val ARG_ACCOUNT_HANDLES = "account_handles"

        fun newInstance(
            titleResId: Int,
            canSetDefault: Boolean,
            accountHandles: List<PhoneAccountHandle>,
            listener: SelectPhoneAccountListener
        ): SelectPhoneAccountDialogFragment {
            val fragment = SelectPhoneAccountDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_TITLE_RES_ID, titleResId)
                putBoolean(ARG_CAN_SET_DEFAULT, canSetDefault)
                // The copy gives the Bundle the ArrayList it needs, whatever List type the caller
                // passed.
                putParcelableArrayList(ARG_ACCOUNT_HANDLES, ArrayList(accountHandles))
            }
            fragment.listener = listener
            return fragment
        }
    }
}
