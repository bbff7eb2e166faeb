/*
 * Binds four Share implementations under name qualifiers so callers pick a target by name, e.g.
 * @Named("whatsapp"); each method only returns its injected implementation, which Dagger
 * constructs itself.
 */
package melrolio.suamusicaapp.di.module

import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Named
import melrolio.suamusicaapp.utils.Share
import melrolio.suamusicaapp.utils.ShareFacebookImp
import melrolio.suamusicaapp.utils.ShareInstagramImp
import melrolio.suamusicaapp.utils.ShareMessengerImp
import melrolio.suamusicaapp.utils.ShareWhatsappImp

@Module
class ShareModule {
  @Reusable
  @Provides
  @Named("facebook")
  fun provideShareFacebook(shareFacebookImp: ShareFacebookImp): Share {
    return shareFacebookImp
  }

  @Reusable
  @Provides
  @Named("whatsapp")
  fun provideShareWhatsapp(shareWhatsappImp: ShareWhatsappImp): Share {
    return shareWhatsappImp
  }

  @Reusable
  @Provides
  @Named("instagram")
  fun provideShareInstagram(shareInstagramImp: ShareInstagramImp): Share {
    return shareInstagramImp
  }

  @Reusable
  @Provides
  @Named("messenger")
  fun provideShareMessenger(shareMessengerImp: ShareMessengerImp): Share {
    return shareMessengerImp
  }
}
