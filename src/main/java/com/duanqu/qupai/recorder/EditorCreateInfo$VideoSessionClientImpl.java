package com.duanqu.qupai.recorder;

import android.content.Context;
import android.content.res.AssetManager;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.asset.EffectAssetRepo;
import com.duanqu.qupai.engine.session.SessionClient;
import com.duanqu.qupai.engine.session.SessionCreateInfo;
import com.duanqu.qupai.engine.session.SessionCreator;
import com.duanqu.qupai.json.JacksonSerializer;
import com.duanqu.qupai.jni.ApplicationGlue;
import com.duanqu.qupai.model.ProjectClient;
import com.duanqu.qupai.serial.ObjectSerializer;
import com.duanqu.qupai.workspace.WorkspaceImpl;

/**
 * Session client for video editing. It hands out VideoSessionCreator and shares one JSON
 * serializer between the effect asset repository and each workspace it creates.
 */
class EditorCreateInfo$VideoSessionClientImpl extends SessionClient {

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

        /**
         * The native libraries load in this order before ApplicationGlue.initialize runs. A
         * missing library throws UnsatisfiedLinkError. Repeat loads in the same process are
         * ignored.
         */
        EditorCreateInfo$VideoSessionClientImpl(Context glue, SessionCreateInfo info) {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("qupai-media-thirdparty");
            System.loadLibrary("qupai-media-jni");

            ApplicationGlue.initialize(glue);

            this._CreateInfo = info;

            // Assets come from the application context, whatever Context is passed in.
            final AssetManager asset = glue.getApplicationContext().getAssets();

            _JSON = new JacksonSerializer();
            repository = new EffectAssetRepo(asset, _JSON);
        }

    }
