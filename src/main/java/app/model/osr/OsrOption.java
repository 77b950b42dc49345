package app.model.osr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One {"id", "name"} entry of the OSR setup lists (statuses, categories, sub-categories). */
public class OsrOption {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
