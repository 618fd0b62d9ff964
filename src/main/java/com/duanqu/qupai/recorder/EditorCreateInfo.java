/*
 * Carries what the editor needs to open a recorded video: file path, duration in nanoseconds,
 * size, rotation and skin-beautifier strength, plus the output video and thumbnail settings and an
 * intent to launch afterwards. The Intent constructor reads the video fields from the data URI's
 * query parameters and the output fields from extras. getFileUri and putExtra write them back
 * under the same names, so both sides must change together. An injected instance starts empty and
 * is filled through the setters. The nested session client loads the native libraries and builds
 * the JSON serializer and effect asset repository used by a video session.
 */
package com.duanqu.qupai.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.asset.EffectAssetRepo;
import com.duanqu.qupai.dagger.PerActivity;
import com.duanqu.qupai.engine.session.SessionClient;
import com.duanqu.qupai.engine.session.SessionCreateInfo;
import com.duanqu.qupai.engine.session.SessionCreator;
import com.duanqu.qupai.jni.ApplicationGlue;
import com.duanqu.qupai.json.JacksonSerializer;
import com.duanqu.qupai.media.TimeUnits;
import com.duanqu.qupai.model.ProjectClient;
import com.duanqu.qupai.serial.ObjectSerializer;
import com.duanqu.qupai.workspace.WorkspaceImpl;

import javax.inject.Inject;

@PerActivity
public class EditorCreateInfo {

    /**
     * Extra keys for the output settings, shared by the Intent constructor and putExtra.
     */
    private static final String KEY_OUTPUT_VIDEO_PATH = "OUTPUT_VIDEO_PATH";
    private static final String KEY_OUTPUT_THUMBNAIL_PATH = "OUTPUT_THUMBNAIL_PATH";
    private static final String KEY_OUTPUT_THUMBNAIL_WIDTH = "OUTPUT_THUMBNAIL_WIDTH";
    private static final String KEY_OUTPUT_THUMBNAIL_HEIGHT = "OUTPUT_THUMBNAIL_HEIGHT";


    public String get_OutputVideoPath() {
        return _OutputVideoPath;
    }

    public String get_OutputThumbnailPath() {
        return _OutputThumbnailPath;
    }

    String _Path;
    long _DurationNano;
    int _Width, _Height, _Rotation;
    /**
     * Starts at -1, so an injected instance passes -1 to getFileUri unless
     * setSkinBeautifierStrength is called.
     */
    int _SkinBeautifier = -1;

    public Intent _NextIntent;
    String _OutputVideoPath;
    String _OutputThumbnailPath;
    public int _OutputThumbnailWidth, _OutputThumbnailHeight;

    public SessionCreateInfo get_SessionCreateInfo()  {
        return _SessionCreateInfo;
    }

    private SessionCreateInfo _SessionCreateInfo;


    @Inject
    public EditorCreateInfo() {
    }

    /**
     * Every query parameter must be present and numeric, or parseLong/parseInt throws
     * NumberFormatException. An intent without data throws NullPointerException at getPath.
     * Missing thumbnail size extras default to 0, and missing string extras leave the paths null.
     */
    public EditorCreateInfo(Intent intent) {
        final Uri uri = intent.getData();

        _Path = uri.getPath();
        _DurationNano = Long.parseLong(uri.getQueryParameter("duration"));
        _Width = Integer.parseInt(uri.getQueryParameter("width"));
        _Height = Integer.parseInt(uri.getQueryParameter("height"));
        _Rotation = Integer.parseInt(uri.getQueryParameter("rotation"));
        _SkinBeautifier = Integer.parseInt(uri.getQueryParameter("skin-beautifier"));

        _NextIntent = intent.getParcelableExtra("NEXT_INTENT");
        _OutputVideoPath = intent.getStringExtra(KEY_OUTPUT_VIDEO_PATH);
        _OutputThumbnailPath = intent.getStringExtra(KEY_OUTPUT_THUMBNAIL_PATH);
        _OutputThumbnailWidth = intent.getIntExtra(KEY_OUTPUT_THUMBNAIL_WIDTH, 0);
        _OutputThumbnailHeight = intent.getIntExtra(KEY_OUTPUT_THUMBNAIL_HEIGHT, 0);
    }

