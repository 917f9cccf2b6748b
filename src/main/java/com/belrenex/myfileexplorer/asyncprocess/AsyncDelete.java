/*
 * Deletes each path in a list on a background thread, going into folders recursively, while an
 * uncancelable progress dialog is shown, then passes the outcome to onPostExecuteDelete.
 * doInBackground stops at the first top-level path whose delete() fails, so the paths after it are
 * left in place.
 */
package com.belrenex.myfileexplorer.asyncprocess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belrenex.myfileexplorer.R;
import com.belrenex.myfileexplorer.helper.CommonFunctions;

import java.io.File;
import java.util.ArrayList;

public abstract class AsyncDelete extends AsyncTask<ArrayList<String>, Void, Boolean> {

    private ProgressDialog pDialog;
    private Context context;

    public AsyncDelete(Context context) {
        pDialog = new ProgressDialog(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        pDialog.setMessage(context.getString(R.string.asyncDelete));
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Boolean doInBackground(ArrayList<String>... params) {
        // Only the first list passed to execute is used.
        ArrayList<String> filePath = params[0];

        for(int i = 0; i < filePath.size(); i++){
            boolean isFileDeleteSuccess = deleteFileorFolder(filePath.get(i));
            if(!isFileDeleteSuccess){
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        onPostExecuteDelete(success);
    }

    /**
     * Children are deleted before their folder and their results are ignored, so only the folder's
     * own delete() decides the result. A path that does not exist returns false.
     */
    private boolean deleteFileorFolder(String path) {
        CommonFunctions.LogMYFILEX("AsyncDelete - deleteFileorFolder()");

        boolean isFileDeleteSuccess = false;
        File file = new File(path);

        if (file.exists()){
            if (file.isDirectory()) {
                File[] listFile = file.listFiles();

                if (listFile != null) {
                    for (int i = 0; i < listFile.length; i++) {
                        deleteFileorFolder(listFile[i].getPath());
                    }
                }
            }
            isFileDeleteSuccess = file.delete();
        }

        return isFileDeleteSuccess;
    }

    /**
     * Runs on the UI thread after the dialog is dismissed and receives doInBackground's result.
     */
    public abstract void onPostExecuteDelete(Boolean result);
}
