/*
 * Holds one booking member's name, contact, member type and charge as plain strings and passes
 * them between Android components as a Parcelable. CREATOR rebuilds an instance through the Parcel
 * constructor, which must read the four strings in the same order writeToParcel writes them.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingMember implements Parcelable {

    public static final Creator<BookingMember> CREATOR = new Creator<BookingMember>() {
        @Override
        public BookingMember createFromParcel(Parcel in) {
            return new BookingMember(in);
        }

        @Override
        public BookingMember[] newArray(int size) {
            return new BookingMember[size];
        }
    };

    public String name;
    public String contact;
    public String memberType;
    public String charge;

    /**
     * The read order must match writeToParcel exactly. All four values are strings, so swapping
     * two reads would put values in the wrong fields without any error.
     */
    public BookingMember(Parcel in) {
        name = in.readString();
        contact = in.readString();
        memberType = in.readString();
        charge = in.readString();
    }

    public BookingMember(String name, String contact, String memberType, String charge) {
        this.name = name;
        this.contact = contact;
        this.memberType = memberType;
        this.charge = charge;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(contact);
        dest.writeString(memberType);
        dest.writeString(charge);
    }
}
