/*
 * Robolectric tests for the screens that talk to a server: the about screen with its feedback
 * dialog, the help list, and the report of an uncaught exception. The Backend calls set up the
 * server side before a screen opens, and tanpaJaringan removes the active network. Results for
 * feedback and help arrive after the click returns. terkirim and bantuan therefore alternate
 * sleeping and idling the main looper until a toast appears or the refresh ends, waiting up to
 * about five seconds.
 */
package com.landenia.bwi.belajarhtml;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landenia.bwi.belajarhtml.baru.HelpActivity;
import com.landenia.bwi.belajarhtml.css.CssDaftarIsiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends Tes {

    private static void tanpaJaringan() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The about screen's feedback dialog; its question's right answer is the second element. */
    private static Object[] dialogSaran(TentangActivity tentang) {
        tentang.findViewById(R.id.btnSaran).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question is read as three space-separated tokens, and the first and third are added;
        // for example, 3 + 4 gives 7.
        String[] soal = ((TextView) dialog.findViewById(R.id.textCapta)).getText().toString().split(" ");
        return new Object[]{dialog, Integer.parseInt(soal[0]) + Integer.parseInt(soal[2])};
    }

    private static String kirim(Dialog dialog, String saran, Object jawaban) {
        // Clearing earlier toasts first means that a null result says this click showed no toast
        // at all.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.textSaran)).setText(saran);
        ((EditText) dialog.findViewById(R.id.textJawaban)).setText(String.valueOf(jawaban));
        dialog.findViewById(R.id.btnSimpan).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sends the feedback, which must leave the screen free while it goes, and waits for the answer. */
    private static String terkirim(Dialog dialog, String saran, Object jawaban) throws InterruptedException {
        // No toast right after the click means the send did not finish on the main thread.
        assertNull(kirim(dialog, saran, jawaban));
        // Up to 500 rounds of a 10 ms sleep, about five seconds, idling the main looper each time
        // so that the result posted back can run and show its toast.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutShowsTheVersionItsLinksAndTheUpdateLog() {
        TentangActivity tentang = Robolectric.buildActivity(TentangActivity.class).setup().get();
        // The version line ends with a newline.
        assertEquals("Belajar HTML v2.6\n", ((TextView) tentang.findViewById(R.id.textVersi)).getText().toString());

        tentang.findViewById(R.id.btnBeriBintang).performClick();
        Intent bintang = shadowOf(tentang).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bintang.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.belajarhtml", bintang.getDataString());
        tentang.findViewById(R.id.btnWebsite).performClick();
        assertEquals("http://app-backend.example/index.php?app=BelajarHTML", shadowOf(tentang).getNextStartedActivity().getDataString());

        tentang.findViewById(R.id.btnLogUpdate).performClick();
        Dialog log = ShadowDialog.getLatestDialog();
        assertEquals("Versi 2.6", ((TextView) log.findViewById(R.id.textVersion)).getText().toString());
        // The Ok button closes the update log dialog.
        log.findViewById(R.id.btnOk).performClick();
        assertFalse(log.isShowing());
    }

    @Test
    public void feedbackIsCheckedInOrderBeforeItIsSent() {
        TentangActivity tentang = Robolectric.buildActivity(TentangActivity.class).setup().get();
        Object[] saran = dialogSaran(tentang);
        Dialog dialog = (Dialog) saran[0];
        // The checks run in a fixed order: empty feedback, then a missing answer, then a wrong
        // sum. A non-number gets the same message as a wrong number.
        assertEquals("Masukkan kritik dan saran anda.", kirim(dialog, "", ""));
        assertEquals("Jawab pertanyaan penjumlahan tersebut.", kirim(dialog, "Bagus", ""));
        assertEquals("Jawaban penjumlahan salah.", kirim(dialog, "Bagus", (Integer) saran[1] + 1));
        assertEquals("Jawaban penjumlahan salah.", kirim(dialog, "Bagus", "dua"));
        // The network is checked only after the answer is right, and a send refused for that
        // reason leaves the dialog open.
        tanpaJaringan();
        assertEquals("Sambungan internet tidak tersedia", kirim(dialog, "Bagus", saran[1]));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void feedbackReachesTheBackend() throws Exception {
        Backend.mulai();
        TentangActivity tentang = Robolectric.buildActivity(TentangActivity.class).setup().get();
        Object[] saran = dialogSaran(tentang);
        // A successful send closes the dialog, and the feedback arrives as one JSON line holding
        // the app name and the text.
        assertEquals("Terimakasih atas saran anda.", terkirim((Dialog) saran[0], "Tambah materi JavaScript", saran[1]));
        assertFalse(((Dialog) saran[0]).isShowing());
        assertEquals("{\"app\":\"Belajar HTML\",\"saran\":\"Tambah materi JavaScript\"}\n", Backend.isi("saran.jsonl"));
    }

    @Test
    public void feedbackShowsTheServersRefusalOrItsFailure() throws Exception {
        // This answer carries sukses 0, and its pesan is shown as the toast while the dialog stays
        // open.
        Backend.jawab("{\"sukses\":0,\"pesan\":\"Server sibuk\"}");
        TentangActivity tentang = Robolectric.buildActivity(TentangActivity.class).setup().get();
        Object[] saran = dialogSaran(tentang);
        assertEquals("Server sibuk", terkirim((Dialog) saran[0], "Bagus", saran[1]));
        assertTrue(((Dialog) saran[0]).isShowing());
        // With the backend stopped and tidakAda called, the same open dialog sends again and gets
        // the general failure message.
        Backend.berhenti();
        Backend.tidakAda();
        assertEquals("Data gagal disimpan.", terkirim((Dialog) saran[0], "Bagus", saran[1]));
    }

    /** Opens the help screen and waits until its list has loaded. */
    private static ListView bantuan(HelpActivity help) throws InterruptedException {
        SwipeRefreshLayout swipe = help.findViewById(R.id.swipe_refresh_layout);
        // The i == 0 test forces at least one round, so the looper is idled even when refreshing
        // has not started yet; the wait ends after about five seconds.
        for (int i = 0; i < 500 && (swipe.isRefreshing() || i == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(swipe.isRefreshing());
        return help.findViewById(R.id.listView);
    }

    @Test
    public void helpListsTheBackendsLinksAndOpensOnlyWebLinks() throws Exception {
        Backend.mulai();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = bantuan(help);
        // The backend's help data gives four rows; the first is a web link and opens with a view
        // intent.
        assertEquals(4, list.getCount());
        assertEquals("Dokumentasi HTML", teksBaris(list, 0, R.id.textJudul));
        klikBaris(list, 0);
        Intent buka = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buka.getAction());
        assertEquals("https://developer.mozilla.org/id/docs/Web/HTML", buka.getDataString());
        // A mailto row is not a web link, so clicking it starts nothing.
        assertEquals("mailto:bantuan@app-backend.example", teksBaris(list, 3, R.id.textUrl));
        klikBaris(list, 3);
        assertNull(shadowOf(help).getNextStartedActivity());

        Backend.berhenti();
        Backend.tidakAda();
        SwipeRefreshLayout swipe = help.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field. Reading it
        // by reflection lets the test trigger a refresh as a pull would.
        java.lang.reflect.Field tarik = SwipeRefreshLayout.class.getDeclaredField("mListener");
        tarik.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) tarik.get(swipe)).onRefresh();
        // With the backend gone, the reload leaves the list empty rather than keeping the four old
        // rows.
        assertEquals(0, bantuan(help).getCount());
    }

    @Test
    public void helpListStaysEmptyWithABadAnswerOrWithoutNetwork() throws Exception {
        // Both an answer whose sukses is false and an empty answer must leave the list empty.
        for (String jawaban : new String[]{"{\"sukses\":false}", ""}) {
            Backend.jawab(jawaban);
            assertEquals(0, bantuan(Robolectric.buildActivity(HelpActivity.class).setup().get()).getCount());
            Backend.berhenti();
        }
        Backend.mulai();
        // With no network, the running backend is not reached and the list stays empty.
        tanpaJaringan();
        assertEquals(0, bantuan(Robolectric.buildActivity(HelpActivity.class).setup().get()).getCount());
    }

    @Test
    public void anUncaughtExceptionIsReportedThenHandedOn() throws Exception {
        Backend.mulai();
        AtomicReference<Throwable> sebelumnya = new AtomicReference<>();
        // This handler, set before the screen opens, is the one the report must hand the exception
        // on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> sebelumnya.set(e));
        // Opening this screen installs the app's reporting handler over the one just set.
        Robolectric.buildActivity(CssDaftarIsiActivity.class).setup();
        Thread rusak = new Thread(() -> {
            throw new IllegalStateException("materi rusak");
        });
        rusak.start();
        // join returns only after the thread's uncaught-exception handler has run, because that
        // handler runs on the dying thread.
        rusak.join();
        String laporan = Backend.isi("error.jsonl");
        // The report starts with the app name, its version and the exception's toString.
        assertTrue(laporan, laporan.startsWith("{\"app\":\"Belajar HTML\",\"versi\":\"2.6\",\"error\":\"java.lang.IllegalStateException: materi rusak"));
        assertEquals("materi rusak", sebelumnya.get().getMessage());
    }
}
