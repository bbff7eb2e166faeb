package melrolio.suamusicaapp.di.module

import dagger.Module
import dagger.Provides
import dagger.Reusable
import melrolio.suamusicaapp.utils.Share
import melrolio.suamusicaapp.utils.ShareFacebookImp
import melrolio.suamusicaapp.utils.ShareInstagramImp
import melrolio.suamusicaapp.utils.ShareMessengerImp
import melrolio.suamusicaapp.utils.ShareWhatsappImp

@Module
class ShareModule {
  @Reusable
  @Provides
  fun provideShareFacebook(shareFacebookImp: ShareFacebookImp): Share {
    return shareFacebookImp
  }

  @Reusable
  @Provides
  fun provideShareWhatsapp(shareWhatsappImp: ShareWhatsappImp): Share {
    return shareWhatsappImp
  }

  @Reusable
  @Provides
  fun provideShareInstagram(shareInstagramImp: ShareInstagramImp): Share {
    return shareInstagramImp
  }

  @Reusable
  @Provides
  fun provideShareMessenger(shareMessengerImp: ShareMessengerImp): Share {
    return shareMessengerImp
  }
}
