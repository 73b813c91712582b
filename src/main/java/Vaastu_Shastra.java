/*
 * MIDlet that creates and shows the VaastuApp canvas on its first startApp. exitApp lets the
 * canvas end the application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Vaastu_Shastra extends MIDlet
{
	public Vaastu_Shastra()
	{
		display=Display.getDisplay(this);
	}

	public static Display display;

	boolean started;

	VaastuApp canvas;

	public final void startApp()
	{		
		if(!started) 
		{			
			try
			{
				canvas=new VaastuApp(this);

				display.setCurrent(canvas);				

				// Set only after success, so after an exception a later startApp tries again.
				started=true;
			}
			catch(Exception e) {}
		}
	}

	public final void pauseApp() {}

	public final void destroyApp(boolean unconditional){}

	public final void exitApp()
	{
		notifyDestroyed();
	}
}
