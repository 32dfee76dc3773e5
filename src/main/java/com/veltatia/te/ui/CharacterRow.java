package com.veltatia.te.ui;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Text is stored as runs: rank is the start column, name the text, count the compound attribute.
 * runs stays null until the first write.
 */
class CharacterRow {
	public ArrayList<RunItem> runs;
	final ScreenCanvas screen;
	
	public CharacterRow(ScreenCanvas screen) {
		this.screen = screen;
		Log.d("CharacterRow", "ctor");
	}
	
	/**
	 * Joins touching runs with equal attributes; for example, "ab" at 0 and "cd" at 2 become
	 * "abcd" at 0. The i-- re-checks the merged run against the next one.
	 */
	private void mergeRuns() {
		int i;
		
		for(i=0; i<runs.size() - 1; i++) {
			final RunItem aRun = runs.get(i);
			final RunItem bRun = runs.get(i + 1);
			
			if(aRun.rank + aRun.name.length() == bRun.rank
					&& aRun.count == bRun.count) {
				/*
				 * Merge the two runs into a single run.
				 * Attributes come from runs.get(i).
				 */
				runs.set(i, new RunItem(
							aRun.name + bRun.name,
							aRun.rank,
							aRun.count));
				/*
				 * Remove the second run.
				 */
				runs.remove(i + 1);
				/*
				 * Re-check the freshly merged set against the run
				 * after it, until there are no more successive runs
				 * for which rank + name.length = run[i + 1].rank.
				 */
				i--;
			}
		}
	}
	
	/**
	 * When runs overlap, the later run covering x wins.
	 */
	public CharCell cellAt(int x) {
		CharCell theCell = null;
		
		if(runs != null) {
			for(RunItem run : runs) {
				if(run.rank > x) {
					/*
					 * Runs are sorted by their rank value.
					 */
					break;
				}
				theCell = 
					  x < run.rank ? theCell
					: x - run.rank >= run.name.length() ? theCell
					: new CharCell(screen, run.name.charAt(x - run.rank), run.count);
			}
		}

		if(theCell == null) {
			theCell = new CharCell(screen, (char)0, 0);
		}
		return theCell;
	}
	
	public void clearRuns() {
		if(runs != null) {
			runs.clear();
		}
	}

	public void writeRuns(String text, int x, int attribute, boolean is_from_offset) {
		// is_from_offset discards the whole row before writing.
		if(runs == null || is_from_offset) {
			runs = new ArrayList<RunItem>();
			runs.add(new RunItem(text, x, attribute));
		} else {
			/*
			 * We need to find out which run, if any, we are replacing.
			 */
			int start_rank, end_rank;
			int string_left_rank = x;
			int string_right_rank = string_left_rank + text.length() - 1;
			for(RunItem run : new ArrayList<RunItem>(runs)) {
				start_rank = run.rank;
				end_rank = run.rank + run.name.length() - 1;
				if(string_left_rank >= start_rank && string_left_rank <= end_rank) {
					/*
					 * The new string STARTS INSIDE this run.
					 */
					runs.remove(run);
					if(string_left_rank > start_rank) {
						/*
						 * We need to present the start_rank portion of the part
						 * of the run up until the string_left_rank.
						 */
						int new_string_length = string_left_rank - start_rank;
						String new_string = run.name.substring(0, new_string_length);
						runs.add(new RunItem(new_string, start_rank, run.count));
					}
					if(string_right_rank < end_rank) {
						int new_substring_length = end_rank - string_right_rank;
						// For example, with run "ABCDEFGH" at 10 and new text at 12 to 14, this
						// gives index 5, so "FGH" is kept at 15.
						int substring_index = (end_rank - start_rank + 1) - new_substring_length;
						String new_string = run.name.substring(substring_index, run.name.length());
						runs.add(new RunItem(new_string, string_right_rank + 1, run.count));
					}
					// The loop walks a copy, so changing runs here avoids a
					// ConcurrentModificationException.
					continue;
				} else if(string_right_rank >= start_rank && string_right_rank < end_rank) {
					/*
					 * The new string ENDS INSIDE this run; keep the part after it.
					 */
					runs.remove(run);
					String new_string = run.name.substring(string_right_rank - start_rank + 1, run.name.length());
					runs.add(new RunItem(new_string,
										string_right_rank + 1,
										run.count));
					continue;
				} else if(start_rank >= string_left_rank && end_rank <= string_right_rank) {
					/*
					 * The new string COVERS this whole run.
					 */
					runs.remove(run);
				}
			}
			runs.add(new RunItem(text, x, attribute));
			// cellAt() relies on runs being in rank order.
			Collections.sort(runs);
		}
		mergeRuns();
	}
}
