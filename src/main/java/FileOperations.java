/*
 * Lists a directory, or the filesystem roots, through the file connection API and hands the
 * entries to a DirectoryListener; it also deletes single files. listDirectory reports to the
 * callback even after a failure, passing null entries then. Both methods are synchronized on the
 * instance.
 */
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class FileOperations
{
	private DirectoryListener callback;

	public FileOperations(DirectoryListener listener)
	{
		this.callback = listener;
	}

	public final synchronized void listDirectory(String path)
	{
		boolean isRoot = false;
		Enumeration entries = null;

		FileConnection connection = null;
		try
		{
			// A path of "/" means the roots, which come from FileSystemRegistry rather than from a
			// connection; isRoot tells the listener which case it got.
			if (path.equals("/"))
			{
				entries = FileSystemRegistry.listRoots();
				isRoot = true;
			}
			else
			{
				// Listing needs no write access.
				connection = (FileConnection) Connector.open("file://" + path, Connector.READ);
				if (connection != null)
					entries = connection.list();
			}
		}
		catch (SecurityException securityException)
		{
			// access denied: report no entries
			entries = null;
		}
		catch (Exception exception)
		{
		}
		finally
		{
			try
			{
				if (connection != null)
					connection.close();
			}
			catch (Exception closeException)
			{
			}
			this.callback.showDirectory(entries, isRoot);
		}
	}

	public final synchronized void deleteFile(String path)
	{
		try
		{
			FileConnection connection = (FileConnection) Connector.open("file://" + path);
			try
			{
				connection.delete();
			}
			finally
			{
				connection.close();
			}
		}
		catch (Exception exception)
		{
		}
	}
}
