/*
 * Plays one video full screen. The launch intent carries the video path and the thumbnail path as
 * extras, and onCreate reads them back, builds a VideoViews holder from the layout and shows the
 * thumbnail as a cover. The pause icon starts playback through PlayClickListener, the play icon
 * pauses through PauseClickListener and the extra icon closes the screen. Playback state lives in
 * the static VideoPlayer.currentPlayer, which onStop pauses and onDestroy stops.
 */
package com.cyvirix.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.weibo.common.VideoPlayer;
import com.cyvirix.weibo.common.VideoViews;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * Package-private so that PlayClickListener can match them against VideoPlayer.currentPlayer
     * and pass them to bindView.
     */
    VideoViews controllerViewHolder;
    String videoPath;
    String videoThbPath;

    /**
     * The extra keys must match those read in onCreate.
     */
    public static Intent getLaunchIntent(Context context, String videoPath, String videoThbPath) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoThbPath", videoThbPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getIntent().getStringExtra("videoPath");
        videoThbPath = getIntent().getStringExtra("videoThbPath");
        // The layout must be set before initView, because initView finds every control by id.
        setContentView(R.layout.video_player_activity);
        initView();

        // Paths starting with "http", which includes "https", load from the network with a default
        // icon as fallback; anything else is decoded as a local file.
        if (!TextUtils.isEmpty(videoThbPath) && videoThbPath.startsWith("http")) {
            ImageLoader.displayWithFallback(videoThbPath, controllerViewHolder.coverImage,
                    R.drawable.image_default_icon);
        } else {
            try {
                // decodeFile returns null when the file cannot be decoded, and setting a null
                // bitmap leaves the cover empty.
                Bitmap mThbBitmap = BitmapFactory.decodeFile(videoThbPath);
                controllerViewHolder.coverImage.setImageBitmap(mThbBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        initVideoViews();
    }

    private void initVideoViews() {

        controllerViewHolder = new VideoViews();
        controllerViewHolder.container = findViewById(R.id.player_container);
        controllerViewHolder.surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        controllerViewHolder.controlBar = findViewById(R.id.video_bottom_bar);

        controllerViewHolder.currentTimeText = (TextView) findViewById(R.id.video_current_time);
        controllerViewHolder.durationText = (TextView) findViewById(R.id.video_total_time);
        controllerViewHolder.coverImage = (ImageView) findViewById(R.id.video_covery_image);
        controllerViewHolder.pauseIcon = (ImageView) findViewById(R.id.video_pause_icon);
        controllerViewHolder.playIcon = (ImageView) findViewById(R.id.video_play_icon);
        controllerViewHolder.loadingBar = (ProgressBar) findViewById(R.id.video_loading_bar);
        controllerViewHolder.extraIcon = (ImageView) findViewById(R.id.video_extra_icon);
        // The extra icon is given a close image here and finishes the activity when clicked.
        controllerViewHolder.extraIcon.setImageResource(R.drawable.video_close_icon);
        controllerViewHolder.seekBar = (SeekBar) findViewById(R.id.video_seek_bar);

        // Runs after every view field is assigned, so the holder can reset them all.
        controllerViewHolder.resetViews();

        // A click on the pause icon starts playback, and a click on the play icon pauses it.
        controllerViewHolder.pauseIcon.setOnClickListener(new PlayClickListener(this));

        controllerViewHolder.playIcon.setOnClickListener(new PauseClickListener(this));

        controllerViewHolder.extraIcon.setOnClickListener(new CloseClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses whatever player is current, since VideoPlayer keeps it in a static field shared
        // across screens.
        if (VideoPlayer.currentPlayer != null) {
            VideoPlayer.currentPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the current player when the activity is destroyed, after onStop has already paused
        // it.
        VideoPlayer.stopCurrent();
    }
}
