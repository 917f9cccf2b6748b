/*
 * Adds a whole folder to a zip archive with zip4j on a background thread, using the same deflate
 * and optional AES-256 settings as the single-file task, then passes the outcome to
 * onPostExecuteZip. ZipProperty's file path names the folder to add and its zip file names the
 * archive. Unlike the other tasks, it shows and dismisses the progress dialog through
 * runOnUiThread calls made inside the AsyncTask callbacks.
 */
package com.belrenex.myfileexplorer.asyncprocess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belrenex.myfileexplorer.R;
import com.belrenex.myfileexplorer.customclass.ZipProperty;
import com.belrenex.myfileexplorer.helper.CommonFunctions;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public abstract class AsyncZipFolder extends AsyncTask<ZipProperty, Void, Boolean> {

    private ProgressDialog pDialog;
    private Context context;

    public AsyncZipFolder(Context context) {
        pDialog = new ProgressDialog(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                pDialog.setMessage("");
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);
                pDialog.show();
            }
        });
    }

    @Override
    protected Boolean doInBackground(ZipProperty... params) {
        // Add loading message before zip start
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // The dialog text is changed on the UI thread because doInBackground runs off it.
                pDialog.setMessage(context.getString(R.string.asyncZipFolder));
            }
        });

        ZipProperty zipProperty = params[0];

        File pZipFile = zipProperty.getZipFile();
        String zipfilepath = zipProperty.getFilePath();
        String zipPassword = zipProperty.getPassword();
        Boolean isEncrypted = zipProperty.getIsEncrypted();
        try {
            ZipFile zipFile = new ZipFile(pZipFile); //create zip file object
            ZipParameters parameters = new ZipParameters(); // create default zip parameters object
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); //setup compression method, deflate
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // setup compression level, deflate level normal here
            parameters.setEncryptFiles(isEncrypted); // flag indicating encrypt or not
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES); // set encryption method AES, as the standard zip cipher is breakable
            parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);

            // The password is set only when encrypting; isEncrypted must be non-null for this
            // unboxing.
            if(isEncrypted){
                parameters.setPassword(zipPassword); //setup password here
            }

            // Any ZipException from opening the archive or adding the folder is logged and turns
            // into false.
            zipFile.addFolder(zipfilepath, parameters);
        } catch (ZipException e) {

            CommonFunctions.LogMYFILEX("FileListActivity - zipWithZip4j - ZipException");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismiss progress dialog in UI thread
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

        onPostExecuteZip(result);
    }

    /**
     * Runs on the UI thread and receives doInBackground's result.
     */
    public abstract void onPostExecuteZip(Boolean result);
}
