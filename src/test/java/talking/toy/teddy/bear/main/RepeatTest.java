/*
 * Runs Bear end to end against Robolectric's audio shadows. The first AudioRecord created hears
 * 400 ms of a 500 Hz tone and then silence; any later one hears only silence. Every buffer written
 * to an AudioTrack is collected in speaker. The test waits until sound has been played and the
 * speaking animation has stopped, then checks that the listen and speak states were seen and that
 * the played pitch is near 750 Hz, one and a half times the input.
 */
package talking.toy.teddy.bear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawnSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepeatTest {
	private static final int RATE = 16000;
	private Bear bear;
	private volatile boolean listened, spoke;
	private final ByteArrayOutputStream speaker = new ByteArrayOutputStream();

	@After
	public void tearDown() {
		bear.close();
	}

	/** The microphone, at its own pace: 400 ms of a 500 Hz voice, then quiet; or only quiet. */
	private ShadowAudioRecord.AudioRecordSource microphone(boolean speaking) {
		return new ShadowAudioRecord.AudioRecordSource() {
			int at = 0;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// Only set once the first read is done (at > 0) and only while the listen
				// animation runs.
				listened |= at > 0 && bear.view.petAni_listen.isStarted;
				for (int i = 0; i < size; i++, at++)
					buffer[offset + i] = speaking && at < RATE * 4 / 10 ? (short) (12000 * Math.sin(2 * Math.PI * 500 * at / RATE)) : 0;
				try {
					// Sleeps as long as the samples last, for example 800 samples take 50 ms, so
					// the microphone delivers in real time.
					Thread.sleep(1000L * size / RATE);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		};
	}

	/** The pitch of a voice: zero crossings over the span it is loud. */
	private static double pitch(short[] samples) {
		int first = -1, last = 0, crossings = 0;
		for (int i = 0; i < samples.length; i++) {
			// Samples above 1000 count as loud; first and last mark the loud span, so the leading
			// and trailing silence are ignored.
			if (Math.abs(samples[i]) > 1000) {
				first = first < 0 ? i : first;
				last = i;
			}
		}
		for (int i = first + 1; i <= last; i++)
			if ((samples[i - 1] < 0) != (samples[i] < 0))
				crossings++;
		// Two crossings make one cycle, divided by the span in seconds; for example, 400 crossings
		// over 6400 samples give 200 cycles / 0.4 s = 500 Hz.
		return crossings / 2.0 / ((last - first) / (double) RATE);
	}

	@Test
	public void theBearListensThenRepeatsInAHigherVoiceThenIdles() {
		ShadowAudioRecord.AudioRecordSource voice = microphone(true), quiet = microphone(false);
		AudioRecord[] first = { null };
		ShadowAudioRecord.setSourceProvider((AudioRecord record) -> {
			// Remembers whichever record asks first, so that only this one record gets the voice.
			first[0] = first[0] == null ? record : first[0];
			return record == first[0] ? voice : quiet;
		});
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			// Marks speaking only when audio arrives while the speak animation runs and the status
			// is SPEAK.
			spoke |= bear.view.petAni_speak.isStarted && bear.view.mStatus == State.SPEAK;
			speaker.write(data, 0, data.length);
		});
		bear = new Bear();
		// the prologue ends, and with it the first recording starts
		Bear.await(() -> speaker.size() > 0 && !bear.view.petAni_speak.isStarted);
		assertTrue(listened);
		assertTrue(spoke);
		bear.afterPrologue();
		assertTrue(bear.view.mStatus == 0 || bear.view.mStatus == 14 || bear.view.mStatus == 15);
		// The played bytes are 16-bit little-endian samples.
		ShortBuffer played = ByteBuffer.wrap(speaker.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		short[] repeated = new short[played.remaining()];
		played.get(repeated);
		assertEquals(750, pitch(repeated), 25);
	}
}
