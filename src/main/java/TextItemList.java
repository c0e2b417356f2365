/*
 * Shows a vertical list of TextInputItem fields and routes keys to them. Each item takes two rows
 * of 4*lineHeight/3: a label row, with the multi-tap candidates on the right while a key is
 * pending, and a value box. Up and Down move cursor and adjust scrollOffset, both counted in rows,
 * while other non-soft keys go to the item under the cursor, whose handleKey redraws through
 * drawItems. drawItems is synchronized because the item's timer thread also calls it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text form vertical list implementation
 */

public final class TextItemList extends BaseCanvas {

    private int cursor, visibleCount, scrollOffset;

    private Vector items = new Vector();


    /**
     * Constructs a text form.
     */
    public TextItemList(String topText) {
  		super(topText);
        // Counted in rows, not items: with height 320 and lineHeight 18, (320-44)/24 gives 11
        // rows.
        visibleCount = (height - 2 * (lineHeight+4)) / (4 * lineHeight / 3);
        cursor = 0;
        scrollOffset = 0;
    }


    public final void showNotify() {
        drawHeader();
        drawItems();
    }


    /**
     * Draw all visible items
     */
    public final synchronized void drawItems() {
        graphics.setColor(0x0032CD32);
        graphics.fillRect(0, 0, width, height);
        // The first row starts just below the header. Each scrolled row moves the content up by
        // one row, 4*lineHeight/3.
        int y = lineHeight + 5 - scrollOffset * (4 * lineHeight / 3);
        int item = 0;
        for (int itemsSize = items.size(); item < itemsSize; item++) {
            Object itemObj = items.elementAt(item);
            if (itemObj instanceof TextInputItem) {
                TextInputItem tii = (TextInputItem)itemObj;
                // Layout waits for the first draw after addItem, since it needs this canvas's
                // width and bigFont.
                if (tii.needsLayout) {
                    tii.layoutIn(this);
                    tii.needsLayout = false;
                }
                graphics.setColor(0x00000000);
				graphics.setFont(topFont);
                graphics.drawString(tii.label, 14, y + 2, Graphics.TOP| Graphics.LEFT );
				graphics.setFont(bigFont);
                // Candidates are drawn from the last char leftward, each right edge fx moving left
                // by its width plus 2; the current keyIndex gets a darker fill.
                if (tii.pendingKey!=-1) {
                    int fx = width - 5;
                    for(int charIndex = TextInputItem.keyMap[tii.pendingKey].length - 1; charIndex >= 0; charIndex--) {
                        String keyString = TextInputItem.keyMap[tii.pendingKey][charIndex] + "";
                        if (tii.upperCase) keyString = keyString.toUpperCase();
                        int fw = bigFont.stringWidth(keyString);
                        if (charIndex == tii.keyIndex) {
                            graphics.setColor(0x0040AF40);
                            graphics.fillRect(fx - (fw + 2), y + 1, fw + 4, lineHeight);
                            graphics.setColor(0x00000000);
                        }
                        graphics.drawString(keyString, fx, y + 1, Graphics.TOP| Graphics.RIGHT);
                        fx -= fw + 2;
                    }
                }
                // Label row done; y now points at the value row.
                y += 4 * lineHeight / 3;
                if (item == cursor) {
                    graphics.setColor(0x00000000);
                    drawBorder(6, y, width - 12, lineHeight + 4);
                    graphics.setColor(0x0000FF7F);
                    graphics.fillRect(7, y + 1, width - 14, lineHeight + 2);
                    graphics.setColor(0x00000000);
                    int cx;
                    // Left-aligned view: caret sits 9 plus the width from viewStart to caret;
                    // right-aligned: width-10 minus the width from caret to the view's end.
                    if (tii.viewShifted) cx = 9 + bigFont.substringWidth(tii.text, tii.viewStart, tii.caret - tii.viewStart);
                    else cx = width - 10 - bigFont.substringWidth(tii.text, tii.caret, tii.viewLength - (tii.caret - tii.viewStart));
                    graphics.fillRect(cx, y + 2, 2, lineHeight);
                }
                // viewShifted chooses left alignment at x 10; otherwise text is right-aligned at
                // width-10 so its end stays visible.
                if (tii.viewShifted) graphics.drawSubstring(tii.text, tii.viewStart, tii.viewLength, 10, y + 2, Graphics.TOP| Graphics.LEFT);
                else graphics.drawSubstring(tii.text, tii.viewStart, tii.viewLength, width - 10, y + 2, Graphics.TOP| Graphics.RIGHT);
                y += 4 * lineHeight / 3;
            }
            // Stops once the next row would start in the bottom bar; drawHeader's clip keeps
            // partial rows out too.
            if (y > height - (lineHeight + 4)) break;
        }
        flushGraphics();
    }//drawItems()


    /**
     * Correction cursor position if pressed Up or Down
     */
    public final void keyPressed(int keyCode) {
        Object obj = items.elementAt(cursor);
        switch (keyCode) {
            case -1 /*Up*/:
                    // Cursor moves only over text items and is clamped at 0.
                    if (obj instanceof TextInputItem) cursor--;
                    if (cursor < 0) cursor = 0;
                    int cr = getCursorRow();
                    // Keeps the cursor's value row at least at row 2: cursor 0 with scrollOffset 4
                    // gives row -2, so scrollOffset drops by 4 to 0.
                    if (cr < 2) scrollOffset -= 2 - cr;
                    break;
            case -2 /*Down*/:
                    if (obj instanceof TextInputItem) cursor++;
                    if (cursor >= items.size()) cursor--;
                    // Down scrolls by the overflow: with 11 visible rows, cursor 5 gives row 12,
                    // so scrollOffset becomes 1.
                    if ((cr = getCursorRow()) > visibleCount) scrollOffset += cr-visibleCount;
    				break;
    		case -7 /*Right soft key*/:
    		        fireRightCommand();
    				return;
    		case -6 /*Left soft key*/:
    		         fireLeftCommand();
    				 return;
    		default:
    			// handleKey redraws itself when something changed, so returning here avoids a
    			// second redraw.
    			if (obj instanceof TextInputItem)
    				((TextInputItem)obj).handleKey(keyCode);
    			return;
    	}
    	drawItems();
    }


    public final void keyReleased(final int keyCode) {System.gc();}


    public final void keyRepeated(int keyCode) {keyPressed(keyCode);}


    /**
     * Add visual form entry to the form
     * @param	item visible object to add
     */
    public final void addItem(TextInputItem item) {
        items.addElement(item);
        // Forces layoutIn on the next draw.
        item.needsLayout = true;
    }


    /**
     * Returns cursor row position
     */
    private int getCursorRow() {
        // Adds two rows per text item up to and including the cursor item, then subtracts the
        // scroll: cursor 2 gives 6 minus scrollOffset.
        int y = 0;
        for (int item = 0; item < items.size(); item++) {
            Object inst = items.elementAt(item);
            if (inst instanceof TextInputItem) {
                y += 2;
                if (item == cursor) break;
            }
        }
        return y - scrollOffset;
    }//getCursorRow()

}
