/*
 * Builds a membership record from a JSON object and passes it between Android components as a
 * Parcelable. The JSON constructor fills the scalar fields and the nested user, flat and society
 * objects, and adds each of those objects to its matching one-item list. The Parcel constructor
 * rebuilds the same fields in the exact order that writeToParcel writes them, so the two methods
 * must be edited together.
 */
package app.model.membership;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Membership implements Parcelable
{
    public int                       id;
    public String                    createdAt;
    public String                    updatedAt;
    public String                    societyId;
    public String                    status;
    public boolean                   approve;
    public String                    primary;
    /**
     * The lists are created where they are declared so both constructors can add to them. The
     * Parcel constructor depends on this because readList adds into an existing list.
     */
    public ArrayList< MembershipSociety >  societies  = new ArrayList<>();
    public ArrayList< MembershipFlat > flats = new ArrayList<>();
    public ArrayList< MembershipUser >      users = new ArrayList<>();
    public MembershipUser          user;
    public MembershipSociety       society;
    public MembershipFlat           flat;
    public ArrayList< VideoCallSettings > videoCallSettings = new ArrayList<>();

    public Membership( JSONObject data )
    {
        // A missing or mistyped required key throws JSONException, which is caught below. Fields
        // assigned before the failing key keep their values, and the rest stay at their defaults:
        // 0, false, null or an empty list.
        try{
            id = data.getInt( "id" );
            societyId = "" + data.getString( "id_society" );
            primary = data.getString( "is_primary" );
            approve = data.getBoolean( "approve" );
            createdAt = data.getString( "created_at" );
            updatedAt = data.getString( "updated_at" );
            status = data.getString( "status" );
            // The parsed user also becomes the only entry of users, and flats and societies are
            // filled the same way below.
            user = new MembershipUser( data.getJSONObject( "user" ) );
            users.add( user );

            flat = new MembershipFlat( data.getJSONObject( "user_flat" ) );
            flats.add( flat );
            society = new MembershipSociety( data.getJSONObject( "society" ) );
            societies.add( society );
            // optJSONArray returns null when the key is absent or is not an array, and the null
            // check in the loop condition then leaves videoCallSettings empty. A malformed element
            // still throws, which ends the loop.
            JSONArray settings = data.optJSONArray( "video_call_settings" );
            for( int i = 0; settings != null && i < settings.length(); i++ ){
                videoCallSettings.add( new VideoCallSettings( settings.getJSONObject( i ) ) );
            }
        }catch( JSONException e ){
            // The error is only logged, so callers get an object that may be partly filled instead
            // of an exception.
            e.printStackTrace();
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the private Parcel constructor reads back one for
     * one. Adding, removing or reordering a write without the matching read shifts every later
     * value.
     */
    @Override public void writeToParcel( Parcel dest, int flags ){
        dest.writeInt( this.id );
        dest.writeString( this.societyId );
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte( (byte) ( this.approve ? 1 : 0 ) );
        dest.writeString( this.createdAt );
        dest.writeString( this.updatedAt );
        dest.writeString( this.primary );
        dest.writeString( this.status );
        // writeParcelable records the class name before the contents, so a null user, society or
        // flat is written as null and read back as null.
        dest.writeParcelable( this.user, flags );
        dest.writeParcelable( this.society, flags );
        dest.writeParcelable( this.flat, flags );
        // writeList tags each element with its type, so readList below needs class loaders that
        // can find the element classes.
        dest.writeList( this.societies );
        dest.writeList( this.flats );
        dest.writeList( this.users );
    }

    /**
     * Mirrors writeToParcel step by step and is reached only through CREATOR.
     */
    private Membership( Parcel in ){
        this.id = in.readInt();
        this.societyId = in.readString();
        this.approve = in.readByte() != 0;
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.primary = in.readString();
        this.status = in.readString();
        this.user = in.readParcelable( MembershipUser.class.getClassLoader() );
        this.society = in.readParcelable( MembershipSociety.class.getClassLoader() );
        this.flat = in.readParcelable( MembershipFlat.class.getClassLoader() );
        // readList adds into the lists already created at declaration, so each list starts empty
        // and ends with exactly what was written.
        in.readList( this.societies, MembershipSociety.class.getClassLoader() );
        in.readList( this.flats, MembershipFlat.class.getClassLoader() );
        in.readList( this.users, MembershipUser.class.getClassLoader() );
    }

    /**
     * Android uses this factory to rebuild Membership objects, and newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator< Membership > CREATOR = new Creator< Membership >(){
        public Membership createFromParcel( Parcel source ){
            return new Membership( source );
        }

        public Membership[] newArray( int size ){
            return new Membership[size];
        }
    };
}
