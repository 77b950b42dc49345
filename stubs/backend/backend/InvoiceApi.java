/*
 * Part of the stand-in for the society's backend server (see SocietyBackend): the invoice, receipt, payment and convenience endpoints.
 */
package backend;

public class InvoiceApi {
    private final SocietyBackend backend;

    InvoiceApi(SocietyBackend backend) {
        this.backend = backend;
    }
}
