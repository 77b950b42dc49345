/*
 * Receives an updated list of phone numbers along with a list of selected names.
 */
package callbacks;

import java.util.ArrayList;

public interface MembersListener {
    void onMembersUpdated(ArrayList<String> phoneNumbers, ArrayList<String> selectedNames);
}
