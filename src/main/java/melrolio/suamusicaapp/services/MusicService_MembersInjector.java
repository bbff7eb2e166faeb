/*
 * Fills the five injectable fields of a MusicService from Dagger providers after the service
 * object already exists. The constructor, or create(), stores one provider per field.
 * injectMembers then calls each provider once and writes the result straight into the field, so
 * those fields must stay non-private and in this package. Each injection asks the providers again,
 * so whether two services share an object depends on how each provider is scoped.
 */
package melrolio.suamusicaapp.services;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.AwsSignedCookie;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
    private final Provider<RemoteRepository> remoteRepositoryProvider;
    private final Provider<LocalMusicRepository> localMusicRepositoryProvider;
    private final Provider<CompositeTracker> compositeTrackerProvider;
    private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;
    private final Provider<AwsSignedCookie> awsSignedCookieProvider;

    public MusicService_MembersInjector(Provider<RemoteRepository> remoteRepositoryProvider, Provider<LocalMusicRepository> localMusicRepositoryProvider, Provider<CompositeTracker> compositeTrackerProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<AwsSignedCookie> awsSignedCookieProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later with a NullPointerException inside injectMembers.
        assert remoteRepositoryProvider != null;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        assert localMusicRepositoryProvider != null;
        this.localMusicRepositoryProvider = localMusicRepositoryProvider;
        assert compositeTrackerProvider != null;
        this.compositeTrackerProvider = compositeTrackerProvider;
        assert firebaseRemoteConfigProvider != null;
        this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
        assert awsSignedCookieProvider != null;
        this.awsSignedCookieProvider = awsSignedCookieProvider;
    }


    @Override
    public void injectMembers(MusicService instance) {
        // A null target fails fast with an explicit message rather than a bare
        // NullPointerException at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are set in declaration order, so if a provider throws, the fields before it
            // stay set and the ones after it stay unset.
            instance.remoteRepository = this.remoteRepositoryProvider.get();
            instance.localMusicRepository = this.localMusicRepositoryProvider.get();
            instance.compositeTracker = this.compositeTrackerProvider.get();
            instance.remoteConfig = this.firebaseRemoteConfigProvider.get();
            instance.awsSignedCookie = this.awsSignedCookieProvider.get();
        }
    }

    public static MembersInjector<MusicService> create(Provider<RemoteRepository> remoteRepositoryProvider, Provider<LocalMusicRepository> localMusicRepositoryProvider, Provider<CompositeTracker> compositeTrackerProvider, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<AwsSignedCookie> awsSignedCookieProvider) {
        return new MusicService_MembersInjector(remoteRepositoryProvider, localMusicRepositoryProvider, compositeTrackerProvider, firebaseRemoteConfigProvider, awsSignedCookieProvider);
    }
}
