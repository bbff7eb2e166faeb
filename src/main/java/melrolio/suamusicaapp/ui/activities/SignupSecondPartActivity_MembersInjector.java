/*
 * Fills the presenter and tracker fields of SignupSecondPartActivity from two Dagger providers.
 * The constructor, called directly or through create, stores the providers. injectMembers then
 * takes one value from each and assigns it to the activity's package-visible field.
 */
package melrolio.suamusicaapp.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.SignupSecondPartPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class SignupSecondPartActivity_MembersInjector
    implements MembersInjector<SignupSecondPartActivity> {
  private final Provider<SignupSecondPartPresenter> presenterProvider;
  private final Provider<CompositeTracker> trackerProvider;

  public SignupSecondPartActivity_MembersInjector(
      Provider<SignupSecondPartPresenter> presenterProvider,
      Provider<CompositeTracker> trackerProvider) {
    // The asserts run only with assertions enabled. Otherwise a null provider surfaces as a
    // NullPointerException at get() in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SignupSecondPartActivity> create(
      Provider<SignupSecondPartPresenter> presenterProvider,
      Provider<CompositeTracker> trackerProvider) {
    return new SignupSecondPartActivity_MembersInjector(presenterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(SignupSecondPartActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks the provider again, so whether instances are shared depends on how the
    // provider is bound.
    instance.presenter = presenterProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
