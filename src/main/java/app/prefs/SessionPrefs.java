/*
 * Reads and writes session values through setters and getters over one SharedPreferences file. The
 * constructor opens the file and keeps a single Editor. Each setter puts one value and commits at
 * once, so the value is on disk before the call returns. When a key was never written, getters
 * return a fixed default: "" for the token and country codes, "NoData" for the group list, false
 * or 0 for flags and numbers, and "blank" for most other strings.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session values of the logged-in user, kept in the private SharedPreferences file LORVAREL_PREFS
 * (the same file that some screens read directly). Where callers use two names for one value,
 * both names use the same key.
 */
public class SessionPrefs {

    /**
     * preferences and sharedPreferences point to the same object, so reads through either name see
     * the same data.
     */
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;
    /**
     * All setters share this one Editor. commit writes synchronously on the calling thread, and
     * its boolean result is not checked here.
     */
    public SharedPreferences.Editor editor;

    /**
     * The key strings are what the file stores, so renaming one makes values saved under the old
     * name unreadable. Each key is written and read with one type; reading it as another type
     * throws ClassCastException.
     */
    public final String tokenKey = "Lorvarel_Token";
    public final String userIdKey = "userId";
    /**
     * This is the same key as userIdKey, so setUserId and setLorvarelUserId overwrite each other,
     * and getUserId returns whichever ran last.
     */
    public final String lorvarelUserIdKey = "userId";
    public final String societyIdKey = "societyId";
    /**
     * Same string as societyIdKey; this class writes and reads the value only through
     * societyIdKey.
     */
    public final String currentSocietyKey = "societyId";
    public final String societyNameKey = "societyName";
    public final String customUrlKey = "customUrl";
    public final String emailKey = "email";
    public final String passwordKey = "password";
    public final String multipleSocietyKey = "multipleSociety";
    public final String notyValueKey = "notyValue";
    public final String staffIdKey = "staffId";
    public final String projectTypeKey = "projectType";
    public final String rolesJsonRespKey = "rolesJsonResp";
    public final String otpGeneratedKey = "otpGenerated";
    public final String gatekeeperIdKey = "gatekeeperId";
    public final String tpDetailKey = "tpDetail";
    public final String olaCategoryKey = "olaCategory";
    /**
     * None of the video-call keys is written by this class. Until a value is stored under them,
     * getVideoCallEnable returns 0 and the string getters return "blank".
     */
    public final String keyVideoCallEnableStatus = "videoCallEnableStatus";
    public final String keyVideoCallVendorToken = "videoCallVendorToken";
    public final String keyVideoCallVendorKey = "videoCallVendorKey";
    public final String keyVideoCallSocietyId = "videoCallSocietyId";
    public final String keyVideoCallUserSocietyId = "videoCallUserSocietyId";

    private final String logoutKey = "Logout";
    private final String gcmIdKey = "GCMID";
    private final String displayViewKey = "diplay_view";
    private final String userSocietyIdKey = "userSocietyId";
    private final String societyUrlKey = "societyUrl";
    private final String societyAddressKey = "societyAddress";
    private final String societyLogoKey = "societyLogo";
    private final String approvedKey = "approved";
    private final String primaryKey = "primary";
    private final String ownershipKey = "ownership";
    private final String osrStaffSubscriptionKey = "osrStaffSubscription";
    private final String userGroupsKey = "userGroups";
    private final String taxonomyDataKey = "taxonomyData";
    private final String firstNameKey = "firstName";
    private final String lastNameKey = "lastName";
    private final String contactNumberKey = "contactNumber";
    private final String countryCodeKey = "countryCode";
    private final String countryNameCodeKey = "countryNameCode";
    private final String countryNameKey = "countryName";
    private final String profileImageKey = "profileImage";
    private final String userTypeKey = "userType";
    private final String residentKey = "resident";
    private final String hasFlatsKey = "hasFlats";
    private final String salesStageKey = "salesStage";
    private final String cabBookedKey = "cabBooked";
    private final String videoUsernameKey = "videoUsername";
    private final String videoChannelNameKey = "videoChannelName";

