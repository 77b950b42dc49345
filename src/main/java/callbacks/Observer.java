/*
 * Receives a personal-info record to save, together with an int flag.
 */
package callbacks;

import app.model2.PersonalInfo;

public interface Observer {
    void saveGeneralDetail(PersonalInfo generalDetail, int flag);
}
