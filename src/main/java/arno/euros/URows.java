/*
 * Main window of a euro coin collection program, with one tab per country and a File/Help menu
 * bar. main loads the application settings from "approps", then shows a LanguageWindow when no
 * "language" is stored or builds the frame otherwise. The constructor picks the locale and text
 * bundle, then reads "avail.lst": a count on the first line and one abbreviation per following
 * line, each becoming a CoinBoard tab. Load, save and save-as use a Properties file that maps each
 * board's abbreviation to its integer presence value. The static appProps, texts, modified and
 * saveItem are shared by the frame, the menu bar and the window listener, so texts and saveItem
 * must exist before getString or setModified is called.
 */
package arno.euros;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import arno.euros.help.AboutWindow;
import arno.euros.help.HelpPane;
import arno.euros.print.PrintArea;
import arno.euros.print.PrintBook;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Class principale. Elle initialise les divers composantes de l'écran.
 */ 

public class URows extends JFrame implements CoinValues {

//----------------------------------------------------------------------------------------------------------------------------

  private JTabbedPane tabbedPane = new JTabbedPane();
  
  /**
   * Sized by the count on the first line of avail.lst and filled in file order, so index i matches
   * the i-th tab.
   */
  CoinBoard[] allBoards;

  /**The MenuBar.*/
  
  private JMenuBar menuBar;
 
  private String currentPrintingAbrev;
  private boolean printFinished = true;
  
  /**
   * Unsaved-changes flag, shared with the window listener; setModified keeps saveItem's enabled
   * state in step with it.
   */
  private static boolean modified = false;

  private static String version ="1.0.0";
  
  private Toolkit kit = Toolkit.getDefaultToolkit();

  public int lastPrintedCounIndex = -1;
  
  private int lastPI = -1;
  /**The ResourceBundle containing the texts, in the language given by the "language" property.*/
  private static ResourceBundle texts;

  /**
   * Application settings read by main from "approps"; the keys used here are "language" and
   * "current_collection".
   */
  static Properties appProps;

  /**
   * Static so that the static setModified can enable or disable it.
   */
  static JMenuItem saveItem;

  //*********************************************** Main function creating the window ****************************************************************


 private int[] lastPrintIndex = new int[8];
  
	/** Constructeur (in fact constructs a tabbed pane by calling those who construct the separate tabs).
	 * 
	 *
	 */

    public URows() {       
	
	    // Closing the window is left to AppWinListener, which asks about unsaved changes and calls
	    // System.exit itself.
	    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	
        addWindowListener(new AppWinListener(this));
    	setIconImage(kit.getImage("urows16.gif"));
    	// getProperty gives "" for a missing key, so a missing language falls back to English.
    	String currentLanAbrev = getProperty("language");
    	Locale currentLocale; 
    	if (currentLanAbrev.equals("")) {
	    	currentLocale = Locale.ENGLISH;
    	}
    	else {
	    	// The abbreviation gives both parts of the locale, e.g. "fr" becomes language "fr"
	    	// with country "FR".
	    	currentLocale = new Locale(currentLanAbrev.toLowerCase(),currentLanAbrev.toUpperCase());
    	}
    	// Must run before the first getString call, including those made while building
    	// MainMenuBar below.
    	texts = ResourceBundle.getBundle("texts",currentLocale);
    	setTitle(getString("main_title"));
       	try {
       		String s;
       		int allBoardsIndex = 0;
       		// The first line holds the number of boards that follow.
       		BufferedReader buf = new BufferedReader(new FileReader("avail.lst"));
       		s = buf.readLine();
       		//numOfCountries
       		allBoards = new CoinBoard[Integer.parseInt(s)];       		
       		while ((s = buf.readLine()) != null) {
           		// For an abbreviation s such as "fr", the tab title and tooltip come from key
           		// "country_fr" and the icon from pays/fr.gif.
           		CoinBoard somePanel = new CoinBoard(getString("country_"+s),s);
       			tabbedPane.addTab(getString("country_"+s),new ImageIcon("pays"+File.separator+s+".gif"),somePanel,getString("country_"+s));
           		
       			allBoards[allBoardsIndex] = somePanel;
       			allBoardsIndex++;
       		}
          	}
       	catch(Exception e) {};
    	menuBar = new MainMenuBar(this);
    	getContentPane().add(tabbedPane);
    	setJMenuBar(menuBar);
      }
      
