/*
 * Creates a NewsFrameViewsFactory for injection from a Context provider. The null check on the
 * provider only runs when assertions are enabled.
 */
package melrolio.suamusicaapp.ui.custom.factory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsFrameViewsFactory_Factory implements Factory<NewsFrameViewsFactory> {
  private final Provider<Context> contextProvider;

  public NewsFrameViewsFactory_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsFrameViewsFactory get() {  
    // Every get asks the provider for a Context and builds a new factory, so nothing is cached
    // here.
    return new NewsFrameViewsFactory(contextProvider.get());
  }

  public static Factory<NewsFrameViewsFactory> create(Provider<Context> contextProvider) {  
    return new NewsFrameViewsFactory_Factory(contextProvider);
  }
}
