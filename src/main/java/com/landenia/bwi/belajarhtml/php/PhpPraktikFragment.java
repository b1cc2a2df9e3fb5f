/*
 * Provides a small PHP editor for the current lesson. On view creation it reads php_<materi>.php
 * from the directory stored under PHP_DIRECTORY into the text box, and the save and run buttons
 * write the box back to that file; run then opens BrowserActivity with kind "PHP" and the file
 * name. Each symbol button inserts its text at the cursor through setTextTag, which pairs brackets
 * and quotes and puts the cursor between them. Both file buttons first call mintaIzin, which
 * aborts the click while storage permission is not granted, and onRequestPermissionsResult warns
 * when it is refused.
 */
package com.landenia.bwi.belajarhtml.php;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.landenia.bwi.belajarhtml.baru.Cookies;
import com.landenia.bwi.belajarhtml.fungsi.InputOutputFile;

public class PhpPraktikFragment extends Fragment {
    /**
     * Request code passed to requestPermissions in mintaIzin and matched in
     * onRequestPermissionsResult.
     */
    static final int WRITE_EXTERNAL_STORAGE = 1;
    ImageView btnSimpan; ImageView btnRun;
    TextView tagBuka; TextView tagTutup; TextView tagDolar;
    TextView tagPetik; TextView tagPetikSatu; TextView tagSamaDengan;
    TextView tagKurungBuka; TextView tagKurungTutup; TextView tagKurawalBuka; TextView tagKurawalTutup;
    TextView tagTitikKoma; TextView tagKotakBuka; TextView tagKotakTutup;
    TextView tagNot; TextView tagLebihKecil; TextView tagLebihBesar;
    EditText textPraktikum;
    /**
     * Set in onCreateView before any listener can fire, and shared by save, run and the initial
     * read.
     */
    String namaFile = "";

