/*
 * Dagger factory that builds a ConnectivityInterceptor from a Context provider and a
 * PublishSubject provider. create wraps the two providers, and get delegates to newInstance.
 * newInstance asks both providers for values at that moment, so whether interceptors share one
 * subject depends on how the subject provider is scoped.
 */
package melrolio.suamusicaapp.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

public final class ConnectivityInterceptor_Factory implements Factory<ConnectivityInterceptor> {
  private final Provider<Context> contextProvider;

  private final Provider<PublishSubject<NoConnectivityException>> subjectProvider;

  public ConnectivityInterceptor get() {
    return newInstance();
  }

  public ConnectivityInterceptor_Factory(
      Provider<Context> contextProvider,
      Provider<PublishSubject<NoConnectivityException>> subjectProvider) {
    // These asserts fire only when Java assertions are enabled; otherwise a null provider is
    // stored and fails in newInstance.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert subjectProvider != null;
    this.subjectProvider = subjectProvider;
  }

  public ConnectivityInterceptor newInstance() {
    return new ConnectivityInterceptor(
        contextProvider.get(), subjectProvider.get());
  }

  public static Factory<ConnectivityInterceptor> create(
      Provider<Context> contextProvider,
      Provider<PublishSubject<NoConnectivityException>> subjectProvider) {
    return new ConnectivityInterceptor_Factory(contextProvider, subjectProvider);
  }
}
