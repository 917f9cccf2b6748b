/*
 * Extracts a zip4j ZipFile into a destination folder on a background thread behind an uncancelable
 * progress dialog, then passes the outcome to onPostExecuteUnZip. The first UnZipProperty supplies
 * the destination, the ZipFile, an encryption flag and the password. When the flag is set, the
 * password is applied before extractAll. Any ZipException, and on the encrypted path also a
 * NullPointerException, gives false.
 */
package com.belrenex.myfileexplorer.asyncprocess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belrenex.myfileexplorer.R;
import com.belrenex.myfileexplorer.customclass.UnZipProperty;
import com.belrenex.myfileexplorer.helper.CommonFunctions;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public abstract class AsyncUnZip extends AsyncTask<UnZipProperty, Void, Boolean>{

    private ProgressDialog pDialog;
    private Context context;

    public AsyncUnZip(Context context) {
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
    protected Boolean doInBackground(UnZipProperty... params) {
        // Add loading message before unzip start
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                pDialog.setMessage(context.getString(R.string.asyncUnrar));
            }
        });

        UnZipProperty unZipProperty = params[0];

        String destinationPath = unZipProperty.getDestination();
        ZipFile zFile = unZipProperty.getZipFile();
        // isEncrypted is a Boolean, and unboxing it in the if below needs a non-null value.
        Boolean isEncrypted = unZipProperty.getIsEncrypted();
        String zipPassword = unZipProperty.getZipPassword();

        if(isEncrypted){
            try {
                zFile.setPassword(zipPassword);
                zFile.extractAll(destinationPath);     // unzipping to destination path
            } catch (ZipException e) {
                CommonFunctions.LogMYFILEX("AsyncUnZip - ZipException");
                e.printStackTrace();
                return false;
            } catch (NullPointerException e) {
                CommonFunctions.LogMYFILEX("AsyncUnZip - ZipException");
                e.printStackTrace();
                return false;
            }
        }else {
            try {
                zFile.extractAll(destinationPath);     // unzipping to destination path
            } catch (ZipException e) {
                CommonFunctions.LogMYFILEX("AsyncUnZip - ZipException");
                e.printStackTrace();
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

        onPostExecuteUnZip(success);
    }

    /**
     * Runs on the UI thread after the dialog is dismissed and receives doInBackground's result.
     */
    public abstract void onPostExecuteUnZip(Boolean result);
}
