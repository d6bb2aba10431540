/*
 * Builds and shows a help window with a scrolling, read-only, word-wrapped text area in the center
 * and a close button below it. The title, help text and button label all come from
 * URows.getString.
 */
package arno.euros.help;

import arno.euros.URows;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpPane extends JFrame {

	/**
	 * Constructor for HelpPane: shows the help text in the chosen language.
	 */
	public HelpPane() {
		super(URows.getString("menu_item_help_index"));
		// Closing the window disposes this frame instead of exiting, so only the help window goes
		// away.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JTextArea textArea = new JTextArea(URows.getString("help_text"));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		JButton closeButton = new JButton(URows.getString("close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		});
		JPanel southPane = new JPanel();
		southPane.add(closeButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		getContentPane().add(southPane, BorderLayout.SOUTH);
		setSize(500, 400);
		setLocation(150, 150);
		// The constructor shows the frame itself, so callers only need to create it.
		setVisible(true);
	}

}
