/*
 * Shows a vertical list of labels with optional icons and a highlighted selection that scrolls and
 * wraps under the keypad. addItem appends to three parallel vectors (label, icon, enabled flag).
 * These must stay the same length, because paintMenu and isEnabled index all three by the same
 * position. keyPressed moves selectedIndex and scrollOffset and fires commands for the select and
 * soft keys. It repaints through paintMenu only after a move.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseCanvas {
  private final Image[] iconCache = new Image[10];
  private final String[] labelCache = new String[10];
  private Vector icons;
  private Vector labels;
  private Vector enabled;
  private int selectedIndex;
  private int scrollOffset;
  private int visibleRows;
  private byte flags;
  private boolean initialized;
  public MenuScreen(String title) {
    super(title);
    icons = new Vector();   //иконка
    labels = new Vector();  //заголовок 
    enabled = new Vector(); //доступность
    initialized = false;
    flags = 0;
    // Rows are 3/2 lineHeight apart, and the screen height minus a band of lineHeight + 4 at the
    // top and bottom decides how many fit.
    visibleRows = (height - 2 * (lineHeight + 4)) / ((3 * lineHeight) / 2);
    selectedIndex = 0;
    scrollOffset = 0;
  }
  public final void showNotify() {
    drawHeader();
    paintMenu();
  }
  //<editor-fold desc="paintMenu">
    private void paintMenu() {
      graphics.setColor(0x00FFFFFF);
      graphics.fillRect(0, 0, width, height);
      // The highlight sits one row below its position in the list view, because row 0 is left to
      // the header; selectedIndex 5 with scrollOffset 3 is drawn in row 3.
      graphics.setColor(0x00000000);
      //РАМКА
      drawBorder(6, 1 + (selectedIndex - scrollOffset + 1) * ((3 * lineHeight) / 2),
                 width - 12, lineHeight + 4);
      //ЗАКРАШИВАЕМ
      graphics.setColor(0x00c0c0c0);
      graphics.fillRect(7, 2 + (selectedIndex - scrollOffset + 1) * ((3 * lineHeight) / 2),
                        width - 14, lineHeight + 2); 

      graphics.setFont(bigFont);
      // Only up to visibleRows items, starting at scrollOffset, are drawn, and disabled items are
      // drawn in grey.
      for (int i = 0; i < visibleRows && i < labels.size(); i++) {
        if (isEnabled(scrollOffset + i))
          graphics.setColor(0x00000000);
        else
          graphics.setColor(0x00888888);
      
        int nextX = 2;
        Image icon;
        if ((icon = (Image)icons.elementAt(scrollOffset + i)) != null) {
          // With an icon, the label moves right by the icon's width plus 4 and the icon is centred
          // vertically in the line; without one, the label starts at x 11.
          nextX = icon.getWidth() + 4;
          graphics.drawImage(icon, 2 + 8, 3 + (1+i) * ((3 * lineHeight) / 2) + ((lineHeight - icon.getHeight()) / 2), Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawString((String)labels.elementAt(scrollOffset + i), 2 + 7 + nextX, 3 + (1+i) * ((3 * lineHeight) / 2), Graphics.TOP | Graphics.LEFT);
      }
      flushGraphics();
    }
  //</editor-fold>
  //<editor-fold desc="keypressed">
    public final void keyPressed(int keyCode) {
        // When there are fewer items than rows, the whole list fits, and neither branch below
        // changes scrollOffset.
        int visibleItems = Math.min(visibleRows, labels.size());
      //<editor-fold desc="switch UP DOWN OK SOFTLEFT SOFTRIGHT">
        switch (keyCode) {
          case -1: //UP
          case Canvas.KEY_NUM2: 
            //<editor-fold desc="--selectedIndex;">
              --selectedIndex;
              // Up from the first item wraps to the last and scrolls so the last page is full.
              // Otherwise, reaching the top visible row scrolls up one, which keeps a row above
              // the selection in view when there is one.
              if (selectedIndex < 0) {
                selectedIndex = labels.size() - 1;
                scrollOffset = labels.size() - visibleItems;
              }
              else if (selectedIndex == scrollOffset && scrollOffset != 0)
                --scrollOffset;
            //</editor-fold>          
            break;
          case -2: // DOWN 
          case Canvas.KEY_NUM8: 
            //<editor-fold desc="++selectedIndex;">
              ++selectedIndex;
              // Down past the last item wraps to the top. Reaching the bottom visible row scrolls
              // down one unless it is the last item; with 5 rows and scrollOffset 0, selecting
              // index 4 sets scrollOffset to 1.
              if (selectedIndex >= labels.size()) {
                selectedIndex = 0;
                scrollOffset = 0;
              }
              else if (selectedIndex == (scrollOffset + visibleItems) - 1 && selectedIndex != labels.size() - 1)
                ++scrollOffset;
            //</editor-fold>          
            break;
          case -5: // OK 
          case Canvas.KEY_NUM5: 
              // Select and the left soft key fire only for an enabled item, while the right soft
              // key always fires; none of these keys repaints.
              if (isEnabled(selectedIndex))
                fireSelectCommand();
            return;
          case -6: //SOFTLEFT
              if (isEnabled(selectedIndex))
                fireLeftCommand();
            return;
          case -7: //SOFTRIGHT
              fireRightCommand();
            return;
          default:
            return;
        }   
      //</editor-fold>          
        paintMenu();
    }
    public final void keyRepeated(int keyCode)  {
      keyPressed(keyCode);
    }
  //</editor-fold>  
  private boolean isEnabled(int index) {
    // Flags are stored as Boolean objects because a Vector holds only objects, and an index
    // outside the list throws.
    Boolean e = (Boolean)enabled.elementAt(index);
    return e.booleanValue();
  }
  public final int getSelectedIndex() {
    return selectedIndex;
  }
    public final String getLabel (int i) {
      return (String) labels.elementAt(i);
    }
  public final void addItem(String label, Image icon) {
    labels.addElement(label);
    icons.addElement(icon);
    // New items always start enabled.
    enabled.addElement(new Boolean(true));
  }
}
