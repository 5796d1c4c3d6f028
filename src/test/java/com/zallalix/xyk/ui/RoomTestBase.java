package com.zallalix.xyk.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.util.Constant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.RoomRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the room tests share: the stand-in's rooms with its clock held at a second of the current
 * period, and the room screen opened as the home room grid opens it.
 */
public abstract class RoomTestBase extends AppTestBase {

    protected static final String ROOM = "1";

    protected RoomRoutes rooms() {
        return RoomRoutes.of(server);
    }

    /** Holds the stand-in's clock at the given second of the current period; returns the period. */
    protected String atSecond(int second) {
        long period = System.currentTimeMillis() / 60000;
        rooms().fixedTime = period * 60000 + second * 1000L;
        return String.valueOf(period);
    }

    protected ActivityController<RedpacketChatAcitivity> openRoom() {
        Intent intent = new Intent(app, RedpacketChatAcitivity.class)
                .putExtra(Constant.KEY_ROOM_ID, ROOM).putExtra(Constant.KEY_ROOM_NAME, "一号房");
        return Robolectric.buildActivity(RedpacketChatAcitivity.class, intent).setup();
    }

    protected void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the requests under way finish (a screen skips a load while the last one runs). */
    protected void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The RecyclerView at or inside a view, laid out so its rows exist. */
    protected static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    protected static View row(View listOrHolder, int position) {
        return list(listOrHolder).findViewHolderForAdapterPosition(position).itemView;
    }
}
