package arno.euros.print;

import arno.euros.CoinBoard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A
 * <code>Book</code>
 * whose pages each print a range of coin boards, at most six print rows
 * per page, according to the chosen print mode.
 */

public class PrintBook extends Book {
	/**
	 * Print modes, passed to CoinBoard to choose which coins are counted, listed and drawn.
	 */
	public static final int PRINT_ALL = 0;
	public static final int PRINT_MISSING = 1;
	public static final int PRINT_PRESENT = 2;

	/**
	 * The type of printing for each page
	 */
	private int currentPrintType = PRINT_MISSING;

	private CoinBoard[] allBoards;
	private int[] firstPrintIndex;
	private int[] lastPrintIndex;
	/**
	 * The printmode
	 */
	private int printMode;

	public PrintBook() {
		super();
	}

	/**
	 * Constructor for PrintBook.
	 * 
	 */
	public PrintBook(CoinBoard[] allBoards, int printMode, PageFormat pf) {
		this.allBoards = allBoards;
		this.printMode = printMode;
		// Sized from the same page count that the loop below uses to append pages.
		firstPrintIndex = new int[getNumbOfPages()];
		lastPrintIndex = new int[getNumbOfPages()];

		// Work out which boards go on each page, then add one page per range
		fillLastPrintIndex();
		// Must run after fillLastPrintIndex, since each page starts one board after the previous
		// page's last board.
		fillFirstPrintIndex();
		for (int i = 0; i < getNumbOfPages(); i++)
			append(new PrintablePage(this, firstPrintIndex[i], lastPrintIndex[i]), pf);
	}
	/**
	 * Records each page's last board that has rows to print. A page holds at most six rows, and a
	 * board that would push the total past six starts the next page with its own rows. For
	 * example, rows 3, 3, 2 give last indices 1 and 2.
	 */
	public void fillLastPrintIndex() {
		int numb = 0;
		int currentPage = 0;
		CoinBoard currentBoard;
		for (int i = 0; i < allBoards.length; i++) {
			currentBoard = allBoards[i];
			numb += currentBoard.getNecessaryPrintRows(printMode);
			// boards with nothing to print in this mode are skipped
			if (currentBoard.getNecessaryPrintRows(printMode) != 0) {
				if (numb < 7) {
					lastPrintIndex[currentPage] = i;
				} else {
					currentPage++;
					numb = currentBoard.getNecessaryPrintRows(printMode);
					// Keeps the write inside the arrays sized by getNumbOfPages.
					if (currentPage < lastPrintIndex.length) {
						lastPrintIndex[currentPage] = i;
					}
				}
			}
		}
	}
	public void fillFirstPrintIndex() {
		int firstIndex = 0;
		for (int i = 0; i < getNumbOfPages(); i++) {
			if (i == 0) {
				firstPrintIndex[i] = firstIndex;
			} else {
				// Zero-row boards that follow the previous page's last board fall at the start of
				// this page.
				firstPrintIndex[i] = 1 + lastPrintIndex[i - 1];
			}
		}
	}

	/**
	 * Applies the same six-row break as fillLastPrintIndex so both agree on where pages split.
	 * With rows 3, 3, 2, the third board overflows: one page plus ceil(2/6)=1 gives 2 pages. With
	 * no boards, or only zero-row boards, it returns 0.
	 */
	public int getNumbOfPages() {
		int numb = 0;
		int pages = 0;
		CoinBoard currentBoard;
		for (int i = 0; i < allBoards.length; i++) {
			currentBoard = allBoards[i];
			numb += currentBoard.getNecessaryPrintRows(printMode);
			// a board that does not fit starts a new page, as in fillLastPrintIndex
			if (numb > 6) {
				pages++;
				numb = currentBoard.getNecessaryPrintRows(printMode);
			}
		}
		return pages + (int) Math.ceil(numb / 6.0);
	}
	/**
	 * One printed page, covering the boards from firstBoardIndex to
	 * lastBoardIndex of the owning book.
	 */
	private static class PrintablePage extends JPanel implements Printable {
		private int firstBoardIndex;
		private int lastBoardIndex;
	    //The book this page belongs to.
	    private final PrintBook printBook;
		/**
		 * Constructor for PrintablePage.
		 */
		public PrintablePage(PrintBook printBook, int firstBoardIndex, int lastBoardIndex) {
			super();
			this.printBook = printBook;
			this.firstBoardIndex = firstBoardIndex;
			this.lastBoardIndex = lastBoardIndex;
		}

		/**
		 * Renders the boards of this page: each board's flag followed by its
		 * coins for the book's print mode.
		 * 
		 * @param g
		 *            the graphics object to render to.
		 * @param pf
		 *            the default page size and orientation.
		 * @param pi
		 *            the index of the page to be rendered.
		 * @return always PAGE_EXISTS.
		 */
		public int print(Graphics g, PageFormat pf, int pi)
				throws PrinterException {
			Graphics2D g2d = (Graphics2D) g;
			int takenRows = 0;
			// Translate to custom origin at the imageable area top-left corner
			double orix = pf.getImageableX();
			double oriy = pf.getImageableY();
			double h = pf.getImageableHeight();
			double w = pf.getImageableWidth();
			g2d.translate(orix, oriy);

			CoinBoard currentBoard;
			// Both ends of the range are inclusive.
			for (int i = firstBoardIndex; i <= lastBoardIndex; i++) {
				currentBoard = printBook.allBoards[i];
				// Skips boards that have nothing to show in the book's mode.
				if ((!currentBoard.getComplete() && printBook.printMode == PrintBook.PRINT_MISSING) || printBook.printMode == PrintBook.PRINT_ALL || (currentBoard.getCoinPresence() > 0 && printBook.printMode == PrintBook.PRINT_PRESENT)) {
					takenRows += currentBoard.getNecessaryPrintRows(printBook.printMode);
					// A relative path, resolved against the working directory. ImageIcon waits for
					// loading, so the sizes used below are known.
					Image image = new ImageIcon("pays" + File.separator + currentBoard.getAbrev() + ".gif").getImage();
					g2d.setColor(Color.gray);
					// The gray rectangle is one pixel larger on each side, which frames the flag.
					g2d.fillRect(0, 0, image.getWidth(this) + 2, image.getHeight(this) + 2);
					g2d.drawImage(image, 1, 1, image.getWidth(this), image.getHeight(this), this);
					// Translations accumulate on g2d, so each board is drawn below the previous
					// one.
					g2d.translate(0, image.getHeight(this) + 2);
					if (printBook.printMode == PrintBook.PRINT_MISSING) {
						currentBoard.printMissingCoins(g2d);
					} else if (printBook.printMode == PrintBook.PRINT_ALL) {
						currentBoard.printAllCoins(g2d);
					} else if (printBook.printMode == PrintBook.PRINT_PRESENT) {
						currentBoard.printPresentCoins(g2d);
					}
					// A fixed 100-unit step past the coins before the next flag.
					g2d.translate(0, 100);
				}
			}

			// The page count comes from the pages appended to the Book, so pi is not checked here.
			return Printable.PAGE_EXISTS;
		}

	}

}
