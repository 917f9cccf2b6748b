/*
 * Copies or moves a list of files and folders into one destination folder on a background thread,
 * with an uncancelable progress dialog shown from onPreExecute until onPostExecute. doInBackground
 * takes the first CopyMove. For each source path it refuses a destination that is the source or
 * lies inside it, picks a free name by adding _1, _2 and so on, and copies recursively through
 * pasteFile. For a move it then deletes the source through deleteFileorFolder. pasteFile reports
 * stream errors only by setting the shared pasteFailed flag, which doInBackground checks after
 * each paste. Errors appear as toasts posted with runOnUiThread, so the context must be an
 * Activity.
 */
package com.belrenex.myfileexplorer.asyncprocess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belrenex.myfileexplorer.R;
import com.belrenex.myfileexplorer.customclass.CopyMove;
import com.belrenex.myfileexplorer.helper.CommonFunctions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Subclasses get true from onPostExecuteCopy when the loop finishes every path, and false on the
 * first refused destination or failed paste.
 */
public abstract class AsyncCopyMove extends AsyncTask<CopyMove, Void, Boolean>{

    private ProgressDialog pDialog;
    private Context context;
    /**
     * Set by pasteFile on any stream error and read by doInBackground after each top-level paste;
     * nothing in this class sets it back to false.
     */
    private boolean pasteFailed = false;

