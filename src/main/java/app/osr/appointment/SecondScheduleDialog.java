/*
 * Lets staff pick a date and a time slot for a booking's second visit, then save them.
 * onCreateDialog reads the Booking from "data", the integer "from" flag and the first UserProfile
 * in SharedState's list, then wires the date picker, the get-slots button, close and submit. A
 * picked date is written into dateText, and its text watcher clears any loaded slots and the
 * chosen slot id. Get-slots fetches schedules for the booking's category and that date into a
 * two-column grid, and tapping a slot stores its schedule id. Submit PUTs the date, slot and staff
 * id onto the booking, and one response handler serves both requests, telling them apart by
 * whether a progress dialog exists.
 */
package app.osr.appointment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import callbacks.Refreshable;
import callbacks.listeners.ItemClickListener;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.osr.booking.Booking;
import app.osr.schedule.OsrSchedule;
import app.osr.schedule.ScheduleList;
import app.model2.UserProfile;
import app.osr.slot.AppointmentSlotAdapter;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondScheduleDialog extends DialogFragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener, ItemClickListener, TextWatcher {
    public ImageView closeButton, dateButton;
    public LinearLayout submitLayout;
    public TextView slotsButtonText, dateText, noDataText;
    public Window window;
    public ArrayList<OsrSchedule> slotItems;
    /**
     * fromSource is an integer flag here, and 1 adds ss_accepted to the update. A selectedSlotId
     * of 0 means no slot is chosen, and submit refuses to send while it is 0.
     */
    public int bookingId, fromSource, selectedSlotId = 0;
    public Booking booking;
    public RecyclerView slotsRecycler;
    public AppointmentSlotAdapter slotAdapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the last parsed slot list; onItemClick indexes into it by adapter position, so it has
     * to be the list behind the adapter currently shown.
     */
    public ScheduleList scheduleResponse;
    public ApiClient apiClient;
    public ProgressDialog progressDialog;
    public String selectedDate;
    /**
     * Taken from index 0 of SharedState's items, so that list must be non-empty before this dialog
     * opens; its id is sent as second_schedule_by.
     */
    public UserProfile staffInfo;
    /**
     * Must be set by whoever shows the dialog, because a successful update calls refresh on it.
     */
    public Refreshable loader;
    public SharedState sessionHolder;
    public SessionPrefs prefs;

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        // Only the schedule update shows a progress dialog; its response closes this dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
            loader.refresh();
            getDialog().dismiss();
        }

        // The reply is read as slots only when it has "osr_schedules"; an empty array hides the
        // grid and shows the no-data text.
        if (response.has("osr_schedules")) {
            Gson gson = new Gson();
            try {
                if (response.getJSONArray("osr_schedules").length() > 0) {
                    scheduleResponse = null;
                    // Gson maps the whole reply onto ScheduleList, and each fetch builds a fresh
                    // adapter that replaces the old one, with this fragment passed in as its
                    // ItemClickListener.
                    scheduleResponse = gson.fromJson(response.toString(), ScheduleList.class);
                    slotAdapter = new AppointmentSlotAdapter(scheduleResponse.getSchedules(),
                            this, getActivity());
                    slotsRecycler.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    slotsRecycler.setAdapter(slotAdapter);
                } else {
                    slotsRecycler.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_second_schedule,
                        new LinearLayout(getActivity()), false);

        closeButton = (ImageView) view.findViewById(R.id.imageClose);
        dateButton = view.findViewById(R.id.mImageDate);
        submitLayout = (LinearLayout) view.findViewById(R.id.linearSubmit);
        slotsButtonText = view.findViewById(R.id.txtGetSlots);
        dateText = view.findViewById(R.id.txtOsrDate);
        noDataText = view.findViewById(R.id.noData);
        slotsRecycler = view.findViewById(R.id.mRecyclerView);
        slotItems = new ArrayList<>();
        // Slots are laid out two per row; setHasFixedSize tells RecyclerView that item changes do
        // not change the view's own size.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        slotsRecycler.setLayoutManager(layoutManager);
        slotsRecycler.setHasFixedSize(true);
        prefs = new SessionPrefs(getActivity());
        Bundle args = this.getArguments();
        booking = args.getParcelable("data");
        // "from" is read as an int, with 0 as the default when the key is absent, so the
        // ss_accepted field is left out.
        fromSource = args.getInt("from");
        sessionHolder = SharedState.getInstance();
        staffInfo = sessionHolder.items.get(0);

        bookingId = booking.getBookingId();
        dateButton.setOnClickListener(this);
        slotsButtonText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        // The date picker writes straight into dateText, so this watcher is how a new date
        // invalidates slots loaded for the old one.
        dateText.addTextChangedListener(this);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);


        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageClose:
                dismiss();
                break;
            case R.id.mImageDate:
                MinDatePickerFragment newFragment = new MinDatePickerFragment();
                // The picker gets dateText to write into and starts from the booking's current
                // date, because useSavedDate tells it to use savedDate.
                newFragment.dateView = dateText;
                newFragment.savedDate = booking.getOnDate();
                newFragment.useSavedDate = true;
                newFragment.show(getChildFragmentManager(), "DatePicker");

                break;
            case R.id.txtGetSlots:
                // "Select Date" is the placeholder text; until the picker replaces it, no fetch is
                // made and a toast is shown instead.
                if (!dateText.getText().toString().equals("Select Date")) {
                    if (getActivity() != null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            StringBuilder stringBuilder = new StringBuilder("https://www.osr-portal.example/get_schedules.json?token=");
                            // Example: category 3 and the picked date give token,
                            // q[osr_category_id]=3 and q[on_date]=<date text>, sent as a GET with
                            // no spinner, so its reply skips the close-and-refresh step in
                            // onResponse.
                            stringBuilder.append(prefs.getAuthToken()).append("&q[osr_category_id]=");
                            stringBuilder.append(booking.getCategoryId());
                            String url = stringBuilder.append("&q[on_date]=")
                                    .append(dateText.getText().toString()).toString();
                            apiClient = ApiClient.getInstance(getActivity());
                            apiClient.addJsonRequest("GET_SLOT", Request.Method.GET, url, null, this, this);
                        } else {
                            AppUtils.showToast(getActivity(),
                                    getActivity().getResources().getString(R.string.internet_connection_error));
                        }
                    }
                } else {
                    AppUtils.showToast(getActivity(), "Please Select Category & SubCategory");
                }
                break;
            case R.id.linearSubmit:
                selectedDate = dateText.getText().toString();
                // An empty text and the placeholder both count as no date chosen.
                if (TextUtils.isEmpty(selectedDate) || selectedDate.equals("Select Date")) {
                    AppUtils.showToast(getActivity(), "Please Select Date");
                } else {
                    // selectedSlotId resets to 0 on every date change, so a slot chosen for an
                    // earlier date cannot be submitted with a new one.
                    if (selectedSlotId == 0) {
                        AppUtils.showToast(getActivity(), "Please Select Slot");
                    } else {
                        try {
                            JSONObject requestContent = new JSONObject();
                            JSONObject osrObject = new JSONObject();
                            // Example body with fromSource 1, staff id 9 and slot 14:
                            // {"osr_appointment": {"ss_accepted": 1, "second_schedule_by": 9,
                            // "second_visit_schedule_id": 14, "second_visit_date": "<date
                            // text>"}}; any other fromSource leaves out ss_accepted.
                            if (fromSource == 1) {
                                osrObject.put("ss_accepted", 1);
                            }
                            osrObject.put("second_schedule_by", staffInfo.getId());
                            osrObject.put("second_visit_schedule_id", selectedSlotId);
                            osrObject.put("second_visit_date", dateText.getText().toString());
                            requestContent.put("osr_appointment", osrObject);

                            if (getActivity() != null) {
                                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                    // This is the only request that creates a spinner, and that is
                                    // how onResponse and onErrorResponse recognise the update.
                                    progressDialog = ProgressDialog.show(getActivity(), "",
                                            "Please Wait...", false);
                                    String url = "https://www.osr-portal.example/crm/osr_bookings/"
                                            + bookingId + ".json?token=" + prefs.getAuthToken();
                                    apiClient = ApiClient.getInstance(getActivity());
                                    apiClient.addJsonRequest("UPDATE_SCHEDULE", Request.Method.PUT, url, requestContent,
                                            this, this);
                                } else {
                                    AppUtils.showToast(getActivity(),
                                            getActivity().getResources().getString(R.string.internet_connection_error));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (slotAdapter != null) {
            selectedSlotId = 0;
            slotItems.clear();
            slotAdapter.notifyDataSetChanged();
            // Detaching the adapter is what empties the grid, since the adapter was built from
            // scheduleResponse's list.
            slotsRecycler.setAdapter(null);
        }
        noDataText.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the update has a spinner, so a failed slot fetch passes silently while a failed
        // update shows a retry toast. Resetting progressDialog to null keeps a later slot reply
        // from being treated as a successful update.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            if (getActivity() != null) {
                AppUtils.showToast(getActivity(), "Unable to update schedule. Please try again.");
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.linearLayoutSlot:
                selectedSlotId = scheduleResponse.getSchedules().get(position).getScheduleId();
                break;
        }
    }
}
