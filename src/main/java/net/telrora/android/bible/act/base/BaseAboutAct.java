/*
 * Shows the about screen: sets its title, inflates the about layout, then loads a page bundled in
 * the app's assets into that layout's WebView.
 */
package net.telrora.android.bible.act.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import net.telrora.android.bible.R;

public class BaseAboutAct extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		this.setTitle(R.string.base_menu_about);
		
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.base_about);
        
        WebView webView = (WebView)findViewById(R.id.layout_base_about_web);
        webView.loadUrl("file:///android_asset/base/about.html");
    }
}
