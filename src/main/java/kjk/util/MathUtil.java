package kjk.util;

/**
 * class for math utils methods
 *
 */
public class MathUtil {
	/**
	 * Truncate supplied double to next one decimal point
	 * eg: 
	 * "91.45" -> 91.4
	 * "-91.45" -> -91.4
	 *
	 * @param v - double to truncate
	 * @return truncated float
	 */
	public static double truncateToOneDecimalPoint (double v) {
		// The long cast drops the fraction toward zero, so 2.36 gives 2.3 and -2.36 gives -2.3.
		long tmp = (long)(v * 10);
		return tmp / 10.0;
	}	
	
	/**
	 * Round supplied double to next one decimal point
	 * eg: 
	 * "91.45" -> 91.5
	 * "-91.45" -> -91.4
	 * 
	 * @param v - double to Round
	 * @return rounded float
	 */
	public static double roundToOneDecimalPoint (double v) {
		// Math.floor rounds down for negatives too, so -2.36 gives -2.4 and -91.45 gives -91.4.
		return  Math.floor(v * 10 + .5) / 10;
	}
}
