package com.nornera.android.engagement.request;

import com.nornera.android.core.util.Validator;
import com.nornera.android.engagement.PushProviders;

/**
 * Builder class to register device with Firebase push provider.
 */
public class FirebaseDeviceRegisterRequest
{

  /**
   * The class is never instantiated; it only hosts the Builder.
   */
  private FirebaseDeviceRegisterRequest()
  {
  }

  public static class Builder
  {
    private String gcmSenderId;
    private String firebaseToken;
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
     * Set the Firebase registration token that was given to you when registering a device with Firebase
     * <p>
     * You need to set either the Firebase token, User Id, or both
     *
     * @param firebaseToken
     * @return Builder reference
     */
    public Builder setFirebaseToken(String firebaseToken)
    {
      this.firebaseToken = firebaseToken;
      return this;
    }

    /**
     * Set the userId for the user that should receive targeted push messages to this device
     * <p>
     * You need to set either the Firebase token, User Id, or both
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


      // Only one of the two needs to be non-empty, and empty strings count as missing. The token
      // is sent on as the push provider token.
      if (Validator.isNullOrEmpty(firebaseToken) && Validator.isNullOrEmpty(userId))
      {
        throw new IllegalArgumentException("You need to input either Firebase Resource Name or User Id");
      }


      // The provider is always FIREBASE. The generic builder runs the token-or-user check again
      // and also requires a non-empty provider.
      return new RegisterDeviceRequest.Builder()
          .setGCMSenderId(gcmSenderId)
          .setPushProvider(PushProviders.FIREBASE.toString())
          .setPushProviderToken(firebaseToken)
          .setUserId(userId)
          .build();
    }

  }

}
