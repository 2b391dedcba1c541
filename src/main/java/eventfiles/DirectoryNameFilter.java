/*
 * Accepts only directories whose name differs from directoryName, compared case-sensitively;
 * regular files and that one directory are rejected.
 */
package eventfiles;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryNameFilter implements FileFilter {
  public final String directoryName;

  @Override
  public final boolean accept(File file) {
    return file.isDirectory() && !file.getName().equals(this.directoryName);
  }

  public DirectoryNameFilter(String directoryName) {
    this.directoryName = directoryName;
  }
}
