/*
 * Builds ShareFacebookImp objects for Dagger. Each get() call asks the two providers for a
 * DownloadService and a FirebaseRemoteConfig, passes them to the constructor, then runs the
 * members injector on the new object before returning it. Nothing is cached, so every call builds
 * a new instance.
 */
package melrolio.suamusicaapp.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import melrolio.suamusicaapp.services.DownloadService;

public final class ShareFacebookImp_Factory implements Factory<ShareFacebookImp> {
  /**
   * Set to true in the static block, so the null checks in the constructor are skipped and null
   * arguments are stored as given.
   */
  private static final boolean assertionsDisabled;

  private final MembersInjector<ShareFacebookImp> membersInjector;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  static {
    assertionsDisabled = true;
  }

  @Override
  public ShareFacebookImp get() {
    return createInstance();
  }

  public ShareFacebookImp_Factory(
      MembersInjector<ShareFacebookImp> membersInjector,
      Provider<DownloadService> downloadServiceProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    if (!assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsDisabled && downloadServiceProvider == null) {
      throw new AssertionError();
    }
    this.downloadServiceProvider = downloadServiceProvider;
    if (!assertionsDisabled && remoteConfigProvider == null) {
      throw new AssertionError();
    }
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Constructor arguments are resolved first and field injection runs second, so injected fields
   * are not yet set while the constructor runs.
   */
  public ShareFacebookImp createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new ShareFacebookImp(
            downloadServiceProvider.get(), remoteConfigProvider.get()));
  }

  public static Factory<ShareFacebookImp> create(
      MembersInjector<ShareFacebookImp> membersInjector,
      Provider<DownloadService> downloadServiceProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new ShareFacebookImp_Factory(membersInjector, downloadServiceProvider, remoteConfigProvider);
  }
}
