/*
 * Plays a video full screen, centred on a black background, with touch controls. The whole view is
 * built in onCreate from the "imageUrl" extra, with no layout file.
 */
package com.calvira.oso.ui.details

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import com.calvira.oso.base.BaseActivity

/**
 * Plays the goods video whose url comes in the "imageUrl" extra, centred on black.
 */
class VideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        window.decorView.setBackgroundColor(Color.BLACK)
        // WRAP_CONTENT with centre gravity keeps the video at its own size in the middle, so the
        // black decor background shows around it.
        setContentView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        videoView.setMediaController(MediaController(this))
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("imageUrl")))
        // VideoView keeps this request and begins playback once the stream is prepared.
        videoView.start()
    }
}
