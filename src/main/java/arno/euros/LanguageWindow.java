/*
 * Shows an undecorated, centred window of flag labels for choosing the interface language, read
 * from lang.lst. The first line of that file holds the number of languages, and each later line
 * holds a code whose flag is lanpays/<code>.gif. Clicking a flag stores the lower-cased code as
 * the language property and puts that flag on the OK button, which starts disabled. Pressing OK
 * calls URows.createFrame and disposes the window, so a language must be picked before the main
 * frame opens.
 */
package arno.euros;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;

public class LanguageWindow extends JWindow {

	JButton closeButton = new JButton("OK");
	int option = 0;
	JLabel[] countryLabels;
	
	public LanguageWindow() {
		
		super((Frame)null);
		JPanel contPane = new JPanel();
		// borders
		Border raisedbevel = BorderFactory.createRaisedBevelBorder();
		Border loweredbevel = BorderFactory.createLoweredBevelBorder();
        Border compound1 = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
		contPane.setBorder(compound1);
		// top title label
		JLabel northLabel = new JLabel("URows (choose language)");
		northLabel.setIcon( new ImageIcon("urows32.gif") );
		northLabel.setForeground(Color.black);
		try {
			BufferedReader buf = new BufferedReader(new FileReader("lang.lst"));
			String readLine = buf.readLine();
			// The array is sized from the first line rather than from the number of codes that
			// follow, so the two must agree.
			countryLabels = new JLabel[Integer.parseInt(readLine)];
			int languagesCount = 0;
			while((readLine = buf.readLine()) != null) {
				final String currentAbrev = readLine.toLowerCase();
				// Copied into a final local so each click handler keeps its own index.
				final int currentIndex = languagesCount;
				countryLabels[languagesCount] = new JLabel(new ImageIcon("lanpays"+File.separator+readLine.toLowerCase()+".gif"));
				countryLabels[languagesCount].setBackground(Color.gray);
				countryLabels[languagesCount].addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent me) {
						URows.setProperty("language", currentAbrev);
						closeButton.setEnabled(true);
						closeButton.setIcon(countryLabels[currentIndex].getIcon());
					}
				});
				languagesCount++;
			}
		} catch(Exception e) {}
		JPanel mainPane = new JPanel();
		// Two rows with 1+n/2 columns; five languages give 3 columns, which is enough for all five
		// flags.
		mainPane.setLayout(new GridLayout(2, (1+countryLabels.length/2)));
		for(int i = 0; i<countryLabels.length; i++) {
			mainPane.add(countryLabels[i]);
		}
		contPane.setLayout(new BorderLayout());
		JPanel southPane = new JPanel();
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				URows.createFrame();
				dispose();
			}
		});
		closeButton.setEnabled(false);
		southPane.add(closeButton);
		contPane.add(northLabel, BorderLayout.NORTH);
		contPane.add(mainPane, BorderLayout.CENTER);
		contPane.add(southPane, BorderLayout.SOUTH);
		setContentPane(contPane);
		// Width grows 50 pixels per column, so five languages give 120+3*50 = 270 pixels.
		setSize(120+(1+countryLabels.length/2)*50, 150);
		// centering the window
		Toolkit theKit = Toolkit.getDefaultToolkit();
		Dimension screenDim = theKit.getScreenSize();
		// Centres the window by halving the space left around it on each axis.
		this.setLocation((int)(screenDim.getWidth()-getWidth())/2, (int)(screenDim.getHeight()-getHeight())/2);
		setVisible(true);
		
	 }

	public LanguageWindow(Frame owner) {
		super(owner);
	}

	public LanguageWindow(Window owner) {
		super(owner);
	}

	public int getOption() {
		System.out.println("chosen option is "+option);
		return option;
	}

}
