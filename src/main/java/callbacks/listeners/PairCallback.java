/*
 * Delivers a single result as a pair of key and value strings.
 */
package callbacks.listeners;

public interface PairCallback {
    void onResult(String key, String value);
}
