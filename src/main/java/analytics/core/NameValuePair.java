/*
 * Immutable language and country pair; the constructor takes language first.
 */
package analytics.core;

public final class NameValuePair {
    public final String country;
    public final String language;

    public NameValuePair(String language, String country) {
        this.language = language;
        this.country = country;
    }
}
