/*
 * Builds paused ExoPlayer instances from a URL string, one path for audio and one for video. Both
 * create a default track selector and load control, wrap the parsed Uri in an extractor media
 * source, and prepare it. Audio goes through DefaultDataSourceFactory; video goes through an
 * HTTP-only factory that follows cross-protocol redirects. The caller owns the returned player and
 * starts playback with setPlayWhenReady(true).
 */
package com.sytelor.app.charsoogh.utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sytelor.app.charsoogh.R;

public class ExoPlayerUtils {

    /**
     * DefaultDataSourceFactory handles local file, asset and content URIs as well as HTTP. The
     * user agent here comes from a fixed string, and the null arguments leave out the bandwidth
     * listener, event handler and event listener.
     */
    public ExoPlayer prepareExoPlayerFromURL(Context context, String uri) {
        Uri audioUri = Uri.parse(uri);
        TrackSelector trackSelector = new DefaultTrackSelector();
        ExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, new DefaultLoadControl());

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "com.damlink.app.android"), null);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        MediaSource audioSource = new ExtractorMediaSource(audioUri, dataSourceFactory, extractorsFactory, null, null);

        exoPlayer.prepare(audioSource);
        // Preparing starts buffering, but playback waits until the caller sets playWhenReady to
        // true.
        exoPlayer.setPlayWhenReady(false);

        return exoPlayer;
    }

    public ExoPlayer prepareExoPlayerForVideoUrl(Context context, String uri) {
        ExoPlayer player;
        Uri videoUri = Uri.parse(uri);

        TrackSelector trackSelector = new DefaultTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector, new DefaultLoadControl());

        // The user agent is built from the app_name string resource rather than a fixed literal.
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));

        // The trailing true allows redirects between http and https. The null argument leaves out
        // the transfer listener, and the platform's default connect and read timeouts are used.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);

        MediaSource videoSource = new ExtractorMediaSource.Factory(defaultHttpDataSourceFactory).createMediaSource(videoUri);
        player.prepare(videoSource);
        player.setPlayWhenReady(false);

        // Errors are only printed, so the player stops in its error state with no recovery or
        // notification to the caller.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
            }
        });

        return player;
    }
}
