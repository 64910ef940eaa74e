package kjk.FarmReport.AudioFiles;

/**
 * Marks the package that holds the stock alarm sounds: StockSound looks them up relative to this
 * class.
 */
public class AudioFiles {

}
