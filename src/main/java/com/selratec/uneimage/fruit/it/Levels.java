/*
 * The labels are filled only in onCreate, so a score or coin change made while this screen stays
 * open shows up only when the screen is created again.
 */
package com.selratec.uneimage.fruit.it;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The level screen: the best score of each of the four levels and the coins, from the "session"
 * store that MainActivity's reset and rewards write.
 */
public class Levels extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levels);

		SharedPreferences spsession = getSharedPreferences("session", MODE_PRIVATE);
		int[] scoreIds = { R.id.textScore1, R.id.textScore2, R.id.textScore3, R.id.textScore4 };
		// The 1-based level names both the key and the label, and level - 1 indexes the ids. For
		// example, level 2 reads "Score2" into textScore2 and shows "0" when it is unset.
		for (int level = 1; level <= scoreIds.length; level++) {
			((TextView) findViewById(scoreIds[level - 1]))
					.setText("Level " + level + " : " + spsession.getString("Score" + level, "0"));
		}
		((TextView) findViewById(R.id.textCoins)).setText("Coins : " + spsession.getInt("Coins", 80));
	}
}
