/*
 * Collects, for each game type, the items reported as added, modified or deleted during a
 * stock-item update, and renders them as text. Each item call reads the game type from the current
 * ResultSet row, picks the GameUpdate at that type's ordinal, and copies the row into a PseudoItem
 * (name, item type, duration) in one of three lists. toString writes a count line and an indented
 * item list for each game whose tab is shown and that has a change. isAnyUpdates checks every
 * game, while isVisibleUpdates checks only games with a shown tab. Public methods are synchronized
 * on this object, so recording and reading from different threads do not interleave.
 */
package kjk.FarmReport.Database.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import kjk.FarmReport.Database.Master.FR_MasterData;
import kjk.FarmReport.GameType.GameType;
import kjk.FarmReport.RemainingTime;

public class UpdateSummary {
	/**
	 * One GameUpdate per GameType, indexed by ordinal; filled once in the constructor and never
	 * resized, so summary.get(gameType.ordinal()) is valid for every enum constant.
	 */
	private ArrayList<GameUpdate> summary = new ArrayList<UpdateSummary.GameUpdate>();

	public UpdateSummary() {
		for (int i = 0; i < GameType.values().length; ++i) {
			summary.add(new GameUpdate());
		}
	}

	public synchronized void itemAdded(ResultSet rs) throws SQLException {
		// The row must already be positioned on a record. An SQLException from any column read
		// propagates before anything is added, leaving the summary unchanged.
		GameType gameType = GameType.getEnum(FR_MasterData.getGameTypeFromRs(rs));

		GameUpdate gameUpdate = summary.get(gameType.ordinal());
		gameUpdate.addItemToAdded(rs);
	}

	public synchronized void itemModified(ResultSet rs) throws SQLException {
		GameType gameType = GameType.getEnum(FR_MasterData.getGameTypeFromRs(rs));

		GameUpdate gameUpdate = summary.get(gameType.ordinal());
		gameUpdate.addItemToModified(rs);
	}

	public synchronized void itemDeleted(ResultSet rs) throws SQLException {
		GameType gameType = GameType.getEnum(FR_MasterData.getGameTypeFromRs(rs));

		GameUpdate gameUpdate = summary.get(gameType.ordinal());
		gameUpdate.addItemToDeleted(rs);
	}

	/**
	 * Example: a shown game with 2 added and 1 deleted gives "Name:   Added: 2 Deleted: 1", then "
	 * Added" with two 8-space-indented item lines, "    Deleted" with one, then an empty line.
	 * Hidden-tab games are skipped even with changes; with nothing visible the result is "".
	 */
	@Override
	public synchronized String toString() {
		String msg = "";

		for (GameType gameType : GameType.values()) {
			if (gameType.isShowGameTab()) {
				GameUpdate gameUpdate = summary.get(gameType.ordinal());
				if (gameUpdate.isNonZero()) {
					msg += gameUpdate.shortSummary(gameType.getGameName());
					msg += gameUpdate.longSummary();
					msg += "\n";
				}
			}
		}

		return msg;
	}

	/**
	 * Unlike isVisibleUpdates, this also counts changes in games whose tab is hidden.
	 */
	public synchronized boolean isAnyUpdates() {
		for (GameType gameType : GameType.values()) {
			GameUpdate gameUpdate = summary.get(gameType.ordinal());
			if (gameUpdate.isNonZero()) {
				return true;
			}
		}

		return false;
	}

	public synchronized boolean isVisibleUpdates() {
		for (GameType gameType : GameType.values()) {
			GameUpdate gameUpdate = summary.get(gameType.ordinal());
			if (gameType.isShowGameTab() && gameUpdate.isNonZero()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The three lists are independent and append-only, so recording the same row twice gives two
	 * entries.
	 */
	private class GameUpdate {
		ArrayList<PseudoItem> addedItems = new ArrayList<UpdateSummary.GameUpdate.PseudoItem>();
		ArrayList<PseudoItem> modifiedItems = new ArrayList<UpdateSummary.GameUpdate.PseudoItem>();
		ArrayList<PseudoItem> deletedItems = new ArrayList<UpdateSummary.GameUpdate.PseudoItem>();

		/**
		 * True when at least one of the three lists is non-empty.
		 */
		private boolean isNonZero() {
			if (getAddedCount() == 0 && getModifiedCount() == 0 && getDeletedCount() == 0) {
				return false;
			} else {
				return true;
			}
		}

		private int getAddedCount() {
			return addedItems.size();
		}

		private void addItemToAdded(ResultSet rs) throws SQLException {
			addedItems.add(new PseudoItem(rs));
		}

		private int getModifiedCount() {
			return modifiedItems.size();
		}

		private void addItemToModified(ResultSet rs) throws SQLException {
			modifiedItems.add(new PseudoItem(rs));
		}

		private int getDeletedCount() {
			return deletedItems.size();
		}

		private void addItemToDeleted(ResultSet rs) throws SQLException {
			deletedItems.add(new PseudoItem(rs));
		}

		/**
		 * Only non-zero counts are written, and the line always ends with a newline.
		 */
		private String shortSummary(String gameName) {
			String msg = gameName + ":   ";

			if (getAddedCount() != 0) {
				msg += "Added: " + getAddedCount() + " ";
			}
			if (getModifiedCount() != 0) {
				msg += "Modified: " + getModifiedCount() + " ";
			}
			if (getDeletedCount() != 0) {
				msg += "Deleted: " + getDeletedCount();
			}
			msg += "\n";

			return msg;
		}

		private String longSummary() {
			String msg = "";

			msg += summarizeItems("Added", addedItems);
			msg += summarizeItems("Modified", modifiedItems);
			msg += summarizeItems("Deleted", deletedItems);

			return msg;
		}

		/**
		 * An empty list adds nothing, so no heading is printed without items under it.
		 */
		private String summarizeItems(String s, ArrayList<PseudoItem> items) {
			String msg = "";

			if (items.size() != 0) {
				msg += "    " + s + "\n";
				for (PseudoItem pItem : items) {
					msg += "        " + pItem.toString() + "\n";
				}
			}

			return msg;
		}

		/**
		 * Values are copied out of the row at construction, so the entry no longer depends on the
		 * ResultSet after the cursor moves or the set is closed.
		 */
		private class PseudoItem {
			private String name;
			private String type;
			private RemainingTime duration;

			private PseudoItem(ResultSet rs) throws SQLException {
				this.name = FR_MasterData.getNameFromRs(rs);
				this.type = FR_MasterData.getItemTypeFromRs(rs);

				this.duration = new RemainingTime(FR_MasterData.getDurationFromRs(rs));
			}

			@Override
			public String toString() {
				return name + ", " + type + ", " + duration.toString();
			}
		}
	}
}
