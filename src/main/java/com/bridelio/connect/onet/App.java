/*
 * Stores the application as a static instance, initializes logging and sound, and on first launch
 * saves default progress, help-count, audio and game-mode values. getInstance returns the instance
 * stored in onCreate, so it is null before onCreate runs.
 */
package com.bridelio.connect.onet;

import com.base.BaseApplication;
import com.bridelio.connect.onet.model.GameData;
import com.bridelio.connect.onet.util.Logger;
import com.bridelio.connect.onet.util.SoundManager;

public class App extends BaseApplication {

	/** A singleton instance of the application class. */
	private static App instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// initialize the singleton
		instance = this;

		Logger.init();
		SoundManager.init();
		// A missing first-run key is the only trigger for the defaults, so later launches keep the
		// saved progress.
		if (GameData.getDataValue("db.key.first.time.run", null) == null) {
			new GameData("db.key.first.time.run", String.valueOf(System.currentTimeMillis())).save();
			Logger.log("initDataFirstRun");
			// Mac dinh la level 1 va highest level la 1
			new GameData("db.key.highest.level", String.valueOf(1)).save();
			new GameData("db.key.current.level", String.valueOf(1)).save();
			new GameData("db.key.score", String.valueOf(0)).save();
			new GameData("db.key.stars", String.valueOf(0)).save();
			new GameData("db.key.help.count", String.valueOf(10)).save();
			new GameData("music.mode", "ON").save();
			new GameData("sound.mode", "ON").save();
			new GameData("db.key.game.mode", "16x9").save();
		}
	}

	@Override
	public void onTerminate() {
		try {
			// Any exception here is swallowed so that super.onTerminate still runs.
			System.gc();
		} catch (Exception ex) {
		}
		super.onTerminate();
	}

	/**
	 * @return
	 *         App singleton instance
	 */
	public static synchronized App getInstance() {
		return instance; 
	}
}
