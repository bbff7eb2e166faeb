/*
 * Fills NewLoginActivity's presenter and tracker fields from two providers. create and the
 * constructor only store the providers. injectMembers rejects a null activity, then asks each
 * provider once per call.
 */
package melrolio.suamusicaapp.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.LoginPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class NewLoginActivity_MembersInjector implements MembersInjector<NewLoginActivity> {
  private final Provider<LoginPresenter> loginPresenterProvider;
  private final Provider<CompositeTracker> compositeTrackerProvider;

  public NewLoginActivity_MembersInjector(
      Provider<LoginPresenter> loginPresenterProvider, 
      Provider<CompositeTracker> compositeTrackerProvider) {  
    // Checked only when Java assertions are enabled. Otherwise a null provider fails later, when
    // injectMembers calls get.
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
    assert compositeTrackerProvider != null;
    this.compositeTrackerProvider = compositeTrackerProvider;
  }

  public static MembersInjector<NewLoginActivity> create(
      Provider<LoginPresenter> loginPresenterProvider, 
      Provider<CompositeTracker> compositeTrackerProvider) {  
    return new NewLoginActivity_MembersInjector(loginPresenterProvider, compositeTrackerProvider);
  }

  @Override
  public void injectMembers(NewLoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // NewLoginActivity injects before attachView, so the presenter is set by the time onCreate
    // uses it.
    instance.loginPresenter = loginPresenterProvider.get();
    instance.compositeTracker = compositeTrackerProvider.get();
  }
}
