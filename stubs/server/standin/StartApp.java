/*
 * The host's part of starting the app (there is no device here): starts the stand-in server,
 * points the app's host setting at it, launches PcddApp and MainActivity under Robolectric and
 * prints the texts the launch screen shows. Run it with the start command in README.md.
 */
package standin;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalix.xyk.MainActivity;
import com.zallalix.xyk.util.HostUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        String url = server.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(HostUtil.PREFS, Context.MODE_PRIVATE).edit().putString(HostUtil.KEY_HOSTS, url).commit();
        HostUtil.loadHost(app);
        System.out.println("stand-in server: " + url);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("launch screen:");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
