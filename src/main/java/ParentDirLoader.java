/**
 * Class to request file listing operation in
 * separate thread.
 */
final class ParentDirLoader implements Runnable {

  final private FileBrowser parent;

   ParentDirLoader(FileBrowser parent) { this.parent = parent; }

  /**
   * Reads currentPath when the thread runs, so it lists the path already moved up to the parent.
   */
  public final void run() {
      FileBrowser.fileOps.listDirectory(FileBrowser.getCurrentPath(parent));
    }
}
