/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package callbacks;

public interface Refreshable {
    public void refresh();
}
