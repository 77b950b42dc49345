/*
 * Receives either a whole replacement list of family members or one updated member.
 */
package callbacks;

import java.util.ArrayList;

import app.model2.FamilyMember;

public interface Callback {
    void replaceFamilyMembers(ArrayList<FamilyMember> members, int flag);

    void updateFamilyMember(FamilyMember familyMember, int flag, int member);
}
