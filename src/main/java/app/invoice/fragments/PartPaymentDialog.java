/*
 * Lets the user pay an invoice in full or in part, and shows the convenience charge and total for
 * the chosen amount. The invoice comes from the "data" argument, and the fee type and rate come
 * from the INVOICE feature in FeatureFlags; both are read in onCreateDialog. Picking a radio
 * button or typing an amount recalculates charges through refreshCharges and calculateCharges. The
 * pay button checks the choice, passes a mode and an amount to the PairCallback, and dismisses the
 * dialog.
 */
package app.invoice.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvarel.marathon.R;

import app.invoice.Invoice;
import app.dashboard2.FeatureFlags;
import app.dashboard2.ModuleType;
import app.fee.FeeRule;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import androidx.fragment.app.DialogFragment;
import callbacks.listeners.PairCallback;

public class PartPaymentDialog extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {

    public RadioGroup paymentModeGroup;
    public TextView payButton, netPayableText, convenienceChargeText, totalAmountText;
    public EditText amountInput;

    /**
     * After the user picks a payment mode, exactly one of these is true. Both stay false until
     * then, and the pay button reports that as no mode selected.
     */
    public boolean outstandingSelected = false;
    public boolean partPaymentSelected = false;

    public Invoice invoice;
    /**
     * Nothing in this class assigns the callback, so the caller must set it before the pay button
     * is tapped.
     */
    public PairCallback callback;


    public Window window;

