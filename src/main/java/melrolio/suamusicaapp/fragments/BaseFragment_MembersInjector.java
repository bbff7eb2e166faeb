/*
 * Dagger MembersInjector for BaseFragment: it holds one Provider per dependency and, on each
 * injectMembers call, pulls a value from every provider and writes it into the fragment's
 * application, remoteRepository, compositeTracker and remoteConfig fields. create and the
 * constructor only store the providers; nothing is fetched until injectMembers runs.
 */
package melrolio.suamusicaapp.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<MelroLioApplication> applicationProvider;
  private final Provider<RemoteRepository> remoteRepositoryProvider;
  private final Provider<CompositeTracker> compositeTrackerProvider;
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public BaseFragment_MembersInjector(Provider<MelroLioApplication> applicationProvider,     Provider<RemoteRepository> remoteRepositoryProvider,     Provider<CompositeTracker> compositeTrackerProvider,     Provider<FirebaseRemoteConfig> remoteConfigProvider) {  
      // These asserts run only when JVM assertions are enabled; otherwise a null provider is
      // stored and fails later inside injectMembers.
      assert applicationProvider != null;
    this.applicationProvider = applicationProvider;  
      assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;  
      assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;  
      assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;  
  }

  public static MembersInjector<BaseFragment> create(Provider<MelroLioApplication> applicationProvider,     Provider<RemoteRepository> remoteRepositoryProvider,     Provider<CompositeTracker> compositeTrackerProvider,     Provider<FirebaseRemoteConfig> remoteConfigProvider) {  
      return new BaseFragment_MembersInjector(applicationProvider, remoteRepositoryProvider, compositeTrackerProvider, remoteConfigProvider);  }

  @Override
  public void injectMembers(BaseFragment instance) {  
    // A null target fails fast with a descriptive NullPointerException instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider again, so whether the fragment shares instances with other
    // objects depends on how each provider is bound.
    instance.application = applicationProvider.get();  
    instance.remoteRepository = remoteRepositoryProvider.get();  
    instance.compositeTracker = compositeTrackerProvider.get();  
    instance.remoteConfig = remoteConfigProvider.get();  
  }
}
