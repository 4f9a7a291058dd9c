/*
 * Launches the app the way Android does for an opened link. It builds a browsable VIEW intent from
 * the link system property and resolves it through the manifest. It then builds the resolved
 * activity under Robolectric with that intent and prints its pendingLink.
 */
package media.onegroup.onetab;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches MainActivity under Robolectric as Android does when a link is opened, and
 * prints the link that the app keeps. Run it with mvn test -Dtest=StartApp -Dlink=1tab://...
 * (see README.md); the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void openLink() throws ClassNotFoundException {
        // Fails at once with this message when -Dlink is not given.
        String link = Objects.requireNonNull(System.getProperty("link"), "give the link as -Dlink=...");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Android picks the activity whose manifest filter takes the link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // A null here means no manifest filter accepts the link, for example a link with another
        // scheme.
        Objects.requireNonNull(target, "no activity opens " + link);
        Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        // The cast assumes the resolved activity is MainActivity and throws ClassCastException for
        // any other activity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("pendingLink: " + activity.pendingLink);
    }
}
