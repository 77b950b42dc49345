/*
 * Describes one bookable facility as Gson parses it from JSON: pricing, capacity, payment modes,
 * tiered cancellation cutoffs and refund percentages, plus nested objects for booking windows,
 * charges, documents and a cover image. The same object can be flattened into a Parcel and rebuilt
 * from it. writeToParcel and the Parcel constructor walk the fields in one fixed sequence,
 * recursing into the nested Parcelable types and the Document list. Getters expose a subset of the
 * fields, and the rest stay public for direct access.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Facility implements Parcelable {

    /**
     * Used by Android, and by FacilitySetupResponse's createTypedArrayList, to rebuild each
     * Facility from its Parcel form.
     */
    public static final Creator<Facility> CREATOR = new Creator<Facility>() {
        @Override
        public Facility createFromParcel(Parcel in) {
            return new Facility(in);
        }

        @Override
        public Facility[] newArray(int size) {
            return new Facility[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int facilityId;
    @SerializedName("fac_type")
    @Expose
    public String facilityType;
    @SerializedName("book_by")
    @Expose
    public String bookBy;
    @SerializedName("fac_name")
    @Expose
    public String facilityName;
    @SerializedName("member_charges")
    @Expose
    public int memberCharges;
    /**
     * socStaffs and cancelBefore are typed Object, so Gson keeps whatever JSON shape arrives.
     * Neither is written in writeToParcel or read in the Parcel constructor, so a copy rebuilt
     * from a Parcel holds null in both.
     */
    @SerializedName("soc_staffs")
    @Expose
    public Object socStaffs;
    @SerializedName("book_before")
    @Expose
    public int bookBefore;
    @SerializedName("disclaimer")
    @Expose
    public String disclaimer;
    @SerializedName("cancellation_policy")
    @Expose
    public String cancellationPolicy;
    @SerializedName("create_by")
    @Expose
    public int createBy;
    @SerializedName("min_guarantee")
    @Expose
    public String minGuarantee;
    @SerializedName("min_guarantee_price")
    @Expose
    public float minGuaranteePrice;
    @SerializedName("member_price")
    @Expose
    public float memberPrice;
    @SerializedName("guest_price")
    @Expose
    public float guestPrice;
    @SerializedName("guest_charges")
    @Expose
    public float guestCharges;
    @SerializedName("min_people")
    @Expose
    public int minPeople;
    @SerializedName("max_people")
    @Expose
    public int maxPeople;
    /**
     * postpaid, prepaid, payOnFacility and complementary arrive as ints, not booleans, so callers
     * compare the numbers themselves.
     */
    @SerializedName("postpaid")
    @Expose
    public int postpaid;
    @SerializedName("prepaid")
    @Expose
    public int prepaid;
    @SerializedName("pay_on_facility")
    @Expose
    public int payOnFacility;
    @SerializedName("complementary")
    @Expose
    public int complementary;
    @SerializedName("terms")
    @Expose
    public String terms;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("deposit")
    @Expose
    public float deposit;
    @SerializedName("advance_min")
    @Expose
    public float advanceMin;
    /**
     * Each of the three cutoff tiers pairs an hour and a minute with a return percentage. The
     * third tier's percentage is declared after gst, and the parcel order follows that same
     * layout.
     */
    @SerializedName("cutoff_hr")
    @Expose
    public int cutoffHr;
    @SerializedName("cutoff_min")
    @Expose
    public int cutoffMin;
    @SerializedName("return_percentage")
    @Expose
    public int returnPercentage;
    @SerializedName("cutoff_second_hr")
    @Expose
    public int cutoffSecondHr;
    @SerializedName("cutoff_second_min")
    @Expose
    public int cutoffSecondMin;
    @SerializedName("return_percentage_second")
    @Expose
    public int returnPercentageSecond;
    @SerializedName("cutoff_third_hr")
    @Expose
    public int cutoffThirdHr;
    @SerializedName("cutoff_third_min")
    @Expose
    public int cutoffThirdMin;
    @SerializedName("gst")
    @Expose
    public float gst;
    @SerializedName("return_percentage_third")
    @Expose
    public int returnPercentageThird;
    /**
     * The three Dhm objects come from the JSON keys bb_dhm, ab_dhm and cb_dhm. A missing key
     * leaves the field null, which writeParcelable and readParcelable carry through as null.
     */
    @SerializedName("bb_dhm")
    @Expose
    public BookBeforeDhm bookBeforeDhm;
    @SerializedName("ab_dhm")
    @Expose
    public AdvanceBookDhm advanceBookDhm;
    @SerializedName("cb_dhm")
    @Expose
    public CancelBeforeDhm cancelBeforeDhm;
    @SerializedName("cancel_before")
    @Expose
    public Object cancelBefore;
    @SerializedName("timings")
    @Expose
    public String timings;
    @SerializedName("facility_charge")
    @Expose
    public FacilityCharge facilityCharge;
    /**
     * Starts null and stays null if the JSON has no documents key. writeTypedList writes a null
     * list as a marker that createTypedArrayList turns back into null, so callers of getDocuments
     * must handle null.
     */
    @SerializedName("documents")
    @Expose
    public java.util.ArrayList<Document> documents = null;
    @SerializedName("cover_image")
    @Expose
    public CoverImage coverImage;

    /**
     * Reads in writeToParcel's sequence, which differs from the declaration order: facilityName is
     * read before bookBy here. A new field must be added at the same position in both methods.
     */
    public Facility(Parcel in) {
        facilityId = in.readInt();
        facilityType = in.readString();
        facilityName = in.readString();
        bookBy = in.readString();
        memberCharges = in.readInt();
        bookBefore = in.readInt();
        disclaimer = in.readString();
        cancellationPolicy = in.readString();
        createBy = in.readInt();
        minGuarantee = in.readString();
        minGuaranteePrice = in.readFloat();
        memberPrice = in.readFloat();
        guestPrice = in.readFloat();
        guestCharges = in.readFloat();
        minPeople = in.readInt();
        maxPeople = in.readInt();
        postpaid = in.readInt();
        prepaid = in.readInt();
        payOnFacility = in.readInt();
        complementary = in.readInt();
        terms = in.readString();
        description = in.readString();
        deposit = in.readFloat();
        advanceMin = in.readFloat();
        cutoffHr = in.readInt();
        cutoffMin = in.readInt();
        returnPercentage = in.readInt();
        cutoffSecondHr = in.readInt();
        cutoffSecondMin = in.readInt();
        returnPercentageSecond = in.readInt();
        cutoffThirdHr = in.readInt();
        cutoffThirdMin = in.readInt();
        gst = in.readFloat();
        returnPercentageThird = in.readInt();
        // readParcelable needs a class loader that can find the nested class named in the parcel,
        // so each nested class's own loader is passed.
        bookBeforeDhm = in.readParcelable(BookBeforeDhm.class.getClassLoader());
        advanceBookDhm = in.readParcelable(AdvanceBookDhm.class.getClassLoader());
        cancelBeforeDhm = in.readParcelable(CancelBeforeDhm.class.getClassLoader());
        timings = in.readString();
        facilityCharge = in.readParcelable(FacilityCharge.class.getClassLoader());
        // Rebuilds the list through Document.CREATOR, matching writeTypedList in writeToParcel.
        documents = in.createTypedArrayList(Document.CREATOR);
        coverImage = in.readParcelable(CoverImage.class.getClassLoader());
    }

    /**
     * Returns the nested object as parsed; it is null when the JSON lacked ab_dhm.
     */
    public AdvanceBookDhm getAdvanceBookDhm() {
        return advanceBookDhm;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public float getDeposit() {
        return deposit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this Facility.
     */
    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public String getFacilityType() {
        return facilityType;
    }

    public FacilityCharge getFacilityCharge() {
        return facilityCharge;
    }

    public float getGuestPrice() {
        return guestPrice;
    }

    public int getFacilityId() {
        return facilityId;
    }

    public int getMaxPeople() {
        return maxPeople;
    }

    public float getMemberPrice() {
        return memberPrice;
    }

    public int getPayOnFacility() {
        return payOnFacility;
    }

    public int getPostpaid() {
        return postpaid;
    }

    public int getPrepaid() {
        return prepaid;
    }

    public String getTerms() {
        return terms;
    }

    public String getTimings() {
        return timings;
    }

    /**
     * Writes the primitives and strings first, then the nested Parcelables, then the Document
     * list, and the cover image last. The Parcel constructor depends on this exact order and these
     * types, since a float read where an int was written would yield a wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(facilityId);
        dest.writeString(facilityType);
        dest.writeString(facilityName);
        dest.writeString(bookBy);
        dest.writeInt(memberCharges);
        dest.writeInt(bookBefore);
        dest.writeString(disclaimer);
        dest.writeString(cancellationPolicy);
        dest.writeInt(createBy);
        dest.writeString(minGuarantee);
        dest.writeFloat(minGuaranteePrice);
        dest.writeFloat(memberPrice);
        dest.writeFloat(guestPrice);
        dest.writeFloat(guestCharges);
        dest.writeInt(minPeople);
        dest.writeInt(maxPeople);
        dest.writeInt(postpaid);
        dest.writeInt(prepaid);
        dest.writeInt(payOnFacility);
        dest.writeInt(complementary);
        dest.writeString(terms);
        dest.writeString(description);
        dest.writeFloat(deposit);
        dest.writeFloat(advanceMin);
        dest.writeInt(cutoffHr);
        dest.writeInt(cutoffMin);
        dest.writeInt(returnPercentage);
        dest.writeInt(cutoffSecondHr);
        dest.writeInt(cutoffSecondMin);
        dest.writeInt(returnPercentageSecond);
        dest.writeInt(cutoffThirdHr);
        dest.writeInt(cutoffThirdMin);
        dest.writeFloat(gst);
        dest.writeInt(returnPercentageThird);
        // writeParcelable stores the class name before the object, and readParcelable uses it to
        // find the CREATOR.
        dest.writeParcelable(bookBeforeDhm, flags);
        dest.writeParcelable(advanceBookDhm, flags);
        dest.writeParcelable(cancelBeforeDhm, flags);
        dest.writeString(timings);
        dest.writeParcelable(facilityCharge, flags);
        dest.writeTypedList(documents);
        dest.writeParcelable(coverImage, flags);
    }
}
