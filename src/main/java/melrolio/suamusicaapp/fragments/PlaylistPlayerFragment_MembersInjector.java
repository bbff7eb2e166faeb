/*
 * Sets a PlaylistPlayerFragment's presenter field from a single provider, fetching a value on each
 * injectMembers call; a null fragment is rejected with a NullPointerException before the provider
 * is used.
 */
package melrolio.suamusicaapp.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlaylistPlayerPresenter;

public final class PlaylistPlayerFragment_MembersInjector implements MembersInjector<PlaylistPlayerFragment> {
  private final Provider<PlaylistPlayerPresenter> presenter;

  public PlaylistPlayerFragment_MembersInjector(Provider<PlaylistPlayerPresenter> presenter) {
    // Checked only when assertions are enabled.
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<PlaylistPlayerFragment> create(Provider<PlaylistPlayerPresenter> presenter) {
    return new PlaylistPlayerFragment_MembersInjector(presenter);
  }

  @Override
  public void injectMembers(PlaylistPlayerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenter.get();
  }
}
