/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the user management and directory endpoints.
 */
package backend;

public class AdminApi {
    private final SocietyBackend backend;

    AdminApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
