/*
 * Robolectric tests of the practice editors. They cover the symbol keys, saving and running CSS,
 * PHP and project files, opening and deleting project files, inserting a picked image's path, and
 * the storage permission. Each test opens a lesson host with praktik and drives its second tab by
 * clicking buttons. It then checks the editor text, the files written under
 * Konfigurasi.getLokasi() or the PHP directory, toasts, dialogs, and the address that
 * BrowserActivity loads.
 */
package com.landenia.bwi.belajarhtml;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landenia.bwi.belajarhtml.css.CssMateriBacaActivity;
import com.landenia.bwi.belajarhtml.fungsi.Konfigurasi;
import com.landenia.bwi.belajarhtml.php.PhpMateriBacaActivity;
import com.landenia.bwi.belajarhtml.php.PhpPengaturanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest extends Tes {
    /**
     * Gives each test a fresh directory, which the PHP test uses as the server's directory.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The practice tab of a lesson host opened on the given topic. */
    private static Fragment praktik(Class<? extends MateriTabActivity> host, String materi) {
        // The "materi" extra ends up as Session.materi, and the CSS and PHP tests show that the
        // saved file's name is derived from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("materi", materi);
        MateriTabActivity layar = Robolectric.buildActivity(host, intent).setup().get();
        // Idling lets the pager populate, so both tabs exist. Index 1 is taken to be the second
        // tab, the practice fragment.
        ShadowLooper.idleMainLooper();
        return layar.getSupportFragmentManager().getFragments().get(1);
    }

    private static EditText editor(Fragment f) {
        return f.getView().findViewById(R.id.textPraktikum);
    }

    private static void klik(Fragment f, int id) {
        // Idles after the click, so work posted by the click has run before the test checks the
        // result.
        f.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String baca(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Builds the BrowserActivity that the editor started and gives the address it loaded. */
    private static String jalankan(Fragment f, String jenis, String namafile) {
        // getNextStartedActivity removes the intent it returns, so each call to jalankan checks
        // the next start that has not been checked yet.
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(jenis, intent.getStringExtra("jenis"));
        assertEquals(namafile, intent.getStringExtra("namafile"));
        // BrowserActivity loads its address in onCreate, so once setup() returns, the shadow
        // WebView already holds the loaded URL.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        return shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void symbolKeysInsertAtTheCursorAndOpenPairsKeepItInside() {
        izinkanPenyimpanan();
        Fragment css = praktik(CssMateriBacaActivity.class, "Color");
        EditText teks = editor(css);
        teks.setText("ab");
        teks.setSelection(1);
        // Traces the inserts. In "ab" with the cursor at 1, tagBuka inserts "<>" and leaves the
        // cursor at 2, between the pair. tagKurungBuka then gives "a<{}>b" with the cursor at 3.
        klik(css, R.id.tagBuka);
        assertEquals("a<>b", teks.getText().toString());
        assertEquals(2, teks.getSelectionStart());
        klik(css, R.id.tagKurungBuka);
        assertEquals("a<{}>b", teks.getText().toString());
        assertEquals(3, teks.getSelectionStart());
        // A selection is replaced: ";" overwrites "a", and the cursor ends after it, at 1.
        teks.setSelection(0, 1);
        klik(css, R.id.tagTitikKoma);
        assertEquals(";<{}>b", teks.getText().toString());
        assertEquals(1, teks.getSelectionEnd());

        Fragment php = praktik(PhpMateriBacaActivity.class, "Loop");
        teks = editor(php);
        teks.setText("");
        // In the PHP editor, tagBuka inserts "<?php?>" with the cursor at 5, just after "<?php".
        // tagPetikSatu then inserts a single quote without a closing partner.
        klik(php, R.id.tagBuka);
        assertEquals("<?php?>", teks.getText().toString());
        assertEquals(5, teks.getSelectionStart());
        klik(php, R.id.tagPetikSatu);
        assertEquals("<?php'?>", teks.getText().toString());
    }

    @Test
    public void cssPracticeIsSavedRunAndReadBack() throws Exception {
        izinkanPenyimpanan();
        Fragment css = praktik(CssMateriBacaActivity.class, "Styling Font");
        editor(css).setText("<p>font</p>");
        klik(css, R.id.btnSimpan);
        // The topic "Styling Font" becomes "css_styling_font.html", directly under getLokasi().
        String file = Konfigurasi.getLokasi() + "css_styling_font.html";
        assertEquals("File berhasil disimpan.\nLokasi: " + file, ShadowToast.getTextOfLatestToast());
        assertEquals("<p>font</p>", baca(file));

        editor(css).setText("<p>lagi</p>");
        // Run saves the editor text first, overwriting the file, and then starts BrowserActivity
        // with jenis "HTML".
        klik(css, R.id.btnRun);
        assertEquals("<p>lagi</p>", baca(file));
        assertEquals("file://" + file, jalankan(css, "HTML", "css_styling_font.html"));

        // Opening the same topic again reads the saved text back into the editor.
        assertEquals("<p>lagi</p>", editor(praktik(CssMateriBacaActivity.class, "Styling Font")).getText().toString());
    }

    @Test
    public void phpPracticeIsSavedInTheServersDirectoryAndRunFromTheServer() throws Exception {
        izinkanPenyimpanan();
        // The settings are entered through their own screen, so Cookies holds the host, port and
        // directory before the PHP tab is built.
        PhpPengaturanActivity pengaturan = Robolectric.buildActivity(PhpPengaturanActivity.class).setup().get();
        ((EditText) pengaturan.findViewById(R.id.textHost)).setText("127.0.0.1");
        ((EditText) pengaturan.findViewById(R.id.textPort)).setText("8000");
        ((EditText) pengaturan.findViewById(R.id.textDirectory)).setText(folder.getRoot().getPath());
        pengaturan.findViewById(R.id.btnSimpan).performClick();
        Fragment php = praktik(PhpMateriBacaActivity.class, "Tipe Data");
        editor(php).setText("<?php echo 1; ?>");
        klik(php, R.id.btnRun);
        // The PHP file is written into the configured directory, not under getLokasi(), and its
        // address uses the saved host and port.
        assertEquals("<?php echo 1; ?>", baca(folder.getRoot() + "/php_tipe_data.php"));
        assertEquals("http://127.0.0.1:8000/php_tipe_data.php", jalankan(php, "PHP", "php_tipe_data.php"));
    }

    @Test
    public void projectSaveAsksForANameAndWarnsWhenItIsEmpty() throws Exception {
        izinkanPenyimpanan();
        Fragment proyek = praktik(ProyekActivity.class, "Tabel Dasar");
        editor(proyek).setText("<table></table>");
        // A project has no file name at first, so saving opens a dialog that asks for one.
        klik(proyek, R.id.btnSimpan);
        Dialog nama = ShadowDialog.getLatestDialog();
        nama.findViewById(R.id.btnSimpan).performClick();
        // An empty name shows this toast and keeps the dialog open.
        assertEquals("Masukkan nama file", ShadowToast.getTextOfLatestToast());
        assertTrue(nama.isShowing());

        ((EditText) nama.findViewById(R.id.textNama)).setText("latihan");
        nama.findViewById(R.id.btnSimpan).performClick();
        assertFalse(nama.isShowing());
        // The file is saved in a folder named after the topic: "Tabel Dasar" gives
        // tabel_dasar/latihan.html.
        assertEquals("<table></table>", baca(Konfigurasi.getLokasi() + "tabel_dasar/latihan.html"));

        editor(proyek).setText("<table>2</table>");
        // The second save asks nothing and writes to latihan.html again, so the name chosen
        // earlier is kept.
        klik(proyek, R.id.btnSimpan);
        assertEquals("<table>2</table>", baca(Konfigurasi.getLokasi() + "tabel_dasar/latihan.html"));
    }

    @Test
    public void projectOpenListsHtmlFilesMarksTheOpenOneAndDeletesAfterYes() throws Exception {
        izinkanPenyimpanan();
        File dir = new File(Konfigurasi.getLokasi() + "tabel_dasar");
        // mkdirs creates tabel_dasar and also a directory named "sub.html", which checks that the
        // open list leaves out directories.
        new File(dir, "sub.html").mkdirs();
        Files.write(new File(dir, "a.html").toPath(), "isi a".getBytes());
        Files.write(new File(dir, "b.html").toPath(), "isi b".getBytes());
        Files.write(new File(dir, "c.txt").toPath(), "bukan".getBytes());
        Fragment proyek = praktik(ProyekActivity.class, "Tabel Dasar");

        klik(proyek, R.id.btnOpen);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Only a.html and b.html are listed: the directory and c.txt are left out. The order is
        // not fixed, so b.html's row is found by its text.
        assertEquals(2, list.getCount());
        int b = teksBaris(list, 0, R.id.textNama).equals("b.html") ? 0 : 1;
        klikBaris(list, b);
        assertEquals("isi b", editor(proyek).getText().toString());

        klik(proyek, R.id.btnOpen);
        list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The file currently open in the editor is marked with a leading "*".
        assertEquals("*b.html", teksBaris(list, b, R.id.textNama));
        // The long-click listener is called directly on a.html's row, which asks for confirmation
        // before deleting.
        list.getOnItemLongClickListener().onItemLongClick(list, baris(list, 1 - b), 1 - b, 0);
        android.app.AlertDialog tanya = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hapus file a.html?", ((TextView) tanya.findViewById(android.R.id.message)).getText().toString());
        // Choosing the negative button keeps the file, and choosing the positive button below
        // deletes it.
        tanya.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(dir, "a.html").exists());
        list.getOnItemLongClickListener().onItemLongClick(list, baris(list, 1 - b), 1 - b, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(dir, "a.html").exists());
    }

    @Test
    public void projectRunSavesUnderTheTypedNameAndShowsTheFile() throws Exception {
        izinkanPenyimpanan();
        Fragment proyek = praktik(ProyekActivity.class, "Tabel Dasar");
        editor(proyek).setText("<b>jalan</b>");
        // Running a project with no name asks for one first. It then saves to
        // tabel_dasar/coba.html and starts BrowserActivity with jenis "PROJECT" and a namafile
        // that includes the folder.
        klik(proyek, R.id.btnRun);
        Dialog nama = ShadowDialog.getLatestDialog();
        ((EditText) nama.findViewById(R.id.textNama)).setText("coba");
        nama.findViewById(R.id.btnSimpan).performClick();
        String file = Konfigurasi.getLokasi() + "tabel_dasar/coba.html";
        assertEquals("<b>jalan</b>", baca(file));
        assertEquals("file://" + file, jalankan(proyek, "PROJECT", "tabel_dasar/coba.html"));
    }

    /** A gallery that knows one image, as the media store answers for a content: Uri. */
    public static class Galeri extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] kolom, String s, String[] a, String o) {
            // Ignores the Uri and answers in whatever columns were asked for. FileUtils asks for
            // MediaStore's DATA column, so it gets this one path.
            MatrixCursor cursor = new MatrixCursor(kolom);
            cursor.addRow(new Object[]{"/sdcard/DCIM/kucing.jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void aPickedImageInsertsItsPath() {
        izinkanPenyimpanan();
        Robolectric.setupContentProvider(Galeri.class, "galeri");
        Fragment proyek = praktik(ProyekActivity.class, "Tabel Dasar");
        editor(proyek).setText("");
        ShadowActivity layar = shadowOf(proyek.getActivity());
        // A file: Uri gives its own path and the content: Uri gives the gallery's row. The two are
        // inserted at the cursor one after the other, so the expected text is the first path
        // followed by the second.
        for (String uri : new String[]{"file:///sdcard/foto.png", "content://galeri/images/1"}) {
            klik(proyek, R.id.btnImage);
            // The peek method leaves the started intent in place, and receiveResult delivers
            // RESULT_OK with the chosen Uri as the answer to that request.
            Intent pilih = layar.peekNextStartedActivityForResult().intent;
            layar.receiveResult(pilih, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        }
        assertEquals("/sdcard/foto.png/sdcard/DCIM/kucing.jpg", editor(proyek).getText().toString());
    }

    @Test
    public void refusedStoragePermissionShowsTheWarning() throws Exception {
        // Unlike the other tests, this one does not call izinkanPenyimpanan, so saving asks for
        // WRITE_EXTERNAL_STORAGE and writes no file.
        Fragment css = praktik(CssMateriBacaActivity.class, "Icon");
        klik(css, R.id.btnSimpan);
        assertFalse(new File(Konfigurasi.getLokasi() + "css_icon.html").exists());
        ShadowActivity.PermissionsRequest minta = shadowOf(css.getActivity()).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, minta.requestedPermissions[0]);
        // No dialog appears while the request is still waiting for an answer.
        assertNull(ShadowDialog.getLatestDialog());

        // A denied answer makes the editor show the warning dialog.
        css.getActivity().onRequestPermissionsResult(minta.requestCode, minta.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog peringatan = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Izinkan aplikasi mengakses EXTERNAL STORAGE untuk menyimpan file praktikum",
                ((TextView) peringatan.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void storageIsAskedForAgainAfterADenial() {
        // With the rationale flag set, as after an earlier denial, each of the three editors
        // requests the permission again. None of them shows a dialog first, and no file is
        // written.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Object[][] editor = {{CssMateriBacaActivity.class, "Icon"}, {PhpMateriBacaActivity.class, "Loop"}, {ProyekActivity.class, "Tabel Dasar"}};
        for (Object[] e : editor) {
            Fragment f = praktik(((Class<?>) e[0]).asSubclass(MateriTabActivity.class), (String) e[1]);
            klik(f, R.id.btnSimpan);
            ShadowActivity.PermissionsRequest minta = shadowOf(f.getActivity()).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, minta.requestedPermissions[0]);
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertFalse(new File(Konfigurasi.getLokasi() + "css_icon.html").exists());
    }
}
