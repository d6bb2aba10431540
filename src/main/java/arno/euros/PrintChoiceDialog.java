/*
 * Wraps JDialog with pass-through constructors; only the frame-owned one makes the dialog modal
 * and creates an OK and an Annuler button.
 */
package arno.euros;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;

public class PrintChoiceDialog extends JDialog {
	
	private JButton okBut;
	private JButton cancelBut;

	public PrintChoiceDialog() {
		super();
	}

	public PrintChoiceDialog(Dialog owner) {
		super(owner);
	}

	public PrintChoiceDialog(Dialog owner, String title) {
		super(owner, title);
	}

	public PrintChoiceDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public PrintChoiceDialog(Dialog owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * Buttons exist only after this constructor, and every other constructor leaves okBut and
	 * cancelBut null.
	 */
	public PrintChoiceDialog(Frame owner){
		super(owner, true);
		okBut = new JButton("OK");
		cancelBut = new JButton("Annuler");
	}

	public PrintChoiceDialog(Frame owner, String title) {
		super(owner, title);
	}

	public PrintChoiceDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public PrintChoiceDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

}
