/*
 * Shows a privacy policy page bundled with the app. The activity relies on its single-fragment
 * base to host one PrivacyFragment, and it adds an Up arrow to the action bar that behaves like
 * Back.
 */
package net.raltenix.airsonicplayer.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import net.raltenix.airsonicplayer.R;

public final class PrivacyActivity extends SingleFragmentActivity<PrivacyActivity.PrivacyFragment> {
    @Override
    protected PrivacyActivity.PrivacyFragment createFragment() {
        return new PrivacyFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme provides no action bar, hence the check.
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow's id; handling it as Back closes this screen instead
        // of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static final class PrivacyFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
            WebView webView = rootView.findViewById(R.id.webView);
            if (webView != null) {
                // The page is loaded from the app's packaged assets, so it needs no network; if
                // the layout lacks the WebView, the fragment shows the layout without the page.
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            return rootView;
        }
    }
}
