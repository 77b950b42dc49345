/*
 * Comparator that treats every pair as equal, so a stable sort using it keeps the original order.
 */
package analytics.core;

import java.util.Comparator;

public final class NullComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return 0;
    }
}
