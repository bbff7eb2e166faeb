/*
 * Fills the presenter and tracker fields of a SignupFirstPartActivity from the two providers it
 * holds. injectMembers writes the package-private fields directly, each from a fresh get() call on
 * its provider, and create is a static shortcut for the constructor.
 */
package melrolio.suamusicaapp.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.SignupFirstPartPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class SignupFirstPartActivity_MembersInjector implements MembersInjector<SignupFirstPartActivity> {
    private final Provider<SignupFirstPartPresenter> presenterProvider;

    private final Provider<CompositeTracker> trackerProvider;

    public SignupFirstPartActivity_MembersInjector(Provider<SignupFirstPartPresenter> presenterProvider, Provider<CompositeTracker> trackerProvider) {
        // The asserts only run when Java assertions are enabled. Without them, a null provider is
        // stored and fails later inside injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<SignupFirstPartActivity> create(Provider<SignupFirstPartPresenter> presenterProvider, Provider<CompositeTracker> trackerProvider) {
        return new SignupFirstPartActivity_MembersInjector(presenterProvider, trackerProvider);
    }

    @Override
    public void injectMembers(SignupFirstPartActivity instance) {
        // Rejects a null target up front with a descriptive NullPointerException instead of
        // failing on the first field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.tracker = trackerProvider.get();
    }
}
