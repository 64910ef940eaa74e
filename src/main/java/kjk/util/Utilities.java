package kjk.util;

import java.awt.AWTEvent;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

/**
 * This class contains some common utility functions.
 */
public class Utilities {

	/**
	 * Centers a Window in the window system Centers a window in the window
	 * system by positioning the window in the middle of the primary window
	 * system.
	 * 
	 * @param w
	 *            The window to be centered.
	 */
	public static void centerWindow(Window w) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		// Uses the whole primary screen; a window larger than the screen gets a negative origin.
		w.setLocation((d.width - w.getWidth()) / 2, (d.height - w.getHeight()) / 2);
	}

	/**
	 * Locates a specific string in a JComboBox Locates a string in a combo box.
	 * If the string is found in the combo box list then the index is returned
	 * otherwise -1 is returned.
	 * 
	 * @param str
	 *            The string to be located in the combo box
	 * @param comboBox
	 *            The combo box to be searched for the specified string
	 * @return The index of <i>str</i> within the list otherwise -1
	 */
	public static int locateStringInComboBox(String str, JComboBox comboBox) {
		// Compares by toString(), so items need not be Strings; str must not be null.
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			String comboBoxItemString = comboBox.getItemAt(i).toString();
			if (str.equals(comboBoxItemString)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @param e - AWTEvent
	 * @return - Window that triggered <i>e</i>
	 */
	public static Window getWindow(AWTEvent e) {
		// The source must be a JComponent. A JMenuItem is assumed to sit in a JPopupMenu whose
		// invoker supplies the window; other layouts throw ClassCastException.
		JComponent source = (JComponent)e.getSource();
		
		Window window = null;
		
		if (source instanceof JMenuItem) {
			JPopupMenu popupMenu = (JPopupMenu)(source).getParent();
			JComponent invoker = (JComponent)popupMenu.getInvoker();
			window = (Window)invoker.getTopLevelAncestor();
		} 
		else {
			window = (Window)source.getTopLevelAncestor();
		}
		
		return window;
	}

	/**
	 * @param e - AWTEvent
	 * @return - JFrame that triggered <i>e</i>
	 */
	public static JFrame getJFrame(ActionEvent e) {
		// Throws ClassCastException when the top-level window is not a JFrame, such as a JDialog.
		return (JFrame)getWindow(e);
	}

	/**
	 * This method creates a file with the same base as <i>file</i> and
	 * ending with <i>forcedExt</i>.
	 * 
	 * @param file - File containing base of file name.
	 * 
	 * @param forcedExt - String containing extension for file name.
	 * 
	 * @return the combination of <i>file</i> base and <i>forcedExt</i> Extension as a file.
	 */
	public static File forceExtension(File file, String forcedExt) {
		String fileName = file.getName();
		
		String fileExt = null;
		// An extension needs a dot after the first character and before the last, so ".profile"
		// and "name." count as having none.
		int i = fileName.lastIndexOf('.');
		if (i > 0 && i < (fileName.length() - 1)) {
			fileExt = fileName.substring(i + 1).toLowerCase();
		}

		File newFile = null;
		
		// Only an exact lowercase match keeps the file: "a.CSV" with "csv" stays, while "a.txt"
		// becomes "a.txt.csv". forcedExt must be lowercase to ever match.
		if (fileExt != null && fileExt.equals(forcedExt)) {
			newFile = file;
		}
		else {
			newFile = new File(file.getPath() + "." + forcedExt);
		}

		return newFile;
	}
	
	/**
	 * This method prints a stack trace carrying <i>errorMessage</i>
	 * 
	 * @param errorMessage - message
	 */
	public static void displayError(String errorMessage ) {
		// Throwing and catching yields a stack trace that shows where this was called from.
		try {
			throw new Exception(errorMessage);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method returns true if the current platform supports the
	 * desired Desktop.Action
	 * 
	 * @param action - Desktop.Action
	 * 
	 * @return true if supported
	 */
	private static boolean supportsDesktopAction(Desktop.Action action) {
	    if (Desktop.isDesktopSupported()) {
	        Desktop desktop = Desktop.getDesktop();

	        if (desktop.isSupported(action)) {
	            return true;
	        }
	    }
	    return false;		
	}
	
	/**
	 * This method returns true if it is OK to launch a browser.
	 * 
	 * @return true if it is OK to launch a browser on this platform.
	 */
	public static boolean canLaunchBrowser() {
		return supportsDesktopAction(Desktop.Action.BROWSE);
	}
	
	/**
	 * This method returns true if it is OK to launch Mail application
	 * 
	 * @return true if it is OK to launch the mail application.
	 */
	public static boolean canLaunchMailTool() {
		return supportsDesktopAction(Desktop.Action.MAIL);
	}
	
	/**
	 * This method will launch the default browser, if the default
	 * browser is set. It will point at <i>urlString</i>
	 * 
	 * @param urlString - Uniform Resource Locator for browser to access
	 * @throws IOException 
	 * @throws URISyntaxException 
	 */
	public static void launchBrowser(String urlString) throws URISyntaxException, IOException {
		// Does nothing when browsing is unsupported; the caller gets no signal.
		if (Utilities.canLaunchBrowser()) {
			Desktop desktop = Desktop.getDesktop();
			URI uri = new URI(urlString);
			desktop.browse(uri);
		}
	}
	
	/**
	 * This method will launch the default mail tool.
	 * 
	 * @param emailAddr - email address string
	 * @param subject - subject line to include in mail message
	 * @param body - body to include in mail message
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public static void launchMailTool(String emailAddr,String subject,String body) throws URISyntaxException, IOException {
		if (Utilities.canLaunchMailTool()) {
			Desktop desktop = Desktop.getDesktop();

			String ssp = emailAddr; // Scheme specific part
			if (subject != null) {
				ssp += "?subject=" + subject;
			}
			if (body != null) {
				// The first parameter takes '?' and any later one '&'; subject "Hi" and body "x"
				// give "addr?subject=Hi&body=x".
				ssp += (subject == null ? "?" : "&");
				ssp += "body=" + body;
			}
			// This URI constructor quotes illegal characters, so spaces in subject or body are
			// percent-encoded.
			URI mailTo = new URI("mailto",ssp,null);
			desktop.mail(mailTo);
		}
	}
	
	/**
	 * This method will launch the default mail tool.
	 * 
	 * @param emailAddr - email address string
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public static void launchMailTool(String emailAddr) throws URISyntaxException, IOException {
		launchMailTool(emailAddr,null,null);
	}
	

	/**
	 * This method will convert <i>array</i> to a string
	 * @param array - byte array to convert
	 * 
	 * @return the equivalent string of <i>array</i>
	 */
	public static String byteArrayToString(byte[] array) {
		// An empty array returns null, not an empty string.
		if (array.length == 0) {
			return null;
		}
		String result = "";
		for (int i = 0; i < array.length; i++) {
			result += (char)array[i];
		}
		return result;
	}
	
	/**
	 * This method will convert <i>array</i> to a string
	 * @param array - char array to convert
	 * 
	 * @return the equivalent string of <i>array</i>
	 */
	public static String charArrayToString(char[] array) {
		// Empty input returns null, as in byteArrayToString.
		if (array.length == 0) {
			return null;
		}
		
		String result = "";
		for (int i = 0; i < array.length; i++) {
			result += array[i];
		}
		return result;
	}
	
	/**
	 * This method determines if the current OS is Windows 7 or 8
	 * 
	 * @return true if Windows 7/8
	 */
	public static boolean isWindows78() {
		String osName = System.getProperty("os.name").toLowerCase();
		String osVersion = System.getProperty("os.version");

		// os.name "vista" with os.version 6.1 is counted as Windows 7; isVista excludes that case.
		if (osName.contains("windows 8") || osName.contains("windows 7") ||
				(osName.contains("vista") && osVersion.equals("6.1"))) {
			return true;
		} 
		return false;
	}

	/**
	 * This method determines if the current OS is Vista
	 * 
	 * @return true if Vista
	 */
	public static boolean isVista() {
		String osName = System.getProperty("os.name").toLowerCase();
		String osVersion = System.getProperty("os.version");

		if (osName.contains("vista") && !osVersion.equals("6.1")) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Detect if the current platform is Windows
	 * @return true if Windows
	 */
	public static boolean isWindows() {
		String os = System.getProperty("os.name").toLowerCase();
		// Substring test on the lowercased name, so any name containing "win" matches.
		if (os.indexOf("win") >= 0) { 
			return true;
		}

		return false;
	}
 
	/**
	 * Detect if the current platform is Mac
	 * @return true if Mac
	 */
	public static boolean isMac() {
		String os = System.getProperty("os.name").toLowerCase();
		if (os.indexOf("mac") >= 0) { 
			return true;
		}

		return false;
	}
 
	/**
	 * Detect if the current platform is Linux
	 * @return true if Linux
	 */
	public static boolean isLinux() {
		String os = System.getProperty("os.name").toLowerCase();
		if (os.indexOf("linux") >= 0) { 
			return true;
		}

		return false;
	}
 
	/**
	 * This method will get the selected button of a button group
	 * @param group - ButtonGroup
	 * @return - JRadioButton that is selected in group. 
	 */
    public static JRadioButton getSelectedRadioButton(ButtonGroup group) {
        Enumeration<AbstractButton> e = group.getElements();
        JRadioButton b;
        while (e.hasMoreElements()) {
            // Every button in the group must be a JRadioButton or this cast throws; null is
            // returned when none is selected.
            b = (JRadioButton) e.nextElement();
            if (b.getModel() == group.getSelection()) {
                return b;
            }
        }
        return null;
    }

    /**
     * Helper method to get Thread information out of a Thread name if it
     * follows a certain format
     * 
     * @return poolNumber and ThreadNumber 
     */
    public static String getDebugThreadInfo() {
		String threadName = Thread.currentThread().getName();
		// Expects names like "SwingWorker-pool-3-thread-7", giving "(3,7)". A SwingWorker name
		// with fewer parts throws ArrayIndexOutOfBoundsException; other threads give "".
		String []splitThreadName = threadName.split("-");
		if (splitThreadName[0].equals("SwingWorker")) {
			String poolNumber = splitThreadName[2];
			String threadNumber = splitThreadName[4];
			return "(" + poolNumber + "," + threadNumber + ")";
		}
		else {
			return "";
		}
    }
    
    /**
     * Empty label with weightx 1.0 that absorbs spare horizontal space in its GridBagLayout cell.
     */
    public static void addHorizontalSpacer(JPanel panel,int gridx,int gridy) {
		GridBagConstraints gbc_spacer = new GridBagConstraints();
		gbc_spacer.weightx = 1.0;
		gbc_spacer.gridx = gridx;
		gbc_spacer.gridy = gridy;
		panel.add(new JLabel(), gbc_spacer);        	
    }

    /**
     * Vertical counterpart: weighty 1.0 absorbs spare height.
     */
    public static void addVerticalSpacer(JPanel panel,int gridx,int gridy) {
		GridBagConstraints gbc_spacer = new GridBagConstraints();
		gbc_spacer.weighty = 1.0;
		gbc_spacer.gridx = gridx;
		gbc_spacer.gridy = gridy;
		panel.add(new JLabel(), gbc_spacer);        	
    }

}
