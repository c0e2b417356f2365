import javax.microedition.lcdui.Displayable;

public interface CommandListener {

      /**
       * Execute the specified command. This method is called when
       * the user activates a displayed command.
       *
       * @param d The <code>Displayable</code> where the command was activated
       * @param commandId The command code
       */
       public void commandAction(Displayable d,int commandId);
       /**
        * Receives the changed object. Text input items pass their parent list after every edit.
        */
       public void operation(Object o);
    }
