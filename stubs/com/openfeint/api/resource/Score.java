// Stand-in for the OpenFeint SDK: a score, submitted to a stand-in leaderboard kept in memory.
package com.openfeint.api.resource;

public class Score {
	public long score;
	public String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		cb.onSuccess(leaderboard.submit(this));
	}
}
