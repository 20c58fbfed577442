/*
 * Stand-in for the app's host: Robolectric plays Android here. run() is the program's start (see
 * README): it starts the groups stand-in, opens SplashActivity, taps Start and prints what each
 * screen shows. waitFor() runs the main looper until a condition holds, as Android would.
 */
package groupsserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.evtaza.whatsappgroup.MainActivity;
import com.evtaza.whatsappgroup.R;
import com.evtaza.whatsappgroup.SplashActivity;
import com.evtaza.whatsappgroup.model.Categories;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        GroupsServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        RecyclerView tiles = splash.findViewById(R.id.rvApplist);
        System.out.println("SplashActivity: [Start] [Rate] [More Apps], promoted apps:");
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder tile = tiles.getAdapter().createViewHolder(tiles, 0);
            tiles.getAdapter().bindViewHolder(tile, i);
            System.out.println("  " + ((TextView) tile.itemView.findViewById(R.id.app_row_tv_name)).getText());
        }
        System.out.println("tap Start");
        splash.findViewById(R.id.llStart).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        final GridView grid = main.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        System.out.println("MainActivity: " + main.getSupportActionBar().getTitle() + ", categories:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("  " + ((Categories) grid.getAdapter().getItem(i)).getCategory_title());
        }
        System.out.println("[Add Group]");
    }

    /** Runs the main looper, and lets other threads work, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
