/*
 * Holds audio state in statics: one MediaPlayer with the wanted track and loop flag, and a
 * SoundPool with a path to sample id cache and lists of recent stream ids for effects and voices.
 * PlayMusic, PlaySFX, AnncVoice and PlayerVoice only check settings and post a SoundThread.
 * startMusic and startClip, reached later with a file path, check the settings again, since they
 * can change in between. Listener callbacks are matched against the current player or the pending
 * map, so late callbacks from a replaced track or a killed clip do nothing. InitSound must run
 * first, because allowed is false while the pool is null.
 */
package c2ma.android.txtfighter.installer;

import java.util.ArrayList;
import java.util.HashMap;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Music on a MediaPlayer (one track, replaced by the next), effects and voices on a SoundPool.
 * Everything starts through BoxALApplication.playSoundTimer on a SoundThread; both players
 * prepare and load asynchronously, so nothing blocks the frame. App.musicFlag, soundFlag and voiceFlag and
 * EnableSound govern what plays; a setting switched off stops what it governs.
 */
public class Snd {
	/** playSoundTimer indices: announcer clips from ANNC_BASE, voices from VOICE_BASE + character * 100. */
	static final int ANNC_BASE = 1000;
	/**
	 * Example: character 3, clip 5 gives index 2305.
	 */
	static final int VOICE_BASE = 2000;

	/**
	 * Size of the pool and the cap on each stream list.
	 */
	private static final int MAX_STREAMS = 8;

	private static boolean enabled = true;

	static MediaPlayer music;
	/**
	 * -1 means no track is wanted.
	 */
	static int musicTrack = -1;
	private static boolean musicLoop;
	private static boolean musicPrepared;
	private static boolean musicSuspended;
	/**
	 * Set by the completion listener and read by CheckMusicLoop.
	 */
	private static boolean musicEnded;

	static SoundPool pool;
	private static HashMap<String, Integer> poolIds = new HashMap<String, Integer>();
	// sound id -> true for a voice, for clips asked for before their load completed
	private static HashMap<Integer, Boolean> pending = new HashMap<Integer, Boolean>();
	private static ArrayList<Integer> effectStreams = new ArrayList<Integer>();
	private static ArrayList<Integer> voiceStreams = new ArrayList<Integer>();

