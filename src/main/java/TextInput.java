import javax.microedition.lcdui.Canvas;

/**
 * Single-line text field with multi-tap entry. Repeated presses of one digit key cycle through its
 * keyMap row. The pending character is committed after 700 ms, or when another digit or cursor key
 * is pressed.
 */
public final class TextInput implements Runnable {
  /**
   * The row index equals the digit on the key. In rows 1 to 9 the last entry is the digit itself.
   */
  public static final char[][] keyMap = {
    { //0
      '0', '+'
    },
    { //1
      '$', '%', ' ', '1'
    },
    { //2
      'a', 'b', 'c', '2'
    },
    { //3
      'd', 'e', 'f', '3'
    },
    { //4
      'g', 'h', 'i', '4'
    },
    { //5
      'j', 'k', 'l', '5'
    },
    { //6
      'm', 'n', 'o', '6'
    },
    { //7
      'p', 'q', 'r', 's', '7'
    },
    { //8
      't', 'u', 'v', '8'
    },
    { //9
      'w', 'x', 'y', 'z','9'
    }
  };
  //<editor-fold desc="textinput">
    public String label;
    public String text;
    private FormScreen form;
    private byte mode;
    private int maxLength;
    public boolean upperCase;
    public int cursor;
    //pendingKey, pendingIndex - для мультитап-набора; pendingKey==-1 - ничего не набирается
    public int pendingKey;
    public int pendingIndex;
    //сколько ещё мс ждать до вставки набираемого знака
    private long timeout;
    //первый видимый знак
    public int viewStart;
    private Thread repeatThread;
    //число видимых знаков
    public int viewLength;
    public boolean viewAnchoredLeft;
    public boolean needsLayout;
  //</editor-fold>  
  public TextInput(String label, String text, int maxLength, byte mode) {
      this.label = label;
      this.maxLength = maxLength;
      if (text.length() < this.maxLength)
        this.text = text;
      else
        this.text = text.substring(0, maxLength);
      // cursor is an index between characters, in the range 0 to text.length().
      this.cursor = this.text.length(); //ставим курсор в конец
      this.mode = mode;
      this.pendingKey = -1;
      this.pendingIndex = 0;
      this.upperCase = false;
      this.viewAnchoredLeft = true;
      this.needsLayout = true;
      this.repeatThread = null;
  }
  public final void layout(FormScreen form) {
    //<editor-fold desc="layout layout ">
      this.form = form;
      // The window grows from the end of the text until the tail reaches form.width - 25 pixels or
      // covers the whole text, so the end of the text is visible.
      this.viewLength = 0;
      if (!this.text.equals("")) {
        while ((this.text.length() > (this.viewLength +=1)) && (BaseCanvas.bigFont.substringWidth(this.text, this.text.length() - this.viewLength, this.viewLength) < form.width - 25)) {};
        this.viewStart = this.text.length() - this.viewLength;
      }
      else {
        this.viewStart = 0;
        this.viewLength = 0;
      }
    //курсор в конец текста
      cursor = text.length();
    //</editor-fold>  
  }
  public final String getText() {
    return text;
  }
  public final synchronized void handleKey(int k) {
      switch (k) {
        // Clear and star delete the character before the cursor. If a character is still pending,
        // they drop it instead, without inserting it, wherever the cursor is.
        case -8:
        case Canvas.KEY_STAR: 
          if (cursor > 0 || pendingKey != -1) {
	            if (pendingKey == -1) {
                deleteChar();
              }
              else {
                timeout = 0;
                pendingKey = -1;
              }
          }
          break;
      
        case -4:            //перекидываем курсор вправо
          //<editor-fold desc="case CursorRight:">
            if (pendingKey != -1) {
              insertChar(keyMap[pendingKey][pendingIndex]);
              pendingKey = -1;
              timeout = 0;
            }
            if (cursor >= text.length())
              return;
              //<editor-fold desc="advanceCursor()">
                cursor++;
                //курсор вне видимой части - сдвигаем её
                if (cursor > viewStart + viewLength) {
                  // Rebuilds the window backward from the cursor until it fills the width. The
                  // view is then right-anchored and ends at the cursor.
                  viewLength = 0;
                  do {
                    viewLength++;
                  } while (BaseCanvas.bigFont.substringWidth(this.text, cursor - viewLength, viewLength) < this.form.width - 25);
                  viewStart = cursor - viewLength;
                  viewAnchoredLeft = false; //выравнивание по правому краю
                }
              //</editor-fold>
            break;
          //</editor-fold>            
        case -3:            //перекидываем курсор влево
          //<editor-fold desc="case CursorLeft:">
            // A pending character is committed, and the cursor ends just after it.
            if (pendingKey != -1) {
              insertChar(keyMap[pendingKey][pendingIndex]);
              pendingKey = -1;
              timeout = 0;
              advanceCursor();
              break;
            }
            if (cursor <= 0)
              return;
            //<editor-fold desc="retreatCursor">
              --cursor;
                //курсор вне видимой части - сдвигаем её
                if (cursor - viewStart < 0) {
                  viewStart = cursor;
                  viewLength = 0;
                  do {
                    viewLength++;
                  } while (text.length() > viewLength && BaseCanvas.bigFont.substringWidth(text, cursor, viewLength) < form.width - 25);
                  viewAnchoredLeft = true;
                }
              //</editor-fold>
            break;
          //</editor-fold>            
        case Canvas.KEY_POUND: 
          // The toggle affects characters inserted later and the pending-key display.
          upperCase = !upperCase;  //верхний - нижний регистр
          break;
      
        case Canvas.KEY_NUM0:
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:
            // Digits are ignored once the text reaches maxLength.
            if (text.length() < maxLength) {
              switch (mode) {
                case 0:
                      int digit = k - Canvas.KEY_NUM0;

                      if (pendingKey == -1) {// ничего не набирали - начинаем с первого знака группы
                        pendingKey = digit;
                        pendingIndex = 0;
                      } 
                      else if (pendingKey == digit) { //та же клавиша - следующий знак группы
                        // Wraps around. For example, key 7 has 5 entries, so the sixth press
                        // returns to 'p'.
                        pendingIndex = (pendingIndex + 1) % keyMap[pendingKey].length;
                      } 
                      else { //другая клавиша - вставляем набранный знак
                        // A different key first commits the pending character, then starts its own
                        // group, unless that commit filled the text.
                        insertChar(keyMap[pendingKey][pendingIndex]);
                        advanceCursor();
                        pendingIndex = 0;
                        pendingKey = (text.length() < maxLength) ? digit : -1;
                      }
        
                    // Every digit press restarts the full 700 ms wait.
                    timeout = 700;
                
                    // перезапуск потока ожидания
                    if (repeatThread == null || !repeatThread.isAlive()) {
                      repeatThread = new Thread(this);
                      repeatThread.start();
                    }
                  break;
                case 1:
                      // Inserts the key code as a character. KEY_NUM5 is 53, which is '5'.
                      insertChar((char) k);
                      advanceCursor();
                    break;
              }
            }
          break;
        default:
          // Other keys return without a repaint.
          return;
      }
    form.paintForm();
  }
  public final void run() {
    // Counts the timeout down in 10 ms steps, then commits the pending character. If clear already
    // set pendingKey to -1, nothing is inserted.
    while (timeout > 0)
      {
        try {
          Thread.sleep(10);
        }
        catch (InterruptedException e1) {
        }
        synchronized (this) { timeout -= 10; }
      }
      // Keys wait while this commits; the thread is dropped in the same step, so a key after it
      // starts a new one. A press that came after the wait ended restarted it: a new thread waits.
      synchronized (this) {
        if (timeout > 0) {
          repeatThread = new Thread(this);
          repeatThread.start();
          return;
        }
        if (pendingKey != -1) {
          insertChar(keyMap[pendingKey][pendingIndex]); //вставка
          advanceCursor();    //продвижение
          pendingIndex = 0; //сброс
          pendingKey = -1;
        }
        repeatThread = null;
        form.paintForm();
      }
  }
  //<editor-fold desc="insertchar deletechar">
    private void insertChar(char c)  {
      // Inserts at the cursor without moving it. Callers advance the cursor themselves.
      String left = text.substring(0, cursor);
      String right = text.substring(cursor);
      String ins = c + ""; 
      if (upperCase) ins = ins.toUpperCase();
      text = left + ins + right;
      //если размер видимого блока недостаточен - увеличиваем
      if (viewLength < text.length() && BaseCanvas.bigFont.substringWidth(text, viewStart, viewLength) < form.width - 25) {
        viewLength++;
      }
      // The listener is notified after every edit, with the form as the parameter.
      form.listener.operation(form);
    }
    private void deleteChar() {
      // Requires cursor > 0, which handleKey checks before calling.
      String left = text.substring(0, cursor - 1);
      String right = text.substring(cursor);
      text = left + right;
      cursor--;
      if (viewStart == cursor + 1)
        viewStart = Math.max(viewStart - 2, 0);
        else if (viewStart >= cursor && viewStart > 0)
          viewStart--;

      // Recomputes the view length from viewStart until it fills the width or reaches the end of
      // the text.
      viewLength = 0;
      //длина блока видимых знаков не может превышать длину текста
      while (text.length() > viewStart + viewLength && BaseCanvas.bigFont.substringWidth(text, viewStart, viewLength) < form.width - 25) {
        viewLength++;
      }
      viewAnchoredLeft = true;
      form.listener.operation(form);
    }
   
    /**
     * Same window shift as the right-cursor key: when the cursor passes the view, the view is
     * refitted to end at the cursor.
     */
    private void advanceCursor()  {
      cursor++;
    // если курсор вне видимой области – двигаем обе границы
      if (cursor > viewStart + viewLength) {
        viewLength = 0;
        do {
          viewLength++;
        } 
        while (BaseCanvas.bigFont.substringWidth(text, cursor - viewLength, viewLength) < form.width - 25);
        viewStart = cursor - viewLength;
        viewAnchoredLeft = false;
      }
    }
  //</editor-fold>
}
