/*
 * Activity that loads the page named by its launching intent's "url" extra into the layout's
 * WebView as soon as it is created.
 */
package live.makkah.kaba.madina.tv.stream;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the "url" extra.
 */
public class Web_View extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		webView = (WebView) findViewById(R.id.web_view);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
