/*
 * Names two payment gateways as lowercase enum constants.
 */
package app.dashboard2;

public enum PaymentGateway {
	paytm,
	ccavenue;
}
