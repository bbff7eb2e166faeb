/*
 * Dagger factory shared as one static instance, in which each get call builds a new RequestKeyGen.
 */
package melrolio.suamusicaapp.remote;

import dagger.internal.Factory;

public final class RequestKeyGen_Factory implements Factory<RequestKeyGen> {
  private static final RequestKeyGen_Factory INSTANCE = new RequestKeyGen_Factory();

  public RequestKeyGen get() {
    return newInstance();
  }

  public RequestKeyGen newInstance() {
    return new RequestKeyGen();
  }

  public static Factory<RequestKeyGen> create() {
    return INSTANCE;
  }
}
