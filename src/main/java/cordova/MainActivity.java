package cordova;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * Web page of the extra "url" in Cordova, so its script reaches the app's plugins (BleManager).
 */
public class MainActivity extends CordovaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getIntent().getStringExtra("url"));
    }
}
