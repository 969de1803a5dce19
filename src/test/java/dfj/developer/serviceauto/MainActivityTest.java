/*
 * Robolectric tests of the home screen against the TipsServer feed. They cover the full list and
 * slider, the warning shown with no network, a malformed first entry, extra text after the JSON
 * array, and that Otra inflates a layout. Each test starts the server afresh, which resets
 * TipsServer.tips to null so an override set in one test does not leak into the next.
 */
package dfj.developer.serviceauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TipsServer.start();
    }

    @After
    public void tearDown() {
        TipsServer.stop();
    }

    @Test
    public void feedListsEveryTipAndSlidesTheFirstThree() throws Exception {
        MainActivity activity = TipsServer.home();

        // No Toast, plus a dialog that exists but is hidden, means the loading dialog was shown
        // and then dismissed after the feed loaded.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rv = activity.findViewById(R.id.rv_main);
        String[] titles = {"Revisa la presión de las llantas", "Cambia el aceite a tiempo", "Cuida los frenos",
                "Limpia los faros"};
        // Child count only counts laid-out rows, so this also requires all four rows to fit in the
        // list's layout.
        assertEquals(titles.length, rv.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rv.getChildAt(i).findViewById(R.id.tv_item_tips)).getText());
        }
        ViewGroup slider = activity.findViewById(R.id.slider_home);
        assertEquals(titles[0], ((TextView) slider.findViewById(R.id.tv_item_slider)).getText());
        // In the stub SliderView, child 1 is the dot row, one dot per slide, so three dots means
        // the slider received only the first three tips.
        assertEquals(3, ((ViewGroup) slider.getChildAt(1)).getChildCount());
    }

    @Test
    public void noNetworkOnlyWarns() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is how the test presents having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("NINGUNA CONEXIÓN DETECTADA", ShadowToast.getTextOfLatestToast());
        // When offline, the loading dialog is never created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstEntryMissingAKeyIsAServerError() throws Exception {
        // This entry has only id, title, content, image and creation_date, so some key the screen
        // requires is absent, and the screen is expected to report a server error.
        TipsServer.tips = "[{\"id\": \"1\", \"title\": \"t\", \"content\": \"c\", \"image\": \"i\","
                + " \"creation_date\": \"2021-03-09 14:05\"}]";

        TipsServer.home();

        assertEquals("Error de servidor", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linesAfterTheArrayAddNoTipTwice() throws Exception {
        // Blank lines after the served array must not add extra tips; the count stays at the four
        // entries the file holds.
        TipsServer.tips = Files.readString(Paths.get("stubs/data/tips.json")) + "\n\n";

        RecyclerView rv = TipsServer.home().findViewById(R.id.rv_main);

        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void otraShowsItsLayout() {
        Otra otra = Robolectric.buildActivity(Otra.class).setup().get();

        // A single child under android.R.id.content means setContentView installed a layout.
        assertEquals(1, ((ViewGroup) otra.findViewById(android.R.id.content)).getChildCount());
    }
}
