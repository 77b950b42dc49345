package app.facility.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FacilityInfo implements Parcelable {

    public static final Creator<FacilityInfo> CREATOR = new Creator<FacilityInfo>() {
        @Override
        public FacilityInfo createFromParcel(Parcel in) {
            return new FacilityInfo(in);
        }

        @Override
        public FacilityInfo[] newArray(int size) {
            return new FacilityInfo[size];
        }
    };

    public String title;
    public String subtitle;
    public String detail;
    public String footer;

    public FacilityInfo(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        detail = in.readString();
        footer = in.readString();
    }

    public FacilityInfo(String title, String subtitle, String detail, String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(detail);
        dest.writeString(footer);
    }
}
