/*
 * Drives the URows Swing application through real windows under JUnit: language choice, the main
 * window's boards, marking coins, saving and reopening a collection, paging the print book, coin
 * text, and the About and Help windows. The application's properties are static and shared, so
 * each test resets them with English as the language and disposes every window afterwards. Modal
 * dialogs are opened with invokeLater and then found by polling the showing windows from the test
 * thread. Expected counts come from the line counts of lang.lst and avail.lst in the working
 * directory, minus one.
 */
package arno.euros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import arno.euros.help.AboutWindow;
import arno.euros.help.HelpPane;
import arno.euros.print.PrintBook;

/**
 * Implementing CoinValues lets the tests use the coin flags such as ONE_CENT unqualified.
 */
public class URowsTest implements CoinValues {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * getCoinText separates the country from its coins with the platform line separator, so
	 * expected strings build on it.
	 */
	private static final String NL = System.getProperty("line.separator");

	/** Loads MouseEvent before any window shows: its loading takes the toolkit's lock, and a window's first mouse event waits for it. */
	@BeforeClass
	public static void loadMouseEvent() {
		new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false);
	}

	@Before
	public void setUp() {
		// appProps is static, so a new instance drops what earlier tests set, such as the French
		// language or a current collection.
		URows.appProps = new Properties();
		URows.setProperty("language", "en");
	}

	@After
	public void tearDown() {
		// Disposing also closes dialogs a failed test left open, so waitFor in a later test cannot
		// find a stale component.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/**
	 * Depth-first over the children in container order; a match that is itself a container is
	 * still searched, and the starting container is never included.
	 */
	private static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(find((Container) c, type));
		}
		return found;
	}

	/**
	 * Polls every 100 ms for up to 100 tries, about ten seconds, and returns the first match in
	 * the first showing window.
	 */
	private static <T extends Component> T waitFor(Class<T> type) throws InterruptedException {
		for (int tries = 0; tries < 100; tries++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !find(w, type).isEmpty()) return find(w, type).get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** Chooses the file in the dialog of File > Open, as a user does. */
	private static void open(URows rows, File file) throws Exception {
		// invokeLater rather than invokeAndWait, because the chooser is modal and its click would
		// not return until the dialog closes.
		SwingUtilities.invokeLater(() -> rows.getJMenuBar().getMenu(0).getItem(0).doClick());
		JFileChooser chooser = waitFor(JFileChooser.class);
		// Approving on the event thread closes the modal chooser, so the menu action goes on to
		// load the file.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	public void languageWindowShowsOneFlagPerLanguageAndTakesTheClickedOne() throws Exception {
		// With no language set, the close button is expected to start disabled.
		URows.appProps = new Properties();
		LanguageWindow window = new LanguageWindow();
		assertEquals(Files.readAllLines(Paths.get("lang.lst")).size() - 1, window.countryLabels.length);
		assertFalse(window.closeButton.isEnabled());
		JLabel second = window.countryLabels[1];
		// A left click at (5, 5) on the second flag, which this test expects to set the language
		// to fr.
		second.dispatchEvent(new MouseEvent(second, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals("fr", URows.getProperty("language"));
		assertTrue(window.closeButton.isEnabled());
	}

	@Test
	public void mainWindowOpensInTheChosenLanguageWithOneBoardPerCountry() throws Exception {
		URows.setProperty("language", "fr");
		URows rows = new URows();
		int countries = Files.readAllLines(Paths.get("avail.lst")).size() - 1;
		// The French title shows the language is read when the main window is built.
		assertEquals("URows - Collection de pièces en euro", rows.getTitle());
		assertEquals(countries, rows.allBoards.length);
		JTabbedPane tabs = (JTabbedPane) rows.getContentPane().getComponent(0);
		assertEquals(countries, tabs.getTabCount());
		assertEquals("Autriche", tabs.getTitleAt(0));
		assertEquals("Pays-Bas", rows.allBoards[10].getCountry());
	}

	@Test
	public void markingACoinPresentThenMissingChangesItsBoardAndEnablesSave() {
		URows rows = new URows();
		// Clearing the flag first proves that the click, not construction, enables Save.
		URows.setModified(false);
		CoinBoard board = rows.allBoards[1];
		// The third component is a coin label; the FIVE_CENT result shows it toggles the 5 cent
		// flag, off again on a second click.
		CoinLabel label = (CoinLabel) board.getComponent(2);
		label.menuItem0.doClick();
		assertEquals(FIVE_CENT, board.getCoinPresence());
		assertTrue(URows.saveItem.isEnabled());
		label.menuItem0.doClick();
		assertEquals(0, board.getCoinPresence());
	}

	@Test
	public void saveWritesEveryBoardAndOpenRetrievesIt() throws Exception {
		URows rows = new URows();
		rows.allBoards[0].retrieve(ONE_CENT | FIVE_CENT);
		rows.allBoards[11].retrieve(255);
		File file = folder.newFile("test.col");
		URows.setProperty("current_collection", file.getPath());
		assertTrue(rows.save());
		assertFalse(URows.saveItem.isEnabled());

		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(file);
		saved.load(in);
		in.close();
		// One key per board, none dropped for empty boards: be is saved as 0.
		assertEquals(rows.allBoards.length, saved.size());
		// ONE_CENT | FIVE_CENT is written as 5, and 255 sets all eight coins, which makes the
		// board complete.
		assertEquals("5", saved.getProperty("at"));
		assertEquals("255", saved.getProperty("pt"));
		assertEquals("0", saved.getProperty("be"));

		URows reopened = new URows();
		open(reopened, file);
		// An empty task flushes the event queue so the load has run before the checks.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(5, reopened.allBoards[0].getCoinPresence());
		assertEquals(255, reopened.allBoards[11].getCoinPresence());
		assertTrue(reopened.allBoards[11].getComplete());
		assertEquals(0, reopened.allBoards[1].getCoinPresence());
		assertEquals(file.getAbsolutePath(), URows.getProperty("current_collection"));

		// a file that does not hold numbers is reported and does not become the current collection
		File bad = folder.newFile("bad.col");
		// A value that is not a number makes the open fail.
		Files.write(bad.toPath(), "at=1\nbe=x\n".getBytes());
		open(reopened, bad);
		JOptionPane error = waitFor(JOptionPane.class);
		assertTrue(error.getMessage().toString().startsWith("The collection could not be opened:"));
		// Disposing the error dialog's window releases the modal wait so the failed open can
		// finish.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("", URows.getProperty("current_collection"));
	}

	@Test
	public void printBookHasAPageForEverySixRowsAndEachPagePrints() throws Exception {
		URows rows = new URows();
		rows.allBoards[0].retrieve(255);
		rows.allBoards[1].retrieve(ONE_CENT);
		PageFormat pf = new PageFormat();
		// missing: 11 boards of two rows; all: 12 of two rows; present: two rows and one row
		int[][] modePages = {{PrintBook.PRINT_MISSING, 4}, {PrintBook.PRINT_ALL, 4}, {PrintBook.PRINT_PRESENT, 1}};
		for (int[] modePage : modePages) {
			PrintBook book = new PrintBook(rows.allBoards, modePage[0], pf);
			assertEquals(modePage[1], book.getNumberOfPages());
			for (int i = 0; i < book.getNumberOfPages(); i++) {
				// The image only serves as a drawing surface for each page.
				BufferedImage image = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = image.createGraphics();
				assertEquals(Printable.PAGE_EXISTS, book.getPrintable(i).print(g2d, book.getPageFormat(i), i));
				g2d.dispose();
			}
		}
		// missing: boards of one, two, two, two, two, two and one rows fill three pages, not two
		for (int i = 0; i < rows.allBoards.length; i++) {
			// Boards 0 and 6 miss four coins (one row), boards 1 to 5 miss all (two rows), the
			// rest miss none; boards are not split, so 1+2+2 fills page one, 2+2+2 page two and
			// the last row page three.
			rows.allBoards[i].retrieve(i == 0 || i == 6 ? 15 : i < 6 ? 0 : 255);
		}
		assertEquals(3, new PrintBook(rows.allBoards, PrintBook.PRINT_MISSING, pf).getNumberOfPages());
	}

	@Test
	public void coinTextListsMissingOrPresentCoinsAndSkipsEmptyBoards() {
		URows rows = new URows();
		CoinBoard board = rows.allBoards[0];
		board.retrieve(ONE_CENT | TWO_CENT);
		// Each listed coin is preceded by " * " and the list ends with one.
		assertEquals("Austria" + NL + NL + " * 5c * 10c * 20c * 50c * 1e * 2e * ", board.getCoinText(PrintBook.PRINT_MISSING));
		assertEquals("Austria" + NL + NL + " * 1c * 2c * ", board.getCoinText(PrintBook.PRINT_PRESENT));
		board.retrieve(255);
		// A full board has nothing missing and an empty board nothing present, so both give empty
		// text.
		assertEquals("", board.getCoinText(PrintBook.PRINT_MISSING));
		assertEquals("", rows.allBoards[1].getCoinText(PrintBook.PRINT_PRESENT));
	}

	@Test
	public void aboutOpensShowingTheVersion() {
		URows rows = new URows();
		AboutWindow about = new AboutWindow(rows);
		// The About window shows itself when built.
		assertTrue(about.isVisible());
		List<String> texts = new ArrayList<String>();
		for (JLabel label : find(about.getContentPane(), JLabel.class)) {
			texts.add(label.getText());
		}
		assertTrue(texts.contains("URows v " + URows.getVersion()));
	}

	@Test
	public void helpShowsTheHelpInFrenchAndClosesAlone() {
		URows.setProperty("language", "fr");
		URows rows = new URows();
		// The main window is shown so the test can check that closing Help leaves it open.
		rows.setVisible(true);
		HelpPane help = new HelpPane();
		assertEquals("Index", help.getTitle());
		JTextArea text = find(help.getContentPane(), JTextArea.class).get(0);
		assertTrue(text.getText().startsWith("URows tient le registre d'une collection de pièces en euro"));
		assertFalse(text.isEditable());
		for (JButton button : find(help.getContentPane(), JButton.class)) {
			// The French close button, Fermer, is expected to dispose only the help window.
			if ("Fermer".equals(button.getText())) button.doClick();
		}
		assertFalse(help.isDisplayable());
		assertTrue(rows.isDisplayable());
	}
}
