/*
 * Plays one video file whose path arrives in the launching intent's "FilePath" extra, and hands
 * that path to RecentSaveTask. onCreate attaches a MediaController to the VideoView, then posts
 * message 1 to a Handler. That Handler sets the path, starts playback and finishes the activity
 * when playback completes.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.task.RecentSaveTask;

public class PlayVideoActivity_flv extends AppCompatActivity {

    VideoView videoView;
    String filePath;
    /**
     * Created on the main thread with the no-argument constructor, so it delivers on that thread's
     * looper; only message 1 is acted on.
     */
    Handler handler = new Handler(){
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                videoView.setVideoPath(filePath);
                videoView.requestFocus();
                videoView.start();
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        finish();
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        // Runs before videoView is looked up; it only reads the path and starts the task, so the
        // view is not needed yet.
        loadFilePathFromIntent();

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts on a later turn of the looper, after onCreate has assigned both
        // videoView and filePath.
        handler.sendEmptyMessage(1);
            }

    private void loadFilePathFromIntent() {
        Intent intent = getIntent();
        if (intent != null){
            filePath = intent.getStringExtra("FilePath");
            loadVideo(filePath);
        }
    }

    private void loadVideo(String filePath) {
        new RecentSaveTask(this).execute(filePath);
    }
}
