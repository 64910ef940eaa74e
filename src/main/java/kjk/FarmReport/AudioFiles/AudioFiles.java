package kjk.FarmReport.AudioFiles;

/**
 * Declares no fields, constructors or methods, so it adds nothing beyond Object.
 */
public class AudioFiles {

}
