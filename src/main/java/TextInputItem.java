import javax.microedition.lcdui.Canvas;

/**
 * Single-line text input item with multi-tap entry
 * of Latin letters and digits.
 */
public final class TextInputItem implements Runnable {

    public String label,text;

    /**
     * viewStart and viewLength give the visible slice of text. viewShifted true draws it
     * left-aligned; false draws it right-aligned.
     */
    public boolean upperCase, needsLayout, viewShifted;
    /**
     * caret runs from 0 to text.length(). pendingKey is -1 when no tap is pending, otherwise a
     * digit 0-9. keyIndex indexes keyMap[pendingKey].
     */
    public int viewStart, viewLength, caret, pendingKey, keyIndex;

    private byte inputMode;
    /**
     * Entry stops at 10 chars. The constructor also cuts the initial text to 10.
     */
    private int maxLength=10;
    /**
     * Countdown in ms, lowered by 10 per step in run(). 700 gives about 0.7 s before a tap is
     * committed.
     */
    private long pendingMillis;
    private TextItemList parentList;
    private Thread animThread;
	
    public TextInputItem( String labelText, String t, int maxLength ,byte mode) {
        label = labelText;
        if (t.length() < 10) text = t;
        else text = t.substring(0, 10);
        caret = text.length();
        inputMode = 0;
        pendingKey = -1;
        keyIndex = 0;
        upperCase = false;
        viewShifted = true;
        needsLayout = true;
        animThread=null;
    }
    
	public final void layoutIn(TextItemList canvas) {
        parentList = canvas;
        viewLength = 0;
        // Shows as many trailing chars as stay under width - 25 px, always at least one. Empty
        // text gets an empty view.
        if (!text.equals("")) {
            do viewLength++;
            while (text.length() > viewLength && canvas.bigFont.substringWidth(text, text.length() - viewLength, viewLength) < canvas.width - 25);
            viewStart = text.length() - viewLength;
        }
		else{
		    viewStart=0;
            viewLength=0;
		}
        // After layout the caret sits at the end of the text.
        caret = text.length();
	}

	public final String getText() {return text; }


