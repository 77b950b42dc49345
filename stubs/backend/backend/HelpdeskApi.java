/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the help desk endpoints, resident and admin.
 */
package backend;

public class HelpdeskApi {
    private final SocietyBackend backend;

    HelpdeskApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
