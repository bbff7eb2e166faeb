/*
 * Dagger factory whose create always returns the one static INSTANCE, while get builds a new
 * InMemoryFollowingRepository on every call.
 */
package melrolio.suamusicaapp.repository;

import dagger.internal.Factory;

public final class InMemoryFollowingRepository_Factory implements Factory<InMemoryFollowingRepository> {
  private static final InMemoryFollowingRepository_Factory INSTANCE = new InMemoryFollowingRepository_Factory();

  @Override
  public InMemoryFollowingRepository get() {
    return newInstance();
  }

  public static Factory<InMemoryFollowingRepository> create() {
    return INSTANCE;
  }

  public InMemoryFollowingRepository newInstance() {
    return new InMemoryFollowingRepository();
  }
}
