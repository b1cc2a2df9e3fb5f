/*
 * A base class for the Robolectric tests. It saves the default uncaught-exception handler before
 * every test and restores it afterwards. It also offers helpers that build a list row from its
 * adapter and click it as a user would.
 */
package com.landenia.bwi.belajarhtml;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: restores the uncaught-exception handler that the screens replace with
 * SendError, and taps list rows as a user does.
 */
public abstract class Tes {
    private Thread.UncaughtExceptionHandler handlerAwal;

    @Before
    public void simpanHandler() {
        // Captured before each test because the screens replace the process-wide default handler.
        // Without the restore, one test's handler would leak into the next.
        handlerAwal = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void pulihkanHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handlerAwal);
        Backend.berhenti();
    }

    static void izinkanPenyimpanan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static View baris(ListView list, int posisi) {
        // Passing null as the reusable view makes the adapter create a fresh row, so this works
        // even when the list was never laid out.
        return list.getAdapter().getView(posisi, null, list);
    }

    static String teksBaris(ListView list, int posisi, int id) {
        return ((TextView) baris(list, posisi).findViewById(id)).getText().toString();
    }

    static void klikBaris(ListView list, int posisi) {
        list.performItemClick(baris(list, posisi), posisi, list.getItemIdAtPosition(posisi));
        // Idling lets work posted by the click, such as starting an activity, run before the
        // caller checks it.
        ShadowLooper.idleMainLooper();
    }
}
