/*
 * Shows the privacy policy page named by a string resource in a WebView. Back hides the view,
 * opens MainActivity and finishes this screen instead of simply returning.
 */
package com.telnodor.stabirthdaysongname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Privacy extends AppCompatActivity {

    private WebView wv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        wv1 = findViewById(R.id.webview);
        wv1.setVisibility(View.VISIBLE);
        wv1.loadUrl(getString(R.string.privacy_link));

    }

    @Override
    public void onBackPressed() {
        wv1.setVisibility(View.INVISIBLE);
        startActivity(new Intent(Privacy.this,MainActivity.class));
        finish();
    }
}
