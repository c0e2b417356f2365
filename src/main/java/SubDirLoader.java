/**
 * Class to request file listing operation in
 * separate thread.
 */
final class SubDirLoader implements Runnable {

  final private FileBrowser parent;

   SubDirLoader(FileBrowser parent) { this.parent = parent; }

  /**
   * Lists currentPath, which already has the chosen directory name appended.
   */
  public final void run() { FileBrowser.fileOps.listDirectory(FileBrowser.getCurrentPath(parent)); }
}
