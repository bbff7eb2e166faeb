/*
 * Dagger Factory for NewsPresenter. Each get() fetches a NewsPresenterImp and routes it through
 * PresenterModule.provideNewsPresenter, which returns it unchanged; this class keeps no instance.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.presenter.NewsPresenter;
import melrolio.suamusicaapp.presenter.NewsPresenterImp;

public final class PresenterModule_ProvideNewsPresenterFactory implements Factory<NewsPresenter> {
  private final PresenterModule module;

  private final Provider<NewsPresenterImp> impProvider;

  public PresenterModule_ProvideNewsPresenterFactory(
      PresenterModule module, Provider<NewsPresenterImp> impProvider) {
    assert module != null;
    this.module = module;
    assert impProvider != null;
    this.impProvider = impProvider;
  }

  @Override
  public NewsPresenter get() {
    // A NullPointerException with this message is possible only when the NewsPresenterImp provider
    // gives null.
    return Preconditions.checkNotNull(
        module.provideNewsPresenter(impProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewsPresenter> create(
      PresenterModule module, Provider<NewsPresenterImp> impProvider) {
    return new PresenterModule_ProvideNewsPresenterFactory(module, impProvider);
  }
}
