/*
 * Orders File objects by only the first FileConstants.PREFIX_LENGTH characters of their names, so
 * files sharing that prefix compare equal; every name must be at least that long or substring
 * throws.
 */
package eventfiles;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class PrefixNameComparator implements Comparator {
    public static final PrefixNameComparator instance = new PrefixNameComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        Charset charset = FileConstants.CHARSET;

        return file1.getName().substring(0, FileConstants.PREFIX_LENGTH).compareTo(file2.getName().substring(0, FileConstants.PREFIX_LENGTH));
    }
}
