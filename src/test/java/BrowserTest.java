/*
 * Drives the file browser through the Phone helper: each test writes files under c/, opens
 * listings by choosing rows, and checks the labels that FileBrowser.fileMenu holds. A listing
 * shows ".." first, folders with a trailing slash and .bas files whatever the case of the
 * extension, while notes.txt is left out. Pressing -6 on a file deletes it and redraws the
 * listing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class BrowserTest {

	private static final byte[] BODY = "10 PRINT A".getBytes();

	@Test
	public void listsFoldersAndBasFilesAndMovesUpAndDown() throws Exception {
		Phone.start();
		Phone.bas("c/game.bas", new String[0], new int[0], BODY);
		Phone.bas("c/UP.BAS", new String[0], new int[0], BODY);
		Phone.bas("c/b.Bas", new String[0], new int[0], BODY);
		Phone.bas("c/games/inner.bas", new String[0], new int[0], BODY);
		new File(Phone.files, "c/docs").mkdir();
		new File(Phone.files, "c/zz").mkdir();
		new File(Phone.files, "c/notes.txt").createNewFile();
		Phone.open("Выбрать файл");
		// The root listing holds just the two empty roots that Phone.start creates, compared as
		// sets.
		assertEquals(new HashSet(Arrays.asList("c/", "e/")), new HashSet(Phone.labels(FileBrowser.fileMenu)));
		Phone.open("c/");
		List c = Phone.labels(FileBrowser.fileMenu);
		assertEquals("..", c.get(0));
		// Only ".." is pinned to the first row; the rest is compared as a set.
		assertEquals(new HashSet(Arrays.asList("..", "game.bas", "UP.BAS", "b.Bas", "games/", "docs/", "zz/")), new HashSet(c));
		// The disk gives files and folders mixed: every folder row opens, wherever it stands.
		String[] folders = {"games/", "docs/", "zz/"};
		for (int i = 0; i < folders.length; i++) {
			Phone.open(folders[i]);
			List inside = Phone.labels(FileBrowser.fileMenu);
			assertEquals("..", inside.get(0));
			// games/ holds inner.bas, so it lists two rows; docs/ and zz/ list only "..".
			assertEquals(folders[i].equals("games/") ? 2 : 1, inside.size());
			Phone.open("..");
			assertEquals(new HashSet(c), new HashSet(Phone.labels(FileBrowser.fileMenu)));
		}
		// -7 on the listing leaves it for the main menu.
		Phone.press(-7);
		assertEquals(Main.menu_vl, Phone.shown());
	}

	@Test
	public void leftSoftKeyDeletesTheFile() throws Exception {
		Phone.start();
		File game = Phone.bas("c/game.bas", new String[0], new int[0], BODY);
		Phone.bas("c/keep.bas", new String[0], new int[0], BODY);
		Phone.open("Выбрать файл");
		Phone.open("c/");
		MenuCanvas list = FileBrowser.fileMenu;
		while (!list.getLabel(list.getSelected()).equals("game.bas")) Phone.press(-2);
		Phone.press(-6);
		assertFalse(game.exists());
		assertTrue(new File(Phone.files, "c/keep.bas").exists());
		assertEquals(Arrays.asList("..", "keep.bas"), Phone.labels(FileBrowser.fileMenu));
		assertEquals(FileBrowser.fileMenu, Phone.shown());
	}
}
