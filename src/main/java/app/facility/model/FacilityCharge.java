/*
 * Carries the price table for one facility, covering four audiences: members, non-members, guests
 * and tenants. Each audience has a flag saying it is served, plus adult and child flags, each with
 * a float charge. Gson fills the fields from snake_case JSON keys, the getters return them
 * unchanged, and writeToParcel and the Parcel constructor move them through a Parcel in one shared
 * order. Booleans travel as single bytes, 1 for true and 0 for false.
 */
package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacilityCharge implements Parcelable {

    /**
     * Android and Facility's readParcelable use this to rebuild the charge table.
     */
    public static final Creator<FacilityCharge> CREATOR = new Creator<FacilityCharge>() {
        @Override
        public FacilityCharge createFromParcel(Parcel in) {
            return new FacilityCharge(in);
        }

        @Override
        public FacilityCharge[] newArray(int size) {
            return new FacilityCharge[size];
        }
    };

    @SerializedName("id")
    @Expose
    public int chargeId;

    /**
     * Copied as received; no shown code checks it against the owning Facility's id.
     */
    @SerializedName("facility_id")
    @Expose
    public int facilityId;

    //Service for members
    @SerializedName("member")
    @Expose
    public boolean member;

    //This is adult charge for member
    @SerializedName("adult_member")
    @Expose
    public boolean adultMember;
    /**
     * Stored independently of adultMember; nothing here sets it to zero when the flag is false.
     */
    @SerializedName("adult_member_charge")
    @Expose
    public float adultMemberCharge;

    //This is child charge for member
    @SerializedName("child_member")
    @Expose
    public boolean childMember;
    @SerializedName("child_member_charge")
    @Expose
    public float childMemberCharge;

    /**
     * Top-level switch for the non-member group, separate from its adult and child flags; nothing
     * here forces them to agree.
     */
    @SerializedName("non_member")
    @Expose
    public boolean nonMember;

    //This is adult charge for non member
    @SerializedName("adult_non_member")
    @Expose
    public boolean adultNonMember;
    @SerializedName("adult_non_member_charge")
    @Expose
    public float adultNonMemberCharge;

    //This is child charge for non member
    @SerializedName("child_non_member")
    @Expose
    public boolean childNonMember;
    @SerializedName("child_non_member_charge")
    @Expose
    public float childNonMemberCharge;

    @SerializedName("guest")
    @Expose
    public boolean guest;

    //This is adult charge for guest
    @SerializedName("adult_guest")
    @Expose
    public boolean adultGuest;
    @SerializedName("adult_guest_charge")
    @Expose
    public float adultGuestCharge;

    //This is child charge for guest
    @SerializedName("child_guest")
    @Expose
    public boolean childGuest;
    @SerializedName("child_guest_charge")
    @Expose
    public float childGuestCharge;

    //Tenant facility charge
    @SerializedName("tenant")
    @Expose
    public boolean tenant;

    //This is adult charge for tenant
    @SerializedName("adult_tenant")
    @Expose
    public boolean adultTenant;
    /**
     * Tenant charges follow the same flag-then-float pairing as the other audiences. A JSON key
     * absent from the response leaves the float at 0.
     */
    @SerializedName("adult_tenant_charge")
    @Expose
    public float adultTenantCharge;

    //This is child charge for tenant
    @SerializedName("child_tenant")
    @Expose
    public boolean childTenant;
    @SerializedName("child_tenant_charge")
    @Expose
    public float childTenantCharge;

    /**
     * Reads each boolean as a byte and treats any non-zero value as true, so a byte 1 from
     * writeToParcel gives true and a 0 gives false. After the two leading ints, each audience
     * follows one pattern: group byte, adult byte, adult float, child byte, child float. It
     * repeats for member, non-member, guest and tenant.
     */
    public FacilityCharge(Parcel in) {
        chargeId = in.readInt();
        facilityId = in.readInt();
        member = in.readByte() != 0;
        adultMember = in.readByte() != 0;
        adultMemberCharge = in.readFloat();
        childMember = in.readByte() != 0;
        childMemberCharge = in.readFloat();
        nonMember = in.readByte() != 0;
        adultNonMember = in.readByte() != 0;
        adultNonMemberCharge = in.readFloat();
        childNonMember = in.readByte() != 0;
        childNonMemberCharge = in.readFloat();
        guest = in.readByte() != 0;
        adultGuest = in.readByte() != 0;
        adultGuestCharge = in.readFloat();
        childGuest = in.readByte() != 0;
        childGuestCharge = in.readFloat();
        tenant = in.readByte() != 0;
        adultTenant = in.readByte() != 0;
        adultTenantCharge = in.readFloat();
        childTenant = in.readByte() != 0;
        childTenantCharge = in.readFloat();
    }

    /**
     * The getters return the fields unchanged; none of them combines a flag with its charge.
     */
    public boolean isMember() {
        return member;
    }

    public boolean isAdultMember() {
        return adultMember;
    }

    public float getAdultMemberCharge() {
        return adultMemberCharge;
    }

    public boolean isChildMember() {
        return childMember;
    }

    public float getChildMemberCharge() {
        return childMemberCharge;
    }

    public boolean isNonMember() {
        return nonMember;
    }

    public boolean isAdultNonMember() {
        return adultNonMember;
    }

    public float getAdultNonMemberCharge() {
        return adultNonMemberCharge;
    }

    public boolean isChildNonMember() {
        return childNonMember;
    }

    public float getChildNonMemberCharge() {
        return childNonMemberCharge;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isAdultGuest() {
        return adultGuest;
    }

    public float getAdultGuestCharge() {
        return adultGuestCharge;
    }

    public boolean isChildGuest() {
        return childGuest;
    }

    public float getChildGuestCharge() {
        return childGuestCharge;
    }

    public boolean isTenant() {
        return tenant;
    }

    public boolean isAdultTenant() {
        return adultTenant;
    }

    public float getAdultTenantCharge() {
        return adultTenantCharge;
    }

    public boolean isChildTenant() {
        return childTenant;
    }

    public float getChildTenantCharge() {
        return childTenantCharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 2 ints, then 4 groups of 5 values each, 20 in all, in the exact order the Parcel
     * constructor reads them. For example, adultMember true with a charge of 150.5 becomes the
     * byte 1 followed by the float 150.5.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chargeId);
        dest.writeInt(facilityId);
        // The ternary maps true to 1 and false to 0, so the constructor's != 0 test restores the
        // same boolean.
        dest.writeByte((byte) (member ? 1 : 0));
        dest.writeByte((byte) (adultMember ? 1 : 0));
        dest.writeFloat(adultMemberCharge);
        dest.writeByte((byte) (childMember ? 1 : 0));
        dest.writeFloat(childMemberCharge);
        dest.writeByte((byte) (nonMember ? 1 : 0));
        dest.writeByte((byte) (adultNonMember ? 1 : 0));
        dest.writeFloat(adultNonMemberCharge);
        dest.writeByte((byte) (childNonMember ? 1 : 0));
        dest.writeFloat(childNonMemberCharge);
        dest.writeByte((byte) (guest ? 1 : 0));
        dest.writeByte((byte) (adultGuest ? 1 : 0));
        dest.writeFloat(adultGuestCharge);
        dest.writeByte((byte) (childGuest ? 1 : 0));
        dest.writeFloat(childGuestCharge);
        dest.writeByte((byte) (tenant ? 1 : 0));
        dest.writeByte((byte) (adultTenant ? 1 : 0));
        dest.writeFloat(adultTenantCharge);
        dest.writeByte((byte) (childTenant ? 1 : 0));
        // The child tenant charge is the last value; any field added later must be appended in
        // both methods at matching positions.
        dest.writeFloat(childTenantCharge);
    }
}
