/*
 * Keeps lists of user profiles and approved memberships in one shared object, created lazily by
 * getInstance and then handed to every caller. Both lists start empty, and setEntries leaves all
 * state unchanged.
 */
package app.state;

import app.model.membership.Membership;
import app.model2.UserAddress;
import app.model2.UserProfile;

import java.util.ArrayList;

public class SharedState {

    public static SharedState instance = null;
    public ArrayList<UserProfile> items;
    public ArrayList<Membership> approvedSocieties;
    public SharedState(){


        items = new ArrayList<>();

        new ArrayList<>();
        new ArrayList<>();
        approvedSocieties = new ArrayList<>();
        new ArrayList<>();
    }

    public void setEntries(ArrayList<UserAddress> addresses) {
    }


    /**
     * The first call builds the object and later calls return the same one, unless a caller
     * reassigns the public static field directly.
     */
    public static SharedState getInstance() {
        if(instance == null){
            instance = new SharedState();
        }
        return instance;
    }


}
