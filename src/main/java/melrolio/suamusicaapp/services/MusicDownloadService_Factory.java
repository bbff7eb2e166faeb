/*
 * Builds a MusicDownloadService for Dagger from a Context provider: create() wraps the provider in
 * a new factory, and each get() asks the provider for a Context and constructs a fresh service
 * with it.
 */
package melrolio.suamusicaapp.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicDownloadService_Factory implements Factory<MusicDownloadService> {
    private final Provider<Context> contextProvider;

    public MusicDownloadService_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public MusicDownloadService get() {
        return new MusicDownloadService(this.contextProvider.get());
    }

    public static Factory<MusicDownloadService> create(Provider<Context> contextProvider) {
        return new MusicDownloadService_Factory(contextProvider);
    }
}
