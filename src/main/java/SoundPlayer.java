/*
 * Loads each sound resource into a media player and lets the app play, stop and set the volume of
 * those players by index. The arrays resourceNames, mimeTypes, players and streams are parallel,
 * so index i names one sound in all four. initialiseSounds must run before playSound, because each
 * player slot stays null until it does. playSound starts a sound only while VaastuApp.soundEnabled
 * is set.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer
{
	static String[] resourceNames = {"/scroll.wav"};

	static String[] mimeTypes = {"audio/x-wav"};

	/**
	 * Fixed from resourceNames, so mimeTypes needs at least this many entries.
	 */
	static final int count = resourceNames.length;

	static Player[] players = new Player[count];
	public static InputStream[] streams = new InputStream[count];

	//Opens each sound resource and prepares a player for it
	public static final void initialiseSounds()
	{
		for(int i=0; i<count; i++)
		{
			try
			{		
				// The leading slash makes the name absolute, so it is looked up from the root of
				// the application's resources.
				streams[i] = new Object().getClass().getResourceAsStream(resourceNames[i]);
				
				players[i] = Manager.createPlayer(streams[i], mimeTypes[i]);	

				// Realizing and prefetching here keeps the first start from paying the loading
				// cost.
				players[i].realize();

				players[i].prefetch();
			}
			catch(Exception e)
			{
				// A failure only prints; the loop goes on to the remaining sounds.
				System.out.println("SoundPlayer.initialiseSounds() error = " + e );
			}
		}
	}

	public static final void playSound(int i)
	{
		try
		{
			if(VaastuApp.soundEnabled)
			{
				// A sound that is already playing is left alone instead of being restarted.
				if(players[i].getState()!=Player.STARTED)
				{
					players[i].prefetch();

					players[i].start();
				}
			}
		}
		catch(MediaException e) 
		{
			System.out.println("SoundPlayer.playSound(int i) error = " +e );
		}
	}

	public static final void setVolumeControl( int level )
	{
		try
		{
			for( int i=0; i<count; i++ )
			{
				// Skips slots whose player was never created during initialisation.
				if( players[i]!=null )
				{
					((VolumeControl)players[i].getControl("VolumeControl")).setLevel(level);
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("SoundPlayer.setVolumeControl() error = " +e );
		}
	}

	public static final void stopSounds()
	{		
		try
		{
			for( int i=0; i<count; i++ )
				players[i].stop();
        }
        catch(Exception e)
		{
			System.out.println("SoundPlayer.stopSounds() error = " +e );
		}
	}	
}
