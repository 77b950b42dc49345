/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the facility booking (My Club) endpoints.
 */
package backend;

public class FacilityApi {
    private final SocietyBackend backend;

    FacilityApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
