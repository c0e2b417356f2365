import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Visual choice (menu) form implementation
 */
public final class MenuCanvas extends BaseCanvas {

    /** Selected item index, number of visible rows and first visible item index*/
    private int selected, visibleCount, firstVisible;

    /** Array used to store image references*/
    private Vector images = new Vector();

    /** Array used to store label strings*/
    private Vector labels = new Vector();

    /** Array used to store menu item enabled state*/
    private Vector enabled = new Vector();

	private boolean ready = false;

    private byte mode = 0;

    private final Image[] icons = new Image[10];
    private final String[] hints = new String[10];

    /**
     * Constructs a Menu form.
     * @param menuTitle The title of the menu form
     */
    public MenuCanvas(String menuTitle) {
		super(menuTitle);
        // Rows are 3*lineHeight/2 tall. For example, with height 320 and lineHeight 18: 276/27 =
        // 10 visible rows.
        visibleCount = (height - 2 * (lineHeight+4)) / (3 * lineHeight / 2);
        selected = 0;
        firstVisible = 0;
    }


    public final void showNotify() {
        drawHeader();
        drawItems();
    } 


    private void drawItems() {
        graphics.setColor(0x0032CD32);
        graphics.fillRect(0, 0, width, height);
        //Draw cursor
        graphics.setColor(0x00000000);
		// The cursor frame sits at the selected row's screen slot. Slot 0 is one row down, below
		// the header.
		drawBorder(6, 1 + (selected - firstVisible + 1) * (3 * lineHeight / 2), width - 12, lineHeight + 4);
		graphics.setColor(0x0000FF7F);
		graphics.fillRect(7, 2 + (selected - firstVisible + 1) * (3 * lineHeight / 2), width - 14, lineHeight + 2);
        //Draw items and labels
        graphics.setFont(bigFont);
        for(int i = 0; i < visibleCount && i < labels.size(); i++) {
            // Disabled items are drawn grey.
            if (isEnabled(firstVisible + i)) graphics.setColor(0x00000000);
            else graphics.setColor(0x00888888);
        	int x = 2;
    		// addItem only stores null images, so labels always start at x = 11.
    		Image image = (Image) images.elementAt(firstVisible + i);
    		if (image != null) {
                x = image.getWidth() + 4;
                graphics.drawImage(image, 10, 3 + (i + 1) * (3 * lineHeight / 2) + (lineHeight - image.getHeight()) / 2, Graphics.TOP| Graphics.LEFT);
    		}
            graphics.drawString((String) labels.elementAt(firstVisible + i), x + 9, 3 + (i + 1) * (3 * lineHeight / 2), Graphics.TOP| Graphics.LEFT);
        }
        flushGraphics();
    }


    /**
     *  Defined reaction for DOWN direction press, and UP direction press
     *  using vitual form height (in items) and current items count
     */
    public final void keyPressed(int keyCode){
        // visibleItems is the number of rows in use, which is smaller than visibleCount for short menus.
        int visibleItems=Math.min(visibleCount,labels.size());
        switch(keyCode) {
    	case -1:case KEY_NUM2:
            // Moving up from the first item wraps to the last and shows the last page.
            if (--selected < 0) {
    			selected = labels.size() - 1;
    			firstVisible = labels.size() - visibleItems;
    		}else{
    			 // Scrolls up when the cursor reaches the top visible row, unless the list is
    			 // already at its start.
    			 if ((selected == firstVisible) && firstVisible!=0) firstVisible--;
            }break;
        case -2:case KEY_NUM8:
    		if (++selected >= labels.size()) {
    			selected = 0;
    			firstVisible = 0;
    		}else
    		{
    		  // Scrolls down when the cursor reaches the last visible row, unless that row is the
    		  // last item.
    		  if ((selected == firstVisible + visibleItems - 1) && (selected!=labels.size()-1)) firstVisible++;
            }break;
    	// Select and the left soft key fire only for enabled items. The right soft key always
    	// fires.
    	case -5:case KEY_NUM5:if (isEnabled(selected)) fireSelectCommand();return;
        case -7:fireRightCommand(); return;
        case -6: if(isEnabled(selected)) fireLeftCommand(); return;
    	default: return;
    	}
        drawItems();
    }


    public final void keyRepeated(int keyCode) {keyPressed(keyCode); }


    /**
     * The index must lie within 0..size-1, so pressing select on an empty menu throws. addItem
     * always stores true.
     */
    private boolean isEnabled(int index) { return ((Boolean) enabled.elementAt(index)).booleanValue(); }


    /**
     * Return choosed index value
     */
    public final int getSelected() { return selected; }


    /**
	 * Gets the item label at the given form.
	 *
	 * @param num position in label table or image table.
     * @return label of the item number offset.
	*/
   public final String getLabel(int num) { return ((String) labels.elementAt(num)); }


   /**
    * Adds an enabled item with the given label; the image argument is not stored.
    *
    * @param label a String for the Item label
    * @param image an image for the Item, or null if none
    */
	public final void addItem(String label, Image image) {
       labels.addElement(label);
       images.addElement(null);
       enabled.addElement(new Boolean(true));
	}
	
}
