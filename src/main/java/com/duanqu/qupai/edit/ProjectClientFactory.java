/*
 * Supplies ProjectClient instances for injection. It keeps one provider per dependency, and on
 * each get() it takes a value from every provider and hands them to
 * ProjectModule.provideProjectClient. That method builds the client and configures it from the
 * session info. The static create method is a shortcut for the constructor.
 */
package com.duanqu.qupai.edit;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.engine.session.SessionCreateInfo;
import com.duanqu.qupai.model.ProjectManager;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.serial.ObjectSerializer;
import com.duanqu.qupai.stage.SceneClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProjectClientFactory implements Factory<ProjectClient> {
    private final ProjectModule module;
    private final Provider<ProjectManager> connProvider;
    private final Provider<AssetRepository> repoProvider;
    private final Provider<SceneClient> scene_clientProvider;
    private final Provider<SoundProjectFactory> sound_clientProvider;
    private final Provider<SessionCreateInfo> infoProvider;
    private final Provider<ObjectSerializer> jsonProvider;

    public ProjectClientFactory(ProjectModule module, Provider<ProjectManager> connProvider, Provider<AssetRepository> repoProvider, Provider<SceneClient> scene_clientProvider, Provider<SoundProjectFactory> sound_clientProvider, Provider<SessionCreateInfo> infoProvider, Provider<ObjectSerializer> jsonProvider) {
        // These null checks run only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert connProvider != null;
        this.connProvider = connProvider;
        assert repoProvider != null;
        this.repoProvider = repoProvider;
        assert scene_clientProvider != null;
        this.scene_clientProvider = scene_clientProvider;
        assert sound_clientProvider != null;
        this.sound_clientProvider = sound_clientProvider;
        assert infoProvider != null;
        this.infoProvider = infoProvider;
        assert jsonProvider != null;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public ProjectClient get() {
        // Every call builds a new ProjectClient, and each one registers itself with the
        // ProjectManager.
        ProjectClient provided = module.provideProjectClient(connProvider.get(), repoProvider.get(), scene_clientProvider.get(), sound_clientProvider.get(), infoProvider.get(), jsonProvider.get());
        // A null from the module is turned into a NullPointerException here instead of reaching
        // the caller.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ProjectClient> create(ProjectModule module, Provider<ProjectManager> connProvider, Provider<AssetRepository> repoProvider, Provider<SceneClient> scene_clientProvider, Provider<SoundProjectFactory> sound_clientProvider, Provider<SessionCreateInfo> infoProvider, Provider<ObjectSerializer> jsonProvider) {
        return new ProjectClientFactory(module, connProvider, repoProvider, scene_clientProvider, sound_clientProvider, infoProvider, jsonProvider);
    }
}
