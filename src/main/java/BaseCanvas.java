import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Base class with common drawing and soft-key methods
 * for the full-screen canvases of this application.
 */
public abstract class BaseCanvas extends GameCanvas {

	/**
	 * Must be set with setListener before any soft key or select is pressed. The fire methods call
	 * it without a null check.
	 */
	public CommandListener listener;
        
    /** Current graphics object for all screen operations*/
    public Graphics graphics;
    
    /** Screen width and height, lineheight*/
    public int width, height, lineHeight;
    
    /** Background-screen color value, green by default*/
    private int bgColor;
    
    /**
     * Both fonts are the same. lineHeight, and so every row size, comes from bigFont.
     */
    final public static Font bigFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    final public static Font topFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   
    private String title,leftText, rightText;
    
    /**
     * Constructs form with the given header (title) text.
     */
    public BaseCanvas(String ttl) {
        // false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        title=ttl;
		// Full-screen mode is set before width and height are read, so the sizes below are taken
		// in that mode.
		setFullScreenMode(true);
        graphics = getGraphics();       //get Graphiscs object for drawing
        lineHeight = bigFont.getHeight();
        width = getWidth();
        height = getHeight();
        bgColor = 0x0032CD32;           //default light-green
    }


    /**
     * Drawing backgrounf and header (title) to screen
     */
    public final void drawHeader() {
        // Resets the clip, which the end of this method narrows. Otherwise a repeated call would
        // fill only the inner area.
        graphics.setClip(0, 0, width, height);

        graphics.setColor(0x00FFFFFF);  //set color for header backgroud
        graphics.fillRect(0, 0, width, height);
       
        //Draw grient upper and bottom header border
        int red = (bgColor >> 16) & 0xFF;
        int green = (bgColor >> 8) & 0xFF;
        int blue = bgColor & 0xFF;
        // Gradient bars: each of the lineHeight+4 lines starts at the inner edge and moves
        // outward. Each channel rises by 6 per line while it stays below 255.
        for (int i = 0; i < lineHeight + 4; i++) {
            graphics.setColor(red, green, blue);
            graphics.drawLine(0, height - lineHeight + i - 4, width, height - lineHeight + i - 4);
            graphics.drawLine(0, lineHeight - i + 3, width, lineHeight - i + 3);
            if (red + 6 < 255) red += 6;
            if (green + 6 < 255) green += 6;
            if (blue + 6 < 255) blue += 6;
        }
        // Separator lines are 13 darker than the last gradient shade, floored at 0.
        graphics.setColor((red - 13 > 0)?red - 13:0, (green - 13 > 0)?green - 13:0, (blue - 13 > 0)?blue - 13:0);
        graphics.drawLine(0, height - (lineHeight+5), width, height - (lineHeight+5));
        graphics.drawLine(0, lineHeight + 4, width, lineHeight + 4);
        
        graphics.setColor(0x00000000);
        graphics.setFont(topFont);
        graphics.drawString(title, width / 2, 2, Graphics.TOP| Graphics.HCENTER);
        // Softkey labels
        if (leftText!=null)
        graphics.drawString(leftText, 5, height - 2, Graphics.BOTTOM|Graphics.LEFT);
        if (rightText!=null)
        graphics.drawString(rightText, width - 5, height - 2, Graphics.BOTTOM|Graphics.RIGHT);
        // Leaves the clip on the area between the bars, so item drawing cannot overwrite the title
        // or soft-key labels.
        graphics.clipRect(0, lineHeight+5, width, height - 2 * lineHeight - 10);
    }


    /**
     * Draws a frame of 2px lines in the current color;
     * the left edge is always at x = 5, the x argument is not used.
     */
    public final void drawBorder(int x, int y, int w, int h) {
        // Top line
        graphics.fillRect(6, y - 1, w, 2);
        // Bottom line
        graphics.fillRect(6, y + h - 1, w, 2);
        // Left line
        graphics.fillRect(5, y, 2, h);
        // Right line
        graphics.fillRect(w+6-1, y, 2, h);
    }
    
    public void setTitle(String t) {title=t;}
    
    public final void setRightText(String t) {rightText=t;}
    
    public final void setLeftText(String t) { leftText=t; }
    
    public final void setListener(CommandListener cl) { listener=cl; }
    
    /**
     * Codes: -1 right soft key, 1 left soft key, 2 select. Listeners switch on these values. A
     * soft key fires only if it has a label.
     */
    public final void fireRightCommand() { if (rightText!=null) listener.commandAction(this,-1); }
    
    public final void fireLeftCommand() { if (leftText!=null) listener.commandAction(this,1); }
    
    public final void fireSelectCommand() { listener.commandAction(this,2); }
    
}
