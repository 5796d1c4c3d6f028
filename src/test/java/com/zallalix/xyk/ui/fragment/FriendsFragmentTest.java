/*
 * Opens FriendsActivity the way the mine tab does and checks its lists. These are superiors in a
 * header with children below, or a flat list without them, children sorted with letter titles and
 * a side index bar, local search with the matched part colored, and search by id or account on the
 * server. open gives an account a token, saves its info, reaches the friends entry through
 * MainActivity and builds the activity from the recorded intent. Every other helper reads from the
 * activity that open sets.
 */
package com.zallalix.xyk.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalix.xyk.AppTestBase;
import com.zallalix.xyk.MainActivity;
import com.zallalix.xyk.R;
import com.zallalix.xyk.manager.UserInfoManager;
import com.zallalix.xyk.network.bean.FriendsChildrenInfo;
import com.zallalix.xyk.network.bean.UserInfo;
import com.zallalix.xyk.ui.FriendsActivity;
import com.zallalix.xyk.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsFragmentTest extends AppTestBase {

    private FriendsActivity activity;

    /**
     * Waits until the list is visible and has more than one item, so its data has arrived.
     */
    private RecyclerView open(String account, int rvId) {
        StandInServer.Account a = server.account(account);
        // Gives the account a token on the server and saves the same info locally as the current
        // user.
        a.token = "token-" + a.id;
        // Turns the info into JSON and back to make a UserInfo from the server's account info.
        UserInfoManager.saveUserInfo(app, server.gson.fromJson(server.gson.toJson(a.info()), UserInfo.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rbMine).performClick();
        waitFor(() -> main.get().findViewById(R.id.tvFriends) != null);
        main.get().findViewById(R.id.tvFriends).performClick();
        Intent entry = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), entry.getComponent().getClassName());
        activity = Robolectric.buildActivity(FriendsActivity.class, entry).setup().get();
        // Main is destroyed once its intent is taken, leaving only the friends screen.
        main.destroy();
        RecyclerView rv = activity.findViewById(rvId);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 1);
        return rv;
    }

    private List<String> names(RecyclerView rv) {
        // Idles 100 ms so that pending layout settles before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_name);
            // Rows without tv_name are skipped, so the result holds names only.
            if (tv != null) names.add(tv.getText().toString());
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private FriendsChildrenInfo opened() {
        // Returns the friend info carried by the screen started last.
        return (FriendsChildrenInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra(Constant.KEY_FRIEND_INFO);
    }

    private void touch(View bar, int action, int letter) {
        // The bar is split into 28 equal bands and the touch lands in the middle of one, so letter
        // 1 lands at 1.5/28 of the height.
        float y = bar.getHeight() * (letter + 0.5f) / 28;
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0));
    }

    @Test
    public void headerListWithSuperiorsElseFlatList() {
        open("demo", R.id.recyclerView);
        assertEquals("张三", text(R.id.tvNameRoot));
        assertEquals("李四", text(R.id.tvNameParent));
        activity.findViewById(R.id.llParent).performClick();
        // The parent row opens a friend screen with type 1.
        assertEquals(1, opened().type);

        RecyclerView flat = open("player2", R.id.recyclerView2);
        // For player2 the flat list is used and the header list is gone.
        assertEquals(Arrays.asList("李四"), names(flat));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void childrenSortedByPinyinWithIndexBarAndTitles() {
        RecyclerView rv = open("demo", R.id.recyclerView);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        View bar = activity.findViewById(R.id.indexBar);
        TextView hint = activity.findViewById(R.id.tvSideBarHint);
        touch(bar, MotionEvent.ACTION_DOWN, 1);
        // Band 1 is A: the hint shows it and the list jumps to the A group.
        assertEquals("A", hint.getText().toString());
        assertEquals(Arrays.asList("安安", "Bob", "王五", "吴一"), names(rv).subList(0, 4));
        // The A group starts at position 2, and its first row carries the title decoration while
        // the next row does not.
        assertEquals(2, lm.findFirstVisibleItemPosition());
        assertTrue(lm.getTopDecorationHeight(rv.getChildAt(2)) > 0);
        assertEquals(0, lm.getTopDecorationHeight(rv.getChildAt(3)));
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        // Band 0 shows ↑, and releasing the touch hides the hint.
        assertEquals("↑", hint.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, hint.getVisibility());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        List<String> end = names(rv);
        // A name made of digits sorts last, after 赵六.
        assertEquals(Arrays.asList("赵六", "7788"), end.subList(end.size() - 2, end.size()));
    }

    @Test
    public void localSearchHighlightsMatch() {
        RecyclerView rv = open("demo", R.id.recyclerView);
        rv.getChildAt(0).findViewById(R.id.tvSearchHeader).performClick();
        EditText et = activity.findViewById(R.id.etFilter);
        RecyclerView result = activity.findViewById(R.id.recyclerViewSearch);
        // Each case is a query, the single expected name, and the colored span's start and end
        // joined together; 02 means characters 0 to 2, so ww colors all of 王五 and 五 colors only
        // its second character.
        String[][] cases = {{"ww", "王五", "02"}, {"zhaol", "赵六", "02"}, {"五", "王五", "12"}, {"Zhang", "张三", "01"}};
        for (String[] c : cases) {
            et.setText(c[0]);
            assertEquals(Arrays.asList(c[1]), names(result));
            Spanned name = (Spanned) ((TextView) result.getChildAt(0).findViewById(R.id.tv_name)).getText();
            ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
            // The query is used as the failure message.
            assertEquals(c[0], c[2], name.getSpanStart(span) + "" + name.getSpanEnd(span));
        }
        et.setText("wu");
        // wu matches both 王五 and 吴一.
        assertEquals(Arrays.asList("王五", "吴一"), names(result));
        result.getChildAt(1).performClick();
        assertEquals("wuyi", opened().account);
        // The first back press only closes the search panel, and the second finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llSearch).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverSearch() {
        open("demo", R.id.recyclerView);
        activity.findViewById(R.id.ivSearch).performClick();
        EditText et = activity.findViewById(R.id.etFilter);
        // Blank input is refused before any request is sent.
        et.setText("  ");
        activity.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入用户id或者账号", latestToast());
        et.setText(String.valueOf(server.account("player3").id));
        activity.findViewById(R.id.tvSearch).performClick();
        View row = activity.findViewById(R.id.llItem);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        assertEquals("李四", text(R.id.tv_name));
        row.performClick();
        // A hit from the server search opens a friend screen with type 2.
        assertEquals(2, opened().type);
        et.setText("nobody");
        activity.findViewById(R.id.tvSearch).performClick();
        waitForToast("未搜索到相关账号，请输入完整账号再试试");
        // An unknown account hides the previous hit's row.
        assertEquals(View.GONE, row.getVisibility());
    }
}
