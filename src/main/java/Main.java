/*
 * Starts the application: the constructor fills the shared static strings and builds the main
 * menu, startApp shows it, and commandAction reacts to it. Other screens read these statics;
 * FileBrowser uses dsp, menu_vl, titleMenu, punkt1 and ok.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CommandListener {

	public static Main mdl;
	public static Display dsp;
    public static MenuCanvas menu_vl;
    public static String titleMenu;
    public static String punkt1;
    public static String ok;
    
	public Main() {
       mdl=this;
	   titleMenu="MB_ExpLorer";
	   ok="Выбрать";
       // Built from ok, so the menu item and FileBrowser's list title share this text.
       punkt1=ok+" файл";
	   dsp=Display.getDisplay(this);
	   menu_vl=new MenuCanvas(titleMenu);
	   menu_vl.addItem(punkt1,null);
	   menu_vl.addItem("Информация",null);
	   menu_vl.addItem("Выход",null);
	   menu_vl.setLeftText(ok);
	   menu_vl.setListener(this);
	}

	//System methods
	public void startApp(){
	 dsp.setCurrent(menu_vl);
	}

	public void pauseApp(){System.gc();}

	public void destroyApp(boolean unconditional){
	 notifyDestroyed();
	}
	// CommandListener implementation
	public void commandAction(Displayable d,int commandId){
    MenuCanvas menu=null;
     // Only main-menu events count; the left soft key and select act alike.
     if (menu_vl==d) menu=menu_vl;	
     if (menu!=null) 
     switch (commandId){
       case -1:break;
       case 1:
       case 2:
         int sel = menu.getSelected();
         switch (sel) {
          // Item 0 opens a browser that lists the root; item 2 exits.
          case 0: new FileBrowser(); break;
          case 2: destroyApp(true); break;
          }break;
     }
	}
   
   public void operation(Object o){}
}
