/*
 * Declares only an empty nested Callback interface; neither interface has methods.
 */
package analytics.core;

public interface ProviderListener {
    interface Callback {
    }
}
