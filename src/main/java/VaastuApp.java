/*
 * Full-screen canvas that drives the app: a background thread repaints it about every 60 ms, and
 * paint and key events go to the scene or the screen object, chosen by the static currentScreen.
 * Setting currentScreen to 2 makes the next paint stop sounds and end the MIDlet. Static fields
 * hold shared state; SoundPlayer checks soundEnabled.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VaastuApp extends Canvas implements Runnable
{
	//The MIDlet that owns this canvas.
    Vaastu_Shastra midlet;

    static VaastuGuideScene  guideScene;
	static VaastuGuideScreen  guideScreen;

	static TextFont[] fonts;

	/**
	 * Two parallel rows of 24 entries each: room names, then a matching empty string for each.
	 */
	static String[][] roomData = new String[][]
									{ { "BEDROOMS","BALCONY / TERRACE","BATHROOM","DINING ROOM","DOORS","DRAWING ROOM","ENTERTAINMENT ROOM",
									 	"GARAGES","GUARD ROOM","KITCHEN","LAUNDRY","MAIN GATE","MAIN SWITCH","MEZZANINE FLOOR","OPEN SPACE",
										"PORTICO","PRAYER ROOM","SAFE","STAIRCASE","STORE ROOM","STUDY ROOM","WATER TANK","WELL & TUBE WELL","WINDOWS" },	
									
									  { "","","",
									 	"","","",
										"","",
										"",
										"","","",
										"","",
										"","",
										"","","","",
										"","",
										"","" }	};					 	
	
		static String[] buttonLabels = new String[] { "BACK","MENU","SELECT","INDEX","YES","" };


	static Image imagePresToCont;

	static Image imageMap;

	static Image imageBook;

	static Image imageBookTab;

	static Image imageBookTabFlip;

	static Image imgArrow;

	static Image imgArrowFlip;

	static Image imageSign;

	static Image imageSignFlip;

	static int currentScreen = 0;

	static int langIndex;

    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	static int intFlash;

	static int[] directionFrames = new int[] { 0, 40, 80, 120, -80, -40 };

	static int directionStep = 0;

	static boolean soundEnabled = true;

    public VaastuApp(Vaastu_Shastra midlet)
    {
		setFullScreenMode(true);

	    this.midlet = midlet;

		guideScene = new VaastuGuideScene(this);
		guideScreen = new VaastuGuideScreen(this);
	}

	/**
	 * Volatile so the loop thread sees the null written by hideNotify and stops.
	 */
	volatile Thread loopThread;

	protected final void hideNotify()
	{
		loopThread=null;
	}

	protected final void showNotify()
	{
		loopThread=new Thread(this);

		loopThread.start();
	}

	public final void run()
	{
		// A later showNotify replaces loopThread, so any older thread fails this test and ends.
		while(loopThread==Thread.currentThread())
		{
			try
			{
				long time=System.currentTimeMillis();

				repaint();

				time=System.currentTimeMillis()-time;

				// The sleep is 60 ms minus the time just spent, for example 55 ms after 5 ms. A
				// negative value throws, and the empty catch lets the loop go straight on.
				Thread.sleep(60-time);
			}
			catch(Exception e) {}
		}
	}

	public final void paint(Graphics g)
	{
		switch(currentScreen)
		{
			case 0:  guideScene.paintScene(g); break;
			case 1:  guideScreen.paint(g); break;
			case 2:  exitApp(); break;
		}
	}

	public final void keyPressed(int key)
	{
		switch(currentScreen)
		{
			case 0:  guideScene.handleKey(key); break;
			case 1:  guideScreen.handleKey(key); break;
		}
	}

	public final void exitApp()
	{
		// Sounds are stopped only when enabled.
		if(soundEnabled)
			SoundPlayer.stopSounds();

		midlet.exitApp();
	}
}
