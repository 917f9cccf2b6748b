/*
 * Extracts a RAR archive with junrar on a background thread behind a progress dialog and returns
 * an int status code. doInBackground takes the archive path and a destination prefix, calls unRar,
 * and turns an OutOfMemoryError into its own code. onPostExecute shows a toast for each error
 * code, then passes the code to onPostExecuteUnRar. unRar reads entry headers in order, stops at
 * an encrypted entry, and refuses any entry whose resolved path falls outside the destination as
 * judged by isInsideFolder.
 */
package com.belrenex.myfileexplorer.asyncprocess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belrenex.myfileexplorer.R;
import com.belrenex.myfileexplorer.helper.CommonFunctions;
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class AsyncUnRar extends AsyncTask<String, Void, Integer> {

    /**
     * Status codes returned by doInBackground: 0 is success, and each negative value picks an
     * error toast in onPostExecute.
     */
    public static final int successCode = 0;
    public static final int otherErrorCode = -1;
    public static final int encryptErrorCode = -2;
    public static final int outOfMemoryErrorCode = -3;

    private ProgressDialog pDialog;
    private Context context;

    public AsyncUnRar(Context context) {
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
    protected Integer doInBackground(String... params) {

        // Add loading message before unrar start
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                pDialog.setMessage(context.getString(R.string.asyncUnrar));
            }
        });

        String filePath = params[0];
        // params[1] is joined to entry names with no separator added, so it must end in a
        // separator for entries to land inside that folder.
        String locationWhereToUnRar = params[1];
        try {
            return unRar(filePath, locationWhereToUnRar);
        } catch (OutOfMemoryError e) {
            CommonFunctions.LogMYFILEX("AsyncUnRar - OutOfMemoryError");
            e.printStackTrace();

            // Return out of memory error code
            return outOfMemoryErrorCode;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // successCode shows no toast. The Integer result is unboxed for each comparison.
        if(result == otherErrorCode){
            Toast.makeText(context, context.getString(R.string.unrarError), Toast.LENGTH_LONG).show();
        }else if(result == encryptErrorCode){
            Toast.makeText(context, context.getString(R.string.unrarErrorPasword), Toast.LENGTH_LONG).show();
        }else if(result == outOfMemoryErrorCode){
            Toast.makeText(context, context.getString(R.string.unrarError), Toast.LENGTH_LONG).show();
        }

        onPostExecuteUnRar(result);
    }

    private Integer unRar(String filePath, String locationWhereToUnRar) {
        CommonFunctions.LogMYFILEX("FileListActivity - unRar()");

        File selectedFile = new File(filePath);
        Archive archive = null;

        try {
            archive = new Archive(selectedFile);
        } catch (RarException e) {
            CommonFunctions.LogMYFILEX("FileListActivity - unRar() - RarException");
            e.printStackTrace();
            return otherErrorCode;
        } catch (IOException e) {
            CommonFunctions.LogMYFILEX("FileListActivity - unRar() - IOException");
            e.printStackTrace();
            return otherErrorCode;
        }
        try {
            // A NullPointerException from printing the main header is only logged, and extraction
            // continues.
            archive.getMainHeader().print();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        // Headers are read one at a time, and the loop ends when nextFileHeader returns null.
        FileHeader fh = archive.nextFileHeader();
        Integer ret = successCode;

        while (fh != null) {
            // An encrypted entry stops extraction with encryptErrorCode, and the entries before it
            // stay extracted.
            if(fh.isEncrypted()){
                // Archive has encryption
                ret = encryptErrorCode;
                break;
            }else {
                FileOutputStream os = null;
                try {
                    // Entry paths are stored with backslashes
                    File out = new File(locationWhereToUnRar + fh.getFileNameString().trim().replace('\\', '/'));
                    // Returns at the first entry that resolves outside the destination; entries
                    // already written stay on disk.
                    if (!isInsideFolder(locationWhereToUnRar, out)) {
                        CommonFunctions.LogMYFILEX("FileListActivity - unRar() - entry outside destination");
                        return otherErrorCode;
                    }
                    // A folder entry is made as a folder, and a file's folders are made before it
                    if (fh.isDirectory()) {
                        out.mkdirs();
                    } else {
                        out.getParentFile().mkdirs();
                        os = new FileOutputStream(out);
                        archive.extractFile(fh, os);
                        // If an exception skips this close, the finally block closes os instead.
                        os.close();
                    }
                } catch (FileNotFoundException e) {
                    CommonFunctions.LogMYFILEX("FileListActivity - unRar() - FileNotFoundException");
                    e.printStackTrace();
                    return otherErrorCode;
                } catch (RarException e) {
                    CommonFunctions.LogMYFILEX("FileListActivity - unRar() - RarException2");
                    e.printStackTrace();
                    return otherErrorCode;
                } catch (IOException e) {
                    CommonFunctions.LogMYFILEX("FileListActivity - unRar() - IOException2");
                    e.printStackTrace();
                    return otherErrorCode;
                } finally {
                    try {
                        if (os != null) os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                fh = archive.nextFileHeader();
            }
        }
        return ret;
    }

    /**
     * Decides containment by canonical paths, so .. segments and symbolic links are resolved
     * before the prefix check. A folder without a trailing separator acts as a file-name prefix
     * and its parent becomes the base: for /sdcard/out and entry a.txt the output is
     * /sdcard/outa.txt, which is checked against /sdcard/. The separator added to the base keeps
     * /sdcard/outx from matching the base /sdcard/out/.
     */
    private boolean isInsideFolder(String folder, File out) throws IOException {
        File base = new File(folder);
        if (!folder.isEmpty() && !folder.endsWith("/") && !folder.endsWith(File.separator)) {
            base = base.getAbsoluteFile().getParentFile();
        }
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return out.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Runs on the UI thread after the error toast, if any, and receives the status code.
     */
    public abstract void onPostExecuteUnRar(Integer result);
}
