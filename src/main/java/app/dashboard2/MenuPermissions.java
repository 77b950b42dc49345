/*
 * Holds the user's menu permissions as static flags and turns them into side-menu labels.
 * initialize stores a roles JSON response through SessionPrefs. It then calls parsePermissions
 * once per SpreePermission ordinal with a section name, and copies chosen slots of the nine-item
 * result into the static flags. buildMenuItems later reads those flags together with FeatureFlags,
 * the display view and the project type. From them it builds the returned menu list and refills
 * the static menuTitles and adminMenuTitles lists. initialize must run first on the same object,
 * because it sets the context and preferences fields that parsePermissions and buildMenuItems
 * dereference; clearMenus empties both title lists.
 */
package app.dashboard2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.SessionPrefs;

import com.lorvarel.marathon.R;

/**
 * The permission flags are static, so every instance and caller shares one set. The context and
 * preferences fields belong to the object initialize ran on, and calling parsePermissions or
 * buildMenuItems on another object whose fields were never set throws NullPointerException.
 */
public class MenuPermissions {
    /**
     * Set from slot 1 (index) of the spree_invoices result. With FeatureFlags.invoiceVisible it
     * shows the invoice entry in both display views, under a different label in each.
     */
    public static boolean     invoices                = false;
    /**
     * Slot 1 of spree_complaints; it is one of four flags, any of which shows the Help Desk entry.
     */
    public static boolean     complaints              = false;
    public static boolean     visitors                = false;
    /**
     * Filled from slot 1 of the spree_quick_calls section rather than a section of its own; it
     * shows the SOS entry in display view 1.
     */
    public static boolean     sos                     = false;
    /**
     * Slot 1 (index) of spree_manage_users, while manageUsers below comes from slot 7 (admin) of
     * the same section.
     */
    public static boolean     manageUsersView         = false;
    /**
     * The only gate on the admin Manage User item; no FeatureFlags switch is checked with it.
     */
    public static boolean     manageUsers             = false;

    public static boolean     complaintsView          = false;
    public static boolean     complaintsCreate        = false;
    /**
     * Taken from slot 7 of spree_complaints, not from either help desk section; it is one of three
     * flags that add Help Desk to the admin list.
     */
    public static boolean     helpDeskAdmin           = false;

    public static boolean     residentManual          = false;
    public static boolean     aboutComplex            = false;
    /**
     * initialize assigns no value to this flag, yet buildMenuItems uses it to gate the admin About
     * Complex item.
     */
    public static boolean     aboutComplexAdmin       = false;
    public static boolean     noticeBoard             = false;
    public static boolean     noticeBoardView         = false;
    public static boolean     noticeBoardAdmin        = false;
    public static boolean     noticeBoardCreate       = false;
    public static boolean     events                  = false;
    public static boolean     eventsAdmin             = false;
    public static boolean     convenience             = false;
    public static boolean     polls                   = false;
    public static boolean     pollsAdmin              = false;
    public static boolean     pollsView               = false;
    public static boolean     pollsCreate             = false;
    public static boolean     mySociety               = false;
    /**
     * Shown in display view 1 without any FeatureFlags check.
     */
    public static boolean     myFlat                  = false;
    /**
     * Slot 1 (index) of spree_society_admin, not its admin slot; when true it adds the Admin entry
     * and rebuilds adminMenuTitles.
     */
    public static boolean     societyAdmin            = false;

    public static boolean     helpDeskOperator        = false;
    public static boolean     helpDeskCreate          = false;
    public static boolean     helpDeskView            = false;
    public static boolean     helpDeskOperatorAdmin   = false;

    public static boolean     helpDeskEngineer        = false;
    public static boolean     helpDeskEngineerView    = false;
    public static boolean     helpDeskEngineerCreate  = false;
    public static boolean     helpDeskEngineerAdmin   = false;

    /**
     * initialize assigns no value to this flag, but it still counts toward showing Help Desk.
     */
    public static boolean     helpDeskStaff           = false;

