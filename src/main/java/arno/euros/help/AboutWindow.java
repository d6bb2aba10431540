/*
 * Builds an undecorated, bordered about box showing the program version, an author line and a
 * close button, centred on the screen. Only the Frame constructor builds content and shows the
 * window; the other two just call the superclass.
 */
package arno.euros.help;

import arno.euros.URows;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class AboutWindow extends JWindow {

	protected JButton closeButton = new JButton(URows.getString("close"));

	/**
	 * Constructor for AboutWindow.
	 */
	public AboutWindow() {
		super();
	}
	public AboutWindow(Frame owner) {
		super(owner); 
		JPanel contPane = new JPanel();  
		contPane.setBorder(new LineBorder(Color.black));
		// ImageIcon loads these icons by file name, resolved against the working directory.
		contPane.add(new JLabel("URows v "+URows.getVersion(),new ImageIcon("urows32.gif"),SwingConstants.CENTER));
		contPane.add(new JLabel("par Jean Dupont (jdupont@mail.example) ",new ImageIcon("urows16.gif"),SwingConstants.CENTER));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Disposing releases the window's native resources, not just hiding it.
				dispose();
			}
		});
		contPane.add(closeButton);

		setContentPane(contPane);
		// Packing first sets the size that the centring below reads.
		pack();
		Toolkit theKit = Toolkit.getDefaultToolkit();
		Dimension screenDim = theKit.getScreenSize();
		// For a 1920-wide screen and a 400-wide window, x = (1920 - 400) / 2 = 760.
		setLocation((int)(screenDim.getWidth() - getWidth()) / 2, (int)(screenDim.getHeight() - getHeight()) / 2);
		setVisible(true);
		show();

	}
	/**
	 * Constructor for AboutWindow.
	 * @param owner
	 */
	public AboutWindow(Window owner) {
		super(owner);
	}



	
}
