/*
 * Loads the page named by the "URL" argument into a WebView when the view is created, with
 * JavaScript on.
 */
package edu.zalraro.fragments.WebBrowser;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import edu.zalraro.R;

/**
 * Shows the page at the "URL" argument; links open inside the same view.
 */
public class UOMAWebBrowserFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_uomawebbrowser, container, false);

		WebView webView = (WebView) view.findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps navigation in this WebView rather than handing links to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("URL"));

		return view;
	}
}