    // myClub
    public static boolean     myClubMember            = false;
    /**
     * Slot 7 of spree_myclub gates the admin My Club item, while myClubAdmin below comes from slot
     * 1 of the separate spree_myclub_admin section.
     */
    public static boolean     myClubAdminMenu         = false;
    public static boolean     myClubAdmin             = false;
    public static boolean     myClubManager           = false;

    // about us
    public static boolean     aboutUs                 = false;

    // other projects
    public static boolean     otherProjects           = false;

    // constructionUpdates
    public static boolean     constructionUpdates     = false;

    // quickCalls
    public static boolean     quickCallsView          = false;
    public static boolean     quickCallsCreate        = false;
    public static boolean     sosAdmin                = false;
    /**
     * Filled from slot 8 (admin_create) of spree_quick_calls, the only flag in initialize read
     * from that slot.
     */
    public static boolean     quickCallsManage        = false;

    // osr
    public static boolean     osrIndex                = false;
    /**
     * Each of the four OSR groups comes from its own section, using slot 0 for Create, 1 for the
     * index flag, 4 for View and 7 for Admin. Any index flag shows Osr, and any admin flag adds
     * Osr to the admin list.
     */
    public static boolean     osrCreate               = false;
    public static boolean     osrAdmin                = false;
    public static boolean     osrView                 = false;

    public static boolean     osrStaff                = false;
    public static boolean     osrStaffCreate          = false;
    public static boolean     osrStaffAdmin           = false;
    public static boolean     osrStaffView            = false;

    public static boolean     osrAdminIndex           = false;
    public static boolean     osrAdminCreate          = false;
    public static boolean     osrAdminAdmin           = false;
    public static boolean     osrAdminView            = false;

    public static boolean     osrManagerIndex         = false;
    public static boolean     osrManagerCreate        = false;
    public static boolean     osrManagerAdmin         = false;
    public static boolean     osrManagerView          = false;

        public static PaymentGateway  sideMenuType         = null;

    /**
     * Labels of the current view, shared statically. The constructor assigns a new empty list
     * here, so each new MenuPermissions replaces the list that earlier readers may still hold.
     */
    public static ArrayList<String> menuTitles;
    /**
     * Sub-items behind the Admin entry, filled only while societyAdmin is true.
     */
    public static ArrayList<String> adminMenuTitles;

    public Context             context;
    public SessionPrefs        preferences;


    public static MenuPermissions    instance;

    public MenuPermissions() {
        menuTitles = new ArrayList<>();
        adminMenuTitles = new ArrayList<>();
    }

    /**
     * Creates the shared object on the first call and returns that same object afterwards; the
     * object still needs initialize before its parsing and menu methods work.
     */
    public static MenuPermissions getInstance() {
        if (instance == null)
            instance = new MenuPermissions();

        return instance;
    }

