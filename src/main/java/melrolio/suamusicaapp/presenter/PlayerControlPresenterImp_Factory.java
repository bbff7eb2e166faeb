/*
 * Dagger factory for PlayerControlPresenterImp, which needs no dependencies: create always returns
 * one shared factory, while each get builds a new presenter.
 */
package melrolio.suamusicaapp.presenter;

import dagger.internal.Factory;

public final class PlayerControlPresenterImp_Factory
    implements Factory {
  private static final PlayerControlPresenterImp_Factory INSTANCE =
      new PlayerControlPresenterImp_Factory();

  @Override
  public Object get() {
    return createInstance();
  }

  public PlayerControlPresenterImp createInstance() {
    return new PlayerControlPresenterImp();
  }

  public static Factory<PlayerControlPresenterImp> create() {
    return INSTANCE;
  }

}