    public PhpPraktikFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_php_praktik, container, false);

        // Uses the same mapping as the lesson page, so materi "Tipe Data" gives php_tipe_data.php.
        namaFile = "php_" + Session.materi.replace(" ", "_").toLowerCase() + ".php";

        btnSimpan = v.findViewById(R.id.btnSimpan);
        btnRun = v.findViewById(R.id.btnRun);
        textPraktikum = v.findViewById(R.id.textPraktikum);
        tagBuka = v.findViewById(R.id.tagBuka);
        tagTutup = v.findViewById(R.id.tagTutup);
        tagDolar = v.findViewById(R.id.tagDolar);
        tagPetik = v.findViewById(R.id.tagPetik);
        tagPetikSatu = v.findViewById(R.id.tagPetikSatu);
        tagSamaDengan = v.findViewById(R.id.tagSamaDengan);
        tagKurungBuka = v.findViewById(R.id.tagKurungBuka);
        tagKurungTutup = v.findViewById(R.id.tagKurungTutup);
        tagKurawalBuka = v.findViewById(R.id.tagKurawalBuka);
        tagKurawalTutup = v.findViewById(R.id.tagKurawalTutup);
        tagTitikKoma = v.findViewById(R.id.tagTitikKoma);
        tagKotakBuka = v.findViewById(R.id.tagKotakBuka);
        tagKotakTutup = v.findViewById(R.id.tagKotakTutup);
        tagNot = v.findViewById(R.id.tagNot);
        tagLebihKecil = v.findViewById(R.id.tagLebihKecil);
        tagLebihBesar = v.findViewById(R.id.tagLebihBesar);
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the click only starts the request, and nothing resumes
                // the save afterwards, so the user must tap again once it is granted.
                if (!mintaIzin()) return;

                String teks = textPraktikum.getText().toString();

                // Directory and file name are passed separately, and a stored PHP_DIRECTORY takes
                // precedence over the default path.
                boolean berhasil = new InputOutputFile().writeFileToPath(
                        new Cookies(getActivity()).getData("PHP_DIRECTORY","/storage/emulated/0/www"),
                        namaFile, teks);

                // Only a successful write is reported; a failed write shows no message.
                if (berhasil) {
                    Toast.makeText(getActivity(),
                            "File berhasil disimpan.\n" + "Lokasi: "
                                    + new Cookies(getActivity()).getData("PHP_DIRECTORY", "/storage/emulated/0/www/")
                                    + namaFile, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mintaIzin()) return;

                String teks = textPraktikum.getText().toString();

                // Saves the current editor text before launching; the write result is not checked,
                // so BrowserActivity opens either way.
                new InputOutputFile().writeFileToPath(
                        new Cookies(getActivity()).getData("PHP_DIRECTORY","/storage/emulated/0/www"),
                        namaFile, teks);

                // BrowserActivity receives only the kind and the file name, not the directory.
                Intent i = new Intent(getActivity(), BrowserActivity.class);
                i.putExtra("jenis", "PHP");
                i.putExtra("namafile", namaFile);
                startActivity(i);
            }
        });

        // Each symbol button passes its raw symbol, and setTextTag decides whether it becomes a
        // pair.
        tagBuka.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         setTextTag("<?php");
                                     }
                                 }
        );

        tagTutup.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              setTextTag("?>");
                                          }
                                      }
        );

        tagDolar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("$");
                                        }
                                    }
        );
        tagPetik.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          setTextTag("\"");
                                      }
                                  }
        );
        tagPetikSatu.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          setTextTag("'");
                                      }
                                  }
        );

        tagSamaDengan.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setTextTag("=");
                                            }
                                        }
        );

        tagKurungBuka.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("(");
                                        }
                                    }
        );
        tagKurungTutup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag(")");
                                        }
                                    }
        );
        tagKurawalBuka.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("{");
                                        }
                                    }
        );
        tagKurawalTutup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("}");
                                        }
                                    }
        );
        tagTitikKoma.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag(";");
                                        }
                                    }
        );
        tagKotakBuka.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("[");
                                        }
                                    }
        );
        tagKotakTutup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("]");
                                        }
                                    }
        );
        tagNot.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("!");
                                        }
                                    }
        );

        tagLebihKecil.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag("<");
                                        }
                                    }
        );
        tagLebihBesar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setTextTag(">");
                                        }
                                    }
        );

        // Fills the editor from the same directory and file name that the save and run buttons
        // write to.
        String teks = new InputOutputFile().readFileFromPath(
                new Cookies(getActivity()).getData("PHP_DIRECTORY", "/storage/emulated/0/www"), namaFile);
        textPraktikum.setText(teks);

        return v;
    }

    /**
     * Only "<", "(", "{", "[", the double quote and "<?php" are expanded to pairs; ">", ")", "}",
     * "]", the single quote, "$", "=", ";", "!" and "?>" are inserted as given.
     */
    private void setTextTag (String tag) {
        if (tag == null) return;

        if (tag.equals("<")) {
            tag = "<>";
        } else if (tag.equals("(")) {
            tag = "()";
        } else if (tag.equals("{")) {
            tag = "{}";
        } else if (tag.equals("[")) {
            tag = "[]";
        }else if (tag.equals("\"")) {
            tag = "\"\"";
        } else if (tag.equals("<?php")) {
            tag = "<?php?>";
        }

        // The selection getters return -1 when the field has no cursor, so both are clamped to 0
        // and the text then goes at the start.
        int start = Math.max(textPraktikum.getSelectionStart(), 0);
        int end = Math.max(textPraktikum.getSelectionEnd(), 0);
        // Min and max order the bounds because a backward selection has start after end; any
        // selected text is replaced by the tag, and with no selection this is a plain insert.
        textPraktikum.getText().replace(Math.min(start, end), Math.max(start, end),
                tag, 0, tag.length());

        // The cursor ends after the inserted pair, so stepping back one lands inside it: inserting
        // "()" at 5 leaves the cursor at 7, and this moves it to 6.
        if (tag.equals("<>") || tag.equals("()") || tag.equals("{}") || tag.equals("[]") || tag.equals("\"\"")) {
            textPraktikum.setSelection(textPraktikum.getSelectionEnd()-1);
        } else if (tag.equals("<?php?>")) {
            // Two back from the end of "<?php?>" puts the cursor between "<?php" and "?>".
            textPraktikum.setSelection(textPraktikum.getSelectionEnd()-2);
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it starts the
     * request and returns false at once, before the user answers.
     */
    private boolean mintaIzin() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asked again after a denial too: a further denial shows the explanation.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code used by mintaIzin is handled; a grant needs no action because the
        // user repeats the tap.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // A refusal or a cancelled request shows a non-cancelable warning that only OK
                    // closes, without asking again.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.setTitle("Warning");
                    alert.setMessage("Izinkan aplikasi mengakses EXTERNAL STORAGE untuk menyimpan file praktikum");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.setCancelable(false);
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
                return;
            }
        }
    }
}
