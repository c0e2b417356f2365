/*
 * Checks MenuCanvas on the main menu: its title, its three rows, wrapping up from the first row to
 * the exit row, and that selecting that row ends the MIDlet. A 20-row menu then checks that the
 * cursor row stays within the visible window in both directions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void mainMenuWrapsUpAndExits() throws Exception {
		Phone.start();
		assertEquals("MB_ExpLorer", Phone.field(Main.menu_vl, "title"));
		assertEquals(Arrays.asList("Выбрать файл", "Информация", "Выход"), Phone.labels(Main.menu_vl));
		Phone.press(-1);
		// Up from row 0 wraps to the last row, Выход.
		assertEquals(2, Main.menu_vl.getSelected());
		Phone.press(-5);
		// The exit is seen when the emulator's current MIDlet is no longer Main.mdl.
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Main.mdl);
	}

	/** The cursor row stays on screen while it moves past the visible rows, and both ends wrap. */
	@Test
	public void scrollingKeepsTheCursorVisible() throws Exception {
		Phone.start();
		MenuCanvas menu = new MenuCanvas("t");
		for (int i = 0; i < 20; i++) menu.addItem("row " + i, null);
		int visible = ((Integer) Phone.field(menu, "visibleCount")).intValue();
		assertTrue(visible < 20);
		for (int i = 1; i <= 20; i++) {
			menu.keyPressed(-2);
			// The 20th down press wraps back to row 0.
			assertEquals(i % 20, menu.getSelected());
			int first = ((Integer) Phone.field(menu, "firstVisible")).intValue();
			assertTrue("row " + i + " off screen", first <= i % 20 && i % 20 < first + visible);
		}
		assertEquals(0, Phone.field(menu, "firstVisible"));
		menu.keyPressed(-1);
		assertEquals(19, menu.getSelected());
		// Wrapping up to row 19 scrolls the window to the last visible rows.
		assertEquals(20 - visible, Phone.field(menu, "firstVisible"));
		for (int i = 18; i >= 0; i--) {
			menu.keyPressed(-1);
			int first = ((Integer) Phone.field(menu, "firstVisible")).intValue();
			assertTrue("row " + i + " off screen", first <= i && i < first + visible);
		}
	}
}