    // Result order: create, index, update, edit, show, destroy, delete, admin, admin_create
    public final ArrayList<Boolean> parsePermissions(String subModule) {
        // Every slot starts false, so a missing section, a missing key or a parse failure all read
        // as no permission.
        boolean create = false;
        boolean index = false;
        boolean update = false;
        boolean edit = false;
        boolean show = false;
        boolean destroy = false;
        boolean delete = false;
        boolean admin = false;
        boolean admin_create = false;


        // A null response or the text "blank" skips parsing entirely and returns nine false
        // values.
        if(preferences.getRolesJsonResp() != null && !preferences.getRolesJsonResp().equals("blank")) {
            try {
                // Reparses the stored response text on every call, and initialize makes one call
                // per SpreePermission value.
                JSONObject jsonObject = new JSONObject(preferences.getRolesJsonResp());
                // The array, section and permission key names come from string resources, so
                // changing those resources changes which JSON keys are read. A missing array
                // throws JSONException, which is caught below and leaves all slots false.
                int length = jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).length();

                // The loop does not stop at the first match: every entry is checked, and a later
                // entry for the same section overwrites any key it also holds. For example, one
                // entry with create "true" followed by one with create "false" ends with create
                // false.
                for (int i = 0; i < length; i++) {
                    // Entries without a section key are skipped rather than treated as errors.
                    if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).has(context.getResources().getString(R.string.section_value))) {
                        if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getString(context.getResources().getString(R.string.section_value)).equals(subModule)) {
                            // Keys are read only when the permission object holds the key named by
                            // the index_value resource. A matching entry with no permission object
                            // makes getJSONObject throw, which ends the loop and keeps the values
                            // already read.
                            if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has(context.getResources().getString(R.string.index_value))) {
                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("create")) {
                                    // Boolean.parseBoolean gives true only for the text true in
                                    // any letter case, so "TRUE" counts but "1" or "yes" give
                                    // false.
                                    create = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("create"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("index")) {
                                    index = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("index"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("update")) {
                                    update = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("update"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("edit")) {
                                    edit = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("edit"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("show")) {
                                    show = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("show"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("destroy")) {
                                    destroy = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("destroy"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("delete")) {
                                    delete = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("delete"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("admin")) {
                                    admin = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("admin"));
                                }

                                if (jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).has("admin_create")) {
                                    admin_create = Boolean.parseBoolean(jsonObject.getJSONArray(context.getResources().getString(R.string.permissions_value)).getJSONObject(i).getJSONObject(context.getResources().getString(R.string.permission_value)).getString("admin_create"));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException je) {
                // The exception ends parsing: values set before it stay in the result, and the
                // rest stay false.
                je.printStackTrace();
            }
        }

        // initialize reads this list by position, so adding or reordering entries here shifts
        // every flag it assigns; the list always holds nine items.
        ArrayList<Boolean> result = new ArrayList<>();
        result.add(create);
        result.add(index);
        result.add(update);
        result.add(edit);
        result.add(show);
        result.add(destroy);
        result.add(delete);
        result.add(admin);
        result.add(admin_create);


        return result;
    }

    public ArrayList<String> buildMenuItems() {
        // A new list is built on each call and returned, while menuTitles and adminMenuTitles are
        // refilled as side effects.
        ArrayList<String> menuItemList = new ArrayList<>();
        String myClubString = "My Club";
        String aboutComplexString = "About Complex";
        // The project type is read with "blank" as its default; only the exact value "Commercial"
        // swaps both labels, which then apply in either view.
        if (preferences.preferences.getString(preferences.projectTypeKey,"blank").equals("Commercial"))

        {
            myClubString = "Down Town";
            aboutComplexString = "About RDII";
        }

            // Only display views 0 and 1 build anything; any other value returns an empty list and
            // leaves both title lists unchanged.
            if (preferences.getDisplayView() == 0) {
                // menuTitles is emptied first so it holds only this call's labels, in menu order.
                menuTitles.clear();
                // Unlike the other permission-based entries in this view, this one has no
                // FeatureFlags check.
                if(constructionUpdates){
                    menuItemList.add("Stay Updated");
                    menuTitles.add("Stay Updated");
                }
                // An entry needs both the permission flag from initialize and its FeatureFlags
                // switch; either being false hides it.
                if(invoices && FeatureFlags.invoiceVisible){
                    menuItemList.add("Demand & Receipt");
                        menuTitles.add("Demand & Receipt");
                }
                // One Help Desk entry stands for four roles, shown when any of the complaints,
                // engineer, operator or staff flags is true.
                if ((complaints || helpDeskEngineer || helpDeskOperator || helpDeskStaff) && FeatureFlags.helpdeskVisible) {
                    menuItemList.add("Help Desk");
                    menuTitles.add("Help Desk");
                }
                if(noticeBoard && FeatureFlags.noticeboardVisible){
                    menuItemList.add("Notice Board");
                    menuTitles.add("Notice Board");
                }
                if(otherProjects && FeatureFlags.otherProjectVisible){
                    menuItemList.add("Marathon Projects");
                    menuTitles.add("Marathon Projects");
                }
                if(aboutComplex && FeatureFlags.aboutComplexVisible){
                    menuItemList.add(aboutComplexString);
                    menuTitles.add(aboutComplexString);

                }
                if(aboutUs  && FeatureFlags.aboutUsVisible){
                    menuItemList.add("About Marathon");
                    menuTitles.add("About Marathon");
                }


                // Added with no condition, so view 0 always returns at least this entry, and it is
                // always last.
                menuItemList.add("My Account");
                menuTitles.add("My Account");
            }
            else if (preferences.getDisplayView() == 1) {
                // Emptied first so menuTitles reflects only this call.
                menuTitles.clear();

                // The order of these checks is the menu order. For example, with only polls and
                // events allowed and their switches on, both the returned list and menuTitles are
                // ["Polls", "Events"].
                if(aboutUs && FeatureFlags.aboutUsVisible){
                    menuItemList.add("About Marathon");
                    menuTitles.add("About Marathon");
                }

                if(otherProjects && FeatureFlags.otherProjectVisible){
                    menuItemList.add("Marathon Projects");
                    menuTitles.add("Marathon Projects");
                }

                if(polls && FeatureFlags.pollsVisible){
                    menuItemList.add("Polls");
                    menuTitles.add("Polls");
                }
                // Same flag and switch as the invoice entry in view 0, with a different label.
                if(invoices && FeatureFlags.invoiceVisible){
                    menuItemList.add("Bills & Payment");
                    menuTitles.add("Bills & Payment");
                }

                if ((complaints || helpDeskEngineer || helpDeskOperator || helpDeskStaff) && FeatureFlags.helpdeskVisible) {
                    menuItemList.add("Help Desk");
                    menuTitles.add("Help Desk");
                }
                if(noticeBoard && FeatureFlags.noticeboardVisible){
                    menuItemList.add("Notice Board");
                    menuTitles.add("Notice Board");
                }


                if(events && FeatureFlags.eventsVisible){
                    menuItemList.add("Events");
                    menuTitles.add("Events");
                }

                // Any of the three club roles shows one entry, labelled "Down Town" for a
                // Commercial project.
                if((myClubMember || myClubAdmin || myClubManager) && FeatureFlags.cmsVisible){
                    menuItemList.add(myClubString);
                    menuTitles.add(myClubString);
                }

                // Shown when any of the four OSR groups has its index permission.
                if((osrIndex || osrStaff || osrAdminIndex || osrManagerIndex) && FeatureFlags.osrVisible){
                    menuItemList.add("Osr");
                    menuTitles.add("Osr");
                }
                // Visitors, My Flat and Convenience go into the returned list only, not into
                // menuTitles, so the two lists can differ in length. With polls and visitors
                // allowed, the result is ["Polls", "Visitors"] while menuTitles is ["Polls"].
                if(visitors && FeatureFlags.visitorVisible){
                    menuItemList.add("Visitors");
                }
                if(myFlat){
                    menuItemList.add("My Flat");
                }

                if(convenience && FeatureFlags.conciergeVisible){
                    menuItemList.add("Convenience");
                }



                // Gated by the flag taken from the quick calls section together with the
                // quick-call switch.
                if(sos && FeatureFlags.quickCallVisible){
                    menuItemList.add("SOS");
                    menuTitles.add("SOS");
                }
                if(aboutComplex && FeatureFlags.aboutComplexVisible){
                    menuItemList.add(aboutComplexString);
                    menuTitles.add(aboutComplexString);
                }
                if(residentManual && FeatureFlags.residentManualVisible){
                    menuItemList.add("Resident Manual");
                    menuTitles.add("Resident Manual");
                }


                // Admin is a single entry in the returned list, and its sub-items go to
                // adminMenuTitles. That list is cleared and rebuilt only here, so when
                // societyAdmin is false it keeps what an earlier call left until clearMenus runs.
                if (societyAdmin) {
                    menuItemList.add("Admin");
                    adminMenuTitles.clear();
                    // Always the first admin item, with no permission or switch check.
                    adminMenuTitles.add("HelpDesk Reports");

                    if(manageUsers) {
                        adminMenuTitles.add("Manage User");
                    }
                    if(aboutComplexAdmin  && FeatureFlags.aboutComplexVisible) {
                        adminMenuTitles.add("About Complex");
                    }
                    if(noticeBoardAdmin && FeatureFlags.noticeboardVisible) {
                        adminMenuTitles.add("Notice Board");
                    }
                    if(eventsAdmin  && FeatureFlags.eventsVisible) {
                        adminMenuTitles.add("Events");
                    }
                    // Gated only by the same index flag that shows Stay Updated in view 0.
                    if(constructionUpdates) adminMenuTitles.add("Construction Updates");
                    if(pollsAdmin  && FeatureFlags.pollsVisible) {
                        adminMenuTitles.add("Polls");
                    }
                    // Shown when any of the three admin-slot help desk flags is true.
                    if ((helpDeskAdmin || helpDeskEngineerAdmin || helpDeskOperatorAdmin)  && FeatureFlags.helpdeskVisible) {
                        adminMenuTitles.add("Help Desk");
                    }
                    // The label stays "My Club" even for a Commercial project, unlike the main
                    // menu entry.
                    if(myClubAdminMenu  && FeatureFlags.cmsVisible) {
                        adminMenuTitles.add("My Club");
                    }
                    if(sosAdmin  && FeatureFlags.quickCallVisible) {
                        adminMenuTitles.add("SOS");
                    }
                    // Any OSR group's admin flag qualifies, but the item is still added only when
                    // the OSR switch is on.
                    if (osrAdmin || osrStaffAdmin || osrManagerAdmin || osrAdminAdmin) {
                        if(FeatureFlags.osrVisible)
                            adminMenuTitles.add("Osr");
                    }
                }

            }

        // Only the entries added in the chosen view are returned, so the list is empty when no
        // view branch ran.
        return menuItemList;
    }

    /**
     * Stores the roles response and loads the permissions of every section from it.
     */
    public void initialize(Context context, String response) {
        // Kept on this object because parsePermissions and buildMenuItems read these fields later.
        this.context = context;
        this.preferences = new SessionPrefs(context);

        // Written before the loop because parsePermissions reads the response through preferences,
        // not from the argument; commit writes before returning.
        this.preferences.editor.putString(this.preferences.rolesJsonRespKey, response).commit();

        // Dispatches on ordinal, so reordering or inserting SpreePermission constants changes
        // which section each case parses. Ordinals without a case fall to default and set nothing.
        for (SpreePermission permission : SpreePermission.values()) {
            // cases are the ordinals of SpreePermission
            switch (permission.ordinal()) {
                case 0: {
                    // Events reads slot 1 for the menu flag and slot 7 for the admin flag.
                    ArrayList<Boolean> result = parsePermissions("spree_events");

                    MenuPermissions.events = result.get(1);
                    MenuPermissions.eventsAdmin = result.get(7);
                    break;
                }
                case 1: {
                    ArrayList<Boolean> result = parsePermissions("spree_mysociety");

                    MenuPermissions.mySociety = result.get(1);
                    break;
                }
                case 2: {
                    ArrayList<Boolean> result = parsePermissions("spree_polls");

                    // Polls uses slots 0, 1, 4 and 7 for create, menu, view and admin.
                    MenuPermissions.pollsCreate = result.get(0);
                    MenuPermissions.polls = result.get(1);
                    MenuPermissions.pollsView = result.get(4);
                    MenuPermissions.pollsAdmin = result.get(7);
                    break;
                }
                case 3: {
                    // The four OSR cases all follow the same 0/1/4/7 slot pattern.
                    ArrayList<Boolean> result = parsePermissions("spree_osr");

                    MenuPermissions.osrCreate = result.get(0);
                    MenuPermissions.osrIndex = result.get(1);
                    MenuPermissions.osrView = result.get(4);
                    MenuPermissions.osrAdmin = result.get(7);
                    break;
                }
                case 4: {
                    ArrayList<Boolean> result = parsePermissions("osr_staff");

                    MenuPermissions.osrStaffCreate = result.get(0);
                    MenuPermissions.osrStaff = result.get(1);
                    MenuPermissions.osrStaffView = result.get(4);
                    MenuPermissions.osrStaffAdmin = result.get(7);
                    break;
                }
                case 5: {
                    ArrayList<Boolean> result = parsePermissions("spree_osr_admin");

                    MenuPermissions.osrAdminCreate = result.get(0);
                    MenuPermissions.osrAdminIndex = result.get(1);
                    MenuPermissions.osrAdminView = result.get(4);
                    MenuPermissions.osrAdminAdmin = result.get(7);
                    break;
                }
                case 6: {
                    ArrayList<Boolean> result = parsePermissions("spree_osr_manager");

                    MenuPermissions.osrManagerCreate = result.get(0);
                    MenuPermissions.osrManagerIndex = result.get(1);
                    MenuPermissions.osrManagerView = result.get(4);
                    MenuPermissions.osrManagerAdmin = result.get(7);
                    break;
                }
                case 7: {
                    ArrayList<Boolean> result = parsePermissions("spree_noticeboards");

                    MenuPermissions.noticeBoardCreate = result.get(0);
                    MenuPermissions.noticeBoard = result.get(1);
                    MenuPermissions.noticeBoardView = result.get(4);
                    MenuPermissions.noticeBoardAdmin = result.get(7);
                    break;
                }
                case 8: {
                    // The index slot, not the admin slot, decides society admin rights.
                    ArrayList<Boolean> result = parsePermissions("spree_society_admin");

                    MenuPermissions.societyAdmin = result.get(1);
                    break;
                }
                case 9: {
                    ArrayList<Boolean> result = parsePermissions("spree_visitors");

                    MenuPermissions.visitors = result.get(1);
                    break;
                }
                case 11: {
                    // This section feeds help desk flags: index makes complaints one of the Help
                    // Desk triggers, and admin makes helpDeskAdmin one of the admin Help Desk
                    // triggers.
                    ArrayList<Boolean> result = parsePermissions("spree_complaints");

                    // help desk permission
                    MenuPermissions.complaintsCreate = result.get(0);
                    MenuPermissions.complaints = result.get(1);
                    MenuPermissions.complaintsView = result.get(4);
                    MenuPermissions.helpDeskAdmin = result.get(7);
                    break;
                }
                case 12: {
                    ArrayList<Boolean> result = parsePermissions("spree_invoices");

                    MenuPermissions.invoices = result.get(1);
                    break;
                }
                case 15: {
                    ArrayList<Boolean> result = parsePermissions("spree_shopping");

                    MenuPermissions.convenience = result.get(1);
                    break;
                }
                case 16: {
                    ArrayList<Boolean> result = parsePermissions("spree_construction_updates");

                    MenuPermissions.constructionUpdates = result.get(1);
                    break;
                }
                case 17: {
                    ArrayList<Boolean> result = parsePermissions("spree_helpdesk_operator");

                    MenuPermissions.helpDeskCreate = result.get(0);
                    MenuPermissions.helpDeskOperator = result.get(1);
                    MenuPermissions.helpDeskView = result.get(4);
                    MenuPermissions.helpDeskOperatorAdmin = result.get(7);
                    break;
                }
                case 18: {
                    ArrayList<Boolean> result = parsePermissions("spree_helpdesk_engineer");

                    MenuPermissions.helpDeskEngineerCreate = result.get(0);
                    MenuPermissions.helpDeskEngineer = result.get(1);
                    MenuPermissions.helpDeskEngineerView = result.get(4);
                    MenuPermissions.helpDeskEngineerAdmin = result.get(7);
                    break;
                }
                case 19: {
                    ArrayList<Boolean> result = parsePermissions("spree_other_projects");

                    MenuPermissions.otherProjects = result.get(1);
                    break;
                }
                case 20: {
                    ArrayList<Boolean> result = parsePermissions("spree_about_complex");

                    MenuPermissions.aboutComplex = result.get(1);
                    break;
                }
                case 21: {
                    // Membership comes from the index slot, and the admin My Club item from slot 7
                    // of this same section.
                    ArrayList<Boolean> result = parsePermissions("spree_myclub");

                    MenuPermissions.myClubMember = result.get(1);
                    MenuPermissions.myClubAdminMenu = result.get(7);
                    break;
                }
                case 22: {
                    ArrayList<Boolean> result = parsePermissions("spree_myclub_admin");

                    MenuPermissions.myClubAdmin = result.get(1);
                    break;
                }
                case 23: {
                    ArrayList<Boolean> result = parsePermissions("spree_myclub_manager");

                    MenuPermissions.myClubManager = result.get(1);
                    break;
                }
                case 24: {
                    ArrayList<Boolean> result = parsePermissions("spree_myflat");

                    MenuPermissions.myFlat = result.get(1);
                    break;
                }
                case 25: {
                    ArrayList<Boolean> result = parsePermissions("spree_about_us");

                    MenuPermissions.aboutUs = result.get(1);
                    break;
                }
                case 26: {
                    ArrayList<Boolean> result = parsePermissions("spree_raheja_care");
                    break;
                }
                case 27: {
                    ArrayList<Boolean> result = parsePermissions("spree_faq");
                    break;
                }
                case 28: {
                    ArrayList<Boolean> result = parsePermissions("spree_buyers_guide");
                    break;
                }
                case 29: {
                    ArrayList<Boolean> result = parsePermissions("spree_restaurants");
                    break;
                }
                case 30: {
                    ArrayList<Boolean> result = parsePermissions("spree_restaurant_admin");
                    break;
                }
                case 31: {
                    ArrayList<Boolean> result = parsePermissions("spree_restaurant_manager");
                    break;
                }
                case 32: {
                    // The only case that reads all five slots it uses, including slot 8.
                    ArrayList<Boolean> result = parsePermissions("spree_quick_calls");

                    MenuPermissions.quickCallsCreate = result.get(0);
                    MenuPermissions.sos = result.get(1);
                    MenuPermissions.quickCallsView = result.get(4);
                    MenuPermissions.sosAdmin = result.get(7);
                    MenuPermissions.quickCallsManage = result.get(8);
                    break;
                }
                case 33: {
                    ArrayList<Boolean> result = parsePermissions("spree_retail");
                    break;
                }
                case 34: {
                    ArrayList<Boolean> result = parsePermissions("spree_town_center");
                    break;
                }
                case 35: {
                    ArrayList<Boolean> result = parsePermissions("spree_comm_directory");
                    break;
                }
                case 36: {
                    ArrayList<Boolean> result = parsePermissions("spree_eob");
                    break;
                }
                case 37: {
                    ArrayList<Boolean> result = parsePermissions("spree_gallery");
                    break;
                }
                case 38: {
                    // Slot 1 sets the view flag and slot 7 the flag that gates Manage User.
                    ArrayList<Boolean> result = parsePermissions("spree_manage_users");

                    MenuPermissions.manageUsersView = result.get(1);
                    MenuPermissions.manageUsers = result.get(7);
                    break;
                }
                case 39: {
                    ArrayList<Boolean> result = parsePermissions("spree_resident_manual");

                    MenuPermissions.residentManual = result.get(1);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Empties both shared lists in place, so anyone holding these list objects sees them empty.
     */
    public void clearMenus() {
        menuTitles.clear();
        adminMenuTitles.clear();
    }
}
