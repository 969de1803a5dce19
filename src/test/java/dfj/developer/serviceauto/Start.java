package dfj.developer.serviceauto;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, the host here, and prints what the home screen shows: the slide on show
 * and each row of the list, or the Toast. Not a test: the README's start command runs it, with the data
 * server of stubs/ running.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = TipsServer.home();

        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        ViewGroup slider = activity.findViewById(R.id.slider_home);
        System.out.println("Slide: " + ((TextView) slider.findViewById(R.id.tv_item_slider)).getText());
        ViewGroup rv = activity.findViewById(R.id.rv_main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_item_tips)).getText());
        }
    }
}