    /**
     Keys tables
	*/
    public final static char[][] keyMap = { {'0', '+'}, {'$', '%', '1'},
                            {'a', 'b', 'c', '2'}, {'d', 'e', 'f', '3'}, {'g', 'h', 'i', '4'},
                            {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6'}, {'p', 'q', 'r', 's', '7'},
                            {'t', 'u', 'v', '8'}, {'w', 'x', 'y', 'z', '9'}
                           };


    /**
     * Handles a key press: star or clear deletes a char (or drops
     * the pending one), # toggles upper case, left and right move
     * the caret and digit keys enter chars by multi-tap.
     */
    public final synchronized void handleKey(int keyCode) {
        // -8 (clear) and * first drop a pending char, wherever the caret is. Only when none is
        // pending do they delete the char before the caret.
        switch (keyCode) {
            case -8:
            case Canvas.KEY_STAR:
                if (caret > 0 || pendingKey != -1){
    			 if (pendingKey != -1){
    			  pendingMillis = 0;
    			  pendingKey = -1;
    			 }else{
    			  deleteChar();	
    			 }
    			}
                break;
            // # toggles upper case for chars committed from now on.
            case Canvas.KEY_POUND:
                upperCase = !upperCase;
                break;
            // -3 (left): a pending char is committed, and the caret ends just after it.
            case -3:
                if (pendingKey != -1) {
                 insertChar(keyMap[pendingKey][keyIndex]);
    			 pendingKey = -1;
                 pendingMillis = 0;//stop the pending timer
                 advanceCaret();
                }
                else if (caret > 0) {
                 caret--;
                 // When the caret moves left of the view, the view is rebuilt to start at the
                 // caret and is drawn left-aligned.
                 if (caret < viewStart) {
    			  viewLength = 0;
				  do viewLength++;
				  while (text.length() > viewLength && parentList.bigFont.substringWidth(text, caret, viewLength) < parentList.width - 25);
				  viewStart = caret;
                  viewShifted = true; 
    			 }
                } else return;
                break;
            case -4:
                if (pendingKey != -1) {
                 insertChar(keyMap[pendingKey][keyIndex]);
                 pendingKey = -1;
                 pendingMillis = 0;//stop the pending timer
                }
                // -4 (right) at the end of the text does nothing and skips the redraw.
                if (caret < text.length()) advanceCaret();
                else return;
                break;
            case Canvas.KEY_NUM0: case Canvas.KEY_NUM1: case Canvas.KEY_NUM2: case Canvas.KEY_NUM3: case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5: case Canvas.KEY_NUM6: case Canvas.KEY_NUM7: case Canvas.KEY_NUM8: case Canvas.KEY_NUM9: //numeric keys
                // Digits are ignored once the text is full. Mode 0 is multi-tap; mode 1 inserts
                // the digit itself.
                if (text.length() < maxLength) switch (inputMode) {
                    case 0: int kc = keyCode - Canvas.KEY_NUM0;
                            // Pressing the same key again cycles its chars. A different key
                            // commits the pending char and starts the new one, unless that
                            // commit filled the text.
                            if (pendingKey == -1) {pendingKey = kc;keyIndex = 0;}
                            else if (pendingKey == kc) keyIndex = (keyIndex + 1) % keyMap[pendingKey].length;
                            else {
                                insertChar(keyMap[pendingKey][keyIndex]);
                                advanceCaret();
                                keyIndex = 0;
                                pendingKey = (text.length() < maxLength) ? kc : -1;
                            }
                            // Every tap restarts the 700 ms timeout.
                            pendingMillis = 700;
                            // Only one timer thread runs at a time. A live one sees the reset
                            // countdown.
                            if (animThread==null || !animThread.isAlive()) {
                             animThread = new Thread(this);
                             animThread.start();
                            }
                            break;
                    case 1: insertChar((char)keyCode);
                            advanceCaret();
                            break;
                }
                break;
            default: return;
        }
        parentList.drawItems();
    }
    
    
    /**
     * Redraw current form after pending time has expired
     */
     public final void run() {
       // Waits in 10 ms steps. Other keys set pendingMillis to 0 to end the wait early.
       while (pendingMillis > 0) {
        try { Thread.sleep(10); }
        catch (InterruptedException ie) { }
        synchronized (this) { pendingMillis -= 10; }
       }
       // On timeout, the pending char is committed and the caret moves past it. The redraw also
       // clears the candidate strip. A key that ended the wait has redrawn the list itself.
       // Keys wait while this commits; the timer is dropped in the same step, so a key after it
       // starts a new one. A tap that came after the wait ended restarted it: a new timer waits.
       synchronized (this) {
        if (pendingMillis > 0) {animThread = new Thread(this); animThread.start(); return;}
        if (pendingKey != -1) {
           insertChar(keyMap[pendingKey][keyIndex]);
           advanceCaret();
           keyIndex = 0;
           pendingKey = -1;
           parentList.drawItems();
        }
        animThread = null;
       }
    }

    /**
     * Inserts at the caret without moving it; callers advance it. The view grows by one char while
     * it still fits.
     */
    private final void insertChar(char c) {
        String startText = text.substring(0, caret);             
        String endText = text.substring(caret);
    	String s=c+"";
		if (upperCase) s = s.toUpperCase();
        text = startText + s + endText;
        if (viewLength < text.length() && parentList.bigFont.substringWidth(text, viewStart, viewLength) < parentList.width - 25) viewLength++;
        parentList.listener.operation(parentList);
    }


    /**
     * Precondition: caret > 0. Removes the char before the caret.
     */
    private final void deleteChar() {
        String startText = text.substring(0, caret-1);               
        String endText = text.substring(caret);
        text = startText + endText;
        caret--;
        if (viewStart==caret+1) viewStart = Math.max(viewStart - 2, 0);
        else if (viewStart >= caret && viewStart > 0) viewStart--;
        // Rebuilds the view from viewStart, adding chars while the width stays under width - 25.
        viewLength = 0;
        while (text.length() > viewStart + viewLength && parentList.bigFont.substringWidth(text, viewStart, viewLength) < parentList.width - 25) viewLength++;
        viewShifted = true;
        parentList.listener.operation(parentList);
    }
    
    /**
     * When the caret passes the view end, the view is rebuilt to end at the caret, as wide as
     * fits, and is drawn right-aligned.
     */
    private final void advanceCaret() {
        caret++;
        if (caret > viewStart + viewLength) {
            viewLength = 0;
			do viewLength++;
            while (parentList.bigFont.substringWidth(text, caret - viewLength, viewLength) < parentList.width - 25);            
            viewStart = caret - viewLength;
            viewShifted = false;
        }
    }

}
