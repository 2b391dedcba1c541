/*
 * Accepts file names beginning with the configured prefix, compared case-sensitively; the
 * directory argument is not consulted.
 */
package eventfiles;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {
  public final String prefix;

  @Override
  public final boolean accept(File file, String name) {
    return name.startsWith(this.prefix);
  }

  public PrefixFilter(String prefix) {
    this.prefix = prefix;
  }
}
