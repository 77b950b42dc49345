/*
 * Declares no members, so implementing it only tags a type.
 */
package app.model;

public interface Marker {

}
