package obnerel.core.base;

import android.app.Activity;
import android.os.Bundle;

import obnerel.core.utils.CPResourceUtil;

/**
 * Base of the HT SDK's screens: gives the by-name resource lookups their Context before the
 * screen sets its layout.
 */
public class KyzhBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CPResourceUtil.init(this);
        super.onCreate(savedInstanceState);
    }
}
