/*
 * Shows one coin as a centred image label that is greyed out while the coin is absent and in full
 * colour while present. A right-click popup offers a single add or remove item. Choosing it flips
 * the presence and reports the change to the owning board through modifyCoinPresence with the
 * coin's value. It then redraws the icon and relabels the item. The coin image is read from
 * images/<abrev><value>.jpg, so abrev xx and value 50 give images/xx50.jpg.
 */
package arno.euros;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CoinLabel extends JLabel {

	protected boolean isPresent = false;
	protected JPopupMenu popup;
	protected String country;
	protected String abrev;
	protected String value;
	protected CoinBoard parentBoard;
	protected Image image;
	/**
	 * Sole popup entry, whose text setPresent keeps in step with isPresent.
	 */
	protected JMenuItem menuItem0;
	
	public CoinLabel(String country, String abrev, String value, boolean isPresent, CoinBoard motherBoard) {
		super("",JLabel.CENTER);
		this.isPresent = isPresent;
		this.country = country;
		this.abrev = abrev;
		this.value = value;
		this.parentBoard = motherBoard;
		this.image = new ImageIcon("images"+File.separator+abrev+value+".jpg").getImage();
		setIcon();
		setToolTipText(URows.getString("tooltip_coin_"+value) + "  " + country);
		popup = new JPopupMenu();
		menuItem0 = new JMenuItem( (isPresent) ? URows.getString("popup_coin_remove")+"..." : URows.getString("popup_coin_add")+"...");
		menuItem0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Reads the field through CoinLabel.this because the constructor parameter of the
				// same name is frozen at its starting value, which would make every click set the
				// same state.
				setPresent(!CoinLabel.this.isPresent);
			}
		});
		popup.add(menuItem0);
		MouseListener popupListener = new PopupListener(this);
		this.addMouseListener( popupListener );
	}

	/**
	 * These constructors leave the board, popup and coin fields null, so setPresent works only on
	 * labels built by the five-argument constructor.
	 */
	public CoinLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public CoinLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	public CoinLabel(Icon image) {
		super(image,JLabel.CENTER);
	}
	
	public CoinLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}
	
	public String getValue() {
		return value;
	}
	
	public void printImage(Graphics2D g2d, boolean printEnabled) {
		// Draws at half the natural size over white at offset 1,1, so a 200 by 200 image prints as
		// 100 by 100; ImageIcon has already waited for the load, so the sizes are known.
		g2d.drawImage(this.image,1,1,this.image.getWidth(this)/2,this.image.getHeight(this)/2,Color.white,this);		
	}
	
	public void setPresent(boolean newPresence) {
		isPresent = newPresence;
		// The board is told before the icon and menu change, and receives the new state with this
		// coin's value string.
		parentBoard.modifyCoinPresence(newPresence, value);
		setIcon();
		menuItem0.setText((isPresent) ? URows.getString("popup_coin_remove")+"..." : URows.getString("popup_coin_add")+"...");
	}

	public void setIcon() {
		// Absent coins get a grey disabled version of the same image file.
		if(!isPresent) {
			setIcon( new ImageIcon(GrayFilter.createDisabledImage(Toolkit.getDefaultToolkit().getImage("images"+File.separator+abrev+value+".jpg"))) );
		} else {
			setIcon( new ImageIcon("images"+File.separator+abrev+value+".jpg") );
		}	
	}
	
	static class PopupListener extends MouseAdapter {
		private final CoinLabel label;

		PopupListener(CoinLabel label) {
			this.label = label;
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		/**
		 * Both press and release call this because platforms differ on which event carries the
		 * popup trigger.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				label.popup.show(e.getComponent(),	e.getX(), e.getY());
			}
		}
	}

}
