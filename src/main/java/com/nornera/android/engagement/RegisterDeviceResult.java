package com.nornera.android.engagement;

import com.nornera.android.core.private_.SdkException;

public class RegisterDeviceResult
{

  public SdkException exception;

  public RegisterDeviceResult(SdkException exception)
  {
    this.exception = exception;
  }

  public RegisterDeviceResult()
  {

  }
  /**
   * Register result
   *
   * @return true if successful, false if failed
   */
  public boolean isSuccess()
  {
    // Success means no exception was recorded, so the no-argument constructor yields a successful
    // result.
    return exception == null;
  }
}
