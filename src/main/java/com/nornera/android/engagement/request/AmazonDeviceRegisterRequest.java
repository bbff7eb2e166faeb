package com.nornera.android.engagement.request;

import com.nornera.android.core.util.Validator;
import com.nornera.android.engagement.PushProviders;

/**
 * Builder class to register device with Amazon SNS push provider.
 */
public final class AmazonDeviceRegisterRequest
{
  /**
   * The class is never instantiated; it only hosts the Builder.
   */
  private AmazonDeviceRegisterRequest()
  {
  }

  public static class Builder
  {
    private String gcmSenderId;
    private String amazonResourceName;
    private String userId;

    /**
     * @param gcmSenderId
     * @return Builder reference
     */
    public Builder setGCMSenderId(String gcmSenderId)
    {
      this.gcmSenderId = gcmSenderId;
      return this;
    }

    /**
     * Set the Amazon Resource Name endpoint that was given to you when registering a device with Amazon
     * <p>
     * You need to set either the Resource Name, User Id, or both
     *
     * @param amazonResourceName
     * @return Builder reference
     */
    public Builder setAmazonResourceNameEndpoint(String amazonResourceName)
    {
      this.amazonResourceName = amazonResourceName;
      return this;
    }

    /**
     * Set the userId for the user that should receive targeted push messages to this device
     * <p>
     * You need to set either the Resource Name, User Id, or both
     *
     * @param userId
     * @return Builder reference
     */
    public Builder setUserId(String userId)
    {
      this.userId = userId;
      return this;
    }

    public RegisterDeviceRequest build()
    {


      // Only one of the two needs to be non-empty, and empty strings count as missing. The
      // Resource Name is sent on as the push provider token.
      if (Validator.isNullOrEmpty(amazonResourceName) && Validator.isNullOrEmpty(userId))
      {
        throw new IllegalArgumentException("You need to input either Amazon Resource Name or User Id");
      }


      // The provider is always AMAZON_SNS. The generic builder runs the token-or-user check again
      // and also requires a non-empty provider.
      return new RegisterDeviceRequest.Builder()
          .setGCMSenderId(gcmSenderId)
          .setPushProvider(PushProviders.AMAZON_SNS.toString())
          .setPushProviderToken(amazonResourceName)
          .setUserId(userId)
          .build();
    }
  }
}
