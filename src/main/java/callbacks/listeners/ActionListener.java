/*
 * Reports a checked-state change as an item id, its list position and the new state.
 */
package callbacks.listeners;

public interface ActionListener {
    void onItemChecked(int id, int position, boolean checked);
}