    public AsyncCopyMove(Context context) {
        // The dialog is built here with the given context; it is shown in onPreExecute and
        // dismissed in onPostExecute, both of which run on the UI thread.
        pDialog = new ProgressDialog(context);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        pDialog.setMessage("Copying/Moving...");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Boolean doInBackground(CopyMove... params) {
        // Only the first CopyMove is used: getCopyMoveUrl holds the source paths and
        // getPathOfWhere the destination folder.
        CopyMove copyMove = params[0];

        for(int i = 0; i < copyMove.getCopyMoveUrl().size(); i++) {
            File source = new File(copyMove.getCopyMoveUrl().get(i));
            File destination;

            // If the destination is the source or a folder inside it, show error and exit the function
            if (copyMove.getCopyMoveUrl().get(i).equalsIgnoreCase(copyMove.getPathOfWhere())
                    || copyMove.getPathOfWhere().startsWith(copyMove.getCopyMoveUrl().get(i) + "/")) {
                // The check above ignores case and adds "/" so that a sibling with a longer name
                // does not match: for source /a/b, destination /a/b/c is refused but /a/bc is
                // allowed. The toast text depends on the mode, and a mode that is neither Copy nor
                // Move returns false with no toast.
                if(copyMove.getCopyMoveState().equalsIgnoreCase("Copy")) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.copyFileError), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else if(copyMove.getCopyMoveState().equalsIgnoreCase("Move")){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.moveFileError), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Returning here leaves earlier paths already copied or moved, and later paths are
                // never processed.
                return false;
            }

            boolean isDirectoryCreated = false;
            // Number of names tried and found taken; 0 means the original name and n means the
            // suffix _n.
            int folderExistCount = 0;

            do {
                // First try the original name on the destination folder
                if (folderExistCount == 0) {
                    destination = new File(copyMove.getPathOfWhere() + "/" + source.getName());
                } else {
                    // Add index number at the end of file name or folder name
                    if (source.isDirectory()) {
                        destination = new File(copyMove.getPathOfWhere() + "/" + source.getName() + "_" + String.valueOf(folderExistCount));
                    } else {
                        // Worked example: for report.tar.gz, when report.tar.gz and
                        // report.tar_1.gz already exist the count reaches 2 and gives
                        // report.tar_2.gz, because only the last dot splits the name from the
                        // extension. A name with no dot gets just the suffix.
                        destination = new File(copyMove.getPathOfWhere() + "/" + getOnlyFileName(source.getName()) + "_" + String.valueOf(folderExistCount)
                                + (getFileExtension(source.getName()).isEmpty() ? "" : "." + getFileExtension(source.getName())));
                    }
                }

                // Check file or folder name is same with the file or folder name on destination
                // If same on destination add number at the end of file or folder name
                // If copied file or folder have same name with the one on destination
                if (!destination.exists()){
                    // The loop ends on the first free name whether or not the copy worked; a
                    // failure shows up only through pasteFailed.
                    pasteFile(source, destination);
                    isDirectoryCreated = true;
                } else {
                    folderExistCount = folderExistCount + 1;
                }

            } while(false == isDirectoryCreated);

            // A failed paste keeps the source and stops with an error
            if (pasteFailed) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    public void run() {
                        // A move failure shows moveFileError, and every other mode shows
                        // unknown_error.
                        Toast.makeText(context, context.getString(copyMove.getCopyMoveState().equalsIgnoreCase("Move")
                                ? R.string.moveFileError : R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }

            // Delete the file
            if (!copyMove.getCopyMoveState().equalsIgnoreCase("Copy")) {
                if (copyMove.getCopyMoveState().equalsIgnoreCase("Move")) {
                    // The source is deleted only after its paste succeeded. deleteFileorFolder
                    // reports its own problems as toasts and its boolean result is not used, so a
                    // failed delete still goes on to the next path.
                    try {
                        // Delete selected file or folder after it was pasted
                        deleteFileorFolder(copyMove.getCopyMoveUrl().get(i));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, context.getString(R.string.moveFileError), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }

        // Reached only when no destination was refused and no paste set pasteFailed.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The isShowing guard skips dismissing a dialog that is already gone.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        onPostExecuteCopy(success);
    }

    /**
     * Deletes the children depth first so that a folder is empty when delete() is called on it.
     * Returns only the result of deleting the top path. Shows a toast when the path does not exist
     * or a listed child is null.
     */
    private boolean deleteFileorFolder(String path) {
        CommonFunctions.LogMYFILEX("AsyncCopyMove - deleteFileorFolder()");

        boolean isFileDeleteSuccess = false;
        File file = new File(path);

        if(file != null && file.exists()){
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();

                if(fileList != null){
                    for (File f : fileList) {
                        if(f != null){
                            deleteFileorFolder(f.getPath());
                        }else{
                            ((Activity)context).runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, context.getString(R.string.moveFileError), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }
            isFileDeleteSuccess = file.delete();
        }else{
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, context.getString(R.string.moveFileError), Toast.LENGTH_SHORT).show();
                }
            });
        }

        return isFileDeleteSuccess;
    }

    /**
     * Recursively copies source into destination: folders are made with mkdir and each child is
     * pasted under the same name, and files are streamed in 1024-byte chunks. FileOutputStream
     * overwrites any existing file inside a folder; only the top-level name is made unique by
     * doInBackground.
     */
    private void pasteFile(File source, File destination) {
        CommonFunctions.LogMYFILEX("AsyncCopyMove - pasteFile()");

        if (source.isDirectory()){
            if (!destination.exists()) {
                destination.mkdir();
            }
            String[] files = source.list();
            if(files != null) {
                for (int i = 0; i < files.length; i++) {
                    pasteFile(new File(source, files[i]), new File(destination, files[i]));
                }
            }
        }
        else{
            InputStream in = null;
            OutputStream out = null;

            try{
                in = new FileInputStream(source);
                out = new FileOutputStream(destination);
            } catch(FileNotFoundException e) {
                CommonFunctions.LogMYFILEX("FileListActivity - pasteFile() - FileNotFoundException");
                e.printStackTrace();
                pasteFailed = true;
            }

            byte[] buf = new byte[1024];
            int len;

            // The copy runs only if the output opened. If the input opened but the output did not,
            // the input is closed in the block below.
            if(out != null) {
                try {
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();

                } catch (IOException e) {
                    CommonFunctions.LogMYFILEX("FileListActivity - pasteFile() - IOException");
                    e.printStackTrace();
                    pasteFailed = true;
                }
            }
            // Also closes whatever stream opened when the other failed or the copy threw. Closing
            // again after the normal close is harmless, because closing a closed file stream has
            // no effect.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cuts the name at the last dot, so archive.tar.gz gives archive.tar and a name without a dot
     * is returned whole.
     */
    private String getOnlyFileName(String nameAndExtension) {
        CommonFunctions.LogMYFILEX("AsyncCopyMove - getOnlyFileName()");

        int at = nameAndExtension.lastIndexOf(".");
        String name = nameAndExtension;
        if (at == -1) {
            // No file extension
        } else {
            name = nameAndExtension.substring(0, at);
        }
        return name;
    }

    /**
     * Returns the text after the last dot of the name, or empty when there is no dot. foo. also
     * gives empty, so doInBackground adds no extension and names the copy foo_1.
     */
    private String getFileExtension(String fileName) {
        CommonFunctions.LogMYFILEX("AsyncCopyMove - getFileExtension()");

        File aFile = new File(fileName);
        String name = aFile.getName();
        int pos = name.lastIndexOf('.');

        String ext = "";
        if (pos == -1) {
            // No file extension
        } else {
            ext = name.substring(pos + 1);
        }
        return ext;
    }

    /**
     * Runs on the UI thread after the dialog is dismissed and receives doInBackground's result.
     */
    public abstract void onPostExecuteCopy(Boolean result);
}
