/*
 * Shows a logo window and keeps it up for a configured time. The constructor opens the window and
 * blocks the calling thread for logo_sleep_time milliseconds, and stop() later disposes the
 * window.
 */
package jp.jalrefen.chase.mainpanel;

import java.awt.Frame;

import jp.jalrefen.chase.settings.PropertiesManager;

class LogoBooter implements Runnable {

	private Frame frame;

	private boolean stop = false;
	
	private ChaseLogoWindow mlw;	

	/*
	 * ロゴウィンドウを生成して時間を潰す。
	 */
	protected LogoBooter(Frame frame) {

		this.frame = frame;
		mlw = new ChaseLogoWindow(frame);
		mlw.setVisible(true);
		
		int sleeptime = mlw.getDefaultSleepTime();
		
		String s =
			PropertiesManager.getGlobalProperties(0).getProperty("logo_sleep_time");
		
		try{
			// A missing or non-numeric logo_sleep_time falls back to 2000 ms; for example, "abc"
			// gives 2000.
			sleeptime = Integer.parseInt(s);
		}catch(NumberFormatException nfe){
			sleeptime = 2000;
		}catch(NullPointerException npe){
			sleeptime = 2000;
		}
		try {
			Thread.sleep(sleeptime);
		} catch (InterruptedException exp) {
		}
	}

	public void run() {

	}

	protected void stop() {

		mlw.dispose();
	}
}
