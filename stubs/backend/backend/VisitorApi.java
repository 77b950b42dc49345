/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the visitor and gatekeeper endpoints.
 */
package backend;

public class VisitorApi {
    private final SocietyBackend backend;

    VisitorApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
