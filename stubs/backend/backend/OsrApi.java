/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the service appointment (OSR) endpoints.
 */
package backend;

public class OsrApi {
    private final SocietyBackend backend;

    OsrApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
