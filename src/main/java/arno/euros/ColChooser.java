/*
 * Extends the Swing file chooser so that, when built from a directory path, it lists only folders
 * and files ending in .col, shows them with the col.gif icon and drops the accept-all filter. The
 * filter and the file view both read the lower-cased suffix through the shared getExtension
 * helper.
 */
package arno.euros;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class ColChooser extends JFileChooser {

	public static final String col = "col";
	
	public ColChooser() {
		super();
	}

	public ColChooser(File currentDirectory) {
		super(currentDirectory);
	}

	public ColChooser(File currentDirectory, FileSystemView fsv) {
		super(currentDirectory, fsv);
	}

	public ColChooser(FileSystemView fsv) {
		super(fsv);
	}

	/**
	 * Only this constructor installs the col filter and view; the others behave as a plain
	 * JFileChooser.
	 */
	public ColChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
		addChoosableFileFilter(new ColFilter(this));
		setFileView(new ColFileView(this));
		removeChoosableFileFilter(getAcceptAllFileFilter());
	}

	public ColChooser(String currentDirectoryPath, FileSystemView fsv) {
		super(currentDirectoryPath, fsv);
	}

	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		
		// Needs a dot that is neither first nor last, so Coins.COL gives col while .col and coins.
		// give null.
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}
	
	private static class ColFilter extends FileFilter {

		private final ColChooser chooser;
		
		ColFilter(ColChooser chooser) {
			this.chooser = chooser;
		}
		
		public boolean accept(File f) {
			// Directories stay visible so the user can navigate into them.
			if (f.isDirectory()) {
				return true;
			}

			String extension = getExtension(f);
			if (extension != null) {
				if ( extension.equals(ColChooser.col) ) {
					return true;
				} else {
					return false;
				}
			} else return false;
		}

		public String getDescription() {
			return "Euro Collection File";
		}
	}
	
	public static class ColFileView extends FileView {

		ImageIcon colIcon;
		private final ColChooser chooser;
		
		public ColFileView(ColChooser chooser) {
			this.chooser = chooser;
			this.colIcon = new ImageIcon("col.gif");
		}

		/**
		 * Returning null lets the chooser's default view supply the name, description and
		 * traversal.
		 */
		public String getName(File f) {
			return null;
		}

		public String getDescription(File f) {
			return null;
		}

		public Boolean isTraversable(File f) {
			return null;
		}

		public String getTypeDescription(File f) {
			String extension = getExtension(f);
			String type = null;

			if (extension != null) {
				if ( extension.equals(ColChooser.col) ) {
					type = "COL Image";
				}
			}
			return type;
		}

		/**
		 * Files other than .col get null, which leaves the default icon.
		 */
		public Icon getIcon(File f) {
			String extension = getExtension(f);
			Icon icon = null;

			if (extension != null) {
				System.out.println("Extension : "+extension);
				if ( extension.equals(ColChooser.col) ) {
					icon = colIcon;
				}
			}
			return icon;
		}
	}

	
}
