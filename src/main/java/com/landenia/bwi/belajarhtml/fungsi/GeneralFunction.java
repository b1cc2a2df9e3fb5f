package com.landenia.bwi.belajarhtml.fungsi;

import android.content.Context;
import android.content.pm.PackageManager;

public class GeneralFunction {

    Context context;

    public GeneralFunction(Context context) {
        this.context = context;
    }

    /**
     * The versionName of the manifest, or "" when the package cannot be read.
     */
    public String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
