/*
 * Recording callbacks: start, one saved file, several saved files, stop.
 */
package com.valvirex.sdk.otf;

import java.util.ArrayList;

public interface RecordCallback {

    void onStart();

    void onFileSaved(String fileName);

    void onFilesSaved(ArrayList<String> fileNames);

    void onStop();

}
