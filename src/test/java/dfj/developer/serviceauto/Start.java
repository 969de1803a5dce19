package dfj.developer.serviceauto;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, the host here, from its launcher intent, and prints what the home
 * screen shows: each row of the list and the slide on show, or the Toast. Not a test: the README's start
 * command runs it, with the data server of stubs/ running.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> main = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_main);
        TipsServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || rv.getChildCount() > 0);

        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        ViewGroup slider = activity.findViewById(R.id.slider_home);
        System.out.println("Slide: " + ((TextView) slider.findViewById(R.id.tv_item_slider)).getText());
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_item_tips)).getText());
        }
    }
}
