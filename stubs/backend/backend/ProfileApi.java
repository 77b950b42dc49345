/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the profile, residences and society onboarding, family, domestic help, general details and society information endpoints.
 */
package backend;

public class ProfileApi {
    private final SocietyBackend backend;

    ProfileApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
