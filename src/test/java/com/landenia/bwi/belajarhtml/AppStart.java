/*
 * Starts the launcher's activity in Robolectric and steps through its first dialog. It then
 * follows each activity started in turn until MainActivity is built, and optionally opens one menu
 * entry. At every stage it prints titles, dialog texts and list rows instead of asserting
 * anything.
 */
package com.landenia.bwi.belajarhtml;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here; not a test, and the default test run leaves
 * it out. It launches the launcher's activity, lets the splash time pass, takes the choice that
 * -Dpilih names ("Lama", the default, or "Baru") and prints what the screen shows. -Dbuka names a
 * main-menu entry to open next, whose screen is printed too:
 * mvn -q test -Dtest=AppStart -Dpilih=Baru -Dbuka=Bantuan
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity layar = buka(launcher);
        // Advances the main looper by 3.3 seconds of fake time, so that delayed posts up to that
        // long have run before the latest dialog is read.
        ShadowLooper.idleMainLooper(3300, TimeUnit.MILLISECONDS);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is the support AlertDialog, so its title sits in appcompat's alertTitle view
        // rather than the platform's.
        TextView judul = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView pesan = dialog.findViewById(android.R.id.message);
        System.out.println("[" + judul.getText() + "] " + pesan.getText());
        // Starts with the positive button. The loop switches to whichever button's text matches
        // -Dpilih, ignoring case, so "-Dpilih=baru" picks a button labelled "Baru". If neither
        // button matches, the positive one is clicked.
        int pilihan = DialogInterface.BUTTON_POSITIVE;
        for (int tombol : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            String teks = dialog.getButton(tombol).getText().toString();
            System.out.println("  (" + teks + ")");
            if (teks.equalsIgnoreCase(System.getProperty("pilih", "Lama"))) pilihan = tombol;
        }
        System.out.println("> " + dialog.getButton(pilihan).getText());
        dialog.getButton(pilihan).performClick();
        ShadowLooper.idleMainLooper();

        // Builds each activity started next and idles 3 seconds after each, so that delayed starts
        // such as a splash screen's two-second post fire before the next check.
        while (!(layar instanceof MainActivity)) {
            layar = buka(shadowOf(layar).getNextStartedActivity());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        System.out.println("[" + layar.getTitle() + "]");
        ListView menu = layar.findViewById(R.id.listView);
        for (int i = 0; i < menu.getCount(); i++) {
            // Each row item is the HashMap that MainActivity gave its SimpleAdapter, so the title
            // is stored under "menu".
            String entri = (String) ((java.util.Map<?, ?>) menu.getItemAtPosition(i)).get("menu");
            System.out.println("  " + entri);
            // If -Dbuka is not set, getProperty returns null, no row matches, and only the menu is
            // printed.
            if (entri.equals(System.getProperty("buka"))) {
                // The row's view is built from the adapter, so the click listener receives a view,
                // position and id as it would on a tap.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                Activity dibuka = buka(shadowOf(layar).getNextStartedActivity());
                // Forty rounds of a 50 ms real sleep followed by idling the looper, about two
                // seconds in all, give work on other threads time to post back before the screen
                // is printed.
                for (int tunggu = 0; tunggu < 40; tunggu++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
                System.out.println("[" + dibuka.getTitle() + "]");
                cetak(dibuka.findViewById(android.R.id.content), "  ");
                return;
            }
        }
    }

    /** Prints the texts that a screen shows, the rows of its lists included. */
    private static void cetak(View view, String indent) {
        // ListView is tested before ViewGroup because a ListView is also a ViewGroup. Its rows are
        // built from the adapter rather than taken from its children, and each level of list
        // nesting adds "- " to the indent.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                cetak(list.getAdapter().getView(i, null, list), indent + "- ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cetak(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
    }

    /**
     * Loads the activity class named in the intent and builds it with setup(), which creates,
     * starts and resumes it. The intent is passed along so its extras reach onCreate.
     */
    private static Activity buka(Intent intent) throws ClassNotFoundException {
        System.out.println("== " + intent.getComponent().getShortClassName());
        Class<? extends Activity> layar = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(layar, intent).setup().get();
    }
}
