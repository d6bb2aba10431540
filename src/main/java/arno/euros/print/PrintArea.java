package arno.euros.print;

import arno.euros.CoinBoard;
import arno.euros.URows;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that shows each board's coin text for one print mode, with buttons to print that
 * text or close the dialog.
 */
public class PrintArea extends JDialog implements ActionListener {

	private JTextArea textArea;
	private	JButton printButton;
	private	JButton cancelButton;

	/**
	 * Constructor for PrintArea.
	 */
	public PrintArea() {
		super();
	}

	/**
	 * Constructor for PrintArea.
	 * @param owner
	 */
	public PrintArea(Dialog owner) {
		super(owner);
	}

	/**
	 * Constructor for PrintArea.
	 * @param owner
	 * @param title
	 */
	public PrintArea(Dialog owner, String title) {
		super(owner, title);
	}

	/**
	 * Constructor for PrintArea.
	 * @param owner
	 * @param modal
	 */
	public PrintArea(Dialog owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * Constructor for PrintArea.
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public PrintArea(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * Constructor for PrintArea.
	 */
	public PrintArea(Frame owner, CoinBoard[] allBoards, int printMode) {
		// Modal, so the setVisible(true) call at the end blocks the caller until the dialog is
		// disposed.
		super(owner, true);
		// PRINT_ALL matches neither check, so in that mode the dialog has no title.
		if (printMode==PrintBook.PRINT_MISSING) 
			setTitle(URows.getString("printing_missing_coins_title"));
		if (printMode==PrintBook.PRINT_PRESENT) 
			setTitle(URows.getString("printing_present_coins_title"));

		getContentPane().setLayout(new BorderLayout());
		printButton = new JButton(URows.getString("print"));
		printButton.addActionListener(this);
		cancelButton = new JButton(URows.getString("cancel"));
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Only Cancel closes the dialog; printing leaves it open.
					dispose();
				}
			}
		);
		JPanel southPane = new JPanel();
		southPane.setLayout(new FlowLayout());
		southPane.add(printButton);
		southPane.add(cancelButton);

		textArea= new JTextArea();
		// Left editable on purpose: Print prints the text area as it currently stands, including
		// any user edits.
		textArea.setEditable(true);
		for (int i=0;i<allBoards.length;i++) {
			// Writes one line per board, each ended by the platform's line separator.
			textArea.append(allBoards[i].getCoinText(printMode)+System.getProperty("line.separator"));	
		}
		getContentPane().add(new JScrollPane(textArea),BorderLayout.CENTER);
		getContentPane().add(southPane,BorderLayout.SOUTH);
		setSize(400,400);
		setLocation(100,100);
        // Must stay last: the dialog is modal, so this call does not return until it closes, and
        // everything must be built first.
        setVisible(true);
        
	}


	/**
	 * Constructor for PrintArea.
	 * @param owner
	 * @param modal
	 */
	public PrintArea(Frame owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * Constructor for PrintArea.
	 * @param owner
	 * @param title
	 */
	public PrintArea(Frame owner, String title) {
		super(owner, title);
	}

	/**
	 * Constructor for PrintArea.
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public PrintArea(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
        // The user has selected print.
        PrintUtility.printComponent(textArea);
        
	}



}
