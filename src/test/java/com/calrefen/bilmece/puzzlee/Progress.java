package com.calrefen.bilmece.puzzlee;

import game.puzzle.PuzzleDatabase;

import org.robolectric.RuntimeEnvironment;

/** The app's database, opened for a test to set up and read the progress. */
final class Progress {

	static PuzzleDatabase database() {
		return new PuzzleDatabase(RuntimeEnvironment.getApplication());
	}
}
