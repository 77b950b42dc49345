/*
 * Copies an address object's id, building name, address lines, postcode and city from an org.json
 * object into public fields. A missing key leaves the id at 0 and a string field as an empty
 * string.
 */
package app.model2;

import org.json.JSONObject;

public class AddressSummary{

	public int id;
	public String buildingName;
	public String address1;
	public String address2;
	public String postcode;
	public String city;
	
	public AddressSummary(JSONObject jobj){
		
		this.id = jobj.optInt("id");
		 this.buildingName = jobj.optString("building_name");
		 jobj.optString("url");
		 this.address1 = jobj.optString("address1");
		 this.address2 = jobj.optString("address2");
		 jobj.optString("area");
		 this.postcode = jobj.optString("postcode");
		 this.city = jobj.optString("city");
		 jobj.optString("latitude");
		 jobj.optString("longitude");
		 jobj.optString("state");
		 jobj.optString("country");
	}
}