      /**
       * Only sets the title: no tabs, texts, boards or menu bar are created.
       */
      public URows(String title) {
        super(title);
      }

	/**
	 * Builds the File and Help menus; every action calls back into the URows passed in.
	 */
	static class MainMenuBar extends JMenuBar {
	

		final   URows rows;

		public MainMenuBar (final URows rows) {
			this.rows = rows;
			JMenuItem item;
			JMenu fileMenu = new JMenu(getString("menu_file"));
			saveItem = new JMenuItem(getString("menu_item_file_save"));
			saveItem.setEnabled(modified);
			saveItem.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						rows.save();
					}
				}
			);

			saveItem.setMnemonic(KeyEvent.VK_S);
			// Alt+S triggers save.
			saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
			item = new JMenuItem(getString("menu_item_file_save_as") + "...");
			item.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					rows.saveAs();
				}
			  }
			);

			JMenuItem loadItem = new JMenuItem(getString("menu_item_file_load") + "...");
			loadItem.addActionListener(
		     new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Offers to save unsaved changes without exiting; loading goes on whatever the
					// answer.
					rows.checkExit(false);
					File file = null;
					JFileChooser fc = new ColChooser(System.getProperty("user.dir"));
					fc.setApproveButtonText(getString("menu_item_file_load"));
					fc.setDialogTitle(getString("menu_item_file_load"));
					int returnVal = fc.showOpenDialog(rows);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						file = fc.getSelectedFile();
						// Choosing a directory or cancelling the dialog abandons the load.
						if (file.isDirectory()) {
							return;
						}
					}
					else {
						return;
					}
					rows.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					try {
						// Recorded before reading, so the failure path below resets it to "".
						setProperty("current_collection",file.getAbsolutePath());
						Properties defaultProps = new Properties();
						FileInputStream in = new FileInputStream(file);
						defaultProps.load(in);
						in.close();
						// A line such as fr=5 calls retrieve(5) on the board whose abbreviation is
						// fr; boards with no key in the file keep their current state.
						for (int i=0;i<rows.allBoards.length;i++) {
							if (defaultProps.getProperty(rows.allBoards[i].getAbrev()) != null) {
								rows.allBoards[i].retrieve(Integer.parseInt(defaultProps.getProperty(rows.allBoards[i].getAbrev())));
							}
						}
						
						rows.setTitle(getString("main_title") + " / " + getProperty("current_collection"));
						// The collection just loaded counts as saved.
						setModified(false);
					}
					catch (Exception e) {
						setProperty("current_collection","");
						rows.setTitle(getString("main_title"));
						JOptionPane.showMessageDialog(rows, getString("error_collection_not_loaded") + " " + file.getAbsolutePath(), getString("menu_item_file_load"), JOptionPane.ERROR_MESSAGE);
					}
					finally{
						// Restores the cursor on success and on failure alike.
						rows.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}			
				}
			  }
			);
		    loadItem.setMnemonic(KeyEvent.VK_O);
		    loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK));
			JMenu printMenu = new JMenu(getString("menu_item_file_print"));
			JMenuItem printMissingItem = new JMenuItem(getString("menu_item_file_print_missing") + "...");
			printMissingItem.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Prints the missing coins of every board through a PrintBook paged with the
					// default page format; cancelling the print dialog prints nothing, and print
					// errors are ignored.
					PrinterJob job = PrinterJob.getPrinterJob();
					PageFormat pf = job.defaultPage();
			   		Book bk = new PrintBook(rows.allBoards,PrintBook.PRINT_MISSING,pf);
					job.setPageable(bk);

					if (job.printDialog()){
						try {
							job.print();
						}
						catch (Exception e) {}
					}
				}
			  }
			);
			JMenuItem printAllItem = new JMenuItem(getString("menu_item_file_print_all") + "...");
			printAllItem.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					PrinterJob job = PrinterJob.getPrinterJob();
			  		PageFormat pf = job.defaultPage();
			   		// Same flow as the missing-coins item, with PRINT_ALL as the mode.
			   		Book bk = new PrintBook(rows.allBoards,PrintBook.PRINT_ALL,pf);
					job.setPageable(bk);

					if (job.printDialog()){
						try {
							job.print();
						}
						catch (Exception e) {}
					}				}
			  }
			);
			JMenuItem printPresentItem = new JMenuItem(getString("menu_item_file_print_present") + "...");
			printPresentItem.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					PrinterJob job = PrinterJob.getPrinterJob();
			  		PageFormat pf = job.defaultPage();
			   		// Same flow again, with PRINT_PRESENT as the mode.
			   		Book bk = new PrintBook(rows.allBoards,PrintBook.PRINT_PRESENT,pf);
					job.setPageable(bk);

					if (job.printDialog()){
						try {
							job.print();
						}
						catch (Exception e) {}
					}
				}
			  }
			);

		
			JMenuItem textPrintMissingItem = new JMenuItem(getString("menu_item_file_print_missing_text") + "...");
			textPrintMissingItem.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// The text variants hand the boards and mode to a PrintArea instead of a
					// PrinterJob.
					new PrintArea(rows,rows.allBoards,PrintBook.PRINT_MISSING);
				}
			  }
			);
		
			JMenuItem textPrintPresentItem = new JMenuItem(getString("menu_item_file_print_present_text") + "...");
			textPrintPresentItem.addActionListener(
		  		new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						new PrintArea(rows,rows.allBoards,PrintBook.PRINT_PRESENT);
					}
				  }
			);
		
		
			JMenuItem exitItem = new JMenuItem(getString("exit"));
			exitItem.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Passing true lets checkExit end the program once the unsaved-changes
					// question is settled.
					rows.checkExit(true);
				}
			  }
			);
			JMenu helpMenu = new JMenu(getString("menu_help"));
		
			printMenu.add(printMissingItem);
			printMenu.add(printAllItem);
			printMenu.add(printPresentItem);
			printMenu.add(textPrintMissingItem);
			printMenu.add(textPrintPresentItem);
			fileMenu.add(loadItem);
			fileMenu.add(saveItem);
			fileMenu.add(item);
			fileMenu.add(printMenu);
			fileMenu.addSeparator();
			fileMenu.add(exitItem);
		  
			JMenuItem aboutItem = new JMenuItem(getString("menu_item_help_about")+"...");
			aboutItem.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					new AboutWindow(rows);
				}
			  }
			);
		
			JMenuItem indexItem = new JMenuItem(getString("menu_item_help_index")+"...");
			indexItem.addActionListener(
			  new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					 new HelpPane();
				}
			  }
			);

			add(fileMenu);
			// The glue pushes the Help menu to the right edge of the bar.
			add(Box.createHorizontalGlue());
			helpMenu.add(indexItem);
			helpMenu.add(aboutItem);
			add(helpMenu);
		}
	}

    /**
     * enregistre la collection courante sous le nom appProps.getProperty("current_collection") .
     */
	final boolean save() {
		// With no current file yet, saving falls back to the save-as dialog.
		if (getProperty("current_collection").equals("")) {
			return(saveAs());
		}
		File file = new File(getProperty("current_collection"));
		try {
			Properties defaultProps = new Properties();
			
			for (int i=0;i<allBoards.length;i++) {
				// Each board is stored as abbreviation mapped to the decimal string of its
				// presence value, the format the load action reads back.
				defaultProps.put(allBoards[i].getAbrev(),""+allBoards[i].getCoinPresence());
			}
				
			FileOutputStream out = new FileOutputStream(file);
			defaultProps.store(out,"--"+"EURO COLLECTION"+"---");
			out.close();
		}
		catch (Exception e) {
			// On failure modified stays set and false is returned, which checkExit and the window
			// listener take as a reason not to exit.
			return(false);
		}
		setModified(false);
		return(true);

	}

	/**
	 * Asks for a file, writes the collection to it, and on success makes it the current collection
	 * and shows its path in the title.
	 */
	final boolean saveAs() {
		// Only writes each board's state to standard output before the dialog opens.
		saveCollection();
		File file = null;
        JFileChooser fc = new ColChooser(System.getProperty("user.dir"));
		fc.setApproveButtonText(getString("menu_item_file_save"));
		fc.setDialogTitle(getString("menu_item_file_save"));
		int returnVal = fc.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			if (file.isDirectory()) {
				return(false);
			}
			if (!file.getAbsolutePath().endsWith(".col")) {
				// A name without the extension gets it, e.g. "mine" is saved as "mine.col".
				file = new File(file.getAbsolutePath() + ".col");
			}
			// The new path is recorded before the write, so it stays set even when the write
			// fails.
			appProps.put("current_collection",file.getAbsolutePath());
			
			try {
				Properties defaultProps = new Properties();
				
				for (int i=0;i<allBoards.length;i++) {
					defaultProps.put(allBoards[i].getAbrev(),""+allBoards[i].getCoinPresence());
				}
				
				FileOutputStream out = new FileOutputStream(file);
				defaultProps.store(out,"--"+"EURO COLLECTION"+"---");
				out.close();
			}
			catch (Exception e) {
				return(false);
			}
			setModified(false);
			setTitle(getString("main_title") + " / " + getProperty("current_collection"));
			return(true);
		}
		// Cancelling the dialog saves nothing and returns false.
		return(false);
	}