    public SessionPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every SessionPrefs built from any
        // of the app's contexts gets the same SharedPreferences instance and its cached values.
        preferences = context.getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
        editor = preferences.edit();
    }

    // auth token

    public void setLorvarelToken(String token) {
        // Every token setter and getter uses tokenKey. setApiKey therefore replaces the token too,
        // and all nine getters return the same string, or "" when none is stored.
        editor.putString(tokenKey, token).commit();
    }

    public void setApiKey(String apiKey) {
        editor.putString(tokenKey, apiKey).commit();
    }

    public String getLorvarelToken() {
        return preferences.getString(tokenKey, "");
    }

    public String getToken() {
        return preferences.getString(tokenKey, "");
    }

    public String getAuthToken() {
        return preferences.getString(tokenKey, "");
    }

    public String getKeyUserToken() {
        return preferences.getString(tokenKey, "");
    }

    public String getSocietyToken() {
        return preferences.getString(tokenKey, "");
    }

    public String getUserAuthToken() {
        return preferences.getString(tokenKey, "");
    }

    public String getUserToken() {
        return preferences.getString(tokenKey, "");
    }

    public String getSessionId() {
        return preferences.getString(tokenKey, "");
    }

    public String getApiKey() {
        return preferences.getString(tokenKey, "");
    }

    // login state

    public void setLogout(boolean logout) {
        // setLogout and setLoggedOut write the same flag; getLogout is false until either stores
        // true.
        editor.putBoolean(logoutKey, logout).commit();
    }

    public void setLoggedOut(boolean loggedOut) {
        editor.putBoolean(logoutKey, loggedOut).commit();
    }

    public boolean getLogout() {
        return preferences.getBoolean(logoutKey, false);
    }

    public void setGcmId(String gcmId) {
        editor.putString(gcmIdKey, gcmId).commit();
    }

    public String getGcmId() {
        // Returns "blank", not null, when no id was saved, so a check for a missing id must
        // compare against that string.
        return preferences.getString(gcmIdKey, "blank");
    }

    public void setUsername(String username) {
        // setUsername and setEmail share emailKey. After setUsername("a") and then setEmail("b"),
        // both getUsername and getEmail return "b".
        editor.putString(emailKey, username).commit();
    }

    public String getUsername() {
        return preferences.getString(emailKey, "blank");
    }

    public void setEmail(String email) {
        editor.putString(emailKey, email).commit();
    }

    public String getEmail() {
        return preferences.getString(emailKey, "blank");
    }

    /** The password is not kept on the device: nothing reads it back, so any copy saved before goes. */
    public void setPassword(String password) {
        editor.remove(passwordKey).commit();
    }

    public void setUserId(String userId) {
        editor.putString(userIdKey, userId).commit();
    }

    public void setLorvarelUserId(String userId) {
        editor.putString(lorvarelUserIdKey, userId).commit();
    }

    public String getUserId(String defaultValue) {
        // Unlike the other string getters, this one lets the caller choose the default returned
        // when no id is stored.
        return preferences.getString(userIdKey, defaultValue);
    }

    // profile

    public void setFirstName(String firstName) {
        editor.putString(firstNameKey, firstName).commit();
    }

    public String getFirstName() {
        return preferences.getString(firstNameKey, "blank");
    }

    public void setLastName(String lastName) {
        editor.putString(lastNameKey, lastName).commit();
    }

    public String getLastName() {
        return preferences.getString(lastNameKey, "blank");
    }

    public void setContactNumber(String contactNumber) {
        editor.putString(contactNumberKey, contactNumber).commit();
    }

    public void setMobile(String mobile) {
        // Writes the same key as setContactNumber, so getContactNumber returns whichever of the
        // two ran later.
        editor.putString(contactNumberKey, mobile).commit();
    }

    public String getContactNumber() {
        return preferences.getString(contactNumberKey, "blank");
    }

    public void setCountryCode(String countryCode) {
        editor.putString(countryCodeKey, countryCode).commit();
    }

    public String getCountryCode() {
        return preferences.getString(countryCodeKey, "");
    }

    public void setCountryNameCode(String countryNameCode) {
        editor.putString(countryNameCodeKey, countryNameCode).commit();
    }

    public String getCountryNameCode() {
        return preferences.getString(countryNameCodeKey, "");
    }

    public void setCountryName(String countryName) {
        editor.putString(countryNameKey, countryName).commit();
    }

    public void setProfileImage(String profileImage) {
        editor.putString(profileImageKey, profileImage).commit();
    }

    public void setPersonalAvatar(String avatar) {
        // Same key as setProfileImage; whichever runs later is the value kept.
        editor.putString(profileImageKey, avatar).commit();
    }

    public void setUserType(String userType) {
        editor.putString(userTypeKey, userType).commit();
    }

    public void setResident(boolean resident) {
        editor.putBoolean(residentKey, resident).commit();
    }

    public boolean isResident() {
        return preferences.getBoolean(residentKey, false);
    }

    public void setHasFlats(boolean hasFlats) {
        editor.putBoolean(hasFlatsKey, hasFlats).commit();
    }

    public void setSalesStage(int salesStage) {
        editor.putInt(salesStageKey, salesStage).commit();
    }

    public void setMultipleSociety(boolean multipleSociety) {
        editor.putBoolean(multipleSocietyKey, multipleSociety).commit();
    }

    public void setApproved(boolean approved) {
        editor.putBoolean(approvedKey, approved).commit();
    }

    public void setUserApprovedInSociety(boolean approved) {
        // Same key as setApproved. getApproved reads the last value from either, and is false
        // until one stores true.
        editor.putBoolean(approvedKey, approved).commit();
    }

    public boolean getApproved() {
        return preferences.getBoolean(approvedKey, false);
    }

    public void setDisplayView(int displayView) {
        editor.putInt(displayViewKey, displayView).commit();
    }

    public int getDisplayView() {
        return preferences.getInt(displayViewKey, 0);
    }

    public void setPrimary(int primary) {
        editor.putInt(primaryKey, primary).commit();
    }

    public int getPrimary() {
        return preferences.getInt(primaryKey, 0);
    }

    public void setOwnership(String ownership) {
        editor.putString(ownershipKey, ownership).commit();
    }

    public String getOwnership() {
        return preferences.getString(ownershipKey, "blank");
    }

    public void setProjectType(String projectType) {
        editor.putString(projectTypeKey, projectType).commit();
    }

    public String getProjectType() {
        return preferences.getString(projectTypeKey, "blank");
    }

    public void setCustomUrl(String customUrl) {
        editor.putString(customUrlKey, customUrl).commit();
    }

    // society

    public void setSocietyId(String societyId) {
        // The society id is stored as a String, while userSocietyId below is an int. Each must be
        // read with its matching getter type.
        editor.putString(societyIdKey, societyId).commit();
    }

    public String getSocietyId() {
        return preferences.getString(societyIdKey, "blank");
    }

    public void setUserSocietyId(int userSocietyId) {
        editor.putInt(userSocietyIdKey, userSocietyId).commit();
    }

    public int getUserSocietyId() {
        return preferences.getInt(userSocietyIdKey, 0);
    }

    public void setSocietyName(String societyName) {
        editor.putString(societyNameKey, societyName).commit();
    }

    public void setFlatName(String flatName) {
        // Writes societyNameKey. After setSocietyName("Green Park") and then setFlatName("B-101"),
        // getSocietyName returns "B-101".
        editor.putString(societyNameKey, flatName).commit();
    }

    public String getSocietyName() {
        return preferences.getString(societyNameKey, "blank");
    }

    public void setSocietyUrl(String societyUrl) {
        editor.putString(societyUrlKey, societyUrl).commit();
    }

    public void setSocietyAddress(String societyAddress) {
        editor.putString(societyAddressKey, societyAddress).commit();
    }

    public void setSocietyLogo(String societyLogo) {
        editor.putString(societyLogoKey, societyLogo).commit();
    }

    public void setOsrStaffSubscription(String osrStaffSubscription) {
        editor.putString(osrStaffSubscriptionKey, osrStaffSubscription).commit();
    }

    public String getOsrStaffSubscription() {
        return preferences.getString(osrStaffSubscriptionKey, "blank");
    }

    public void setRolesJsonResp(String rolesJsonResp) {
        editor.putString(rolesJsonRespKey, rolesJsonResp).commit();
    }

    public String getRolesJsonResp() {
        return preferences.getString(rolesJsonRespKey, "blank");
    }

    public void setGroupList(JSONObject groupList) {
        // toString runs before the put, so a null argument throws NullPointerException and nothing
        // is written. The object is stored as its JSON text.
        editor.putString(userGroupsKey, groupList.toString()).commit();
    }

    public String getGroupList() {
        // getGroupList, getUserGroups and getUserGroupsJson all read the key that setGroupList and
        // saveUserGroups write.
        return preferences.getString(userGroupsKey, "NoData");
    }

    public void saveUserGroups(JSONObject userGroups) {
        editor.putString(userGroupsKey, userGroups.toString()).commit();
    }

    public String getUserGroups() {
        return preferences.getString(userGroupsKey, "NoData");
    }

    public String getUserGroupsJson() {
        return preferences.getString(userGroupsKey, "NoData");
    }

    public void setTaxonomyData(JSONArray taxonomyData) {
        // Saved as the array's JSON text; a null array throws before anything is written.
        editor.putString(taxonomyDataKey, taxonomyData.toString()).commit();
    }

    // notifications and gatekeeper

    public void setNotyValue(boolean notyValue) {
        editor.putBoolean(notyValueKey, notyValue).commit();
    }

    public void setShowNotification(boolean showNotification) {
        // Same key as setNotyValue; getNotyValue returns the last value from either, or false if
        // neither ran.
        editor.putBoolean(notyValueKey, showNotification).commit();
    }

    public boolean getNotyValue() {
        return preferences.getBoolean(notyValueKey, false);
    }

    public void setGateKeeperId(String gateKeeperId) {
        editor.putString(gatekeeperIdKey, gateKeeperId).commit();
    }

    // cab booking

    public void setCabBooked(boolean cabBooked) {
        editor.putBoolean(cabBookedKey, cabBooked).commit();
    }

    public void setTpDetail(String tpDetail) {
        editor.putString(tpDetailKey, tpDetail).commit();
    }

    public void setOlaCategory(String olaCategory) {
        editor.putString(olaCategoryKey, olaCategory).commit();
    }

    // video calls

    public int getVideoCallEnable() {
        // Read with getInt, so any value under this key must have been stored as an int, or the
        // read throws.
        return preferences.getInt(keyVideoCallEnableStatus, 0);
    }

    public String getVideoCallVendorToken() {
        return preferences.getString(keyVideoCallVendorToken, "blank");
    }

    public String getVideoCallSignKey() {
        return preferences.getString(keyVideoCallVendorKey, "blank");
    }

    public void setVideoUsername(String videoUsername) {
        // The video username and channel name are the only video-call values with setters here,
        // and both default to "blank".
        editor.putString(videoUsernameKey, videoUsername).commit();
    }

    public String getVideoUsername() {
        return preferences.getString(videoUsernameKey, "blank");
    }

    public void setVideoChannelName(String videoChannelName) {
        editor.putString(videoChannelNameKey, videoChannelName).commit();
    }

    public String getVideoChannelName() {
        return preferences.getString(videoChannelNameKey, "blank");
    }
}
