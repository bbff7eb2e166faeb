/*
 * Fills a PlayerFragment's fields with the application, repository, tracker, remote config, player
 * presenter and six share helpers, one provider per field. Providers are captured at construction,
 * either directly or through create, and each is asked for a value on every injectMembers call.
 * The presenter provider's value lands in the field named playerControlPresenter, while every
 * other field has the same name as its provider. Whether fragments share an object depends on the
 * scope behind each provider.
 */
package melrolio.suamusicaapp.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.presenter.PlayerControlPresenter;
import melrolio.suamusicaapp.repository.RemoteRepository;
import melrolio.suamusicaapp.utils.CompositeTracker;
import melrolio.suamusicaapp.utils.ShareFacebookImp;
import melrolio.suamusicaapp.utils.ShareInstagramImp;
import melrolio.suamusicaapp.utils.ShareMessengerImp;
import melrolio.suamusicaapp.utils.ShareNativeImp;
import melrolio.suamusicaapp.utils.ShareTwitterImp;
import melrolio.suamusicaapp.utils.ShareWhatsappImp;

public final class PlayerFragment_MembersInjector implements MembersInjector<PlayerFragment> {
  private final Provider<MelroLioApplication> application;

  private final Provider<RemoteRepository> remoteRepository;

  private final Provider<CompositeTracker> compositeTracker;

  private final Provider<FirebaseRemoteConfig> remoteConfig;

  /**
   * Supplies the fragment's playerControlPresenter field rather than a field of the same name.
   */
  private final Provider<PlayerControlPresenter> playerPresenter;

  /**
   * This and the five share providers below each feed the fragment field of the same name, one per
   * share target.
   */
  private final Provider<ShareFacebookImp> shareFacebook;

  private final Provider<ShareWhatsappImp> shareWhatsapp;

  private final Provider<ShareInstagramImp> shareInstagram;

  private final Provider<ShareTwitterImp> shareTwitter;

  private final Provider<ShareMessengerImp> shareMessenger;

  private final Provider<ShareNativeImp> shareNative;

  public PlayerFragment_MembersInjector(
      Provider<MelroLioApplication> application,
      Provider<RemoteRepository> remoteRepository,
      Provider<CompositeTracker> compositeTracker,
      Provider<FirebaseRemoteConfig> remoteConfig,
      Provider<PlayerControlPresenter> playerPresenter,
      Provider<ShareFacebookImp> shareFacebook,
      Provider<ShareWhatsappImp> shareWhatsapp,
      Provider<ShareInstagramImp> shareInstagram,
      Provider<ShareTwitterImp> shareTwitter,
      Provider<ShareMessengerImp> shareMessenger,
      Provider<ShareNativeImp> shareNative) {
    // These checks only run when the JVM has assertions enabled; without them a null provider
    // fails on its first get() in injectMembers.
    assert application != null;
    this.application = application;
    assert remoteRepository != null;
    this.remoteRepository = remoteRepository;
    assert compositeTracker != null;
    this.compositeTracker = compositeTracker;
    assert remoteConfig != null;
    this.remoteConfig = remoteConfig;
    assert playerPresenter != null;
    this.playerPresenter = playerPresenter;
    assert shareFacebook != null;
    this.shareFacebook = shareFacebook;
    assert shareWhatsapp != null;
    this.shareWhatsapp = shareWhatsapp;
    assert shareInstagram != null;
    this.shareInstagram = shareInstagram;
    assert shareTwitter != null;
    this.shareTwitter = shareTwitter;
    assert shareMessenger != null;
    this.shareMessenger = shareMessenger;
    assert shareNative != null;
    this.shareNative = shareNative;
  }

  /**
   * Forwards the eleven providers unchanged, in constructor order, to a new injector.
   */
  public static MembersInjector<PlayerFragment> create(
      Provider<MelroLioApplication> application,
      Provider<RemoteRepository> remoteRepository,
      Provider<CompositeTracker> compositeTracker,
      Provider<FirebaseRemoteConfig> remoteConfig,
      Provider<PlayerControlPresenter> playerPresenter,
      Provider<ShareFacebookImp> shareFacebook,
      Provider<ShareWhatsappImp> shareWhatsapp,
      Provider<ShareInstagramImp> shareInstagram,
      Provider<ShareTwitterImp> shareTwitter,
      Provider<ShareMessengerImp> shareMessenger,
      Provider<ShareNativeImp> shareNative) {
    return new PlayerFragment_MembersInjector(
        application,
        remoteRepository,
        compositeTracker,
        remoteConfig,
        playerPresenter,
        shareFacebook,
        shareWhatsapp,
        shareInstagram,
        shareTwitter,
        shareMessenger,
        shareNative);
  }

  @Override
  public void injectMembers(PlayerFragment instance) {
    // Rejects a null fragment before any provider is called, so no field is set on a failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order; if a provider throws, the fields before it stay set and
    // the ones after it keep their old values.
    instance.application = application.get();
    instance.remoteRepository = remoteRepository.get();
    instance.compositeTracker = compositeTracker.get();
    instance.remoteConfig = remoteConfig.get();
    instance.playerControlPresenter = playerPresenter.get();
    instance.shareFacebook = shareFacebook.get();
    instance.shareWhatsapp = shareWhatsapp.get();
    instance.shareInstagram = shareInstagram.get();
    instance.shareTwitter = shareTwitter.get();
    instance.shareMessenger = shareMessenger.get();
    instance.shareNative = shareNative.get();
  }
}
