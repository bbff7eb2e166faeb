/*
 * Dagger Factory for FeedPresenter. Each get() fetches a FeedPresenterImp and routes it through
 * PresenterModule.provideFeedPresenter, which returns it unchanged; this class keeps no instance.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.FeedPresenter;
import melrolio.suamusicaapp.presenter.FeedPresenterImp;

public final class PresenterModule_ProvideFeedPresenterFactory implements Factory<FeedPresenter> {
  private final PresenterModule module;

  private final Provider<FeedPresenterImp> impProvider;

  public PresenterModule_ProvideFeedPresenterFactory(
      PresenterModule module, Provider<FeedPresenterImp> impProvider) {
    assert module != null;
    this.module = module;
    assert impProvider != null;
    this.impProvider = impProvider;
  }

  @Override
  public FeedPresenter get() {
    // A NullPointerException with this message is possible only when the FeedPresenterImp provider
    // gives null.
    return Preconditions.checkNotNull(
        module.provideFeedPresenter(impProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedPresenter> create(
      PresenterModule module, Provider<FeedPresenterImp> impProvider) {
    return new PresenterModule_ProvideFeedPresenterFactory(module, impProvider);
  }
}
