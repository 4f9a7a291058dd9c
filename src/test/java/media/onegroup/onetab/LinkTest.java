/*
 * Checks how MainActivity takes deep links. A launch intent's link is kept in pendingLink, and
 * AppState receives the Application. A later link from onNewIntent reaches linkHandler on the main
 * thread and clears pendingLink, but only when linkHandlerReady is true; otherwise the link stays
 * pending. The last test checks that the manifest resolves the browsable link scheme to exactly
 * MainActivity.
 */
package media.onegroup.onetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void launchKeepsLinkAndApplicationContext() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view("1tab://order/7")).setup().get();
        assertEquals("1tab://order/7", activity.pendingLink);
        // assertSame requires the Application object itself, not the activity or a wrapper around
        // it.
        assertSame(RuntimeEnvironment.getApplication(), AppState.applicationContext);
    }

    @Test
    public void newLinkReachesReadyHandlerOnUiThread() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> links = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        activity.linkHandler = link -> {
            links.add(link);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        };
        // Without this flag the link is stored instead of dispatched, as the next test shows.
        activity.linkHandlerReady = true;
        activity.onNewIntent(view("1tab://table/3"));
        // Draining the main looper lets a posted dispatch run before the checks; a dispatch made
        // inline passes as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1tab://table/3"), links);
        // The flag is recorded inside the handler, so this fails if onLink ran off the main
        // thread.
        assertEquals(List.of(true), onMain);
        assertNull(activity.pendingLink);
    }

    @Test
    public void newLinkIsKeptWhenHandlerNotReady() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> links = new ArrayList<>();
        // The handler is set but linkHandlerReady stays false, so nothing may be delivered.
        activity.linkHandler = links::add;
        activity.onNewIntent(view("1tab://table/4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(links.isEmpty());
        assertEquals("1tab://table/4", activity.pendingLink);
    }

    @Test
    public void linkSchemeResolvesToMainActivity() {
        // BROWSABLE is added as a browser adds it, so the intent filter must declare that category
        // too.
        Intent intent = view("1tab://order/9").addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one match means no other activity also claims the scheme.
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
    }
}
