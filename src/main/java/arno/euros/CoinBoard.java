/*
 * A Swing panel that shows one country's eight euro coins in a 2 by 4 grid, each coin a CoinLabel
 * that is handed this board. Which coins are owned is held as a bit mask in coinPresence, where
 * bit i is tested for labels[i]. modifyCoinPresence changes one bit by coin value string, flags
 * URows as modified and recomputes completion. Printing uses the same mask three ways: getCoinText
 * builds text, getNecessaryPrintRows sizes the output, and the print methods draw the coin images.
 */
package arno.euros;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;

import arno.euros.print.PrintBook;

import javax.swing.GrayFilter;
import javax.swing.JPanel;

public class CoinBoard extends JPanel implements CoinValues {
	
	/**
	 * Bit mask of owned coins; 255 means all eight low bits are set, which checkCompletion treats
	 * as complete.
	 */
	private int coinPresence = 0;
	private String country;
	private String abrev;
	/**
	 * Ordered 1c to 2e, so index i is the bit position tested against coinPresence throughout the
	 * class.
	 */
	private CoinLabel[] labels = new CoinLabel[8];
	private boolean complete = false;
	
	public CoinBoard() {
		super();
		// Background is a light gray made by passing white through a 50 percent GrayFilter.
		setBackground(new Color(new GrayFilter(true, 50).filterRGB( 0, 0, Color.WHITE.getRGB()) ));
		setLayout(new GridLayout(2,4));
	}
	
	public CoinBoard(String country, String abrev) {
		this();
		this.country = country;
		this.abrev = abrev;
		this.labels[0] = new CoinLabel(country, abrev, "1c", false, this);
		this.labels[1] = new CoinLabel(country, abrev, "2c", false, this);
		this.labels[2] = new CoinLabel(country, abrev, "5c", false, this);
		this.labels[3] = new CoinLabel(country, abrev, "10c", false, this);
		this.labels[4] = new CoinLabel(country, abrev, "20c", false, this);
		this.labels[5] = new CoinLabel(country, abrev, "50c", false, this);
		this.labels[6] = new CoinLabel(country, abrev, "1e", false, this);
		this.labels[7] = new CoinLabel(country, abrev, "2e", false, this);
		for(int i = 0; i<labels.length; i++) {
			add(labels[i]);
		}
	}

	/**
	 * Pushes bit i of the given mask to labels[i]; for example 5 (binary 101) marks 1c and 5c
	 * present and the rest absent.
	 */
	public void retrieve(int newCoinPresence) {
		System.out.println("retrieve called for "+this.getAbrev()+" with int "+newCoinPresence);
		for(int i=0; i<labels.length; i++) {
			labels[i].setPresent( (newCoinPresence & (1 << i)) == (1 << i) );	
		}
	}

	public int getCoinPresence() {
		return coinPresence;
	}
	
	public String getCountry() {
		return country;
	}
	
	public boolean getComplete() {
		return complete;
	}
	
	public String getAbrev() {
		return abrev;
	}
	
	// text listing of the coins selected by the print mode (0 all, 1 missing, 2 present)
	public String getCoinText(int printMode) {
		String returnString = "";
		String coinSeparator = " * ";
		String newLine = System.getProperty("line.separator");
		// Any other mode falls through and returns the empty string; in missing mode a complete
		// board also returns empty, so it adds no heading.
		switch(printMode) {
		case PrintBook.PRINT_ALL:
			returnString += getCountry()+newLine+newLine;
			for(int i=0; i<labels.length; i++) {
				returnString += coinSeparator+labels[i].getValue();
			}
			returnString += coinSeparator;
			break;
		case PrintBook.PRINT_MISSING:
			if(this.getComplete()) break;
			else {
				returnString += getCountry()+newLine+newLine;
			}
			for(int i=0; i<labels.length; i++) {
				// A clear bit means the coin is missing; with coinPresence 3 this lists the labels
				// from index 2 onward.
				if( (coinPresence & (1 << i)) != (1 << i) ) {
					returnString += coinSeparator+labels[i].getValue();
				}
			}
			returnString += coinSeparator;
			break;
		case PrintBook.PRINT_PRESENT:
			if(coinPresence > 0) {
				returnString += getCountry()+newLine+newLine;
				for(int i=0; i<labels.length; i++) {
					if( (coinPresence & (1 << i)) == (1 << i) ) {
						returnString += coinSeparator+labels[i].getValue();
					}
				}
				returnString += coinSeparator;
			}
			break;
		}
		return returnString;
	}
	
	public void checkCompletion() {
		complete = (coinPresence == 255) ? true : false;
	}
	
