/*
 * Builds the dialog that offers the ad-free product. The positive button passes the host to
 * AppUtils.productPurchase, which connects a new billing client whose listener then launches the
 * purchase flow. The negative button stores "dialogs" as true in the package-named preferences
 * file. Neither button writes the "purchase" flag itself.
 */
package dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.obriria.quicksettings.R;

import common.util.AppUtils;

import prefs.PolicyPreferences;

/**
 * Offers the ad-free purchase. Declining sets "dialogs", so MainActivity does not offer it again.
 */
public class PurchaseDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button casts the host to AppCompatActivity, so this fragment must be shown
        // from one.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.remove_ads)
                .setMessage(R.string.purchase_message)
                .setPositiveButton(R.string.remove_ads, (dialog, which) ->
                        AppUtils.productPurchase((AppCompatActivity) requireActivity()))
                .setNegativeButton(R.string.no_thanks, (dialog, which) -> {
                    SharedPreferences.Editor editor = new PolicyPreferences(requireActivity()).sharedPreferences.edit();
                    editor.putBoolean("dialogs", true);
                    editor.apply();
                })
                .create();
    }

}
