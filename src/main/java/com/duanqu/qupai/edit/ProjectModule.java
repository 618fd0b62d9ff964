/*
 * Tells Dagger how to build the ProjectClient and which SoundProjectFactory to inject. Both
 * bindings carry the @PerFragment scope.
 */
package com.duanqu.qupai.edit;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.dagger.PerFragment;
import com.duanqu.qupai.engine.session.SessionCreateInfo;
import com.duanqu.qupai.model.ProjectManager;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.orch.android.AndroidSoundProjectFactory;
import com.duanqu.qupai.serial.ObjectSerializer;
import com.duanqu.qupai.stage.SceneClient;

import dagger.Module;
import dagger.Provides;

/**
 * <p>Dependency injection module concerning the project client.
 */
@Module
public class ProjectModule {

    @Provides
    @PerFragment
    ProjectClient provideProjectClient(
            ProjectManager manager,
            AssetRepository repo,
            SceneClient sc,
            SoundProjectFactory sounder,
            SessionCreateInfo info,
            ObjectSerializer json) {

        // The constructor already registers the client with the manager. The output duration
        // limit, frame rate and video size are copied from the session info afterward, so the
        // client has them before it is returned.
        ProjectClient result= new ProjectClient(manager ,repo ,sc,sounder,json);
        result.setDurationLimit(info.getOutputDurationLimit());
        result.setVideoFramerate(info.getOutputVideoFramerate());
        result.setVideoSize(info.getVideoWidth(),info.getVideoHeight());

        return result;
    }

    @Provides
    @PerFragment
    SoundProjectFactory provideSoundProjectFactoryClient(AndroidSoundProjectFactory impl){
        return impl;
    }

}
