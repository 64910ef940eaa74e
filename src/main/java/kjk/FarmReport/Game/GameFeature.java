package kjk.FarmReport.Game;

/**
 * This enum represents optional features in FarmReport that may or may not
 * be available, depending on the game.
 * 
 * For example, Farmville lacks an irrigation system that some of the other
 * games have.
 * 
 *
 */
public enum GameFeature {

	//Enables the GameSpecificPanel (a panel whose design and function is unique to the current GameType)
	GAME_SPECIFIC_PANEL,	
	
	//Adds a choice of half-time or double time set to time per day, in addition to the regular time
	DURATION_SCALE,	
	
	//Displays a second drop-down that allows users to advance the growth of their items
	ADJUSTED_START,
	
	//Enables the irrigation system
	IRRIGATE,

	//Changes the way ready and wasted dates are calculated by multiplying the ready time
	//(or left over ready time) by a waste multiplier.
	WASTE_EXTENSION,
	
	//Displays remaining ready time in decimal terms (e.g. 1.5 days) rather than
	//in terms of days, hours, and minutes.
	//Note: remaining ready time should still be accepted in days, hours, and minutes.
	//This just changes the terminology on the table.
	REMAINING_TIME_IN_DECIMAL,
	
}
