/*
 * Covers the path from a .bas file to its renaming form: choosing the file shows an action menu,
 * and its first row opens a TextItemList with one TextInputItem per name in the file's header.
 * Files come from Phone.bas, so a test can write a file, edit it through key presses and compare
 * the result with another file built the same way. The checks cover refused headers, multi-tap
 * editing with its 10-character limit, and saving.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class EditorTest {

	private static final byte[] BODY = "10 PRINT SPEED".getBytes();

	/** The last name is not ASCII: its UTF bytes outnumber its characters. */
	private static final String[] NAMES = {"SPEED", "x", "имя"};

	/**
	 * Type codes; the form labels show 0 as "%", 1 as "float" and 2 as "$".
	 */
	private static final int[] TYPES = {0, 1, 2};

	/** Opens c/NAME from the main menu and chooses the first action. */
	private static void openFile(String name) throws Exception {
		Phone.open("Выбрать файл");
		Phone.open("c/");
		Phone.choose(name);
		// The action menu is shown once the file has been chosen, so the wait lasts until a menu
		// other than the listing is on screen.
		Phone.waitFor(() -> Phone.shown() instanceof MenuCanvas && Phone.shown() != FileBrowser.fileMenu);
		Phone.press(-5);
	}

	private static List fields() throws Exception {
		// The shown form's private "items" Vector, read by reflection; it keeps the header's
		// order.
		return (Vector) Phone.field(Phone.shown(), "items");
	}

	private static TextInputItem field(int i) throws Exception {
		return (TextInputItem) fields().get(i);
	}

	@Test
	public void basFileOpensTheActionMenuThenTheRenamingForm() throws Exception {
		Phone.start();
		Phone.bas("c/game.bas", NAMES, TYPES, BODY);
		Phone.open("Выбрать файл");
		Phone.open("c/");
		Phone.choose("game.bas");
		MenuCanvas actions = (MenuCanvas) Phone.shown();
		assertEquals("Renaming v.", actions.getLabel(0));
		Phone.press(-7);
		assertEquals(FileBrowser.fileMenu, Phone.shown());
		Phone.choose("game.bas");
		Phone.press(-2, -5);
		assertTrue(Phone.shown() instanceof TextItemList);
		assertEquals(3, fields().size());
		assertEquals("SPEED: %", field(0).label);
		assertEquals("x: float", field(1).label);
		assertEquals("имя: $", field(2).label);
		assertEquals("SPEED", field(0).getText());
	}

	/** A header the loader refuses leaves the program on the action menu. */
	@Test
	public void refusedHeadersStayOnTheActionMenu() throws Exception {
		Phone.start();
		File tooMany = Phone.bas("c/many.bas", new String[0], new int[0], BODY);
		byte[] bytes = Files.readAllBytes(tooMany.toPath());
		// Bytes 4 and 5 are the big-endian name count that follows the 4-byte magic int written by
		// Phone.bas, so 0x0101 gives 257.
		bytes[4] = 1; // 257 items
		bytes[5] = 1;
		Files.write(tooMany.toPath(), bytes);
		// As a signed short, 0xFF01 is -255.
		bytes[4] = (byte) 0xFF; // -255 items
		Files.write(new File(Phone.files, "c/negative.bas").toPath(), bytes);
		// long.bas has a body one byte over 16 KiB and is refused. full.bas has a body of exactly
		// 16 KiB plus one name, and it opens.
		Phone.bas("c/long.bas", new String[0], new int[0], new byte[16 * 1024 + 1]);
		Phone.bas("c/full.bas", new String[] {"a"}, new int[] {0}, new byte[16 * 1024]);
		String[] refused = {"many.bas", "negative.bas", "long.bas"};
		for (int i = 0; i < refused.length; i++) {
			openFile(refused[i]);
			MenuCanvas actions = (MenuCanvas) Phone.shown();
			assertEquals(refused[i], "Renaming v.", actions.getLabel(0));
			// The first -7 goes back to the listing and the second to the main menu, so openFile
			// can start again from there.
			Phone.press(-7);
			Phone.press(-7);
		}
		openFile("full.bas");
		assertEquals("a", field(0).getText());
	}

	@Test
	public void namesAreEditedByMultiTap() throws Exception {
		Phone.start();
		Phone.bas("c/game.bas", new String[] {"abc", "SPEED"}, new int[] {0, 1}, BODY);
		openFile("game.bas");
		TextInputItem abc = field(0);
		// 2 twice cycles a to b, 3 commits b and starts d, left commits d and leaves the caret after it.
		Phone.press(50, 50, 51, -3);
		assertEquals("abcbd", abc.getText());
		assertEquals(5, abc.caret);
		// Left moves the caret, star deletes the b before it, # gives upper case.
		Phone.press(-3, 42, 35, 50, -4);
		assertEquals("abcAd", abc.getText());
		assertEquals(4, abc.caret);
		Phone.press(35, 57, 57);
		// No later key ends the x, so the wait lasts until the field's timer commits it.
		Phone.committed(abc);
		// The second # goes back to lower case, and 9 twice gives x, put in at caret 4 before the
		// d.
		assertEquals("abcAxd", abc.getText());
		// A name stops at 10 characters, whatever keys are pressed.
		Phone.press(-2);
		TextInputItem speed = field(1);
		// 6 then 7 type m and p, each press committing the last letter. Sixteen letters are tried,
		// but only five fit after SPEED.
		for (int i = 0; i < 8; i++) Phone.press(54, 55);
		Phone.committed(speed);
		assertEquals("SPEEDmpmpm", speed.getText());
	}

	@Test
	public void saveWritesTheNewNamesWithTheBody() throws Exception {
		Phone.start();
		File game = Phone.bas("c/game.bas", NAMES, TYPES, BODY);
		openFile("game.bas");
		TextItemList form = (TextItemList) Phone.shown();
		// -2 moves to the x field and 2 adds an a after it.
		Phone.press(-2, 50);
		Phone.committed(field(1));
		Phone.press(-6);
		assertTrue(Phone.shown() instanceof Alert);
		byte[] saved = Files.readAllBytes(game.toPath());
		File expected = Phone.bas("c/expected.bas", new String[] {"SPEED", "xa", "имя"}, TYPES, BODY);
		// The saved file matches, byte for byte, one that Phone.bas writes with the new names, so
		// the types and body are kept and the UTF lengths are written again.
		assertArrayEquals(Files.readAllBytes(expected.toPath()), saved);
		// An Alert is shown, and Phone.press would cast it to TextItemList, so the key goes to the
		// form directly.
		form.keyPressed(-7);
		assertEquals(FileBrowser.fileMenu, Phone.shown());
		Phone.choose("game.bas");
		Phone.press(-5);
		// Reopening reads the names back from disk.
		assertEquals(Arrays.asList("SPEED", "xa", "имя"), Arrays.asList(field(0).getText(), field(1).getText(), field(2).getText()));
	}
}
