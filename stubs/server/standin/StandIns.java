/*
 * Starts and stops the two stand-ins of stubs/ in the running JVM: the music service replacement
 * (MusicService) and the TV box stand-in (TvBox). The tests and the README's start command use it.
 */
package standin;

import java.io.File;
import java.io.IOException;

public class StandIns {

	public static MusicService musicService;
	public static TvBox tvBox;

	public static void start() throws IOException {
		musicService = new MusicService(new File("stubs"));
		musicService.start();
		tvBox = new TvBox();
		tvBox.start();
	}

	public static void stop() throws IOException {
		musicService.stop();
		tvBox.stop();
	}
}
