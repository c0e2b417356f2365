import java.util.Enumeration;

/**
 * Receives the listing of a directory.
 */
public interface DirectoryListener {

    public void showDirectory(Enumeration files, boolean isTopLevel);

}
