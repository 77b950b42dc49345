/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the construction update, other project and society document endpoints.
 */
package backend;

public class ConstructionApi {
    private final SocietyBackend backend;

    ConstructionApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
