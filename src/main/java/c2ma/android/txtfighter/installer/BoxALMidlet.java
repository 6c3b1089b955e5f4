package c2ma.android.txtfighter.installer;

import javax.microedition.midlet.MIDlet;

public class BoxALMidlet extends MIDlet {
	static BoxALMidlet iBoxALMidlet;
	static int iInfDoubleTap = -999;
	static boolean bInfNoRTDepack;

	protected void startApp() {
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
