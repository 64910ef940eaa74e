package kjk.FarmReport.Update.UpdateFR;

import kjk.FarmReport.FileIO.LogFile;

/**
 * Ordered by number first, then by date code. Both are compared piece by piece as numbers.
 */
public class Version implements Comparable<Version> {
  private String number;

  private String dateCode;

  public Version(String version, String dateCode) {
    number = version;
    this.dateCode = dateCode;
  }

  public String getNumber() {
    return number;
  }

  public String getDateCode() {
    return dateCode;
  }

  public String toString() {
    return number + " (" + dateCode + ")";
  }

  public int compareTo(Version v2) {
    // The date code is only consulted when the numbers are equal.
    int result = compareNumbers(number, v2.number);
    if (result != 0)
      return result;
    // Else they're the same;
    String[] dateCodePieces = dateCode.split("\\-");
    String[] v2DateCodePieces = v2.dateCode.split("\\-");
    return compareArrays(dateCodePieces, v2DateCodePieces);
  }

  public static int compareNumbers(String v1Number, String v2Number) {
    // split takes a regex, so the dot must be escaped. "1.0.0" gives 1, 0 and 0.
    String[] v1VersionNumberPieces = v1Number.split("\\.");
    String[] v2VersionNumberPieces = v2Number.split("\\.");
    return compareArrays(v1VersionNumberPieces, v2VersionNumberPieces);
  }

  /**
   * Compares two arrays of whole numbers, piece by piece, so 10 ranks above 9.
   * 
   * @param arr1
   * @param arr2
   * @return negative number if arr1 < arr2; 0 if they are identical; positive
   *         number if arr1 > arr2.
   */
  private static int compareArrays(String[] arr1, String[] arr2) {
    if (arr1.length != arr2.length) {
      LogFile.displayError("Mismatched version number length: "
          + arr1.length + ", " + arr2.length);
      return 0; // program error
    }
    for (int i = 0; i < arr1.length; i++) {
      int result = Integer.compare(Integer.parseInt(arr1[i]), Integer.parseInt(arr2[i]));
      if (result != 0)
        return result;
    }
    return 0;
  }
}
