/*
 * Wraps a response carrying a code and a list of bookings, as parsed from JSON by Gson, and makes
 * it a Parcelable. The code is parcelled first, then the list through writeList, which is read
 * back with Booking's class loader.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookingResponse implements Parcelable {

    public final static Parcelable.Creator<BookingResponse> CREATOR = new Creator<BookingResponse>() {


        @SuppressWarnings({
                "unchecked"
        })
        public BookingResponse createFromParcel(Parcel in) {
            return new BookingResponse(in);
        }

        public BookingResponse[] newArray(int size) {
            return (new BookingResponse[size]);
        }

    }
            ;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("facility_bookings")
    @Expose
    public ArrayList<Booking> facilityBookings = null;

    public BookingResponse(Parcel in) {
        this.code = in.readInt();
        // readArrayList uses the given loader to find Booking.CREATOR for each element, which
        // writeList tagged with its class name. A null list comes back null, and the cast is
        // unchecked.
        this.facilityBookings = (ArrayList<Booking>) in.readArrayList(Booking.class.getClassLoader());
    }

    public ArrayList<Booking> getFacilityBookings() {
        return facilityBookings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.code);
        dest.writeList(this.facilityBookings);

    }
}
