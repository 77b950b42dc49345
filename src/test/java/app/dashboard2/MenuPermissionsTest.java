package app.dashboard2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's role (get_role.json) decides which dashboard tiles and admin menus open. */
@RunWith(RobolectricTestRunner.class)
public class MenuPermissionsTest {

    @Test
    public void sectionsGrantTheirFlagsOnlyWhenTheyCarryAnIndex() {
        new MenuPermissions().initialize(RuntimeEnvironment.getApplication(), "{\"name\":\"resident\",\"permissions\":["
                + "{\"section\":\"spree_polls\",\"permission\":{\"index\":\"true\",\"create\":true,\"show\":false,\"admin\":false}},"
                + "{\"section\":\"spree_events\",\"permission\":{\"create\":true,\"admin\":true}}]}");
        assertTrue(MenuPermissions.polls);
        assertTrue(MenuPermissions.pollsCreate);
        assertFalse(MenuPermissions.pollsView);
        assertFalse(MenuPermissions.pollsAdmin);
        // without "index" the section is not read at all
        assertFalse(MenuPermissions.eventsAdmin);
        // a section the role does not name stays closed
        assertFalse(MenuPermissions.noticeBoard);
    }
}
