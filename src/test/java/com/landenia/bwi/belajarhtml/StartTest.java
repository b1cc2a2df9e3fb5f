/*
 * Robolectric tests drive the app's start-up path. SplashActivity shows a choice dialog after a
 * delay. Its positive button leads straight to MainActivity, and its negative button goes through
 * SplashscreenActivity first. MainActivity's list then opens one screen per entry. Time is
 * advanced on the paused main looper instead of by real waits, so the delays checked here are
 * bounds the screens must keep. Every test inherits the handler restore and the row helpers from
 * Tes.
 */
package com.landenia.bwi.belajarhtml;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.landenia.bwi.belajarhtml.baru.HelpActivity;
import com.landenia.bwi.belajarhtml.baru.SplashscreenActivity;
import com.landenia.bwi.belajarhtml.c.CMateriBacaActivity;
import com.landenia.bwi.belajarhtml.css.CssDaftarIsiActivity;
import com.landenia.bwi.belajarhtml.mysql.SqlMateriBacaActivity;
import com.landenia.bwi.belajarhtml.php.PhpDaftarIsiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Tes {

    /**
     * The main looper is advanced in two steps: at 3000 ms no dialog may show yet, and after 300
     * ms more the callers expect the choice dialog to be up for klik. Moving the delay in
     * SplashActivity outside this window fails these tests.
     */
    private SplashActivity splashSampaiPilihan() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return splash;
    }

    /**
     * Clicks a button of the latest dialog, which must be an AlertDialog, then drains the main
     * looper so that the click's startActivity and finish run before the caller asserts.
     */
    private static void klik(int tombol) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(tombol).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lamaOpensTheMainMenu() {
        SplashActivity splash = splashSampaiPilihan();
        klik(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void baruOpensTheNewSplashThenTheMainMenu() {
        SplashActivity splash = splashSampaiPilihan();
        klik(DialogInterface.BUTTON_NEGATIVE);
        // The intent is kept and handed to the next buildActivity, so SplashscreenActivity starts
        // with whatever the splash put in it.
        Intent baru = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashscreenActivity.class.getName(), baru.getComponent().getClassName());

        SplashscreenActivity layar = Robolectric.buildActivity(SplashscreenActivity.class, baru).setup().get();
        // Two seconds of looper time must be enough for SplashscreenActivity to hand over to
        // MainActivity and finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(layar).getNextStartedActivity().getComponent().getClassName());
        assertTrue(layar.isFinishing());
    }

    @Test
    public void leavingASplashEarlyLeavesNothingBehind() {
        // Destroying the splash before its delay ends, then running the looper past that delay,
        // checks that pending callbacks do not fire afterwards: no dialog appears, and below, the
        // second screen starts nothing.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());

        SplashscreenActivity layar = Robolectric.buildActivity(SplashscreenActivity.class).setup().pause().stop().destroy().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(layar).getNextStartedActivity());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.listView);
        // Each row holds the expected label, the screen class a click starts, and the "materi"
        // string extra, which is null where that screen gets none.
        Object[][] harapan = {
                {"Proyek HTML", ProyekActivity.class, "Tabel Dasar"},
                {"CSS", CssDaftarIsiActivity.class, null},
                {"PHP", PhpDaftarIsiActivity.class, null},
                {"MySQL", SqlMateriBacaActivity.class, "Pengenalan MySQL"},
                {"C", CMateriBacaActivity.class, "Pengenalan C"},
                {"Bantuan", HelpActivity.class, null},
                {"Tentang", TentangActivity.class, null}};
        assertEquals(harapan.length, menu.getCount());
        for (int i = 0; i < harapan.length; i++) {
            assertEquals(harapan[i][0], teksBaris(menu, i, R.id.menu));
            klikBaris(menu, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) harapan[i][1]).getName(), intent.getComponent().getClassName());
            assertEquals(harapan[i][2], intent.getStringExtra("materi"));
            // Building the target with the captured intent checks that the screen accepts that
            // extra and does not finish itself at once.
            Activity layar = Robolectric.buildActivity(((Class<?>) harapan[i][1]).asSubclass(Activity.class), intent).setup().get();
            assertTrue(!layar.isFinishing());
        }
    }
}
