import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Common;

/**
 * Test helper: MicroEmulator started in this JVM as its launcher starts it, running the MIDlet Main
 * from the tests' own class loader, with the phone's files in a temporary folder.
 */
public class Phone extends org.microemu.app.Main {

	/** The phone's file system: file:///c/ is new File(files, "c"). */
	static File files;

	private static Phone emulator;

	/** Starts a new Main on a phone whose file system holds only the empty roots c/ and e/. */
	static synchronized void start() throws Exception {
		if (emulator == null) {
			File home = Files.createTempDirectory("phone").toFile();
			System.setProperty("user.home", home.getPath());
			files = new File(home, ".microemulator/filesystem");
			List params = new ArrayList(Arrays.asList(new String[] {"--device", "org/microemu/device/default/fullscreen.xml",
					"--impl", "org.microemu.cldc.file.FileSystem"}));
			Common.initParams(params);
			emulator = new Phone();
			emulator.common.initDevice(params, emulator.selectDevicePanel.getSelectedDeviceEntry());
			emulator.updateDevice();
			emulator.validate();
			emulator.setVisible(true);
		}
		clear(files);
		new File(files, "c").mkdirs();
		new File(files, "e").mkdirs();
		final Main old = Main.mdl;
		emulator.common.startMidlet(Main.class, null);
		waitFor(() -> Main.mdl != old && shown() == Main.menu_vl);
	}

	private static void clear(File dir) {
		File[] all = dir.listFiles();
		for (int i = 0; all != null && i < all.length; i++) {
			clear(all[i]);
			all[i].delete();
		}
	}

	static Displayable shown() {
		return Main.dsp.getCurrent();
	}

	/** A private field of the program's, read as the screen shows it. */
	static Object field(Object owner, String name) throws Exception {
		Class type = owner.getClass();
		while (true) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) throw e;
			}
		}
	}

	static List labels(MenuCanvas menu) throws Exception {
		return new ArrayList((java.util.Vector) field(menu, "labels"));
	}

	/** Moves the shown menu's cursor down to the row and presses select. */
	static void choose(String label) throws Exception {
		MenuCanvas menu = (MenuCanvas) shown();
		int row = labels(menu).indexOf(label);
		if (row < 0) throw new AssertionError(label + " not in " + labels(menu));
		while (menu.getSelected() != row) press(-2);
		press(-5);
	}

	/** Chooses a row of the file list and waits for the listing it opens. */
	static void open(String label) throws Exception {
		final MenuCanvas old = FileBrowser.fileMenu;
		choose(label);
		waitFor(() -> FileBrowser.fileMenu != old && shown() == FileBrowser.fileMenu);
	}

	/** Presses the keys, one after another, on the canvas shown. */
	static void press(int... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (shown() instanceof MenuCanvas) ((MenuCanvas) shown()).keyPressed(keys[i]);
			else ((TextItemList) shown()).keyPressed(keys[i]);
		}
	}

	/** Waits until the field's timer has committed its character and redrawn the list. */
	static void committed(final TextInputItem item) throws Exception {
		waitFor(() -> item.pendingKey == -1 && !(field(item, "animThread") != null && ((Thread) field(item, "animThread")).isAlive()));
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits, at most 5 s, until the condition holds. */
	static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Writes a .bas file in the format BasLoader reads: header, body length, body. */
	static File bas(String path, String[] names, int[] types, byte[] body) throws IOException {
		File file = new File(files, path);
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeInt(0x4D420001);
		out.writeShort(names.length);
		for (int i = 0; i < names.length; i++) {
			out.writeUTF(names[i]);
			out.writeByte(types[i]);
		}
		out.writeShort(body.length);
		out.write(body);
		out.close();
		return file;
	}
}
