package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Games client, which cannot be had here: it signs in to no service and only
 * keeps, in order, the ids of the achievements that it was asked to unlock.
 */
public class GamesClient {

	public final List<String> unlockedAchievements = new ArrayList<String>();

	public void unlockAchievement(String id) {
		unlockedAchievements.add(id);
	}
}
