/*
 * Launches the recorder screen. It builds encoder export options from RecorderConfig and attaches
 * them to session capture settings on the caller's EditorCreateInfo. It then sets the output video
 * and thumbnail paths, builds the recorder and shows it with the caller's request code.
 */
package com.duanqu.qupai.capture;

import android.app.Activity;

import com.duanqu.qupai.android.app.RecorderBuilder;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.MovieExportOptionsBuilder;
import com.duanqu.qupai.engine.session.SessionCreateInfoBuilder;
import com.duanqu.qupai.recorder.EditorCreateInfo;

public class VideoRecorder {

    /**
     * The caller's EditorCreateInfo is modified in place. Video size and thumbnail size are both
     * fixed at 480 by 480, and nextIntent is cleared to null.
     */
    public static void launchRecorder(Activity activity, EditorCreateInfo editorCreateInfo,int requestCode) {

        // Built first because the session builder below takes these options through
        // setMovieExportOptions.
        MovieExportOptions exportOptions = new MovieExportOptionsBuilder()
                .setVideoProfile("high")
                .setVideoBitrate(RecorderConfig.VIDEO_BITRATE)
                .setVideoPreset(RecorderConfig.VIDEO_PRESET)
                .setVideoRateCRF(RecorderConfig.VIDEO_CRF)
                .setOutputVideoLevel(RecorderConfig.OUTPUT_VIDEO_LEVEL)
                .setOutputVideoTune(RecorderConfig.OUTPUT_VIDEO_TUNE)
                .configureMuxer(RecorderConfig.MUXER_OPTION_NAME, RecorderConfig.MUXER_OPTION_VALUE)
                .build();

        //设置拍摄参数
        editorCreateInfo.setSessionCreateInfo(new SessionCreateInfoBuilder()
                .setOutputDurationLimit(RecorderConfig.DURATION_LIMIT)
                .setOutputDurationMin(RecorderConfig.DURATION_MIN).setMovieExportOptions(exportOptions)
                .setBeautyProgress(80).setBeautySkinOn(true).setCameraFacing(0)
                .setVideoSize(480, 480)
                .setCaptureHeight(activity.getResources().getDimension(2131230894))
                .setBeautySkinViewOn(true).setFlashLightOn(false)
                .setTimelineTimeIndicator(true)
                .build());
        //如果需要在拍摄完成后跳转到其他页面，可以设置nextIntent
        editorCreateInfo.setNextIntent(null);
        //设置缩略图大小
        editorCreateInfo.setOutputThumbnailSize(480, 480);
        //视频路径
        String videoPath = VideoFiles.createOutputPath(activity);
        // The thumbnail path reuses the video path with .png appended, so clip.mp4 gets
        // clip.mp4.png beside it.
        editorCreateInfo.setOutputVideoPath(videoPath);
        //视频封面缩略图路径
        editorCreateInfo.setOutputThumbnailPath(videoPath + ".png");

        //start recorder
        new RecorderBuilder().setEditorCreateInfo(editorCreateInfo)
                .build().showRecordPage(activity, requestCode);
    }
}
