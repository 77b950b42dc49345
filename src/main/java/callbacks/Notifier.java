/*
 * Receives either a full replacement list of servant profiles or one updated profile.
 */
package callbacks;

import java.util.ArrayList;

import app.model2.Profile;

public interface Notifier {
    void replaceServants(ArrayList<Profile> servants, int flag);

    void updateServant(Profile servant, int flag, int member);
}
