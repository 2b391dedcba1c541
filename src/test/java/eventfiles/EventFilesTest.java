/*
 * Checks the event file filters and comparators on a temp directory. It holds two event files, one
 * of them ending in an underscore, a session file and two subdirectories.
 */
package eventfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class EventFilesTest {
  @Test
  public void filtersAndComparators() throws Exception {
    File dir = Files.createTempDirectory("events").toFile();
    for (String name : new String[]{"event0000000001", "event0000000002_", "session1"}) {
      new File(dir, name).createNewFile();
    }
    new File(dir, "keep").mkdir();
    new File(dir, "skip").mkdir();

    // dir.list gives no set order, hence the sort.
    String[] events = dir.list(EventFilter.instance);
    Arrays.sort(events);
    assertArrayEquals(new String[]{"event0000000001", "event0000000002_"}, events);
    // CompleteEventFilter drops the name ending in an underscore.
    assertArrayEquals(new String[]{"event0000000001"}, dir.list(CompleteEventFilter.instance));
    assertArrayEquals(new String[]{"session1"}, dir.list(new PrefixFilter("sess")));
    // DirectoryNameFilter keeps directories other than the named one, and plain files are left out
    // too.
    File[] dirs = dir.listFiles(new DirectoryNameFilter("skip"));
    assertEquals(1, dirs.length);
    assertEquals("keep", dirs[0].getName());

    File[] files = dir.listFiles(EventFilter.instance);
    // Reverse name order puts event0000000002_ first.
    Arrays.sort(files, ReverseNameComparator.instance);
    assertEquals("event0000000002_", files[0].getName());
    // PrefixNameComparator puts 0000000001 before 0000000002_ and compares only up to the
    // underscore, so event0000000002_a ties with event0000000002_b.
    assertEquals(-1, PrefixNameComparator.instance.compare(files[1], files[0]));
    assertEquals(0, PrefixNameComparator.instance.compare(
        new File("event0000000002_a"), new File("event0000000002_b")));
  }
}
