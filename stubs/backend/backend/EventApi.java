/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the event endpoints.
 */
package backend;

public class EventApi {
    private final SocietyBackend backend;

    EventApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
