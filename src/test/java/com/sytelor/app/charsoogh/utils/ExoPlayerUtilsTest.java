/*
 * Tests that ExoPlayerUtils returns a prepared but paused player for a local file URI and for an
 * HTTP URL. Both tests play the same generated one-second WAV, written to a temporary folder or
 * served from a JDK HttpServer on loopback. Each test hands its player to checkPausedAndReady,
 * which waits for the ready state, checks the 1000 ms duration and that playWhenReady is off, then
 * releases the player.
 */
package com.sytelor.app.charsoogh.utils;

import static com.sytelor.app.charsoogh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One second of 16-bit mono PCM silence at 8 kHz.
     */
    private static byte[] wav() {
        // 8000 samples per second times 2 bytes per 16-bit mono sample gives 16000 data bytes,
        // which is one second and the 1000 ms duration checked below.
        int data = 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + data counts everything after the first 8 bytes. The 16-byte fmt chunk
        // is PCM format 1, 1 channel, 8000 Hz, byte rate 16000, block align 2 and 16 bits.
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        // Only the 44-byte header is written, so the data bytes keep the zeros from allocate,
        // which is silence.
        return wav.array();
    }

    private static void checkPausedAndReady(ExoPlayer player) throws InterruptedException {
        // The duration is only known once the player has reached the ready state, so the wait
        // comes before the assertions.
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(1000, player.getDuration());
        assertFalse(player.getPlayWhenReady());
        player.release();
    }

    @Test
    public void preparesAPausedPlayerFromAFileUri() throws Exception {
        File file = folder.newFile("sound.wav");
        Files.write(file.toPath(), wav());
        checkPausedAndReady(new ExoPlayerUtils().prepareExoPlayerFromURL(context, Uri.fromFile(file).toString()));
    }

    @Test
    public void preparesAPausedPlayerFromAnHttpUrl() throws Exception {
        byte[] wav = wav();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sound.wav", exchange -> {
            exchange.sendResponseHeaders(200, wav.length);
            exchange.getResponseBody().write(wav);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/sound.wav";
            checkPausedAndReady(new ExoPlayerUtils().prepareExoPlayerForVideoUrl(context, url));
        } finally {
            // The server is stopped in finally, so a failing check still frees the port.
            server.stop(0);
        }
    }
}
