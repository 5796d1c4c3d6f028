package com.zallalix.xyk.ui.base;

import com.zallalix.xyk.app.PcddApp;

public class BaseMainActivity extends BaseFragmentActivity {

    /**
     * Finishes every activity in PcddApp's list, which leaves the app.
     */
    public void removeALLActivity() {
        ((PcddApp) getApplication()).removeALLActivity_();
    }
}
