/*
 * Searches a folder tree for files whose names contain a given text and shows the matches in the
 * activity's list. The work runs in three steps: onPreExecute on the UI thread makes an empty
 * result list, shows a progress dialog and builds the click listener; doInBackground then walks
 * the tree on a worker thread and fills that list; onPostExecute back on the UI thread dismisses
 * the dialog and binds the list to the ListView through a new adapter. The result list is shared
 * by all three steps, the adapter and the listener. Clicks either open a match or, in edit mode,
 * toggle its selection in the activity's selected-path list and badge.
 */
package com.belrenex.myfileexplorer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrenex.myfileexplorer.adapter.FileListAdapter;
import com.belrenex.myfileexplorer.customclass.ItemData;
import com.belrenex.myfileexplorer.helper.CommonFunctions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

class SearchFilesTask extends AsyncTask<String, Integer, ItemData> {
    File myFile;
    File[] myFileList;
    ProgressDialog pBarForSearch;
    /**
     * Scratch field reused on every step of the walk, including inside recursive calls, so it only
     * holds the entry most recently examined.
     */
    File myInnerFile;
    FileListActivity fileListActivity;
    String PathString;
    String TextForSearch;
    /**
     * Created in onPreExecute, so it must not be used before the task is executed; the background
     * walk appends to it and the UI code later reads and mutates the same instances.
     */
    ArrayList<ItemData> searchArrayItemData;
    FileListAdapter SearchFileListAdapter;
    AdapterView.OnItemClickListener searchListViewOnItemClick;
    ListView listView;

    public SearchFilesTask(FileListActivity fileListActivity, String pathOfWhere, String searchText) {
        this.PathString = pathOfWhere;
        this.TextForSearch = searchText;
        this.fileListActivity = fileListActivity;
    }

    /**
     * Depth-first walk: each entry that is a regular file is name-matched, and every entry is then
     * listed and, if it is a readable directory, descended into, so matches come out in
     * directory-listing order, parents' files before deeper ones.
     */
    public void getFolder(File[] flist) {
        CommonFunctions.LogMYFILEX("Async - getFolder");
        for (int i = 0; i < flist.length; i++) {
            File mFile = flist[i];
            if (mFile.isFile()) {
                searchFile(mFile);
            }
            myInnerFile = new File(mFile.getPath());
            // listFiles returns null for plain files and for directories that cannot be read,
            // which is why the recursion is guarded by the null check as well as isDirectory.
            File[] myInnerFileList = myInnerFile.listFiles();
            if (myInnerFile.isDirectory() && myInnerFileList != null)
                getFolder(myInnerFileList);
        }
    }

    private void searchFile(File fileForSearch) {
        // The match is a case-sensitive substring test on the full name, extension included; for
        // example searching "doc" matches "mydoc.txt" but not "MyDOC.txt".
        if (fileForSearch.getName().contains(TextForSearch)) {
            CommonFunctions.LogMYFILEX("Your file is " + fileForSearch.getName());
            ItemData SearcheditemData = new ItemData();
            SearcheditemData.itemName = fileListActivity.getOnlyFileName(fileForSearch.getName());
            SearcheditemData.itemPath = fileForSearch.getPath();
            SearcheditemData.itemSizeOrElementCount = String.valueOf(fileListActivity.findFileSize(fileForSearch.getPath()));
            // SimpleDateFormat with no pattern uses the default pattern and locale, and
            // lastModified is milliseconds since the epoch; a new formatter is made per match.
            final SimpleDateFormat simpleDF = new SimpleDateFormat();
            SearcheditemData.itemModifiedDate = simpleDF.format(fileForSearch.lastModified());

            SearcheditemData.itemExtension = fileListActivity.getFileExtension(fileForSearch.getName());
            SearcheditemData.isItemChecked = false;
            SearcheditemData.isItemEditing = false;
            searchArrayItemData.add(SearcheditemData);
        }
    }

    @Override
    protected ItemData doInBackground(String... path) {
        CommonFunctions.LogMYFILEX("doInBackground");
        myFile = new File(PathString);
        myFileList = myFile.listFiles();
        if (myFileList != null)
            getFolder(myFileList);
        return null;
    }

