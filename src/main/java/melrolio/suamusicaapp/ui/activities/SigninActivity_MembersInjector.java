/*
 * Fills the two @Inject fields of a SigninActivity from the providers it was built with. It writes
 * the package-private fields directly, presenter first and then tracker, each from its provider's
 * get().
 */
package melrolio.suamusicaapp.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.SigninPresenter;
import melrolio.suamusicaapp.utils.CompositeTracker;

public final class SigninActivity_MembersInjector implements MembersInjector<SigninActivity> {
    private final Provider<SigninPresenter> presenterProvider;

    private final Provider<CompositeTracker> trackerProvider;

    public SigninActivity_MembersInjector(Provider<SigninPresenter> presenterProvider, Provider<CompositeTracker> trackerProvider) {
        // These asserts run only when Java assertions are enabled. Otherwise a null provider is
        // stored and fails only when injectMembers calls it.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<SigninActivity> create(Provider<SigninPresenter> presenterProvider, Provider<CompositeTracker> trackerProvider) {
        return new SigninActivity_MembersInjector(presenterProvider, trackerProvider);
    }

    @Override
    public void injectMembers(SigninActivity instance) {
        // A null target fails at once with a clear message rather than at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.tracker = trackerProvider.get();
    }
}
