package com.landenia.bwi.belajarhtml;

/**
 * HTML project lesson: the tutorial page and the project editor.
 */
public class ProyekActivity extends MateriTabActivity {

    public ProyekActivity() {
        super("Tutorial", ProyekTutorialFragment.class, ProyekPraktikFragment.class);
    }
}
