/*
 * Gson maps one page of a staff listing onto this class: a count, the current page number, a pages
 * value kept as Object so any JSON shape fits, and the list of StaffMember records.
 */
package app.model.staff;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StaffPage {

    @SerializedName("count")
    @Expose
    public int count;
    @SerializedName("current_page")
    @Expose
    public int currentPage;
    @SerializedName("pages")
    @Expose
    public Object pages;
    @SerializedName("society_staffs")
    @Expose
    public ArrayList<StaffMember> societyStaffs = null;

    public ArrayList<StaffMember> getSocietyStaffs() {
        return societyStaffs;
    }
}
