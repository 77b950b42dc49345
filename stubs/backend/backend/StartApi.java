/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the sign-up, OTP, passwords, the landing page, policies and the other start and dashboard endpoints.
 */
package backend;

public class StartApi {
    private final SocietyBackend backend;

    StartApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
