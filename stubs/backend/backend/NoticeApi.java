/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the notice board and poll endpoints.
 */
package backend;

public class NoticeApi {
    private final SocietyBackend backend;

    NoticeApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
