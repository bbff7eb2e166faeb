/*
 * Supplies DownloadServiceImpl instances for Dagger: create() always returns the one shared
 * factory, and its get() builds a new instance with no dependencies on every call.
 */
package melrolio.suamusicaapp.services;

import dagger.internal.Factory;

public final class DownloadServiceImpl_Factory implements Factory<DownloadServiceImpl> {
    private static final DownloadServiceImpl_Factory INSTANCE = new DownloadServiceImpl_Factory();

    @Override
    public DownloadServiceImpl get() {
        return new DownloadServiceImpl();
    }

    public static Factory<DownloadServiceImpl> create() {
        return INSTANCE;
    }
}
