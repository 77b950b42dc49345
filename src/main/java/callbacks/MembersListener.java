package callbacks;

import java.util.ArrayList;

public interface MembersListener {
    void onMembersUpdated(ArrayList<String> members, ArrayList<String> invitedMembers);
}
