/*
 * Accepts any name starting with "event", including names ending in "_" that CompleteEventFilter
 * rejects; the directory is ignored.
 */
package eventfiles;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

public final class EventFilter implements FilenameFilter {
  public static final EventFilter instance = new EventFilter();

  @Override
  public final boolean accept(File file, String name) {
    Charset charset = FileConstants.CHARSET;
    return name.startsWith("event");
  }
}
