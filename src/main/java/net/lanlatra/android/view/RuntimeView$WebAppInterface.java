/*
 * Exposes methods to JavaScript in the runtime page's WebView. Calls from the page arrive on a
 * WebView background thread, so updateTitle posts a TitleUpdater to the owner's Handler, and
 * setTotals then changes views on the thread that created that Handler. RuntimeView passes itself
 * as both owner and activity.
 */
package net.lanlatra.android.view;

import android.webkit.JavascriptInterface;

public class RuntimeView$WebAppInterface {
    final RuntimeView owner;

    RuntimeView activity;
    RuntimeView$WebAppInterface(RuntimeView owner, RuntimeView activity)
    {
      this.owner = owner;
      this.activity = activity;
    }

    @JavascriptInterface
    public boolean shouldHideHtmlNav()
    {
      // Returns true unconditionally, so the page is told to hide its own navigation.
      return true;
    }

    /**
     * Change activity title on calls from javascript
     */
    @JavascriptInterface
    public void updateTitle(String title, String subtitle)
    {
      owner.handler.post(new TitleUpdater(this, title, subtitle));
    }

    static class TitleUpdater implements Runnable {
      private final RuntimeView$WebAppInterface webAppInterface;
      private final String title;
      private final String subtitle;

      TitleUpdater(RuntimeView$WebAppInterface webAppInterface, String title, String subtitle)
      {
        this.webAppInterface = webAppInterface;
        this.title = title;
        this.subtitle = subtitle;
      }

      @Override
      public void run()
      {
        // Runs on the Handler's thread; the title and subtitle become the day and runtime labels.
        webAppInterface.activity.setTotals(title, subtitle);
      }
    }
}