    @Override
    protected void onPostExecute(ItemData itemData) {
        super.onPostExecute(itemData);
        // Shows the number of matches, e.g. three matches become "3 " followed by the localized
        // element word.
        fileListActivity.txtEelementCount.setText(String.valueOf(searchArrayItemData.size()) + " " + fileListActivity.getString(R.string.element));
        pBarForSearch.dismiss();
        listView = fileListActivity.getListView();

        // When rename is triggered from the results, the activity reloads the original search
        // folder and resets the badge to a hidden zero, the edit buttons and edit mode.
        SearchFileListAdapter = new FileListAdapter(fileListActivity, searchArrayItemData) {
            @Override
            public void onRenameClicked() {
                fileListActivity.getDir(PathString);
                fileListActivity.badge.setVisibility(View.INVISIBLE);
                fileListActivity.badge.setText("0");

                fileListActivity.imgBtnCheckAll.setBackgroundResource(R.drawable.settings);
                fileListActivity.imgBtnEditOnOff.setBackgroundResource(R.drawable.edit);

                fileListActivity.imgBtnEditable = false;

                // Clears check and edit flags on every result so no stale selection survives
                // leaving edit mode.
                for (int i = 0; i < searchArrayItemData.size(); i++) {
                    searchArrayItemData.get(i).isItemChecked = false;
                    searchArrayItemData.get(i).isItemEditing = false;
                }
            }
        };
        listView.setAdapter(SearchFileListAdapter);
        // searchListViewOnItemClick was built in onPreExecute, so it is set by the time this runs.
        listView.setOnItemClickListener(searchListViewOnItemClick);
        listView.setTextFilterEnabled(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        searchArrayItemData = new ArrayList<ItemData>();
        fileListActivity.initClickListeners();
        fileListActivity.imageBtnOptions.setVisibility(View.INVISIBLE);
        // Indeterminate dialog showing the search text; it stays up until onPostExecute dismisses
        // it.
        pBarForSearch = ProgressDialog.show(fileListActivity, "", fileListActivity.getString(R.string.searching_text) + " : " + TextForSearch, true);
        searchListViewOnItemClick = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                CommonFunctions.LogMYFILEX("FileListActivity - searchListViewOnItemClick");
                // Guards against a position past the end of the result list before any indexing.
                if (searchArrayItemData.size() > 0 && (position < searchArrayItemData.size())) {
                    File file = new File(searchArrayItemData.get(position).itemPath);
                    if (!fileListActivity.imgBtnEditable) {
                        if (file.isDirectory()) {
                            if (file.canRead())
                                fileListActivity.getDir(searchArrayItemData.get(position).itemPath);
                            else {
                                new AlertDialog.Builder(fileListActivity)
                                        .setIcon(R.drawable.ic_launcher)
                                        .setTitle(fileListActivity.getString(R.string.folderCantRead))
                                        .setPositiveButton(fileListActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        } else { //DOSYA ISE//
                            // Extension comparisons ignore case, so "ZIP" and "zip" both open as
                            // an archive; anything unmatched goes to openWith.
                            if (fileListActivity.getFileExtension(file.getName()).equalsIgnoreCase("zip"))
                                fileListActivity.openZip(position, searchArrayItemData);
                            else if (fileListActivity.getFileExtension(file.getName()).equalsIgnoreCase("rar")) {
                                fileListActivity.openRar(position, searchArrayItemData);
                                // Only the rar branch also calls backPressedAfterSearch with the
                                // search folder after opening.
                                fileListActivity.backPressedAfterSearch(PathString);
                            } else if (fileListActivity.getFileExtension(file.getName()).equalsIgnoreCase("txt"))
                                fileListActivity.openTXT(position, searchArrayItemData);
                            else if (fileListActivity.getFileExtension(file.getName()).equalsIgnoreCase("pdf")) {
                                // The in-app PDF viewer is used only on Lollipop (API 21) or
                                // later; older devices hand the file to openWith.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    fileListActivity.openPDF(position, searchArrayItemData);
                                else
                                    fileListActivity.openWith(searchArrayItemData.get(position).itemPath);
                            } else
                                fileListActivity.openWith(searchArrayItemData.get(position).itemPath);
                        }
                    } else {
                        // Edit mode toggles the item: the checked flag, the activity's
                        // selected-path list and the badge count are changed together so they stay
                        // in step.
                        if (searchArrayItemData.get(position).isItemChecked) {
                            searchArrayItemData.get(position).isItemChecked = false;
                            fileListActivity.arraySelectedPath.remove(searchArrayItemData.get(position).itemPath);
                            fileListActivity.badge.decrement(1);

                            // The badge text is the only count checked here; when it reads "0" the
                            // options and badge are hidden and sharing is disabled.
                            if (fileListActivity.badge.getText().toString().equalsIgnoreCase("0")) {
                                fileListActivity.imageBtnOptions.setVisibility(View.INVISIBLE);
                                fileListActivity.badge.setVisibility(View.INVISIBLE);
                                fileListActivity.imageBtnShare.setClickable(false);
                                fileListActivity.imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
                            }
                        } else {
                            CommonFunctions.LogMYFILEX("item clicked");
                            fileListActivity.imageBtnShare.setClickable(true);
                            fileListActivity.imageBtnShare.setBackgroundResource(R.drawable.share);

                            searchArrayItemData.get(position).isItemChecked = true;
                            fileListActivity.arraySelectedPath.add(searchArrayItemData.get(position).itemPath);

                            fileListActivity.badge.increment(1);
                            fileListActivity.badge.setVisibility(View.VISIBLE);
                            fileListActivity.imageBtnOptions.setVisibility(View.VISIBLE);
                            fileListActivity.imageBtnShare.setBackgroundResource(R.drawable.share);
                            fileListActivity.imageBtnShare.setClickable(true);
                        }
                        // Redraws the rows so the changed check state becomes visible.
                        SearchFileListAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
    }
}
