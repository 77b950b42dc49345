/*
 * File name filter that accepts a name only when the whole name matches the given pattern.
 */
package analytics.core;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class FileNameMatcher implements FilenameFilter {
    public final Pattern pattern;

    public FileNameMatcher(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File file, String name) {
        // matches() requires the full name to match, so a pattern log\d+ accepts "log12" but not
        // "mylog12.txt".
        return this.pattern.matcher(name).matches();
    }
}