/**
 * Prints, for each board, its country, abbreviation and one line per coin; a coin counts as
 * present when all bits of its CoinValues mask are set in the presence value.
 */
private void saveCollection() {
		for (int i=0;i<allBoards.length;i++) {
			CoinBoard currentBoard = allBoards[i];
			int j = currentBoard.getCoinPresence();
			String c = currentBoard.getCountry();
			String a = currentBoard.getAbrev();
			System.out.println("Pays = "+c);
			System.out.println("Abréviation = "+a);
			System.out.println("Présence 1c = "+((j & ONE_CENT) == ONE_CENT));
			System.out.println("Présence 2c = "+((j & TWO_CENT) == TWO_CENT));
			System.out.println("Présence 5c = "+((j & FIVE_CENT) == FIVE_CENT));
			System.out.println("Présence 10c = "+((j & TEN_CENT) == TEN_CENT));
			System.out.println("Présence 20c = "+((j & TWENTY_CENT) == TWENTY_CENT));
			System.out.println("Présence 50c = "+((j & FIFTY_CENT) == FIFTY_CENT));
			System.out.println("Présence 1e= "+((j & ONE_EURO) == ONE_EURO));
			System.out.println("Présence 2e = "+((j & TWO_EURO) == TWO_EURO));
		}	
	}

  public static String getVersion() {
  	return(version);
  }

  /**
   * Exits only when exitSystem is true; with unsaved changes it first asks yes/no, and closing
   * that dialog does nothing.
   */
  public void checkExit(boolean exitSystem) {
  	if (modified) {
		Object[] options = {getString("yes"),getString("no")};
		int returnVal = JOptionPane.showOptionDialog(null,
			getString("warning_collection_not_saved"),getString("warning_collection_not_saved_title"),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null,
			options,
			options[0]);
		// showOptionDialog returns -1 (CLOSED_OPTION) when the dialog is closed without a choice.
		if (returnVal != -1) {
	        if (returnVal == JOptionPane.YES_OPTION) {
  		    	// After "yes", the program exits only if the save succeeded, so a failed or
  		    	// cancelled save keeps the window open.
  		    	if (save()) {
  		    		if (exitSystem) {
						// current_collection is cleared before the settings are written, so the
						// stored approps carries no collection path.
						appProps.put("current_collection","");
				  		saveProperties();
			  			System.exit(0);
  		    		}
  		    	}
		    }
	    	else {
  	    		// After "no", changes are dropped and the program exits.
  	    		if (exitSystem) {
					appProps.put("current_collection","");
					saveProperties();
					System.exit(0);
  	    		}
		    }
		}
	}
	else {
		if (exitSystem) {
			appProps.put("current_collection","");
			saveProperties();
			System.exit(0);
 		}
	}
  }


  public static void setProperty(String key, String value) {
  	appProps.put(key,value);
  }

  /**
   * Never returns null: a missing key gives "".
   */
  public static String getProperty(String key) {
  	String returnString = "";
  	returnString = appProps.getProperty(key);
  	if (returnString == null) returnString = "";
  	return(returnString);
  }

  /**
   * Needs saveItem, so it may only be called once MainMenuBar has been built.
   */
  public static void setModified(boolean wasModified) {
  	modified = wasModified;
  	saveItem.setEnabled(modified);
  }

  /**
   * Writes all settings to "approps" in the working directory; write errors are ignored.
   */
  public void saveProperties() {
       	try {
					FileOutputStream out = new FileOutputStream("approps");
					appProps.store(out,"--"+"UROWS PROPERTIES"+"---");
					out.close();
       	}
       	catch(Exception e) {};
  	}
	
  /**
   * Looks the key up in the bundle chosen by the constructor, so texts must already be loaded.
   */
  public static String getString(String key) {
  	  	String s = key + " can't be found in";
  	  	s = texts.getString(key);
		if (s == null) {
			System.out.println("no match for key : " + key );
			return("not found");
		}
  	  	return(s);
  }

  public static void createFrame() {
    URows tabT = new URows();
	// The frame opens at 900 by 600 pixels.
	tabT.setSize(900,600);
    tabT.setVisible(true);
  }

  public static void main(String[] args) {
       	try {
	   		appProps = new Properties();	
	      	if(!new File("approps").exists()) {
	      		// Without "approps", appProps stays empty, so the language check below opens the
	      		// LanguageWindow.
	      		throw new Exception("no approps file");
	      	}
       		FileInputStream in = new FileInputStream("approps");
       		appProps.load(in);
       		in.close();
       	}
       	catch(Exception e) {};	   	
		if (getProperty("language").equals("")) {
			new LanguageWindow();
		}
		else {
            createFrame();
		}
  }
  
  /**
   * A 1x1 GridLayout makes the single centered label fill the whole panel.
   */
  public Component makeTextPanel(String text) {
        JPanel panel = new JPanel(false);
        JLabel filler = new JLabel(text);
        filler.setHorizontalAlignment(JLabel.CENTER);
        
        panel.setLayout(new GridLayout(1, 1));
        panel.add(filler);
        
        return panel;
  }
  
     /**
      * Runs when the user closes the window and repeats checkExit(true): ask about unsaved
      * changes, save if wanted, clear current_collection, write the settings and exit.
      */
     private static class AppWinListener extends WindowAdapter {
     	private final URows rows;
     	
     	AppWinListener(URows rows_) {
     	 rows = rows_;	
     	}
    
       public void windowClosing(WindowEvent we) {	
     		if (modified) {
  		        Object[] options = {getString("yes"),getString("no")};
    		  	int returnVal = JOptionPane.showOptionDialog(null,
		    		getString("warning_collection_not_saved"),getString("warning_collection_not_saved_title"),
            		JOptionPane.DEFAULT_OPTION,
			    		JOptionPane.WARNING_MESSAGE,
	        		null,
    		    	options,
  		    		options[0]);
				// Closing the question dialog (-1) leaves the window open.
				if (returnVal != -1) {
				    if (returnVal == JOptionPane.YES_OPTION) {
  		    		    // Only a successful save ends the program; otherwise the window stays.
  		    		    if (rows.save()) {
							appProps.put("current_collection","");
        		    		rows.saveProperties();
	      		      		System.exit(0);
  		    		    }
		    		}
		    		else {
						// After "no", the program exits without saving.
						appProps.put("current_collection","");
          		    	rows.saveProperties();
   		   		    	System.exit(0);
     	        	}
	    		}
    		}
    		else {
				appProps.put("current_collection","");
				rows.saveProperties();
  		    	System.exit(0);
    		}
    	}
    };
}
