/*
 * Dagger factory for PlayerPresenterImp, whose only dependency is its members injector.
 */
package melrolio.suamusicaapp.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PlayerPresenterImp_Factory implements Factory {

    @Override
    public Object get() {
        return createInstance();
    }


    public static Factory<PlayerPresenterImp> create(
            MembersInjector<PlayerPresenterImp> membersInjector) {
        return new PlayerPresenterImp_Factory(membersInjector);
    }

    private final MembersInjector<PlayerPresenterImp> membersInjector;

    public PlayerPresenterImp_Factory(MembersInjector<PlayerPresenterImp> membersInjector) {
        // Null is rejected only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public PlayerPresenterImp createInstance() {
        // Each call constructs a fresh presenter and runs the members injector on it before
        // returning it.
        return MembersInjectors.injectMembers(membersInjector, new PlayerPresenterImp());
    }
}
