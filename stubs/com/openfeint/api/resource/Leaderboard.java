// Stand-in for the OpenFeint SDK: a leaderboard that keeps the signed-in player's best score per board id in
// memory for this process.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

import com.openfeint.api.OpenFeint;

public class Leaderboard {
	private static final Map<String, Score> best = new HashMap<String, Score>();

	public final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	public abstract static class GetUserScoreCB {
		public abstract void onSuccess(Score score);

		public void onFailure(String exceptionMessage) {
		}
	}

	public void getUserScore(User user, GetUserScoreCB cb) {
		if (user != OpenFeint.getCurrentUser()) {
			cb.onFailure("not signed in");
			return;
		}
		synchronized (best) {
			cb.onSuccess(best.get(resourceID));
		}
	}

	boolean submit(Score score) {
		synchronized (best) {
			Score old = best.get(resourceID);
			if (old != null && old.score >= score.score) {
				return false;
			}
			best.put(resourceID, score);
			return true;
		}
	}
}
