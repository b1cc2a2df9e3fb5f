/*
 * Practice editor for the current CSS lesson, tied to one file named from Session.materi. When the
 * view is built, the EditText is filled from that file through InputOutputFile. Save writes the
 * text back and shows the location, run writes it and opens BrowserActivity on the file, and the
 * image button picks a picture whose path is put into the text. Symbol buttons insert characters
 * at the cursor through setTextTag, pairing some with their closer. Save, run and image pick first
 * pass mintaIzin, and a denied permission answer shows a warning dialog.
 */
package com.landenia.bwi.belajarhtml.css;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landenia.bwi.belajarhtml.BrowserActivity;
import com.landenia.bwi.belajarhtml.R;
import com.landenia.bwi.belajarhtml.Session;
import com.landenia.bwi.belajarhtml.fungsi.FileUtils;
import com.landenia.bwi.belajarhtml.fungsi.InputOutputFile;
import com.landenia.bwi.belajarhtml.fungsi.Konfigurasi;

import java.net.URISyntaxException;

public class CssPraktikFragment extends Fragment {
    TextView tagBuka, tagSlash, tagTutup;
    TextView tagSamaDengan, tagPetik, tagPager;
    TextView tagKurungBuka, tagKurungTutup;
    TextView tagTitikDua, tagTitikKoma;
    ImageView btnSimpan, btnRun, btnImage;
    EditText textPraktikum;
    /**
     * Set in onCreateView and shared by the initial read, save and run, so all three use the same
     * file.
     */
    String namaFile = "";

    /**
     * Request code for the storage permission, matched again in onRequestPermissionsResult.
     */
    static final int WRITE_EXTERNAL_STORAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_css_praktik, container, false);
        // For example, "Styling Link" gives css_styling_link.html.
        namaFile = "css_" + Session.materi.replace(" ", "_").toLowerCase() + ".html";

        btnSimpan = rootView.findViewById(R.id.btnSimpan);
        btnRun = rootView.findViewById(R.id.btnRun);
        textPraktikum = rootView.findViewById(R.id.textPraktikum);
        tagBuka = rootView.findViewById(R.id.tagBuka);
        tagSlash = rootView.findViewById(R.id.tagSlash);
        tagTutup = rootView.findViewById(R.id.tagTutup);
        tagSamaDengan = rootView.findViewById(R.id.tagSamaDengan);
        tagPetik = rootView.findViewById(R.id.tagPetik);
        tagPager = rootView.findViewById(R.id.tagPager);
        tagKurungBuka = rootView.findViewById(R.id.tagKurungBuka);
        tagKurungTutup = rootView.findViewById(R.id.tagKurungTutup);
        tagTitikDua = rootView.findViewById(R.id.tagTitikDua);
        tagTitikKoma = rootView.findViewById(R.id.tagTitikKoma);
        btnImage = rootView.findViewById(R.id.btnImage);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mintaIzin())
                    return;

                String isi = textPraktikum.getText().toString();
                // The toast appears only when writeFile reports success, and the location shown is
                // Konfigurasi.getLokasi() followed by the file name.
                boolean ok = new InputOutputFile().writeFile(namaFile, isi);
                if(ok)
                    Toast.makeText(getActivity(),
                            "File berhasil disimpan.\nLokasi: "+ Konfigurasi.getLokasi()+namaFile,
                            Toast.LENGTH_SHORT).show();
            }
        });

        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mintaIzin())
                    return;

                String isi = textPraktikum.getText().toString();
                // The text is written before BrowserActivity starts, and the activity gets only
                // the file name and type through the "jenis" and "namafile" extras.
                new InputOutputFile().writeFile(namaFile, isi);
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("jenis", "HTML");
                intent.putExtra("namafile", namaFile);
                startActivity(intent);
            }
        });

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mintaIzin())
                    return;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 200 is what onActivityResult checks to take the picked image.
                startActivityForResult(Intent.createChooser(intent,"Pilih Foto"), 200);
            }
        });

        tagBuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("<");
            }
        });

        tagSlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("/");
            }
        });

        tagTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag(">");
            }
        });

        tagSamaDengan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("=");
            }
        });

        tagPetik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("\"");
            }
        });

        tagPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("#");
            }
        });

        tagKurungBuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("{");
            }
        });

        tagKurungTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("}");
            }
        });

        tagTitikDua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag(":");
            }
        });

        tagTitikKoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag(";");
            }
        });

        // Filling the field here means the editor opens with whatever writeFile last stored under
        // this name.
        String isi = new InputOutputFile().readFile(namaFile);
        textPraktikum.setText(isi);

        return rootView;
    }

    /**
     * Replaces the current selection, or inserts at the cursor, with tag. "<", "(", "{", "[", the
     * double quote and "<?php" are widened to a pair, and the cursor is put inside it. Example:
     * with the cursor at 5, tag "{" puts "{}" at 5, the cursor ends after it at 7, and is then
     * moved back to 6 between the braces. A null tag does nothing.
     */
    private void setTextTag(String tag){
        if(tag == null) return;

        String insertingTag = tag;
        if(tag.equals("<")) insertingTag = "<>";
        else if(tag.equals("(")) insertingTag = "()";
        else if(tag.equals("{")) insertingTag = "{}";
        else if(tag.equals("[")) insertingTag = "[]";
        else if(tag.equals("\"")) insertingTag = "\"\"";
        else if(tag.equals("<?php")) insertingTag = "<?php?>";

        // Selection offsets are -1 when the field has none, hence the clamp to 0. min and max
        // order them because a selection dragged backwards has its start after its end.
        int start = Math.max(textPraktikum.getSelectionStart(), 0);
        int end = Math.max(textPraktikum.getSelectionEnd(), 0);
        textPraktikum.getText().replace(Math.min(start, end), Math.max(start, end),
                insertingTag, 0, insertingTag.length());

        if(insertingTag.equals("<>") || insertingTag.equals("()")
                || insertingTag.equals("{}") || insertingTag.equals("[]")
                || insertingTag.equals("\"\"")){
            textPraktikum.setSelection(textPraktikum.getSelectionEnd()-1);
        }else if(insertingTag.equals("<?php?>")){
            // "<?php?>" steps back two so the cursor lands before "?>".
            textPraktikum.setSelection(textPraktikum.getSelectionEnd()-2);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the picker is left without a choice, so nothing is inserted.
        if (requestCode == 200 && data != null && !data.equals("")) {
            Uri uri = data.getData();
            String path = "";
            try {
                // On URISyntaxException the path stays empty, and the empty path just replaces the
                // selection with nothing. A null result returns early in setTextTag.
                path = FileUtils.getPath(getActivity(), uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            setTextTag(path);
        }
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted. When it is not granted, this requests
     * it and returns false, which drops the caller's action.
     */
    private boolean mintaIzin(){
        if(ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            // Asked again after a denial too: a further denial shows the explanation.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);

            return false;
        }else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the storage request code is handled. A grant does nothing further, so the user
        // repeats the tap; a denial, or an empty result, shows the warning.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle("Warning");
                    builder.setMessage("Izinkan aplikasi mengakses EXTERNAL STORAGE untuk menyimpan file praktikum");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // The warning is not cancellable, so only OK closes it.
                    builder.setCancelable(false);
                    builder.create().show();
                }
                return;
        }
    }
}