	/**
	 * An unrecognised value string leaves the mask unchanged, but the board is still flagged as
	 * modified and completion is rechecked.
	 */
	public void modifyCoinPresence(boolean newPresence, String value) {
		URows.setModified(true);
		if(value.equalsIgnoreCase("1c")) {
			if(newPresence) coinPresence |= ONE_CENT;
			else coinPresence &= ~ONE_CENT;
		} else if (value.equalsIgnoreCase("2c")) {
			if(newPresence) coinPresence |= TWO_CENT;
			else coinPresence &= ~TWO_CENT;
		} else if (value.equalsIgnoreCase("5c")) {
			if(newPresence) coinPresence |= FIVE_CENT;
			else coinPresence &= ~FIVE_CENT;
		} else if (value.equalsIgnoreCase("10c")) {
			if(newPresence) coinPresence |= TEN_CENT;
			else coinPresence &= ~TEN_CENT;
		} else if (value.equalsIgnoreCase("20c")) {
			if(newPresence) coinPresence |= TWENTY_CENT;
			else coinPresence &= ~TWENTY_CENT;
		} else if (value.equalsIgnoreCase("50c")) {
			if(newPresence) coinPresence |= FIFTY_CENT;
			else coinPresence &= ~FIFTY_CENT;
		} else if (value.equalsIgnoreCase("1e")) {
			if(newPresence) coinPresence |= ONE_EURO;
			else coinPresence &= ~ONE_EURO;
		} else if (value.equalsIgnoreCase("2e")) {
			if(newPresence) coinPresence |= TWO_EURO;
			else coinPresence &= ~TWO_EURO;
		}
		checkCompletion();
	}

	/**
	 * Counts the coins the mode selects: none gives 0 rows, 1 to 4 give 1, 5 to 8 give 2, and an
	 * unknown mode gives 0. In missing mode with mask 7, five coins are missing, so 2 rows.
	 */
	public int getNecessaryPrintRows(int printMode) {
		int neededRows = 0;
		int coinsToPrint = 0;
		if(printMode == PrintBook.PRINT_MISSING) {
			for(int i = 0; i<labels.length; i++) {
				if( (coinPresence & (1 << i)) != (1 << i) ) {
					coinsToPrint++;
					if(coinsToPrint > 4) neededRows = 2;
					else if(coinsToPrint > 0) neededRows = 1;
				}
			}
		} else if(printMode == PrintBook.PRINT_PRESENT) {
			for(int i = 0; i<labels.length; i++) {
				if( (coinPresence & (1 << i)) == (1 << i) ) {
					coinsToPrint++;
					if(coinsToPrint > 4) neededRows = 2;
					else if(coinsToPrint > 0) neededRows = 1;
				}
			}
		} else if(printMode == PrintBook.PRINT_ALL) {
			for(int i = 0; i<labels.length; i++) {
				coinsToPrint++;
				if(coinsToPrint > 4) neededRows = 2;
				else if(coinsToPrint > 0) neededRows = 1;
			}			
		}
		System.out.println("necessary rows for "+this.getAbrev()+" : "+neededRows);
		return neededRows;
	}
	
	/**
	 * Draws missing coins 110 units apart. The fifth coin first shifts the origin back to the row
	 * start and 110 down. With six coins that is translate(-440, 110), two more coins, then
	 * translate(-220, 0). The closing shift restores x but keeps the downward move; the return
	 * value grows by 160 for each wrap.
	 */
	public int printMissingCoins(Graphics2D g2d) {
		int gTranslation = 0;
		int rowCoinCounter = 1;
		for(int i = 0; i<labels.length; i++) {
			if( (coinPresence & (1 << i)) != (1 << i) ) {
				if(rowCoinCounter > 4) {
					g2d.translate(-(rowCoinCounter-1)*110, 110);
					gTranslation += 160;
					rowCoinCounter = 1;
				}
				labels[i].printImage(g2d, true);
				g2d.translate(110, 0);
				rowCoinCounter++;
			}
		}
		g2d.translate(-(rowCoinCounter-1)*110, 0);
		return gTranslation;
	}

	/**
	 * Same row layout and return value as printMissingCoins, but for the coins whose bit is set.
	 */
	public int printPresentCoins(Graphics2D g2d) {
		int gTranslation = 0;
		int rowCoinCounter = 1;
		for(int i = 0; i<labels.length; i++) {
			if( (coinPresence & (1 << i)) == (1 << i) ) {
				if(rowCoinCounter > 4) {
					g2d.translate(-(rowCoinCounter-1)*110, 110);
					gTranslation += 160;
					rowCoinCounter = 1;
				}
				labels[i].printImage(g2d, true);
				g2d.translate(110, 0);
				rowCoinCounter++;
			}
		}
		g2d.translate(-(rowCoinCounter-1)*110, 0);
		return gTranslation;
	}
	
	/**
	 * Draws all eight coins unconditionally, so it always wraps once and returns 160.
	 */
	public int printAllCoins(Graphics2D g2d) {
		int gTranslation = 0;
		int rowCoinCounter = 1;
		for(int i = 0; i<labels.length; i++) {
			if(rowCoinCounter > 4) {
				g2d.translate(-(rowCoinCounter-1)*110, 110);
				gTranslation += 160;
				rowCoinCounter = 1;
			}
			labels[i].printImage(g2d, true);
			g2d.translate(110, 0);
			rowCoinCounter++;
		}
		g2d.translate(-(rowCoinCounter-1)*110, 0);
		return gTranslation;
	}
	
	
	
}
