/*
 * Supplies the SoundProjectFactory binding for injection. It asks its provider for an
 * AndroidSoundProjectFactory and passes it through ProjectModule.provideSoundProjectFactoryClient.
 */
package com.duanqu.qupai.edit;

import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.orch.android.AndroidSoundProjectFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SoundProjectFactoryClientFactory implements Factory<SoundProjectFactory> {
    private final ProjectModule module;
    private final Provider<AndroidSoundProjectFactory> implProvider;

    public SoundProjectFactoryClientFactory(ProjectModule module, Provider<AndroidSoundProjectFactory> implProvider) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert implProvider != null;
        this.implProvider = implProvider;
    }

    @Override
    public SoundProjectFactory get() {
        // A null result is rejected with a NullPointerException.
        SoundProjectFactory provided = module.provideSoundProjectFactoryClient(implProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<SoundProjectFactory> create(ProjectModule module, Provider<AndroidSoundProjectFactory> implProvider) {
        return new SoundProjectFactoryClientFactory(module, implProvider);
    }
}
