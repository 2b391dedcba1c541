/*
 * Orders File objects by name in descending lexicographic order by swapping the operands, so
 * "event2" sorts before "event1"; both arguments must be File.
 */
package eventfiles;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class ReverseNameComparator implements Comparator {
  public static final ReverseNameComparator instance = new ReverseNameComparator();

  @Override
  public final int compare(Object o1, Object o2) {
    File file1 = (File) o1;
    File file2 = (File) o2;
    Charset charset = FileConstants.CHARSET;

    return file2.getName().compareTo(file1.getName());
  }
}
