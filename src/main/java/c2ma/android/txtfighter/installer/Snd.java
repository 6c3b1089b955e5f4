package c2ma.android.txtfighter.installer;

public class Snd {
	static void InitSound() {
	}

	static void EnableSound(boolean on) {
	}

	static void PlayMusic(int track, boolean loop) {
	}

	static void StopMusic() {
	}

	static void SuspendMusic() {
	}

	static void ResumeMusic() {
	}

	static void CheckMusicLoop() {
	}

	static void KillSounds() {
	}

	static void PlaySFX(int id) {
	}

	static void AnncVoice(int id) {
	}

	static void PlayerVoice(int character, int id) {
	}
}
