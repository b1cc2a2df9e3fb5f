/*
 * Lets the user write HTML in an editor, store it as .html files in a per-lesson folder, and open
 * the result in BrowserActivity. The folder comes from Session.materi. namaFile holds the current
 * file, and an empty value means the text has no file yet. Open sets it, a named Save or Run sets
 * it, and New clears it. Open, Save, Run and Image first go through mintaIzin and stop while write
 * permission is not granted. The symbol buttons and the image picker result both insert text
 * through setTextTag.
 */
package com.landenia.bwi.belajarhtml;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.landenia.bwi.belajarhtml.fungsi.FileUtils;
import com.landenia.bwi.belajarhtml.fungsi.InputOutputFile;
import com.landenia.bwi.belajarhtml.fungsi.Konfigurasi;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProyekPraktikFragment extends Fragment {

    EditText textPraktikum;   ImageView btnNew, btnOpen, btnSimpan, btnRun, btnImage;
    TextView tagBuka, tagTutup, tagSlash, tagSamaDengan, tagPetik, tagPager;
    TextView tagKurawalBuka, tagKurawalTutup, tagKurungBuka, tagKurungTutup, tagTitikDua, tagTitikKoma;

    /**
     * namaFolder is the lesson's subfolder below Konfigurasi.getLokasi(). namaFile is the file
     * name including ".html", or empty while the text is unsaved. Both are fields of the fragment,
     * so they outlive a rebuilt view.
     */
    String namaFolder="", namaFile="";
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult; it only
     * has to agree between those two places.
     */
    static final int WRITE_EXTERNAL_STORAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_proyek_praktik, container,false);

        // Spaces become underscores and letters become lower case, so a lesson "Tag Dasar" uses
        // the folder "tag_dasar". ProyekTutorialFragment derives its asset name the same way.
        namaFolder = Session.materi.replace(" ","_").toLowerCase();
        btnSimpan = view.findViewById(R.id.btnSimpan);
        btnNew = view.findViewById(R.id.btnNew);
        btnOpen = view.findViewById(R.id.btnOpen);
        btnRun = view.findViewById(R.id.btnRun);
        textPraktikum = view.findViewById(R.id.textPraktikum);
        tagBuka = view.findViewById(R.id.tagBuka);
        tagSlash = view.findViewById(R.id.tagSlash);
        tagTutup = view.findViewById(R.id.tagTutup);
        tagSamaDengan = view.findViewById(R.id.tagSamaDengan);
        tagPetik = view.findViewById(R.id.tagPetik);
        tagPager = view.findViewById(R.id.tagPager);
        tagKurawalBuka = view.findViewById(R.id.tagKurawalBuka);
        tagKurawalTutup = view.findViewById(R.id.tagKurawalTutup);
        tagKurungBuka = view.findViewById(R.id.tagKurungBuka);
        tagKurungTutup = view.findViewById(R.id.tagKurungTutup);
        tagTitikDua = view.findViewById(R.id.tagTitikDua);
        tagTitikKoma = view.findViewById(R.id.tagTitikKoma);
        btnImage = view.findViewById(R.id.btnImage);

        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the name makes the next Save or Run ask for a new one, so the
                // previously open file is left untouched.
                namaFile="";
                textPraktikum.setText("");
            }
        });
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, the request is sent and this tap is dropped; the
                // user taps Open again after granting.
                if(!mintaIzin()) return;

              final Dialog fileListDialog = new Dialog(getActivity());
                fileListDialog.setContentView(R.layout.dialog_list);
                fileListDialog.setTitle("Buka File");

                final ListView listFile = fileListDialog.findViewById(R.id.listView);
                Button btnTutup = fileListDialog.findViewById(R.id.btnTutup);

                listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The name is read back from the row's TextView, which may carry the "*"
                        // marker added for the current file, so the marker is stripped before it
                        // becomes namaFile.
                        String nama = ((TextView) view.findViewById(R.id.textNama)).getText().toString();
                        namaFile = nama.replace("*", "");
                        InputOutputFile iof = new InputOutputFile();
                        // Replaces the editor text with the chosen file's content, so any unsaved
                        // edits in the editor are overwritten.
                        String isi = iof.readFileFromFolder(namaFolder, namaFile);
                        textPraktikum.setText(isi);

                        fileListDialog.dismiss();
                    }
                });
                listFile.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // A long press asks for confirmation and then deletes the file from disk.
                        // Returning true consumes the press, so no ordinary click (open) follows.
                        final String nama = ((TextView) view.findViewById(R.id.textNama)).getText().toString().replace("*", "");

                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setTitle("Warning");
                        builder.setMessage("Hapus file " + nama + "?");
                        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Built from the same parts as the listing below: location,
                                // folder, "/", name.
                                File f = new File(Konfigurasi.getLokasi() +  namaFolder + "/" + nama);
                                if(f.exists()) {
                                    f.delete();
                                }
                                dialog.dismiss();
                                // Closing the list after a deletion means the next Open rebuilds
                                // it without the removed file.
                                fileListDialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Not cancelable, so Back cannot dismiss the question and one of the two
                        // buttons must be chosen.
                        builder.setCancelable(false);
                        builder.create().show();

                        return true;
                    }
                });
                btnTutup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fileListDialog.dismiss();
                    }
                });

                ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
                // Created when absent, so a first Open on a new lesson shows an empty list.
                File folder = new File(Konfigurasi.getLokasi() + namaFolder + "/");
                if (!folder.exists()) { folder.mkdirs(); }

                // listFiles returns null when the path cannot be listed as a directory, hence the
                // null check.
                File[] listOfFiles = folder.listFiles();
                if (listOfFiles != null && listOfFiles.length > 0) {
                    for (File file : listOfFiles) {
                        // Only plain files ending in ".html" are shown; subfolders and other files
                        // are skipped.
                        if (!file.isDirectory() && file.getName().endsWith(".html")) {
                            Map<String, String> m = new HashMap<String, String>();
                            // The currently open file gets a "*" prefix, e.g. "latihan.html" is
                            // shown as "*latihan.html" when namaFile is "latihan.html".
                            if(file.getName().equals(namaFile))   m.put("nama","*"+file.getName());
                            else   m.put("nama",file.getName());
                            mList.add(m);
                        }
                    }
                }

                // The "nama" entry of each map is bound to the textNama view of the list_file row
                // layout.
                listFile.setAdapter(new SimpleAdapter(getActivity(), mList, R.layout.list_file, new String[]{"nama"}, new int[]{R.id.textNama}));

                fileListDialog.show();
            }
        });
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mintaIzin()) return;

                // The text is captured when Save is tapped, before any name dialog appears, and
                // that snapshot is what gets written.
                final String isi = textPraktikum.getText().toString();
                // With no current file the user is asked for a name; otherwise the existing file
                // is overwritten directly.
                if(namaFile.equals("")) {
                    final Dialog fileNameDialog = new Dialog(getActivity());
                    fileNameDialog.setContentView(R.layout.dialog_namafile);
                    fileNameDialog.setTitle("Simpan");

                    final EditText textNama = fileNameDialog.findViewById(R.id.textNama);
                    Button btnBatal = fileNameDialog.findViewById(R.id.btnBatal);
                    Button btnSimpan = fileNameDialog.findViewById(R.id.btnSimpan);

                    btnBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fileNameDialog.dismiss();
                        }
                    });
                    btnSimpan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The user types a base name and ".html" is appended, so "tes" is
                            // written as "tes.html" in the lesson folder.
                            String nama = textNama.getText().toString();
                            if (nama.equals("")) {
                                Toast.makeText(getActivity(), "Masukkan nama file", Toast.LENGTH_SHORT).show();
                            } else {
                                InputOutputFile iof = new InputOutputFile();
                                boolean b = iof.writeFileToFolder(namaFolder, nama + ".html", isi);
                                // namaFile is set only when the write reports success, so after a
                                // failed write the next Save asks for a name again.
                                if (b) {
                                    namaFile = nama + ".html";
                                    Toast.makeText(getActivity(), "File berhasil disimpan.\nLokasi: "+Konfigurasi.getLokasi()+namaFolder+"/"+namaFile, Toast.LENGTH_SHORT).show();
                                }
                                // The dialog closes after any non-empty name, whether or not the
                                // write succeeded. An empty name keeps it open and shows a hint.
                                fileNameDialog.dismiss();
                            }
                        }
                    });

                    fileNameDialog.show();
                }
                else {
                    InputOutputFile iof = new InputOutputFile();
                    boolean b = iof.writeFileToFolder(namaFolder, namaFile, isi);
                    if(b) Toast.makeText(getActivity(), "File berhasil disimpan.\nLokasi: "+Konfigurasi.getLokasi()+namaFolder+"/"+namaFile, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mintaIzin()) return;

                // Run always writes the file first, so the browser opens the text as it is on disk
                // now.
                if(namaFile.equals("")) {
                    final Dialog fileNameDialog = new Dialog(getActivity());
                    fileNameDialog.setContentView(R.layout.dialog_namafile);
                    fileNameDialog.setTitle("Simpan");

                    final EditText textNama = fileNameDialog.findViewById(R.id.textNama);
                    Button btnBatal = fileNameDialog.findViewById(R.id.btnBatal);
                    Button btnSimpan = fileNameDialog.findViewById(R.id.btnSimpan);

                    btnBatal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fileNameDialog.dismiss();
                        }
                    });
                    btnSimpan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String nama = textNama.getText().toString();
                            if (nama.equals("")) {
                                Toast.makeText(getActivity(), "Masukkan nama file", Toast.LENGTH_SHORT).show();
                            } else {
                                // Unlike Save, the name is stored before writing, and the text is
                                // read when this button is pressed, not when Run was tapped.
                                namaFile = nama + ".html";
                                String isi = textPraktikum.getText().toString();
                                InputOutputFile iof = new InputOutputFile();
                                iof.writeFileToFolder(namaFolder, namaFile, isi);

                                Intent i = new Intent(getActivity(), BrowserActivity.class);
                                i.putExtra("jenis", "PROJECT");
                                // BrowserActivity receives "PROJECT" as the kind and a path
                                // relative to the storage location, e.g. "tag_dasar/tes.html".
                                i.putExtra("namafile", namaFolder + "/" + namaFile);
                                startActivity(i);
                                fileNameDialog.dismiss();
                            }
                        }
                    });

                    fileNameDialog.show();
                }
                else {
                    String isi = textPraktikum.getText().toString();
                    InputOutputFile iof = new InputOutputFile();
                    // The current file is overwritten with the editor text before the browser is
                    // launched.
                    iof.writeFileToFolder(namaFolder, namaFile, isi);

                    Intent i = new Intent(getActivity(), BrowserActivity.class);
                    i.putExtra("jenis", "PROJECT");
                    i.putExtra("namafile", namaFolder + "/" + namaFile);
                    startActivity(i);
                }

            }
        });

        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mintaIzin()) return;

                // Any app that offers openable images can return one. Request code 200 is the
                // value onActivityResult checks.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(Intent.createChooser(intent, "Pilih Foto"), 200);
            }
        });

        // Each symbol button inserts its character at the cursor through setTextTag, which expands
        // "<", "\"", "(" and "{" into pairs.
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
        tagKurawalBuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("{");
            }
        });
        tagKurawalTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("}");
            }
        });
        tagKurungBuka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag("(");
            }
        });
        tagKurungTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextTag(")");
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


        // Fills the editor through readFile with namaFile, which is empty in a new fragment but
        // keeps the last opened or saved name when only the view is rebuilt.
        InputOutputFile iof = new InputOutputFile();
        String isi = iof.readFile(namaFile);
        textPraktikum.setText(isi);
        return view;
    }

    /**
     * Inserts text at the cursor or in place of the selection, expands some opening symbols into
     * pairs and leaves the cursor inside the pair. Null input is ignored.
     */
    private void setTextTag(String text) {
        if (text == null) return;

        // The pairs are "<" to "<>", "(" to "()", "{" to "{}", "[" to "[]", a quote to two quotes,
        // and "<?php" to "<?php?>". Anything else, such as an image path, is inserted unchanged.
        if (text.equals("<")) text = "<>";
        else if (text.equals("(")) text = "()";
        else if (text.equals("{")) text = "{}";
        else if (text.equals("[")) text = "[]";
        else if (text.equals("\"")) text = "\"\"";
        else if (text.equals("<?php")) text = "<?php?>";

        // Replace the selection with text
        int start = Math.max(textPraktikum.getSelectionStart(), 0);
        // Selection positions are -1 when there is no cursor, so clamping to 0 inserts at the
        // start. The min and max handle a backward selection, where start is larger than end.
        int end = Math.max(textPraktikum.getSelectionEnd(), 0);
        textPraktikum.getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());

        // After replace the cursor sits after the inserted text, so one step back puts it inside
        // the pair. For example, "ab" with the cursor at 1 plus "(" gives "a()b", and the cursor
        // moves from 3 to 2.
        if(text.equals("<>") || text.equals("()") || text.equals("{}") || text.equals("[]") || text.equals("\"\"")) {
            // Place the cursor between the inserted pair
            textPraktikum.setSelection(textPraktikum.getSelectionEnd()-1);
        }
        else if(text.equals("<?php?>")) {
            // Two steps back leaves the cursor between "<?php" and "?>".
            textPraktikum.setSelection(textPraktikum.getSelectionEnd()-2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the image chooser's request code 200 that carry intent data are
        // handled.
        if (requestCode != 200 || data == null || data.equals("")) return;
        Uri uri = data.getData();

        String path="";
        try {
            // FileUtils.getPath turns the returned Uri into a file path. On URISyntaxException the
            // path stays empty.
            path = FileUtils.getPath(getActivity(), uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // The path is inserted at the cursor as plain text, with no quotes added.
        setTextTag(path);
    }

    /**
     * Returns true when write permission is granted. It returns false right after issuing a
     * request, and callers then abort.
     */
    private boolean mintaIzin() {
        // The check uses the activity as context, but requestPermissions is the fragment's own, so
        // the answer arrives in this fragment's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked again after a denial too: a further denial shows the explanation.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the storage request is handled. A grant needs no action here, because the button
        // that asked has already returned and the user repeats the tap.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // On denial an explanatory dialog is shown, and nothing retries the request
                    // from here.
                    final android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle("Warning");
                    builder.setMessage("Izinkan aplikasi mengakses EXTERNAL STORAGE untuk menyimpan file praktikum");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
                return;
            }
        }
    }
}
