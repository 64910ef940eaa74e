package kjk.FarmReport.Item;

import kjk.FarmReport.FileIO.LogFile;

/**
 * 
 * A representation of an item name
 * 
 * Notes:
 * 	- equals() is case insensitive
 * 
 */

public class ItemName implements Comparable<ItemName>{
	private String name;

	public ItemName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	private String normalize(String str)
	{
		// trim(): remove leading/trailing spaces
		// replaceAll(" +", " "): replace consecutive spaces with single space
		// toLowerCase(): convert to all lowercase to do case-insensitive string compare
		return str.trim().replaceAll(" +", " ").toLowerCase();
	}
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if ((obj instanceof ItemName) == false)
			return false;
		ItemName other = (ItemName) obj;
		
		// Normalizing both sides makes "Red  Rose" equal to " red rose".
		String thisNameNormalized = normalize(name);
		String otherNameNormalized = normalize(other.name);

		return (thisNameNormalized.equals(otherNameNormalized));
	}	
	@Override
	public int hashCode() {
		LogFile.displayError("Need to implement hashCode()");
		return 0;
	}

	/**
	 * Names that begin with "select" after normalizing sort before all others. The rest, and two
	 * "select" names, compare by normalized text, so names differing only in case or spacing rank
	 * equal.
	 */
	@Override
	public int compareTo(ItemName other) {
		String thisNameStr = normalize(this.name);
		String otherNameStr = normalize(other.name);

		// Sort with "Select" items at the top
		if(thisNameStr.startsWith("select") && !otherNameStr.startsWith("select"))
		{
			return -1;
		}
		if(otherNameStr.startsWith("select") && !thisNameStr.startsWith("select"))
		{
			return 1;
		}
		
		if(this.equals(other))
		{
			return 0;
		}
		return thisNameStr.compareTo(otherNameStr);
	}
}
