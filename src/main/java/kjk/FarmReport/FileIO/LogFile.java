package kjk.FarmReport.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

import kjk.FarmReport.DataDirectory.DataDirectory;
import kjk.FarmReport.FarmReport;

/**
 * Utility class for message and error display.
 * 
 */
public class LogFile {

	/**
	 * first time writing to file
	 */
	private static boolean firstTime = true;

	/**
	 * date format
	 */
	private static DateFormat dateFormat = DateFormat.getDateTimeInstance();

	/**
	 * maximum number of bytes to allow in log file. If more than this, then the
	 * log file will be truncated
	 */
	private static final int LOG_FILE_MAX_BYTES = 60000;

	/**
	 * Display an error.
	 * 
	 * @param errorMessage
	 *            - String
	 */
	public static void displayError(String errorMessage) {
		// Wrapped in an Exception so the message is logged with a stack trace.
		displayError(new Exception(errorMessage));
	}

	/**
	 * Display an error, output to log file, and exit.
	 * 
	 * @param exception
	 *            - Exception to be displayed
	 */
	public static void displayFatalError(Exception exception) {
		displayError(exception);
		// The error is logged first and then shown. The modal dialog blocks until closed, after
		// which the process exits with status 1.
		new FatalErrorDialog(exception).setVisible(true);
		System.exit(1);
	}

	/**
	 * Display an error and output to log file.
	 * 
	 * @param exception
	 *            - Exception to be displayed
	 */
	public static void displayError(Exception exception) {
		// The log is trimmed before this entry is appended, so the size check does not count the
		// new entry.
		checkLogFileSize();

		// set up log output
		FileWriter logFileWriter = null;

		try {
			// true opens the file in append mode, so each call adds to the existing log.
			logFileWriter = new FileWriter(DataDirectory.getLogFile(), true);
		} catch (IOException ioe) {
			// if error, then just dump to console
			ioe.printStackTrace();
			// If the log cannot be opened, both traces go to standard error and nothing is written
			// to the file.
			exception.printStackTrace();
			return;
		}

		BufferedWriter logBufferedWriter = new BufferedWriter(logFileWriter);

		// set up print writer
		PrintWriter logPrintWriter = new PrintWriter(logBufferedWriter, true);
		String headerText = FarmReport.getProgramName() + "\tVersion: " + FarmReport.getVersion().getNumber() + "\tDateCode: "
				+ FarmReport.getVersion().getDateCode();

		// The separator and header are written once per class load, before the first logged error.
		if (firstTime) {
			logPrintWriter.println();
			logPrintWriter.println("**********************************************************************************");

			logPrintWriter.println(headerText);
			firstTime = false;
		}

		// dump the exception
		logPrintWriter.println();
		logPrintWriter.println("Exception on: " + dateFormat.format(new Date()));
		logPrintWriter.println(headerText);

		// The trace goes to standard error as well as to the log.
		exception.printStackTrace();
		exception.printStackTrace(logPrintWriter);

		// Closing the PrintWriter also closes the buffered writer and file writer beneath it.
		logPrintWriter.close();
	}

	/**
	 * Check the size of the log file. If it is larger than a certain threshold,
	 * reduce it.
	 */
	private static void checkLogFileSize() {
		// check the size of the file. If too large, cut the first quarter of
		// its lines

		File logFile = DataDirectory.getLogFile();
		long fileLen = logFile.length();

		// ok, just return ...
		if (fileLen < LOG_FILE_MAX_BYTES) {
			// A log under 60000 bytes is left untouched.
			return;
		}

		// we're too large - read the data
		BufferedReader in = null;
		PrintWriter out = null;

		// read the number of lines in the file
		int lineCount = 0;

		try {
			in = new BufferedReader(new FileReader(logFile));

			while (in.readLine() != null) {
				lineCount++;
			}

			in.close();
		} catch (IOException e) {
			// just dump to console
			e.printStackTrace();
		}

		// set up to copy to a temp file
		String tmpLogFileName = logFile.getPath() + "_tmp";
		// The temp file sits beside the log, named with a _tmp suffix.
		File tmpLogFile = new File(tmpLogFileName);

		// read from file and write to temp file
		try {
			in = new BufferedReader(new FileReader(logFile));
			out = new PrintWriter(new BufferedWriter(new FileWriter(tmpLogFile)));
		} catch (Exception e) {
			// we can ignore this
		}

		int count = 0;
		// Integer division: with 10 lines, 2 are cut and lines 3 to 10 are kept. With fewer than 4
		// lines, nothing is cut.
		int linesToCut = lineCount / 4;
		String line = null;

		try {
			line = in.readLine();

			while (line != null) {
				count++;
				if (count > linesToCut) {
					out.println(line);
				}
				line = in.readLine();
			}

			in.close();

			// out is closed first so that all buffered lines reach the temp file, and so that no
			// handle is left open if the delete fails.
			out.close();

			// The original is deleted before the rename, because renameTo can fail on some
			// platforms when the target exists. If it cannot be deleted, the temp file goes.
			if (!logFile.delete()) {
				tmpLogFile.delete();
				throw new Exception("logFile delete failed");
			}

			if (!tmpLogFile.renameTo(logFile)) {
				throw new Exception("tmpLogFile rename failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
