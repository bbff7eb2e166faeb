package com.nornera.android.engagement.listeners;

import com.nornera.android.core.private_.SdkException;

/**
 * Result object holding either a result value or an error.
 */
public class Result<G> {

  /**
   * Both fields are package-private, and nothing here enforces that only one of them is set.
   */
  G result;
  SdkException error;

}
