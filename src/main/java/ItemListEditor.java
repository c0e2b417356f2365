/*
 * Shows one editable text field per variable name held by the loader and, on save, writes the
 * names back to the file in binary form. show() must run before commandAction, since it fills the
 * items that the save reads. The saved file holds a fixed int header, the name count, each name
 * with its type byte, then the data block.
 */
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class ItemListEditor extends BasLoader implements CommandListener
{
	private TextItemList form;
	private TextInputItem[] items;
	private int index;
	private String filePath;

	public ItemListEditor(String filePath) throws IOException
	{
		this.filePath = filePath;
		// Holds up to 256 fields, one per name index.
		this.items = new TextInputItem[256];
	}

	public final void show()
	{
		String typeName = "";
		form = new TextItemList("Renaming v.");

		index = 0;
		while (index < count)
		{
			// Type code 0 shows as %, 1 as float and 2 as $; any other code keeps the previous
			// item's label, because typeName is not reset.
			switch (types[index])
			{
				case 0:
					typeName = "%";
					break;
				case 1:
					typeName = "float";
					break;
				case 2:
					typeName = "$";
					break;
				default:
					break;
			}

			String name = names[index];
			items[index] = new TextInputItem(name + ": " + typeName, name, 10, (byte) 0);
			form.addItem(items[index]);
			form.setLeftText("Сохранить");
			form.setRightText("Назад");
			index++;
		}

		form.setListener(this);
		Main.dsp.setCurrent(form);
	}

	public final void commandAction(Displayable displayable, int command)
	{
		if (displayable == form)
		{
			switch (command)
			{
				// Command -1 goes back to the file menu; command 1 saves.
				case -1:
					Main.dsp.setCurrent(FileBrowser.fileMenu);
				default:
					break;
				case 1:
					try
					{
						FileConnection connection = (FileConnection) Connector.open("file://" + filePath, Connector.READ_WRITE);
						// A directory at the path is removed so that a file can be created in its
						// place.
						if (connection.exists() && connection.isDirectory())
							connection.delete();

						if (!connection.exists())
							connection.create();
						// The stream writes from the start of the file; a longer old file is cut first.
						connection.truncate(0);
						DataOutputStream stream = connection.openDataOutputStream();
						stream.writeInt(1296171009);
						stream.writeShort(count);
						index = 0;
						while (index < count)
						{
							// The length written counts bytes, not characters: UTF-8, as the loader
							// reads names with readUTF.
							byte[] bytes = items[index].getText().getBytes("UTF-8");
							stream.writeShort(bytes.length);
							stream.write(bytes);
							stream.writeByte(types[index]);
							index++;
						}
						// The data block is written unchanged, after its length as a short.
						stream.writeShort(dataLength);
						stream.write(data, 0, dataLength);
						Alert alert = new Alert("Внимание", "Сохранение прошло успешно!", null, AlertType.INFO);
						alert.setTimeout(Alert.FOREVER);
						Main.dsp.setCurrent(alert);
						stream.close();
						connection.close();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
			}
		}
	}

	public final void operation(Object object)
	{
	}
}