    @Override
    public void onStart() {
        super.onStart();
        // Access the window from the dialog
        window = getDialog().getWindow();

// Modify the dim amount and add the flag
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;  // Set dim amount to 75%
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;  // Add the dim flag
        window.setAttributes(params);

        // Transparent background
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    public final void refreshCharges(){
        // Called on every text change and when part payment is chosen, so clearing the field shows
        // the empty-amount toast each time. Non-numeric text such as "." throws, so it is treated
        // as 0 and shows zero charges.
        String value = amountInput.getText().toString();
        if (TextUtils.isEmpty(value)){
            AppUtils.showToast(getContext(), "Please Enter Amount");
            convenienceChargeText.setText(getString(R.string.rupees_symbol) + " 0.0/-");
            totalAmountText.setText(getString(R.string.rupees_symbol) + "  0.0/-");
        }else {
            try {
                calculateCharges(Float.parseFloat(value));
            } catch (NumberFormatException e) {
                calculateCharges(0);
            }
        }
    }
    /**
     * Both are set from the INVOICE fee rule in onCreateDialog. With "fixed", feeRule is a flat
     * charge; with any other type, including null, it is a percentage of the amount.
     */
    public String feeType;
    public float feeRule;

    /**
     * Fixed: an amount of 500 with feeRule 20 gives a fee of 20.0 and a total of 520.0.
     * Percentage: 500 with feeRule 2 gives 500 * 2 / 100 = 10.0 and a total of 510.0. A rate of 0
     * gives a zero fee with the total equal to the amount. An amount of 0 shows zeros without
     * reading the fee settings.
     */
    public final void calculateCharges(float amt){
        if (amt != 0) {
            float amount = Float.parseFloat(String.valueOf(amt));
            float total = 0;
            float convFee = 0;

            if (feeType!=null && feeType.equals("fixed")) {
                if (feeRule != 0) {
                    convFee = feeRule;
                    total = amount + convFee;
                } else{
                    convFee = 0;
                    total = amount + convFee;
                }
                convenienceChargeText.setText(getString(R.string.rupees_symbol) + " " + convFee + "/-");
                totalAmountText.setText(getString(R.string.rupees_symbol) + " " + total + "/-");

            } else {
                if (feeRule != 0) {
                    //noinspection SuspiciousNameCombination
                    convFee = amount * feeRule / 100;
                    total = amount + convFee;
                } else {
                    convFee = 0;
                    total = amount + convFee;
                }
                convenienceChargeText.setText(getString(R.string.rupees_symbol) + " " + convFee + "/-");
                totalAmountText.setText(getString(R.string.rupees_symbol) + " " + total + "/-");
            }
        }
        else{
            convenienceChargeText.setText(getString(R.string.rupees_symbol) + " 0.0/-");
            totalAmountText.setText(getString(R.string.rupees_symbol) + "  0.0/-");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_invoice_part_payment, new LinearLayout(getActivity()),false);
        // Requires an Invoice parcelable under "data". Its amount due is both shown as net payable
        // and used as the upper limit for part payments.
        invoice = getArguments().getParcelable("data");
        SharedPreferences.Editor editor;
        SharedPreferences sp = getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
        editor = sp.edit();

        SharedState.getInstance();

        paymentModeGroup = v.findViewById(R.id.mRadioGroupPaymentMode);
        RadioButton mOutStandingRadioButton = v.findViewById(R.id.mOutStandingRadioButton);
        RadioButton mPartPaymentRadioButton = v.findViewById(R.id.mPartPaymentRadioButton);
        payButton = v.findViewById(R.id.txtPayButton);
        netPayableText = v.findViewById(R.id.txtNetPayable);
        amountInput = v.findViewById(R.id.edtAmountPaid);
        convenienceChargeText = v.findViewById(R.id.mTxtConvenienceCharge);
        totalAmountText = v.findViewById(R.id.mTxtTotalAmount);

        String rupee = getActivity().getResources().getString(R.string.rupees_symbol);
        netPayableText.setText(rupee + " " +invoice.getAmountDue());

        payButton.setOnClickListener(this);
        paymentModeGroup.setOnCheckedChangeListener(this);
        amountInput.addTextChangedListener(this);

        // The fee settings are read before the dialog is shown, so no input can trigger a
        // calculation while feeType and feeRule are unset.
        FeeRule feeRuleObj = FeatureFlags.getInstance().findFeature(ModuleType.INVOICE);
        feeRuleObj.getModuleName();
        feeType = feeRuleObj.getFeeType();
        feeRule = feeRuleObj.getRate();

        Dialog alertDialog = new Dialog(getActivity());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.setContentView(v);

        return alertDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if(radioGroup.getId() == R.id.mRadioGroupPaymentMode){
            // Full payment disables the amount field and computes charges on the whole amount due.
            // Part payment enables it and recomputes from whatever is typed.
            if(i == R.id.mOutStandingRadioButton){
                outstandingSelected = true;
                partPaymentSelected = false;
                amountInput.setEnabled(false);
                calculateCharges(invoice.getAmountDue());
            }else if ( i == R.id.mPartPaymentRadioButton){
                partPaymentSelected = true;
                outstandingSelected = false;
                amountInput.setEnabled(true);
                refreshCharges();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtPayButton) {
            if (outstandingSelected || partPaymentSelected){
                if(outstandingSelected && !partPaymentSelected){
                    // Full payment sends "full" and the amount due as text, ignoring the input
                    // field.
                    callback.onResult("full", new StringBuilder().append(invoice.getAmountDue()).toString());
                }else if(partPaymentSelected){
                    if (TextUtils.isEmpty(amountInput.getText().toString())) {
                        AppUtils.showToast(getActivity(), "Please Enter Amount");
                        return;
                    }
                    // A part amount must be strictly below the amount due. With 1000 due, 999 is
                    // sent as "part", but 1000 is rejected with a toast and the dialog stays open.
                    if (Float.parseFloat(amountInput.getText().toString()) < invoice.getAmountDue())
                        callback.onResult("part", amountInput.getText().toString());
                    else {
                        AppUtils.showToast(getActivity(), "Payment Exceeds Due Amount");
                        return;
                    }
                }
                // Reached only after the callback has run; the early returns above keep the dialog
                // open so the user can correct the amount.
                getDialog().dismiss();
            }else{
                AppUtils.showToast(getActivity(), "Please Select Payment Mode");
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        refreshCharges();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
