/*
 * Shared event-file constants: UTF-8 text and a prefix of 5 + 10 = 15 characters. The private
 * constructor forbids instances.
 */
package eventfiles;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class FileConstants {
  public static final Charset CHARSET = StandardCharsets.UTF_8;
  /** "event" followed by its 10-digit counter. */
  public static final int PREFIX_LENGTH = "event".length() + 10;

  private FileConstants() {
  }
}
