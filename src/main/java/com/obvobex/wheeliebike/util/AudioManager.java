/*
 * Plays sound effects and keeps two looping tracks, a music track and a gravel track, governed by
 * the flags in GamePreferences.instance. The shared instance remembers the current track in each
 * slot: the play methods store a track and start it only when its flag is on, and
 * onSettingsUpdated later resumes or pauses the stored tracks once the flags change. Music follows
 * the music flag, while gravel and one-shot sounds follow the sound flag. The stop methods stop a
 * track and clear its slot.
 */
package com.obvobex.wheeliebike.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager
{
	/**
	 * The constructor is private, so this field is the one object that holds both track slots.
	 */
	public static final AudioManager instance = new AudioManager();
	private Music playingMusic;
	private Music playingGravel;

	private AudioManager ()
	{
	}

	public void play(Sound sound)
	{
		play(sound, 1);
	}

	public void play(Sound sound, float volume)
	{
		play(sound, volume, 1);
	}

	public void play(Sound sound, float volume, float pitch)
	{
		play(sound, volume, pitch, 0);
	}

	/**
	 * The shorter overloads end here with volume 1, pitch 1 and pan 0, so the sound flag is
	 * checked in one place.
	 */
	public void play(Sound sound, float volume, float pitch, float pan)
	{
		if (!GamePreferences.instance.sound) return;
		sound.play(volume, pitch, pan);
	}

    public void play(Music music)
    {
        // The track before is stopped. The new one is kept even while music is off, so
        // onSettingsUpdated can start it later.
        stopMusic();
        playingMusic = music;
        if (GamePreferences.instance.music) {
            music.setLooping(true);
            music.play();
        }
    }

    /**
     * Unlike play(Music), the track already in the slot is not stopped first; it is only replaced.
     */
    public void play_gravel(Music music)
    {
        playingGravel = music;
        if (GamePreferences.instance.sound) {
            music.setLooping(true);
            music.play();
        }
    }

    public void stopMusic()
    {
        if( playingMusic != null )
        {
            playingMusic.stop();
            playingMusic = null;
        }
    }

    public void stopGravel() {
        if(playingGravel != null) {
            playingGravel.stop();
            playingGravel = null;
        }
    }

	   public Music getPlayingMusic()
	   {
	      return playingMusic;
	   }

    public Music getPlayingGravel() {
        return playingGravel;
    }


    /**
     * Call after the preferences change, so stored tracks match the new flags.
     */
    public void onSettingsUpdated()
    {
        if (playingMusic != null) {
            if (GamePreferences.instance.music) {
                if (!playingMusic.isPlaying()) {
                    playingMusic.setLooping(true);
                    playingMusic.play();
                }
            } else {
                playingMusic.pause();
            }
        }
        if(playingGravel != null) {
            if(GamePreferences.instance.sound) {
                // Music is restarted only when it is not already playing, but gravel's play is
                // called whenever sound is on.
                if(!playingGravel.isPlaying()) {
                    playingGravel.setLooping(true);
                }
                playingGravel.play();
            } else {
                playingGravel.pause();
            }
        }
    }
}
