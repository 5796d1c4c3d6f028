/*
 * Ties each activity's life to two registries. onCreate adds it to PcddApp's activity list and
 * registers it with the default EventBus, and onDestroy undoes both in reverse order before the
 * superclass tears down.
 */
package com.zallalix.xyk.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zallalix.xyk.app.PcddApp;

import org.greenrobot.eventbus.EventBus;

/**
 * Joins PcddApp's activity list and EventBus while it lives; its subclasses hold @Subscribe
 * methods.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PcddApp) getApplication()).addActivity_(this);
        // EventBus register fails with an EventBusException for a subclass that declares no
        // @Subscribe method.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ((PcddApp) getApplication()).removeActivity_(this);
        super.onDestroy();
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
