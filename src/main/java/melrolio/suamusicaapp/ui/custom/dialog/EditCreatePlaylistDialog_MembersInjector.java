/*
 * Supplies an EditCreatePlaylistDialog with its presenter. The provider given to create or the
 * constructor is stored, and each injectMembers call takes a presenter from it and writes it into
 * the dialog's field. The null check on the provider only runs when assertions are enabled.
 */
package melrolio.suamusicaapp.ui.custom.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.PlaylistDialogPresenter;

public final class EditCreatePlaylistDialog_MembersInjector implements MembersInjector<EditCreatePlaylistDialog> {
  private final Provider<PlaylistDialogPresenter> presenterProvider;

  public EditCreatePlaylistDialog_MembersInjector(Provider<PlaylistDialogPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditCreatePlaylistDialog> create(Provider<PlaylistDialogPresenter> presenterProvider) {  
      return new EditCreatePlaylistDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EditCreatePlaylistDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks the provider again, so whether dialogs share one presenter depends on the
    // provider's scope.
    instance.playlistDialogPresenter = presenterProvider.get();
  }
}
