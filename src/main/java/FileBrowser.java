/*
 * Lets the user browse the file system for .bas files and pick an action for one. Directory
 * listings are requested through fileOps on short-lived loader threads, and showDirectory turns
 * each listing into a fresh fileMenu and shows it. commandAction serves both menus: navigation
 * rewrites currentPath before a reload, and choosing an action opens the selected file and leaves
 * its connection and stream in the static fields fileConn and inStream, which BasLoader reads from
 * and then closes.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Displayable;

public final class FileBrowser implements CommandListener, DirectoryListener,Runnable{
	/**
	 * Static so the loader Runnables can call listDirectory without a reference; it is replaced
	 * each time a FileBrowser is built.
	 */
	public static FileOperations fileOps;
	private String currentPath;
	/**
	 * Hand-off to the file reader: set in commandAction just before the editor is created, then
	 * read and closed by BasLoader.
	 */
	public static FileConnection fileConn;
	public static DataInputStream inStream;
    /**
     * Compared against lower-cased names and paths, so it must stay lower case.
     */
    private String fileExtension = ".bas";
    public static MenuCanvas fileMenu; 
	private int dirCount = 0;
	private MenuCanvas actionMenu;
	private int selectedIndex = 0;
	private Thread worker;
	public FileBrowser(){
    currentPath="/";
	fileOps=new FileOperations(this);
	// file action menu
	actionMenu=new MenuCanvas(Main.titleMenu); 	
	actionMenu.addItem("Renaming v.",null);
	actionMenu.addItem("Auto R. v.",null);
	actionMenu.addItem("Обфускация",null);
	actionMenu.addItem("Ув. шага строк",null);
	actionMenu.setLeftText(Main.ok);
	actionMenu.setRightText("Назад");
	actionMenu.setListener(this);
	
	// worker only makes one collector request in run(); the directory loader lists currentPath off
	// the UI thread, so the constructor returns at once.
	worker=new Thread(this);
	worker.start();
    (new Thread(new InitialDirLoader(this))).start();
	}
	
   /**
    * currentPath always ends with '/', so appending the label gives a full path, e.g. "/e/" plus
    * "game.bas" gives "/e/game.bas".
    */
   private String selectedPath(){ return currentPath+fileMenu.getLabel(fileMenu.getSelected());}
   
   /**
    * A null listing keeps the current screen; otherwise a new menu replaces the old one.
    */
   public final void showDirectory(Enumeration filelist, boolean isTopLevel) {
      if (filelist==null) return;
      fileMenu=new MenuCanvas(Main.punkt1);
	  fileMenu.setLeftText("Удалить");
	  fileMenu.setRightText("В меню");
	  fileMenu.setListener(this);
      dirCount=0;
      // ".." appears only below the root and is always item 0.
      if (!isTopLevel) {fileMenu.addItem("..",null);dirCount++;}
      while (filelist.hasMoreElements()) {
      String name=(String) filelist.nextElement();
      // Directories end with '/' and are listed; other files are listed only with the .bas
      // extension.
      if (name.endsWith("/")) {fileMenu.addItem(name,null); dirCount++;}
      else {if (name.toLowerCase().endsWith(fileExtension)) fileMenu.addItem(name,null);}
      }
      Main.dsp.setCurrent(fileMenu);
   }
   
   public final void run() { System.gc(); }
   
   public final void commandAction(Displayable d,int commandId){
   boolean processFile=false;
   if (d==fileMenu) 
    switch (commandId) {
    	 case -1: Main.dsp.setCurrent(Main.menu_vl); break;
	     case 2:
    		 // processFile keeps a .bas selection from falling into the directory navigation
    		 // below.
    		 if (selectedPath().toLowerCase().endsWith(fileExtension)) {
    		  Main.dsp.setCurrent(actionMenu);processFile=true;}
    		 if (!processFile) {
              selectedIndex = fileMenu.getSelected();
              String label = fileMenu.getLabel(selectedIndex);
              if (label.equals("..")) {
                // Searches before the trailing '/': for "/a/b/" it finds index 2 and gives "/a/";
                // for "/a/" it finds index 0 and gives "/".
                int lastSep = currentPath.lastIndexOf('/', currentPath.length() - 2);
                if (lastSep != -1) currentPath = currentPath.substring(0, lastSep + 1);
                else currentPath = "/";
                (new Thread(new ParentDirLoader(this))).start();
              }
             else {
             if (label.endsWith("/")) {
              // Directory labels already end with '/', so the path keeps its trailing separator.
              currentPath += label;
              (new Thread(new SubDirLoader(this))).start();
              }
             }
             }
           break;
           // Left soft key deletes the selection and relists on this thread, not a loader thread.
           case 1: fileOps.deleteFile(selectedPath()); fileOps.listDirectory(currentPath);break;
           }
	 // d is still fileMenu after its select switched screens, so this block runs only for
	 // actionMenu's own events.
	 if (d==actionMenu)
    	 switch (commandId){
    		case -1: Main.dsp.setCurrent(fileMenu);break;
    		case 2:
    		case 1: 
    		 try{
                  fileConn=(FileConnection)Connector.open("file://"+selectedPath(),Connector.READ);
                  inStream=fileConn.openDataInputStream();
                  ItemListEditor rename_vl=new ItemListEditor(selectedPath());
                  rename_vl.show();
                  int action=actionMenu.getSelected();
                  switch (action) {
                    case 0:
                     rename_vl.show();
                     break;
    		        } 
                     }
                 catch (IOException e){
                 // On failure only the stack trace is printed and the screen stays on actionMenu.
                 e.printStackTrace();
                }break;
               }
   }	
    
    public final void operation(Object o){};

    /**
     * Lets the loader Runnables read the private path.
     */
    static String getCurrentPath(FileBrowser fb) { return fb.currentPath;}
}
