package arno.euros.print;

import java.awt.print.PrinterException;

import javax.swing.text.JTextComponent;

public class PrintUtility {

	/**
	 * Prints the whole text of the component, after the printer dialog, on as many pages as it needs.
	 */
	public static void printComponent(JTextComponent component) {
		try {
			component.print();
		}
		catch (PrinterException e) {}
	}

}
