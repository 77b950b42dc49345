/*
 * Gson model for a refund: an integer amount and a return percentage kept as whatever JSON type
 * arrives.
 */
package app.osr.booking;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Refund {

    @Expose
    @SerializedName("amount")
    public int amount;
    @Expose
    @SerializedName("return_percentage")
    public Object returnPercentage;

}
