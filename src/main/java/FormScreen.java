/*
 * Shows a scrollable form of text fields on a canvas and sends keypad input to the focused one.
 * Fields are appended with addField and laid out lazily on their first paint. paintForm redraws
 * every field from scrollY down. keyPressed moves focus and scroll on up and down, forwards other
 * keys to the focused field, and repaints. Vertical positions are counted in slots of 4/3
 * lineHeight, and each field takes two slots (its label, then its input box), so focusIndex,
 * scrollY and visibleRows all work in that unit.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class FormScreen extends BaseCanvas {
  private Vector items;
  private int visibleRows;
  private int focusIndex;
  private int scrollY;
  public FormScreen(String title) {
    super(title);
    items = new Vector();
    // Number of whole slots between the top and bottom bands; for example height 320 and
    // lineHeight 15 give (320 - 38) / 20 = 14.
    visibleRows = (height - 2 * (lineHeight + 4)) / ((4 * lineHeight) / 3);
    focusIndex = 0;
    scrollY = 0;
  }
  public final void showNotify() {
    drawHeader();
    paintForm();
  }
  
  public final synchronized void paintForm() {
      graphics.setColor(0x00FFFFFF);
      graphics.fillRect(0, 0, width, height);
      
    //<editor-fold desc="Цикл по полям">
      TextInput ti;
      Object obj;
      // scrollY is counted in slots of 4/3 lineHeight and moves the first field upward.
      int nextY = lineHeight + 5 - scrollY * ((4 * lineHeight) / 3);
      for (int i = 0, len = items.size(); i < len; i++) { 
        if ((obj = items.elementAt(i)) instanceof TextInput) {
          ti = (TextInput)obj;
          // Layout waits until here because it measures the field's text against this form's
          // width.
          if (ti.needsLayout) {
            ti.layout(this);
            ti.needsLayout = false;
          }
        
            graphics.setColor(0x00000000);
            graphics.setFont(topFont);
            graphics.drawString(ti.label, 14, nextY + 2, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(bigFont);
    
          //<editor-fold desc="keyboard drawing">
            if (ti.pendingKey != -1) {
              // While a multitap key is pending, its letter group is drawn right to left from the
              // right edge on the label row, with a box around the letter now selected.
              int dx = width - 5;
	            for (int j = TextInput.keyMap[ti.pendingKey].length - 1; j >= 0; j--) {
	              String keyString = TextInput.keyMap[ti.pendingKey][j] + "";
                if (ti.upperCase)
                  keyString = keyString.toUpperCase();
                
                int w = bigFont.stringWidth(keyString);
	              if (j == ti.pendingIndex) {
                  graphics.setColor(0x00000000);
                  graphics.drawRect(dx - (w + 2), nextY + 1, w + 4, lineHeight);
                  graphics.setColor(0x00000000);
                }
                graphics.drawString(keyString, dx, nextY + 1, Graphics.TOP | Graphics.RIGHT);
	              dx -= w + 2;
              }
	          }
          //</editor-fold>
        
	            int borderY = nextY + (4 * lineHeight) / 3;
              if (i == focusIndex) {
                //<editor-fold desc="drawBorder(6,borderY,width-12,lineHeight+4)">
                  graphics.setColor(0x00000000);
                  drawBorder(6, borderY, width-12, lineHeight+4);
                  graphics.setColor(0x00c0c0c0);
                  graphics.fillRect(7, borderY + 1, width - 14, lineHeight + 2);
                  graphics.setColor(0x00000000);
                //</editor-fold>
              
                int cursorX;
                //курсор
                  if (ti.viewAnchoredLeft) {
                    // Left-anchored view: the cursor goes after the visible text that precedes it,
                    // measured from the left margin.
                    cursorX = bigFont.substringWidth(ti.text, ti.viewStart, ti.cursor - ti.viewStart) + 9;
                  }
                  else {
                    // Right-anchored view: the width from the cursor to the end of the visible run
                    // is taken off the right margin.
                    cursorX = bigFont.substringWidth(ti.text, ti.cursor, ti.viewLength - (ti.cursor - ti.viewStart)) + 10;
                    cursorX = width - cursorX;
                  }
                  graphics.fillRect(cursorX, borderY + 2, 2, lineHeight);
              }
              
              if (ti.viewAnchoredLeft)
	              graphics.drawSubstring(ti.text, ti.viewStart, ti.viewLength, 10, borderY + 2, Graphics.TOP | Graphics.LEFT);
              else
	              graphics.drawSubstring(ti.text, ti.viewStart, ti.viewLength, width - 10, borderY + 2, Graphics.TOP | Graphics.RIGHT);
              
	            // The next field starts one slot below this box, so each field uses two slots.
	            nextY = borderY + (4 * lineHeight) / 3;
        }
        // Drawing stops once the next field would fall into the bottom band of lineHeight + 4
        // pixels.
        if (nextY > height - (lineHeight + 4)) 
          break;
      }
    //</editor-fold>
      flushGraphics();
  }
  //<editor-fold desc="keypressed">
    public final void keyPressed(int key) {
        TextInput ti;
        // The field is read before the switch, so any key press needs at least one field to have
        // been added, or elementAt throws.
        Object obj = items.elementAt(focusIndex);
      //<editor-fold desc="switch SOFTLEFT SOFTRIGHT UP DOWN">
        switch (key) {
          case -6: //SOFTLEFT
              fireLeftCommand();
              return;    
          case -7://SOFTRIGHT
              fireRightCommand();
              return;    
          case -1: //UP
            //<editor-fold desc="focusIndex--;">
              if (obj instanceof TextInput)
                focusIndex--;
              if (focusIndex < 0)
                focusIndex = 0;
              //</editor-fold>
              int focusOffset = getFocusOffset();
              // Keeps the focused field on screen when moving up; with focus 0 and scrollY 2 the
              // offset is 2 - 2 = 0, so scrollY drops by 2 to 0.
              if (focusOffset < 2) {
                scrollY -= 2 - focusOffset;
              }
          break;
          case -2: //DOWN
            //<editor-fold desc="++focusIndex;">
              if (obj instanceof TextInput)
                focusIndex++;
              if (focusIndex >= items.size())
                focusIndex--;
            //</editor-fold>
              focusOffset = getFocusOffset();
              // Scrolls just enough to bring the focused box inside the visible slots; with 14
              // rows, moving focus to the eighth field gives offset 16, so scrollY becomes 2.
              if (focusOffset > visibleRows) {
                scrollY += (focusOffset - visibleRows);
              }
          break;
          default:
            if (obj instanceof TextInput) {
              ti = (TextInput)obj;
              ti.handleKey(key);
            }
            // The field repaints the form itself after handling the key, so this path returns
            // without repainting.
            return;
        }
      //</editor-fold> 
      paintForm();
    }
    public final void keyRepeated(int keyCode) {
        // A held key repeats the press, so focus and the cursor keep moving and multitap keeps
        // cycling.
        keyPressed(keyCode);
    }
    
    public final void keyReleased(int keyCode) {
        System.gc();
    }
  //</editor-fold>
  public final void addField(TextInput ti) {
    items.addElement(ti);
    ti.needsLayout = true;
  }
    private int getFocusOffset() {
      Object obj;
      int offset = 0;
      // Counts two slots for each field up to and including the focused one, giving the slot just
      // below its box, then subtracts the scroll.
      for (int i = 0, len = items.size(); i < len; i++) {
        if ((obj = items.elementAt(i)) instanceof TextInput) {
          offset += 2;
          if (i == focusIndex) 
            break;
        }
      }
      return offset - scrollY;
    }
}
