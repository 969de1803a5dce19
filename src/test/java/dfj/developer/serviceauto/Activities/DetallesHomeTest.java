/*
 * Robolectric tests of the tip detail screen, reached as a user would reach it: TipsServer serves
 * the feed, the first home row is tapped, and the intent that tap fires builds DetallesHome. The
 * tests check the shown text, sharing with and without the storage permission, a failed image
 * download, and the fade on back. The server starts before each test and stops after it, so no
 * server state carries over between tests.
 */
package dfj.developer.serviceauto.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dfj.developer.serviceauto.MainActivity;
import dfj.developer.serviceauto.R;
import dfj.developer.serviceauto.TipsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetallesHomeTest {

    /**
     * This is the one permission the share flow checks; tests either grant it to the application
     * or report it as granted.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        TipsServer.start();
    }

    @After
    public void tearDown() {
        TipsServer.stop();
    }

    /** Taps the first row of the home list and starts the activity it asks for. */
    private DetallesHome openFirstTip() throws Exception {
        MainActivity home = TipsServer.home();
        ((RecyclerView) home.findViewById(R.id.rv_main)).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetallesHome.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the captured intent, so
        // it receives the same myjson extra the adapter sent.
        return Robolectric.buildActivity(DetallesHome.class, intent).setup().get();
    }

    @Test
    public void rowTapShowsTheTip() throws Exception {
        DetallesHome detail = openFirstTip();

        // The title view is expected to show a date and time in day-month-year order rather than a
        // tip title.
        assertEquals("09-03-2021 14:05", ((TextView) detail.findViewById(R.id.tv_adh_tittle)).getText());
        assertEquals("Revisa la presión de las llantas",
                ((TextView) detail.findViewById(R.id.tv_adh_subtittle)).getText());
        assertEquals("Una vez al mes y con las llantas frías.",
                ((TextView) detail.findViewById(R.id.tv_adh_contenido)).getText());
        // With no share in progress, the progress bar must stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.pb_adh).getVisibility());
    }

    @Test
    public void shareWithPermissionSendsTextAndSavedImage() throws Exception {
        DetallesHome detail = openFirstTip();
        // Granting the permission before the click takes the branch that shares at once, without
        // any permission request.
        shadowOf(detail.getApplication()).grantPermissions(WRITE);
        ShadowActivity shadow = shadowOf(detail);

        detail.findViewById(R.id.iv_adh_share).performClick();
        // The share intent appears only after the image download ends, so the test idles the main
        // looper until some activity has been started.
        TipsServer.waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        // startsWith accepts whatever follows the two blank lines after the content.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Revisa la presión de las llantas\n\nUna vez al mes y con las llantas frías.\n\n"));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The downloaded image must have been written, non-empty, to the app's files directory
        // under this fixed name.
        assertTrue(new File(detail.getFilesDir(), "nombreImg.id_unico").length() > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.pb_adh).getVisibility());
        // The share icon must be visible again once sharing ends.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_adh_share).getVisibility());
    }

    @Test
    public void shareWithoutPermissionAsksForItThenSharesOnGrant() throws Exception {
        DetallesHome detail = openFirstTip();
        ShadowActivity shadow = shadowOf(detail);

        detail.findViewById(R.id.iv_adh_share).performClick();

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // 101 is the activity's request code; onRequestPermissionsResult below must be called with
        // the same code for the share to go on.
        assertEquals(101, request.requestCode);
        assertEquals(WRITE[0], request.requestedPermissions[0]);
        // Consuming this started activity makes the null check below mean that no share began
        // before the grant.
        shadow.getNextStartedActivity(); // the system's permission dialog
        assertNull(shadow.peekNextStartedActivity());

        // This calls the callback directly with a granted result, as the system would after the
        // user accepts, and the activity is expected to continue the share.
        detail.onRequestPermissionsResult(101, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        TipsServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_SEND, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void failedImageLoadBringsTheShareIconBack() throws Exception {
        // This built tip has only an image and a date and skips the home feed; the test relies on
        // none.jpg being absent from stubs/data, so the server handler fails and no image arrives.
        Intent intent = new Intent().putExtra("myjson",
                "{\"image\": \"http://127.0.0.1:18080/none.jpg\", \"fecha\": \"2021-03-09 14:05\"}");
        DetallesHome detail = Robolectric.buildActivity(DetallesHome.class, intent).setup().get();
        shadowOf(detail.getApplication()).grantPermissions(WRITE);
        View pb = detail.findViewById(R.id.pb_adh);

        detail.findViewById(R.id.iv_adh_share).performClick();
        // The progress bar shows right after the click, before the download resolves.
        assertEquals(View.VISIBLE, pb.getVisibility());
        TipsServer.waitFor(() -> pb.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_adh_share).getVisibility());
        // A failed image load must start no share intent.
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void backFadesOut() throws Exception {
        DetallesHome detail = openFirstTip();

        detail.onBackPressed();

        assertTrue(detail.isFinishing());
        // Back must finish the activity and queue fade_in and fade_out as its transition pair.
        assertEquals(R.anim.fade_in, shadowOf(detail).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(detail).getPendingTransitionExitAnimationResourceId());
    }
}
