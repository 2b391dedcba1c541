// Stand-in for the app set id info of Google Play services (a device service absent here): the id and its scope.
package velvotor.info;

public final class VelvoTorInfo {
  private final String id;
  private final int scope;

  public VelvoTorInfo(String id, int scope) {
    this.id = id;
    this.scope = scope;
  }

  public String getId() {
    return id;
  }

  public int getScope() {
    return scope;
  }
}
