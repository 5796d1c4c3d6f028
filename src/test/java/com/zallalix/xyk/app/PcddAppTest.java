/*
 * Runs PcddApp.onCreate again on top of the AppTestBase setup and checks its start-up work. That
 * work prunes stored TakeRedpacketLog rows older than fifteen minutes, loads the host list and
 * keeps measuring it again over time. Log rows are written directly through DBManager before the
 * call and read back the same way. Host results are read through UserInfoManager and HostUtil once
 * the background measuring has finished.
 */
package com.zallalix.xyk.app;

import android.os.Looper;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.manager.DBManager;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.HostInfo;
import com.zallalix.xyk.network.bean.TakeRedpacketLog;
import com.zallalix.xyk.util.HostUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PcddAppTest extends AppTestBase {

    private static final long MINUTE = 60 * 1000;

    @Test
    public void startClearsTakeLogsOlderThanFifteenMinutes() throws Exception {
        long now = System.currentTimeMillis();
        DBManager.getInstance().getDB().deleteAll(TakeRedpacketLog.class);
        // The rows are 20, 10 and 5 minutes old; only the first is past fifteen, so two rows
        // remain, in the order they were saved.
        DBManager.getInstance().getDB().save(new TakeRedpacketLog(1, "1", 101, now - 20 * MINUTE));
        DBManager.getInstance().getDB().save(new TakeRedpacketLog(1, "1", 102, now - 10 * MINUTE));
        DBManager.getInstance().getDB().save(new TakeRedpacketLog(1, "1", 103, now - 5 * MINUTE));

        ((PcddApp) RuntimeEnvironment.getApplication()).onCreate();

        List<TakeRedpacketLog> left = DBManager.getInstance().getDB().findAll(TakeRedpacketLog.class);
        assertEquals(2, left.size());
        assertEquals(102, left.get(0).getRedpacketId());
        assertEquals(103, left.get(1).getRedpacketId());
    }

    @Test
    public void startDropsWholeTableWhenLastLogExpired() throws Exception {
        long now = System.currentTimeMillis();
        DBManager.getInstance().getDB().deleteAll(TakeRedpacketLog.class);
        // The last saved row is 16 minutes old, and start-up deletes both rows, including the one
        // that is 5 minutes old.
        DBManager.getInstance().getDB().save(new TakeRedpacketLog(1, "1", 101, now - 5 * MINUTE));
        DBManager.getInstance().getDB().save(new TakeRedpacketLog(1, "1", 102, now - 16 * MINUTE));

        ((PcddApp) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(0, DBManager.getInstance().getDB().findAll(TakeRedpacketLog.class).size());
    }

    @Test
    public void startTakesHostFromSettingAndMeasuresIt() throws Exception {
        String url = app.getSharedPreferences(HostUtil.PREFS, 0).getString(HostUtil.KEY_HOSTS, "");
        // Restarting moves the server to a new address, so the first URL is dead and must measure
        // -1 while the new one becomes the host.
        server.stop();
        String other = server.start();
        app.getSharedPreferences(HostUtil.PREFS, 0).edit().putString(HostUtil.KEY_HOSTS, url + "," + other).commit();

        ((PcddApp) RuntimeEnvironment.getApplication()).onCreate();

        waitFor(() -> UserInfoManager.getPingList() != null && UserInfoManager.getPingList().size() == 2);
        List<HostInfo> pings = UserInfoManager.getPingList();
        assertEquals(-1, pings.get(0).ping);
        assertEquals(other, HostUtil.getHost());

        // the host list is measured again every ten minutes
        UserInfoManager.setPingList(null);
        // Clearing the list first means that any non-null list seen afterwards came from the
        // repeated measuring, not from an earlier run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor(() -> UserInfoManager.getPingList() != null);
    }
}
