/*
 * Holds a state's id, name, abbreviation and country id as Gson parses them, and passes the state
 * between components as a Parcelable.
 */
package app.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State implements Parcelable{

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("abbr")
    public String abbr;

    @Expose
    @SerializedName("country_id")
    public int countryId;

    public String getName() {
        return name;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel( Parcel dest, int flags )
    {
        // The order int, string, string, int must match the Parcel constructor below, or every
        // later field shifts.
        dest.writeInt( this.id );
        dest.writeString( this.name );
        dest.writeString( this.abbr );
        dest.writeInt( this.countryId );
    }

    public State( Parcel in )
    {
        this.id = in.readInt();
        this.name = in.readString();
        this.abbr = in.readString();
        this.countryId = in.readInt();
    }

    /**
     * Android uses this factory to rebuild State objects, and newArray returns null slots.
     */
    public static final Parcelable.Creator< State > CREATOR = new Parcelable.Creator< State >()
    {
        public State createFromParcel( Parcel source )
        {
            return new State( source );
        }

        public State[] newArray( int size )
        {
            return new State[size];
        }
    };
}
