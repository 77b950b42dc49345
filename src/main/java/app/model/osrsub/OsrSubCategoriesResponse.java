/*
 * Gson target for the sub-category reply. The list starts empty, so a reply without
 * "osr_sub_categories" still yields an empty list, not null.
 */
package app.model.osrsub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.osr.OsrOption;

import java.util.ArrayList;

/** Reply of get_osr_sub_categories.json: the sub-categories of one OSR category. */
public class OsrSubCategoriesResponse {

    @Expose
    @SerializedName("osr_sub_categories")
    public ArrayList<OsrOption> subCategories = new ArrayList<>();

    public ArrayList<OsrOption> getSubCategories() {
        return subCategories;
    }
}
