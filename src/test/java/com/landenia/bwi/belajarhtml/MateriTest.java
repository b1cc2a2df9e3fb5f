/*
 * Robolectric tests that open lesson screens the way a user would, from a lesson list or from the
 * main menu, and check what each one shows. bukaBerikutnya takes the intent that the previous
 * screen last started and builds the screen from it, so each step acts on the click made in the
 * step before. periksaTab and duaKaliDimuat then check a tabbed lesson's title, Session.materi,
 * tab titles, fragments and loaded asset page, and that page loading leaves no wait dialog
 * showing. Other tests check the list layout, the network check on PHP lessons, the saved PHP
 * settings, and that every page a list names exists in the assets.
 */
package com.landenia.bwi.belajarhtml;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landenia.bwi.belajarhtml.baru.Cookies;
import com.landenia.bwi.belajarhtml.c.CMateriBacaActivity;
import com.landenia.bwi.belajarhtml.css.CssDaftarIsiActivity;
import com.landenia.bwi.belajarhtml.css.CssMateriBacaActivity;
import com.landenia.bwi.belajarhtml.css.CssMateriFragment;
import com.landenia.bwi.belajarhtml.css.CssPraktikFragment;
import com.landenia.bwi.belajarhtml.fungsi.SendError;
import com.landenia.bwi.belajarhtml.mysql.SqlMateriFragment;
import com.landenia.bwi.belajarhtml.mysql.SqlPraktikFragment;
import com.landenia.bwi.belajarhtml.php.PhpDaftarIsiActivity;
import com.landenia.bwi.belajarhtml.php.PhpMateriBacaActivity;
import com.landenia.bwi.belajarhtml.php.PhpMateriFragment;
import com.landenia.bwi.belajarhtml.php.PhpPengaturanActivity;
import com.landenia.bwi.belajarhtml.php.PhpPraktikFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MateriTest extends Tes {

    /** Builds the screen that the given one started last, as the system would. */
    static <T extends Activity> T bukaBerikutnya(Activity dari, Class<T> jenis) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call on the
        // same screen sees only starts made after this one. It returns null when nothing was
        // started, and then the next line fails.
        android.content.Intent intent = shadowOf(dari).getNextStartedActivity();
        assertEquals(jenis.getName(), intent.getComponent().getClassName());
        // setup drives the screen through create, start and resume with the captured intent, so
        // any extras the list added reach the new screen.
        T layar = Robolectric.buildActivity(jenis, intent).setup().get();
        // Runs tasks posted to the main thread during setup, such as fragment transactions, before
        // the caller inspects the views.
        ShadowLooper.idleMainLooper();
        return layar;
    }

    /**
     * Opens the main menu and clicks each row whose menu text equals entri; the loop does not stop
     * at a match. If no row matches, nothing is started and bukaBerikutnya fails.
     */
    static <T extends Activity> T bukaDariMenu(String entri, Class<T> jenis) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.listView);
        for (int i = 0; i < menu.getCount(); i++) {
            if (teksBaris(menu, i, R.id.menu).equals(entri)) klikBaris(menu, i);
        }
        return bukaBerikutnya(main, jenis);
    }

    static String halaman(Fragment materi) {
        // Gives the URL that the fragment's WebView was last told to load, read from the
        // Robolectric shadow rather than from rendered content.
        return shadowOf((WebView) materi.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Checks a lesson host's title, tabs and page, and gives its two fragments. */
    static List<Fragment> periksaTab(MateriTabActivity layar, String materi, String judulMateri, String halaman) {
        assertEquals(materi, layar.getTitle());
        // Session.materi is static state set by the lesson screen, so it must equal the title
        // right after the screen opens.
        assertEquals(materi, Session.materi);
        ViewPager pager = layar.findViewById(R.id.pager);
        assertEquals(judulMateri, pager.getAdapter().getPageTitle(0));
        assertEquals("Praktik", pager.getAdapter().getPageTitle(1));
        List<Fragment> tab = layar.getSupportFragmentManager().getFragments();
        // There must be exactly two fragments: index 0 is the reading tab and index 1 the practice
        // tab, which the callers check by class.
        assertEquals(2, tab.size());
        assertEquals("file:///android_asset/" + halaman, halaman(tab.get(0)));
        duaKaliDimuat(tab.get(0).getView().findViewById(R.id.webView));
        return tab;
    }

    /** Two page starts before one finish, as a redirect or the error page gives: no wait dialog stays up. */
    static void duaKaliDimuat(WebView web) {
        WebViewClient klien = shadowOf(web).getWebViewClient();
        klien.onPageStarted(web, "file:///android_asset/error.html", null);
        klien.onPageStarted(web, "file:///android_asset/error.html", null);
        klien.onPageFinished(web, "file:///android_asset/error.html");
        // getShownDialogs holds every dialog shown so far in the test, so this also catches a wait
        // dialog that was opened earlier during setup.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void cssTopicShowsItsPageAndItsPractice() {
        CssDaftarIsiActivity daftar = Robolectric.buildActivity(CssDaftarIsiActivity.class).setup().get();
        // Row 3 of the CSS list is the one expected to read Styling Tabel, whose page is
        // css/css_styling_tabel.html.
        klikBaris((ListView) daftar.findViewById(R.id.listView), 3);
        List<Fragment> tab = periksaTab(bukaBerikutnya(daftar, CssMateriBacaActivity.class),
                "Styling Tabel", "Materi", "css/css_styling_tabel.html");
        assertTrue(tab.get(0) instanceof CssMateriFragment);
        assertTrue(tab.get(1) instanceof CssPraktikFragment);
        // Opening a lesson screen is expected to leave SendError installed as the default handler
        // for uncaught exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError);
    }

    @Test
    public void listFillsThePhoneScreenAboveTheEmptyBanner() {
        CssDaftarIsiActivity daftar = Robolectric.buildActivity(CssDaftarIsiActivity.class).setup().get();
        View layar = daftar.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 480 by 800 pixels, so the heights
        // below come from a measure and layout pass.
        layar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layar.layout(0, 0, 480, 800);
        ListView list = daftar.findViewById(R.id.listView);
        // With nothing loaded, the ad view must take no height, and the list must take more than
        // 400 of the 800 pixels and have laid out at least one row.
        assertEquals(0, daftar.findViewById(R.id.adView).getHeight());
        assertTrue(list.getHeight() > 400);
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void phpTopicOpensOnlyWithNetwork() {
        PhpDaftarIsiActivity daftar = Robolectric.buildActivity(PhpDaftarIsiActivity.class).setup().get();
        ListView list = daftar.findViewById(R.id.listView);
        klikBaris(list, 1);
        List<Fragment> tab = periksaTab(bukaBerikutnya(daftar, PhpMateriBacaActivity.class),
                "Tipe Data", "Materi", "php/php_tipe_data.html");
        assertTrue(tab.get(0) instanceof PhpMateriFragment);
        assertTrue(tab.get(1) instanceof PhpPraktikFragment);

        ConnectivityManager cm = (ConnectivityManager) daftar.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection for the rest of this
        // test.
        shadowOf(cm).setActiveNetworkInfo(null);
        klikBaris(list, 1);
        // bukaBerikutnya already took the earlier start, so null here means the second click
        // started nothing.
        assertNull(shadowOf(daftar).getNextStartedActivity());
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Aktifkan internet untuk mengakses halaman ini",
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void phpSettingsShowAndKeepWhatTheUserSaves() {
        PhpDaftarIsiActivity daftar = Robolectric.buildActivity(PhpDaftarIsiActivity.class).setup().get();
        daftar.findViewById(R.id.btnInstall).performClick();
        PhpPengaturanActivity pengaturan = bukaBerikutnya(daftar, PhpPengaturanActivity.class);
        EditText host = pengaturan.findViewById(R.id.textHost);
        EditText port = pengaturan.findViewById(R.id.textPort);
        EditText direktori = pengaturan.findViewById(R.id.textDirectory);
        // These are the defaults shown before anything is saved.
        assertEquals("0.0.0.0", host.getText().toString());
        assertEquals("8080", port.getText().toString());
        assertEquals("/storage/emulated/0/www", direktori.getText().toString());

        host.setText("127.0.0.1");
        port.setText("8000");
        direktori.setText("/sdcard/php");
        pengaturan.findViewById(R.id.btnSimpan).performClick();
        // Saving closes the settings screen.
        assertTrue(pengaturan.isFinishing());

        // Opens the list screen again before reading the saved values back through Cookies; the
        // empty-string default makes a missing key fail its assertion.
        Robolectric.buildActivity(PhpDaftarIsiActivity.class).setup();
        Cookies cookies = new Cookies(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1", cookies.getData("PHP_HOST", ""));
        assertEquals("8000", cookies.getData("PHP_PORT", ""));
        assertEquals("/sdcard/php", cookies.getData("PHP_DIRECTORY", ""));
    }

    @Test
    public void mysqlLessonShowsItsPageAndTheConsole() {
        // The MySQL entry of the main menu opens straight into its first lesson, Pengenalan MySQL.
        List<Fragment> tab = periksaTab(bukaDariMenu("MySQL", com.landenia.bwi.belajarhtml.mysql.SqlMateriBacaActivity.class),
                "Pengenalan MySQL", "Materi", "mysql/mysql_pengenalan_mysql.html");
        assertTrue(tab.get(0) instanceof SqlMateriFragment);
        assertTrue(tab.get(1) instanceof SqlPraktikFragment);
    }

    @Test
    public void htmlProjectShowsItsTutorialAndTheEditor() {
        // Here the reading tab is titled Tutorial instead of Materi.
        List<Fragment> tab = periksaTab(bukaDariMenu("Proyek HTML", ProyekActivity.class),
                "Tabel Dasar", "Tutorial", "project/tabel_dasar.html");
        assertTrue(tab.get(0) instanceof ProyekTutorialFragment);
        assertTrue(tab.get(1) instanceof ProyekPraktikFragment);
    }

    @Test
    public void cLessonShowsItsPage() {
        CMateriBacaActivity layar = bukaDariMenu("C", CMateriBacaActivity.class);
        // The C screen has no tabs: its title is on the action bar, and its single WebView is in
        // the activity itself.
        assertEquals("Pengenalan C", layar.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/c/c_pengenalan_c.html",
                shadowOf((WebView) layar.findViewById(R.id.webView)).getLastLoadedUrl());
        duaKaliDimuat(layar.findViewById(R.id.webView));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError);
    }

    @Test
    public void everyPageThatTheListsNameIsInTheAssets() throws Exception {
        // Each pair is a list screen and the asset path prefix that its pages share.
        Object[][] daftar = {{CssDaftarIsiActivity.class, "css/css_"}, {PhpDaftarIsiActivity.class, "php/php_"}};
        int halaman = 0;
        for (Object[] d : daftar) {
            Activity layar = Robolectric.buildActivity(((Class<?>) d[0]).asSubclass(Activity.class)).setup().get();
            ListView list = layar.findViewById(R.id.listView);
            for (int i = 0; i < list.getCount(); i++, halaman++) {
                // Turns a row title into its file name: Styling Tabel becomes styling_tabel,
                // giving css/css_styling_tabel.html. open throws IOException when the file is
                // absent, which fails the test.
                String topik = teksBaris(list, i, R.id.menu).replace(" ", "_").toLowerCase();
                layar.getAssets().open(d[1] + topik + ".html").close();
            }
        }
        // halaman counts every row of both lists, so together they must have 21 rows. error.html
        // must also exist, since duaKaliDimuat passes that URL to the WebView client.
        assertEquals(8 + 13, halaman);
        RuntimeEnvironment.getApplication().getAssets().open("error.html").close();
    }
}
