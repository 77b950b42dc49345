/*
 * Wraps the server reply, which Gson parses into a status code and a list of Facility objects. It
 * can be parcelled so the whole list can pass between Android components, with each Facility
 * written and read through its own Parcelable methods.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FacilitySetupResponse implements Parcelable {

    public static final Creator<FacilitySetupResponse> CREATOR = new Creator<FacilitySetupResponse>() {
        @Override
        public FacilitySetupResponse createFromParcel(Parcel in) {
            return new FacilitySetupResponse(in);
        }

        @Override
        public FacilitySetupResponse[] newArray(int size) {
            return new FacilitySetupResponse[size];
        }
    };

    @SerializedName("code")
    @Expose
    public int statusCode;
    @SerializedName("facility_setups")
    @Expose
    public java.util.ArrayList<Facility> facilitySetups = null;

    /**
     * writeTypedList writes a null list as a marker, and createTypedArrayList returns null for it,
     * so getFacilitySetups may return null.
     */
    public FacilitySetupResponse(Parcel in) {
        statusCode = in.readInt();
        facilitySetups = in.createTypedArrayList(Facility.CREATOR);
    }

    public ArrayList<Facility> getFacilitySetups() {
        return facilitySetups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeTypedList(facilitySetups);
    }
}