    public Uri getFileUri() {
        // Query names match what the Intent constructor parses, so a URI built here and set as an
        // intent's data rebuilds the same video fields; for example, width 480 becomes the pair
        // width=480 and is parsed back to 480.
        return new Uri.Builder().scheme("file").path(_Path)
                .appendQueryParameter("width", Integer.toString(_Width))
                .appendQueryParameter("height", Integer.toString(_Height))
                .appendQueryParameter("rotation", Integer.toString(_Rotation))
                .appendQueryParameter("duration", Long.toString(_DurationNano))
                .appendQueryParameter("skin-beautifier", Integer.toString(_SkinBeautifier))
                .build();
    }

    /**
     * Covers only the output settings and the next intent; the video fields travel separately in
     * the URI from getFileUri.
     */
    public void putExtra(Intent intent) {
        intent.putExtra("NEXT_INTENT", _NextIntent);
        intent.putExtra(KEY_OUTPUT_VIDEO_PATH, _OutputVideoPath);
        intent.putExtra(KEY_OUTPUT_THUMBNAIL_PATH, _OutputThumbnailPath);
        intent.putExtra(KEY_OUTPUT_THUMBNAIL_WIDTH, _OutputThumbnailWidth);
        intent.putExtra(KEY_OUTPUT_THUMBNAIL_HEIGHT, _OutputThumbnailHeight);
    }

    public void setPath(String path) {
        _Path = path;
    }

    public void setVideoSize(int width, int height) {
        _Width = width;
        _Height = height;

    }

    public void setSkinBeautifierStrength(int strength) {
        _SkinBeautifier = strength;
    }


    public void setRotation(int rotation) {
        _Rotation = rotation;
    }

    public void setDurationNano(long duration) {
        _DurationNano = duration;
    }

    public long getDuration() {
        // Converts the stored nanoseconds to milliseconds through TimeUnits; the cast drops any
        // fraction the conversion returns.
        return (long) TimeUnits.nanosToMilliseconds(_DurationNano);
    }

    public void setNextIntent(Intent intent) {
        _NextIntent = intent;
    }

    /**
     * The output setters return this so they can be chained.
     */
    public EditorCreateInfo setOutputVideoPath(String v) {
        _OutputVideoPath = v;
        return this;
    }

    public EditorCreateInfo setOutputThumbnailPath(String v) {
        _OutputThumbnailPath = v;
        return this;
    }

    public EditorCreateInfo setOutputThumbnailSize(int width, int height) {
        _OutputThumbnailWidth = width;
        _OutputThumbnailHeight = height;
        return this;
    }

    public void setSessionCreateInfo(SessionCreateInfo info) {
        this._SessionCreateInfo = info;
    }

    /**
     * Session client for video editing. It names VideoSessionCreator as the creator, returns the
     * create info given at construction, and shares one JSON serializer between the asset
     * repository and every workspace it creates.
     */
    static class VideoSessionClientImpl extends SessionClient {

        private EffectAssetRepo repository;
        private final ObjectSerializer _JSON;
        private final SessionCreateInfo  _CreateInfo;

        @Override
        public Class<? extends SessionCreator> getCreator() {
            return VideoSessionCreator.class;
        }
        @Override
        public AssetRepository getAssetRepository() {
            return repository;
        }

        @Override
        public ObjectSerializer getJSONSupport() {
            return _JSON;
        }

        @Override
        public int getTheme() {
            return 0;
        }

        @Override
        public SessionCreateInfo getCreateInfo() {
            return _CreateInfo;
        }

        @Override
        public ProjectClient createWorkspace(Context ctx) {
            return new WorkspaceImpl(ctx, _JSON);
        }

        VideoSessionClientImpl(Context glue, SessionCreateInfo info) {
            // The C++ runtime loads first and the media libraries next, all before
            // ApplicationGlue.initialize below; keep this order when adding a library.
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("qupai-media-thirdparty");
            System.loadLibrary("qupai-media-jni");

            ApplicationGlue.initialize(glue);

            this._CreateInfo = info;

            // The repository receives only the application's AssetManager, not the passed context,
            // plus the same serializer kept in _JSON.
            final AssetManager asset = glue.getApplicationContext().getAssets();

            _JSON = new JacksonSerializer();
            repository = new EffectAssetRepo(asset, _JSON);
        }

    }
}
