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
    public ArrayList< UserProfile >  profiles  = new ArrayList<>();
    public ArrayList< Society > societies = new ArrayList<>();
    public ArrayList< Country >      countries = new ArrayList<>();
    public Country          country;
    public UserProfile       profile;
    public Society           society;
    public ArrayList< VideoCallSettings > videoCallSettings = new ArrayList<>();

    public Membership( JSONObject data )
    {
        try{
            id = data.getInt( "id" );
            societyId = "" + data.getString( "id_society" );
            primary = data.getString( "is_primary" );
            approve = data.getBoolean( "approve" );
            createdAt = data.getString( "created_at" );
            updatedAt = data.getString( "updated_at" );
            status = data.getString( "status" );
            country = new Country( data.getJSONObject( "user" ) );
            countries.add( country );

            society = new Society( data.getJSONObject( "user_flat" ) );
            societies.add( society );
            profile = new UserProfile( data.getJSONObject( "society" ) );
            profiles.add( profile );
            JSONArray settings = data.optJSONArray( "video_call_settings" );
            for( int i = 0; settings != null && i < settings.length(); i++ ){
                videoCallSettings.add( new VideoCallSettings( settings.getJSONObject( i ) ) );
            }
        }catch( JSONException e ){
            e.printStackTrace();
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel( Parcel dest, int flags ){
        dest.writeInt( this.id );
        dest.writeString( this.societyId );
        dest.writeByte( (byte) ( this.approve ? 1 : 0 ) );
        dest.writeString( this.createdAt );
        dest.writeString( this.updatedAt );
        dest.writeString( this.primary );
        dest.writeString( this.status );
        dest.writeParcelable( this.country, flags );
        dest.writeParcelable( this.profile, flags );
        dest.writeParcelable( this.society, flags );
        dest.writeList( this.profiles );
        dest.writeList( this.societies );
        dest.writeList( this.countries );
    }

    private Membership( Parcel in ){
        this.id = in.readInt();
        this.societyId = in.readString();
        this.approve = in.readByte() != 0;
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.primary = in.readString();
        this.status = in.readString();
        this.country = in.readParcelable( Country.class.getClassLoader() );
        this.profile = in.readParcelable( UserProfile.class.getClassLoader() );
        this.society = in.readParcelable( Society.class.getClassLoader() );
        in.readList( this.profiles, UserProfile.class.getClassLoader() );
        in.readList( this.societies, Society.class.getClassLoader() );
        in.readList( this.countries, Country.class.getClassLoader() );
    }

    public static final Creator< Membership > CREATOR = new Creator< Membership >(){
        public Membership createFromParcel( Parcel source ){
            return new Membership( source );
        }

        public Membership[] newArray( int size ){
            return new Membership[size];
        }
    };
}
