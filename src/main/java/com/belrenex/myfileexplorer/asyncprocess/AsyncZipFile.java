/*
 * Adds one file to a zip archive with zip4j on a background thread behind an uncancelable progress
 * dialog, then passes the outcome to onPostExecuteZip. ZipProperty supplies the file path, the
 * archive File, the encryption flag and the password. Entries are deflated at normal level, and
 * when the flag is set they are AES-256 encrypted with the password. Only a ZipException is
 * caught, and it gives false.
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

public abstract class AsyncZipFile extends AsyncTask<ZipProperty, Void, Boolean> {

    private ProgressDialog pDialog;
    private Context context;

    public AsyncZipFile(Context context) {
        pDialog = new ProgressDialog(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        pDialog.setMessage("");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Boolean doInBackground(ZipProperty... params) {
        // Add loading message before zip start
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                pDialog.setMessage(context.getString(R.string.asyncZipFile));
            }
        });

        ZipProperty zipProperty = params[0];

        String filePath = zipProperty.getFilePath();
        File pZipFile = zipProperty.getZipFile();
        Boolean isEncrypted = zipProperty.getIsEncrypted();
        String password = zipProperty.getPassword();
        try {
            ZipFile zipFile = new ZipFile(pZipFile);
            File fileToAdd = new File(filePath);
            ZipParameters parameters = new ZipParameters();

            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            // The AES method and key strength below are set whatever the flag says, but they apply
            // only together with setEncryptFiles(true).
            parameters.setEncryptFiles(isEncrypted);

            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
            parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);

            // The password is set only when encrypting; isEncrypted must be non-null for this
            // unboxing.
            if(isEncrypted){
                parameters.setPassword(password);
            }

            zipFile.addFile(fileToAdd, parameters);

        } catch (ZipException e) {
            CommonFunctions.LogMYFILEX("FileListActivity - zipWithZip4j - ZipException");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        onPostExecuteZip(result);
    }

    /**
     * Runs on the UI thread after the dialog is dismissed and receives doInBackground's result.
     */
    public abstract void onPostExecuteZip(Boolean result);
}
