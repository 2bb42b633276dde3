/*
 * Holds every sound and music player in static fields, so all activities share one set of players
 * for the life of the process. Each one-shot effect method reads the "AllowMusic" flag from the
 * "ZumaPref" preferences, which counts as true when absent. It builds its player on first use and
 * replays that same player afterwards. The menu loop and the level loop each pair a player with a
 * started flag: startMenuMusic, stopMenuMusic and switchMenuMusic share menuPlayer, while
 * switchGameMusic must create gamePlayer before turnOffGameMusic or turnOnGameMusic use it.
 */
package com.zaldaren.Zuminja;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicManager {

	public static MediaPlayer menuPlayer = null;
	public static MediaPlayer gamePlayer = null;
	public static MediaPlayer soundClick = null;
	public static MediaPlayer soundShoot = null;
	public static MediaPlayer soundLose = null;
	public static MediaPlayer soundLoseSc = null;
	public static MediaPlayer soundWin = null;
	public static MediaPlayer soundReplay = null;
	public static MediaPlayer soundPop = null;
	public static MediaPlayer soundBoom = null;
	/**
	 * True only while the menu loop has been started here and not yet stopped; it blocks a second
	 * start and picks the branch taken in switchMenuMusic.
	 */
	public static boolean isMenuPlayerStart = false;
	/**
	 * True only while the level loop is playing; turnOffGameMusic pauses only when it is set, and
	 * switchGameMusic rebuilds the player whenever it is clear.
	 */
	public static boolean isGamePlayerStart = false;

	public static void playBoom(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			// Created once with the calling activity and kept in the static field, so later calls
			// replay the same player instead of loading the clip again; the other effect methods
			// follow the same pattern.
			if (soundBoom == null) {
				soundBoom = MediaPlayer.create(act, R.raw.boom);
			}
			soundBoom.setLooping(false);
			soundBoom.start();
		}
	}

	public static void playClick(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			if (soundClick == null) {
				soundClick = MediaPlayer.create(act, R.raw.turnpage);
			}
			soundClick.setLooping(false);
			soundClick.start();
		}
	}

	public static void playLose(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			if (soundLose == null) {
				soundLose = MediaPlayer.create(act, R.raw.lose);
			}
			soundLose.setLooping(false);
			soundLose.start();
		}
	}

	public static void playLoseSc(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			if (soundLoseSc == null) {
				soundLoseSc = MediaPlayer.create(act, R.raw.loose_sound);
			}
			soundLoseSc.setLooping(false);
			soundLoseSc.start();
		}
	}

	public static void playNext(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			if (soundPop == null) {
				soundPop = MediaPlayer.create(act, R.raw.popup);
			}
			soundPop.setLooping(false);
			soundPop.start();
		}
	}

	public static void playReplay(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			if (soundReplay == null) {
				soundReplay = MediaPlayer.create(act, R.raw.lives_left_popup);
			}
			soundReplay.setLooping(false);
			soundReplay.start();
		}
	}

	public static void playShoot(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			if (soundShoot == null) {
				soundShoot = MediaPlayer.create(act, R.raw.shoot);
			}
			soundShoot.setLooping(false);
			soundShoot.start();
		}
	}

	public static void playWin(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music) {
			if (soundWin == null) {
				soundWin = MediaPlayer.create(act, R.raw.win1);
			}
			soundWin.setLooping(false);
			soundWin.start();
		}
	}

	/**
	 * The flag stops a second start. An existing player, stopped by stopMenuMusic or
	 * switchMenuMusic, is prepared and started again instead of being recreated.
	 */
	public static void startMenuMusic(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (!isMenuPlayerStart && music) {
			if (menuPlayer != null) {
					try {
						// A player left stopped by stopMenuMusic or switchMenuMusic has to be
						// prepared before start; an IOException here is swallowed and start is
						// still called.
						menuPlayer.prepare();
					} catch (IOException e) {
					}
					menuPlayer.start();
					isMenuPlayerStart = true;
			} else {
				// A player returned by create is already prepared, so on first start it only needs
				// looping set before start.
				menuPlayer = MediaPlayer.create(act, R.raw.music_menu);
				menuPlayer.setLooping(true);
				menuPlayer.start();
				isMenuPlayerStart = true;
			}
		}
	}

	public static void stopMenuMusic(Activity act) {
		if (menuPlayer != null ) {
			// Stop, not pause: the player still exists but must be prepared or released before it
			// can play again, which startMenuMusic and switchMenuMusic each do.
			menuPlayer.stop();
			isMenuPlayerStart = false;
		}
	}
	
	public static void switchGameMusic(Activity act) {
	SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		// A false flag means either never started or paused/disabled. In both cases a fresh player
		// is built for the current level, and the paused one is released.
		if (!isGamePlayerStart){ 
			if (gamePlayer != null) gamePlayer.release();
			int level = prefs.getInt("level_index", 1);
			// Five levels share a track: level_index 1 to 5 gives quotient 0, 6 to 10 gives 1, and
			// so on up to 16 to 20 giving 3; 21 and above fall to the default, which reuses the
			// first track. A level_index of 0 gives -1/5, which Java truncates to 0.
			switch ((level - 1)/5) {
			case 0: gamePlayer = MediaPlayer.create(act, R.raw.music_scenario_6_1); break;
			case 1: gamePlayer = MediaPlayer.create(act, R.raw.music_scenario_6_2); break;
			case 2: gamePlayer = MediaPlayer.create(act, R.raw.music_scenario_6_3); break;
			case 3: gamePlayer = MediaPlayer.create(act, R.raw.music_scenario_6_4); break;
			default : gamePlayer = MediaPlayer.create(act, R.raw.music_scenario_6_1); break;
			}
			gamePlayer.setLooping(true);
		}
				
		// With music off the newly built player is left unstarted and the flag stays false, so the
		// next call builds a fresh one again.
		if (music) {
			gamePlayer.start();
			isGamePlayerStart = true;
		} else {
			isGamePlayerStart = false;
		}
	}
	/**
	 * Toggles the menu track. Each switch-on releases the stopped player and creates a new looping
	 * one. Nothing happens while "AllowMusic" is false.
	 */
	public static void switchMenuMusic(Activity act) {
		SharedPreferences prefs = act.getSharedPreferences("ZumaPref", 0);
		boolean music = prefs.getBoolean("AllowMusic", true);
		if (music){
			if (!isMenuPlayerStart){
					if (menuPlayer != null) menuPlayer.release();
					menuPlayer = MediaPlayer.create(act, R.raw.music_menu);
					menuPlayer.setLooping(true);
					menuPlayer.start();
					isMenuPlayerStart = true;							
			} else {
					menuPlayer.stop();
					isMenuPlayerStart = false;							
			}
		}
	}
	public static void turnOffGameMusic(Boolean enable) {
		if (isGamePlayerStart){
					// Pause keeps the playback position, so turnOnGameMusic resumes the loop where
					// it left off.
					gamePlayer.pause();
					isGamePlayerStart = false;							
		}
	}
	
	public static void turnOnGameMusic(Boolean enable) {
		if (enable){
					// gamePlayer must already exist from switchGameMusic; this starts it whenever
					// enable is true, whatever the flag was.
					gamePlayer.start();
					isGamePlayerStart = true;							
		}
	}
}
