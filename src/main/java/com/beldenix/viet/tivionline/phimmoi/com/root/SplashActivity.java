/*
 * Shows the splash layout and at once starts one of two main screens chosen by
 * ExpiryChecker.isBeforeCutoff(): MainActivity_tv before the cutoff, MainActivity_flv otherwise.
 * The splash finishes in onPause, so it leaves the back stack once the next screen covers it.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.ExpiryChecker;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.MainActivity_flv;

public class SplashActivity extends AppCompatActivity {

    Class targetClass;
    int splashDelay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if(!ExpiryChecker.isBeforeCutoff()){
            targetClass = MainActivity_flv.class;
        }else{
            targetClass = MainActivity_tv.class;
        }
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
