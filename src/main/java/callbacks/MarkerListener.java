/*
 * Declares no methods, so implementers take on no callbacks.
 */
package callbacks;

public interface MarkerListener {
}
