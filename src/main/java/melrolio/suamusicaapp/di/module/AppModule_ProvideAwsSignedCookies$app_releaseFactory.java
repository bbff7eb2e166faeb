/*
 * Binds AwsSignedCookie by pulling a PersistenceRepository and a MelroLioApplication from their
 * providers and passing them, in that order, to AppModule.provideAwsSignedCookie, then rejecting a
 * null result.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.persistence.PersistenceRepository;
import melrolio.suamusicaapp.utils.AwsSignedCookie;

/**
 * Builds an AwsSignedCookie from a PersistenceRepository and the MelroLioApplication. Both
 * providers are queried on every get(), so whether cookies share state across calls depends on
 * their scope and on the module.
 */
public final class AppModule_ProvideAwsSignedCookies$app_releaseFactory implements Factory<AwsSignedCookie> {
  /**
   * Because this is true, none of the three constructor checks ever throws; a null provider is
   * stored and fails only when provideAwsSignedCookies calls get() on it.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final AppModule module;
  private final Provider<PersistenceRepository> persistenceRepositoryProvider;
  private final Provider<MelroLioApplication> melroLioApplicationProvider;

  /**
   * Arguments keep the order module, persistence, application, and create() forwards them in the
   * same order.
   */
  public AppModule_ProvideAwsSignedCookies$app_releaseFactory(AppModule module, Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<MelroLioApplication> melroLioApplicationProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && persistenceRepositoryProvider == null) {
      throw new AssertionError();
    }
    this.persistenceRepositoryProvider = persistenceRepositoryProvider;
    if (!$assertionsOff && melroLioApplicationProvider == null) {
      throw new AssertionError();
    }
    this.melroLioApplicationProvider = melroLioApplicationProvider;
  }

  @Override
  public AwsSignedCookie get(){

    return provideAwsSignedCookies();
  }

  /**
   * Java evaluates arguments left to right, so the persistence provider is queried before the
   * application provider; if it throws, the application provider is never reached.
   */
  public AwsSignedCookie provideAwsSignedCookies() {
    return Preconditions.checkNotNull(module.provideAwsSignedCookie(persistenceRepositoryProvider.get(), melroLioApplicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method" );
  }

  /**
   * Wraps the constructor directly and adds no caching.
   */
  public static Factory<AwsSignedCookie> create(AppModule module, Provider<PersistenceRepository> persistenceRepositoryProvider, Provider<MelroLioApplication> melroLioApplicationProvider) {
        return new AppModule_ProvideAwsSignedCookies$app_releaseFactory(module, persistenceRepositoryProvider, melroLioApplicationProvider);
  }
}