	static void InitSound() {
		if (pool != null) {
			return;
		}
		AudioAttributes attr = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		pool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attr).build();
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool p, int sampleId, int status) {
				// Removing the entry means each pending clip plays at most once; a clip cleared by
				// KillSounds has no entry and stays silent. Status 0 is a successful load.
				Boolean voice = pending.remove(sampleId);
				if (voice != null && status == 0 && allowed(voice)) {
					playStream(sampleId, voice);
				}
			}
		});
	}

	static void EnableSound(boolean on) {
		enabled = on;
		if (!on) {
			StopMusic();
			KillSounds();
		}
	}

	static void PlayMusic(int track, boolean loop) {
		// The old track stops at once, even when music is off; the new track is remembered for the
		// loop restart.
		releaseMusic();
		musicTrack = track;
		musicLoop = loop;
		if (enabled && App.musicFlag != 0) {
			play(track, loop ? -1 : 0, true);
		}
	}

	static void StopMusic() {
		releaseMusic();
		musicTrack = -1;
	}

	static void SuspendMusic() {
		musicSuspended = true;
		// An unprepared player is not paused; onPrepared checks musicSuspended and does not start
		// it.
		if (music != null && musicPrepared) {
			music.pause();
		}
	}

	static void ResumeMusic() {
		if (!musicSuspended) {
			return;
		}
		musicSuspended = false;
		if (music != null && musicPrepared) {
			music.start();
		}
	}

	/**
	 * Runs every frame while the game is not suspended: applies the settings and restarts a
	 * looping track that ended.
	 */
	static void CheckMusicLoop() {
		// StopMusic also sets musicTrack to -1, so turning music back on does not restart the
		// track.
		if ((!enabled || App.musicFlag == 0) && music != null) {
			StopMusic();
		}
		if (!enabled || App.soundFlag == 0) {
			stopStreams(effectStreams);
		}
		if (!enabled || App.voiceFlag == 0) {
			stopStreams(voiceStreams);
		}
		if (musicEnded && musicLoop && musicTrack >= 0) {
			// PlayMusic goes through releaseMusic, which clears musicEnded, so each ending
			// restarts the track only once.
			PlayMusic(musicTrack, true);
		}
	}

	/**
	 * Stops effects and voices.
	 */
	static void KillSounds() {
		// Cleared so that clips still loading do not start later.
		pending.clear();
		stopStreams(effectStreams);
		stopStreams(voiceStreams);
	}

	static void PlaySFX(int id) {
		if (allowed(false)) {
			play(id, 0, false);
		}
	}

	static void AnncVoice(int id) {
		if (allowed(true)) {
			play(ANNC_BASE + id, 0, false);
		}
	}

	static void PlayerVoice(int character, int id) {
		if (allowed(true)) {
			play(VOICE_BASE + character * 100 + id, 0, false);
		}
	}

	/**
	 * playSoundTimer on a SoundThread, run by the host's main thread once the current frame is
	 * done, so opening a sound file never holds up a frame.
	 */
	private static void play(int soundIndex, int iLoop, boolean isTune) {
		SoundThread st = new SoundThread();
		st.soundIndex = soundIndex;
		st.iLoop = iLoop;
		st.isTune = isTune;
		// A delay of 0 runs it on the main thread after the current frame.
		c2ma.android.J2MEProxy.instance.postDelay(st, 0);
	}

	// ------------------------------- players (from playSoundTimer) -------------------------------

	private static boolean allowed(boolean voice) {
		return enabled && pool != null && (voice ? App.voiceFlag : App.soundFlag) != 0;
	}

	/**
	 * Starts the music file at path in place of the current track; a file the player refuses is
	 * skipped.
	 */
	static void startMusic(String path, boolean loop) {
		releaseMusic();
		// StopMusic, or a setting switched off, since the track was asked for
		if (musicTrack < 0 || !enabled || App.musicFlag == 0) {
			return;
		}
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.setLooping(loop);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer p) {
					// Only the current player counts; callbacks from a replaced player are
					// ignored.
					if (p == music) {
						musicPrepared = true;
						if (!musicSuspended) {
							p.start();
						}
					}
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer p) {
					if (p == music) {
						musicEnded = true;
					}
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer p, int what, int extra) {
					// Returning true marks the error handled, so onCompletion is not called and
					// the track is not restarted.
					return true;
				}
			});
			// Set before prepareAsync so onPrepared finds p == music.
			music = mp;
			mp.prepareAsync();
		} catch (Exception e) {
			BoxALApplication.DebugOut(6, "startMusic " + path + ": " + e);
			music = null;
			mp.release();
		}
	}

	private static void releaseMusic() {
		if (music != null) {
			MediaPlayer mp = music;
			// Cleared before release, so callbacks from the released player fail p == music.
			music = null;
			mp.release();
		}
		musicPrepared = false;
		musicEnded = false;
	}

	/**
	 * Plays the effect or voice file at path once; it is loaded on first use and played when the
	 * load completes.
	 */
	static void startClip(String path, boolean voice) {
		if (!allowed(voice)) {
			return;
		}
		Integer id = poolIds.get(path);
		if (id == null) {
			// load is asynchronous; the sample id is cached per path, so each file loads once.
			id = pool.load(path, 1);
			poolIds.put(path, id);
		}
		// play returns 0 while the sample is not loaded yet; the clip then waits in pending for
		// onLoadComplete.
		if (!playStream(id, voice)) {
			pending.put(id, voice);
		}
	}

	private static boolean playStream(int id, boolean voice) {
		int stream = pool.play(id, 1f, 1f, 1, 0, 1f);
		if (stream == 0) {
			return false;
		}
		ArrayList<Integer> streams = voice ? voiceStreams : effectStreams;
		streams.add(stream);
		if (streams.size() > MAX_STREAMS) {
			// Only the latest MAX_STREAMS ids are kept; the oldest is dropped first.
			streams.remove(0);
		}
		return true;
	}

	private static void stopStreams(ArrayList<Integer> streams) {
		// With no pool nothing is stopped, but the list is still emptied.
		if (pool != null) {
			for (int i = 0; i < streams.size(); i++) {
				pool.stop(streams.get(i));
			}
		}
		streams.clear();
	}
}
