/*
 * Builds LocalMusicRepository instances for the object graph: get() takes a
 * LocalMusicRepositoryImpl from the provider and hands it to
 * RepositoryModule.provideLocalMusicRepository.
 */
package melrolio.suamusicaapp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import melrolio.suamusicaapp.repository.LocalMusicRepository;
import melrolio.suamusicaapp.repository.LocalMusicRepositoryImpl;

public final class RepositoryModule_ProvideLocalMusicRepositoryFactory implements Factory<LocalMusicRepository> {
  private final RepositoryModule module;

  private final Provider<LocalMusicRepositoryImpl> providerProvider;

  public RepositoryModule_ProvideLocalMusicRepositoryFactory(
      RepositoryModule module, Provider<LocalMusicRepositoryImpl> provider) {
    // Asserts run only with Java assertions enabled; otherwise a null argument is stored and fails
    // with a NullPointerException at get().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.providerProvider = provider;
  }

  @Override
  public LocalMusicRepository get() {
    // Nothing is cached, so each call asks the provider afresh; a null from the module throws with
    // this message.
    return Preconditions.checkNotNull(
        module.provideLocalMusicRepository(providerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalMusicRepository> create(
      RepositoryModule module, Provider<LocalMusicRepositoryImpl> provider) {
    return new RepositoryModule_ProvideLocalMusicRepositoryFactory(module, provider);
  }
}
