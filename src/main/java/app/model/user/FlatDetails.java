/*
 * Describes one flat in a society, filled by Gson from the JSON keys in each @SerializedName and
 * passed between components as a Parcelable. The three status-like fields are typed Object, so
 * each holds whatever Gson produces for that JSON value.
 */
package app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlatDetails implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("flat_no")
    public String flatNo;

    @Expose
    @SerializedName("society_id")
    public int societyId;

    @Expose
    @SerializedName("block_no")
    public String blockNo;

    /**
     * Typed Object, so the value keeps whatever runtime type Gson gave it, and callers must check
     * that type before using it.
     */
    @Expose
    @SerializedName("is_enable")
    public Object isEnable;

    @Expose
    @SerializedName("approve")
    public Object approve;

    @Expose
    @SerializedName("approve_by")
    public Object approveBy;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( this.id );
        dest.writeString( this.flatNo );
        dest.writeInt( this.societyId );
        dest.writeString( this.blockNo );
        // writeValue puts a type tag before each value, so these Object fields can carry a String,
        // Boolean, number or null and come back with the same runtime type. A value of a type that
        // Parcel cannot write raises a runtime exception here.
        dest.writeValue( this.isEnable );
        dest.writeValue( this.approve );
        dest.writeValue( this.approveBy );
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, string, int, string,
     * then three tagged values.
     */
    private FlatDetails( Parcel in ) {
        this.id = in.readInt();
        this.flatNo = in.readString();
        this.societyId = in.readInt();
        this.blockNo = in.readString();
        // The class loader is used only when a stored value needs a class to be looked up, and
        // Object's loader resolves platform classes alone.
        this.isEnable = in.readValue( Object.class.getClassLoader() );
        this.approve = in.readValue( Object.class.getClassLoader() );
        this.approveBy = in.readValue( Object.class.getClassLoader() );
    }

    /**
     * Android uses this factory to rebuild FlatDetails objects, and newArray only allocates null
     * slots.
     */
    public static final Parcelable.Creator< FlatDetails > CREATOR = new Parcelable.Creator< FlatDetails >() {
        @Override public FlatDetails createFromParcel( Parcel source ) {
            return new FlatDetails( source );
        }

        @Override public FlatDetails[] newArray( int size ) {
            return new FlatDetails[size];
        }
    };
}
