/*
 * Accepts names starting with "event" but not ending in "_": "event1" passes, "event1_" and "log1"
 * fail; the directory is ignored.
 */
package eventfiles;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

public final class CompleteEventFilter implements FilenameFilter {
  public static final CompleteEventFilter instance = new CompleteEventFilter();

  @Override
  public final boolean accept(File file, String name) {
    Charset charset = FileConstants.CHARSET;
    return name.startsWith("event") &&
        !name.endsWith("_");
  }
}
