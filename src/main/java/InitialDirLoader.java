/**
 * Class to request file listing operation in
 * separate thread.
 */
final class InitialDirLoader implements Runnable {

  final private FileBrowser parent;

  InitialDirLoader(FileBrowser parent) { this.parent = parent; }

  /**
   * Lists the starting path "/" on its own thread, right after FileBrowser is built.
   */
  public final void run() { FileBrowser.fileOps.listDirectory(FileBrowser.getCurrentPath(parent)); }

}
