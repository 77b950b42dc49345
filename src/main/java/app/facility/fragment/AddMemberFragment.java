/*
 * Shows a full-width dialog that collects a booking member's name, ten-character contact number,
 * member type and charge, and hands the result to the caller. The caller must set memberListener
 * and should pass a Facility under the "data" argument. Choosing any type other than the first
 * spinner entry fills the charge from that facility's member or guest price. On submit the inputs
 * are checked in the order name, contact, type. The first failure shows a toast and keeps the
 * dialog open; otherwise a BookingMember is passed to memberListener and the dialog closes.
 */
package app.facility.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.facility.adapter.MemberSelectListener;
import app.facility.model.Facility;
import app.facility.model.BookingMember;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import com.lorvarel.marathon.R;

public class AddMemberFragment extends DialogFragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    public ImageView closeButton;
    public EditText nameInput,contactInput,chargeInput;
    public Spinner typeSpinner;
    public TextView submitButton;
    public Facility facility;
    /**
     * Must be assigned by the caller before the user submits, since onClick calls it directly.
     */
    public MemberSelectListener memberListener;

    @Override
    public void onStart() {
        super.onStart();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Width and height are set after the helper call, so these two values take effect whatever
        // the helper fills in.
        StringUtils.setDialogLayoutParams(getDialog(), params);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_add_member,container);

        closeButton=(ImageView) view.findViewById(R.id.mclose);
        nameInput=(EditText) view.findViewById(R.id.mEditMemberName);
        contactInput=(EditText) view.findViewById(R.id.mEditMemberContact);
        chargeInput=(EditText) view.findViewById(R.id.mEditMemberCharge);
        typeSpinner=(Spinner) view.findViewById(R.id.mSpinnerMemberType);
        submitButton=(TextView) view.findViewById(R.id.mSubmit);
        LinearLayout layout=(LinearLayout) view.findViewById(R.id.mLinearButtonLayout);


        Bundle bundle = getArguments();
        if (bundle!=null){
            // Without arguments facility stays null, so the charge prefill in onItemSelected
            // depends on the caller supplying "data".
            facility=bundle.getParcelable("data");
            facility.getFacilityType();
        }
        typeSpinner.setOnItemSelectedListener(this);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 acts as a placeholder and leaves the charge untouched. Selecting the item
        // "Member" writes getMemberPrice() as text, and any other label writes getGuestPrice().
        // The +"" turns the price into its string form.
        if (position!=0){
            if (parent.getSelectedItem().equals("Member")){
                chargeInput.setText(facility.getMemberPrice()+"");
            }
            else {
                chargeInput.setText(facility.getGuestPrice()+"");
            }
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.mclose: {
                dismiss();
                break;
            }
            case R.id.mSubmit:
                String name=nameInput.getText().toString();
                String contact=contactInput.getText().toString();
                String charge=chargeInput.getText().toString();

                // Only the first failing check shows a toast. The contact is checked for length
                // alone: "98765" or an eleven-character entry is rejected, while any exactly ten
                // characters pass. Type position 0 counts as nothing selected.
                if (TextUtils.isEmpty(name)){
                    AppUtils.showToast(getActivity(),"Please Enter Name");
                }
                else if (TextUtils.isEmpty(contact)||contact.length()!=10){
                    AppUtils.showToast(getActivity(),"Please Enter Mobile Number");
                }
                else if (typeSpinner.getSelectedItemPosition()==0){
                    AppUtils.showToast(getActivity(),"Please Select Member Type");
                }
                else {
                    // The charge is taken as typed, so it may be empty or edited after the
                    // prefill. The type is the spinner item's string form.
                    BookingMember info =new BookingMember(name,contact,""+typeSpinner.getSelectedItem(),charge);
                    memberListener.onMemberSelected(info);
                    dismiss();
                }

        }
    }
}
