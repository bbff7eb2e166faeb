/*
 * Loads pages from one fixed host into a WebView; loadPath appends the path directly to the host,
 * so the path should start with a slash.
 */
package melrolio.suamusicaapp.ui.custom.view;

import android.content.Context;
import android.webkit.WebView;

public class PlaybuzzWebView extends WebView {

  public PlaybuzzWebView(final Context context) {
    super(context);
  }

  public void loadPath(String path) {
    loadUrl("https://www.playbuzz.com" + path);
  }
}
