/*
 * Runs a file-browser screen. After a splash video ends, it shows either a list of storage roots
 * or the primary external storage folder, and getDir rebuilds arrayItemData and a new
 * FileListAdapter each time a folder is shown. In edit mode, list taps toggle items into
 * arraySelectedPath and change the badge count, and the options button opens the QuickAction menu
 * that fits that count. Copy and move keep their sources in strCopySourceUrl until paste hands
 * them, with pathOfWhere, to AsyncCopyMove. Zip, unzip, unrar and delete run as async tasks whose
 * callbacks list the folder again.
 */
package com.belrenex.myfileexplorer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.crashlytics.android.Crashlytics;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belrenex.android.ActionItem;
import com.belrenex.android.QuickAction;
import com.belrenex.myfileexplorer.adapter.FileListAdapter;
import com.belrenex.myfileexplorer.asyncprocess.AsyncCopyMove;
import com.belrenex.myfileexplorer.asyncprocess.AsyncDelete;
import com.belrenex.myfileexplorer.asyncprocess.AsyncUnRar;
import com.belrenex.myfileexplorer.asyncprocess.AsyncUnZip;
import com.belrenex.myfileexplorer.asyncprocess.AsyncZipFile;
import com.belrenex.myfileexplorer.asyncprocess.AsyncZipFolder;
import com.belrenex.myfileexplorer.customclass.CopyMove;
import com.belrenex.myfileexplorer.customclass.ItemData;
import com.belrenex.myfileexplorer.customclass.UnZipProperty;
import com.belrenex.myfileexplorer.customclass.ZipProperty;
import com.belrenex.myfileexplorer.helper.CommonFunctions;
import com.belrenex.myfileexplorer.helper.MFE_Constants;
import com.belrenex.myfileexplorer.helper.SpecialCharacters;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.viewbadger.BadgeView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static com.belrenex.myfileexplorer.helper.CommonFunctions.LogMYFILEX;

public class FileListActivity extends ListActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /*#################################################################################################*/
    /*######## VARIABLES #########*/
    /*################################*/

    //UI Reference
    private Button btnCopyOrMove, btnCopyOrMoveCancel, nextBtn, prevBtn, srchBtn;
    /**
     * imageBtnOptions opens a menu chosen by the badge count. imageBtnShare sends one selected
     * file. imgBtnEditOnOff toggles edit mode. imgBtnCheckAll selects all items in edit mode and
     * opens settings outside it.
     */
    ImageButton imageBtnOptions, imageBtnShare, imgBtnEditOnOff, imgBtnCheckAll;
    /**
     * The badge text is the selected-item count. onClick parses it with Integer.valueOf and
     * compares it with "0", so it must always hold a plain number. Every reset path writes "0"
     * back into it.
     */
    protected BadgeView badge;
    /**
     * Search text is read from here when the search button is pressed or when the keyboard's
     * search action fires.
     */
    private EditText searchBar;
    /**
     * Shows the rendered PDF page. onBackPressed checks whether this view is VISIBLE to decide
     * whether a PDF is open, so openPDF and the back handler must keep its visibility in step with
     * the list's.
     */
    SubsamplingScaleImageView imageView;
    /**
     * Holds the search bar. It is hidden while the storage-root list is shown and shown again on
     * the first item tap.
     */
    LinearLayout searchLin;
    /**
     * Holds the slider bar. Like searchLin, it is hidden on the storage-root list and shown again
     * by listViewOnItemClick.
     */
    RelativeLayout SlideRel;
    /**
     * Banner ad view. It is made visible only when an ad loads, and it follows the activity's
     * resume, pause and destroy calls.
     */
    private AdView mAdView;
    /**
     * Full-screen ad. It is built in initInterstitialAd, reloaded on each onRestart, and shown on
     * the third back press by openAdIfLoaded.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * The splash video's completion or error callback is the only point where the first listing is
     * built and the click listeners are attached.
     */
    private VideoView splashVideo;
    /**
     * Set by getDir to the number of entries in the folder just listed, followed by the localized
     * "element" word.
     */
    public TextView txtEelementCount;
    /**
     * Set by getDir to the free space of root in GB, not of the folder being viewed.
     */
    private TextView txtEmptyField;
    /**
     * Shows the percentage of external storage in use, 0 to 100, from determineProgressBarState.
     */
    private ProgressBar pBarSdCardSize;
    /**
     * Anchor view that BadgeView draws the selection count onto.
     */
    private View imgViewBadge;
    /**
     * Filled from getListView in startWithCard and getDir. initClickListeners needs it non-null,
     * so it only runs after one of those calls.
     */
    private ListView listView;

    //File list data
    private ArrayList<ItemData> arrayItemData;
    /**
     * The folder most recently listed by getDir. fileList stays null when listFiles fails, for
     * example on an unreadable folder, and the listing is then empty.
     */
    File file;
    File[] fileList;


    //Method-Class References
    private SearchFilesTask searchFilesTask;
    /**
     * Replaced by a new adapter on every getDir call. Code that keeps a reference to an older
     * adapter works on a list that is no longer shown.
     */
    private FileListAdapter fileListAdapter;

    // Hayali Settings
    SharedPreferences SettingsPrefs;
    /**
     * Editor for the "settings" preferences. listViewOnItemClick uses it to write the "sdCheck"
     * flag, and commit writes synchronously.
     */
    SharedPreferences.Editor SettingsEditor;


    //Pop Up Menu Reference
    private static final int ID_OPEN_FOLDER = 1;
    /**
     * IDs only need to differ inside one menu, because each QuickAction listener checks only its
     * own menu's items. For that reason ID_OPEN_FOLDER and ID_NEW_FOLDER can both be 1, and
     * ID_CAMERA and ID_COPY can both be 3.
     */
    private static final int ID_NEW_FOLDER = 1, ID_NEW_NOTE = 2, ID_CAMERA = 3;
    /**
     * Item IDs shared by the single-file, single-folder and multi-selection menus. Each listener
     * branches on these values, not on the item's position.
     */
    private static final int ID_DELETE = 2, ID_COPY = 3, ID_MOVE = 4, ID_ZIP = 5, ID_ZIP_PASS = 6, ID_OPEN_WITH = 7;
    /**
     * The menus are kept in fields so their click listeners can refer back to the menu that was
     * just built. Each show call replaces the previous instance.
     */
    private QuickAction createFor1FileMenu, createFor1FolderMenu, createForMultipleMenu, UnSelectedMenu;


    //String References
    private String pathOfWhere, backPath, root;
    /**
     * strSdcardEmptySize is the last free-space text from findMySdCardEmptySize. searchText is the
     * trimmed search query, which must be at least 2 characters before a search starts.
     */
    private String strSdcardEmptySize, searchText;
    /**
     * Paths of the ticked items, in the order they were ticked. Single-item actions use index 0.
     * closeAllUnnecassaryAndRefresh clears this list, so an action that needs the selection later
     * must copy it first.
     */
    public ArrayList<String> arraySelectedPath;
    /**
     * Copy or move sources waiting for paste. They are appended by the menus and survive
     * closeAllUnnecassaryAndRefresh. They are cleared only after the paste task reports back, on
     * cancel, or at the end of a multi-file zip.
     */
    private ArrayList<String> strCopySourceUrl;
    /**
     * Storage root paths from getStorageDirectories. With exactly one entry, the splash callback
     * skips the root list and opens external storage directly.
     */
    String[] rootFolderArray;
    /**
     * Total storage size in GB, as bytes divided by 1048576 and then by 1024. Both size helpers
     * overwrite it.
     */
    private double sdcardTotalSize;
    /**
     * Static so the copy callback in createMultipleFileZip can read it later. true means zip
     * without a password, and false means ask for a password.
     */
    static Boolean passState;
    /**
     * Either "Copy" or "Move". It is passed unchanged to CopyMove when the paste button or a
     * multi-file zip starts AsyncCopyMove.
     */
    private String copyMoveState = "Copy";


    /**
     * Edit mode flag. While it is true, list taps toggle isItemChecked and the badge instead of
     * opening the item.
     */
    boolean imgBtnEditable = false;
    /**
     * width and height come from getDisplaySize and size the PDF bitmap. currentPage runs from 0 to
     * lastPage, which is the page count minus 1.
     */
    int width = 0, height = 0, currentPage = 0;
    /**
     * 1 sorts by name, 2 by extension and 3 by modified date. getDir reads it again from the
     * "listmethod" preference on each call, with 2 as the default.
     */
    private int listMethod;
    /**
     * Page count minus 1, so a one-page PDF has lastPage 0 and Render hides both page buttons.
     */
    int lastPage;
    /**
     * true while search results are shown. backPressedAfterSearch resets it, and
     * createMultipleFileZip uses it to build the zip under root instead of pathOfWhere.
     */
    Boolean searchButtonPressed = false;
    /**
     * Set once by sdCardStateControl from the external storage state. Mounted sets both flags, and
     * mounted read-only sets only ready.
     */
    private boolean isExternalStorageReady = false, isExternalStorageWritable = false;
    /**
     * The PDF currently open. openPDF closes it before opening another one, so the file descriptor
     * of the previous PDF is released.
     */
    private PdfRenderer renderer;
    /**
     * PdfRenderer lets only one page be open at a time, so Render closes this page before it opens
     * the next one.
     */
    PdfRenderer.Page mCurrentPage;


    // constant
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

    /**
     * Set by onCompletion. Until then, every onResume starts the splash video again.
     */
    Boolean splashIsFinished = false;

  /*#################################################################################################*/
    /*######## ON CREATE #########*/
    /*################################*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initViews calls findViewById, initViews
        // must run before initSplashVideo uses splashVideo, and rootFolderArray must be set before
        // the splash callback reads it.
        super.onCreate(savedInstanceState);
        // The first step of using Fabric
        Fabric.with(this, new Crashlytics());
        // Every findViewById lookup in initViews depends on this layout being set first.
        setContentView(R.layout.my_file_main_screen);
        LogMYFILEX("FileListActivity - onCreate()");
        // Sets the default typeface that Calligraphy applies to text views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ProximaNova-Semibold.ttf").build());
        //Shared Preferences
        SettingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        // The editor is kept in a field so the first-open "sdCheck" flag can be written later from
        // the list click handler.
        SettingsEditor = SettingsPrefs.edit();
        //initiate views
        initViews();
        //rootFolderArray
        rootFolderArray = getStorageDirectories();

        //init adViews
        initAdViews();
        // Builds the full-screen ad and immediately asks for the first one. A failure in either
        // step is only logged.
        initInterstitialAd();
        //sdcard is available?
        sdCardStateControl();
        //play splash on
        initSplashVideo();
        // set Full Screen Ad Counter is zero
        MFE_Constants.fullScreenAdCounter = 0;
        //new  arrayList
        arraySelectedPath = new ArrayList<>();
        // Both lists must exist before any click, because menus, paste and
        // closeAllUnnecassaryAndRefresh add to them and clear them.
        strCopySourceUrl = new ArrayList<>();

        //prevent to turn off screen
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //get display
        getDisplaySize();

        //get incoming Strings
        if (!MFE_Constants.SDCard) {
            // pathOfWhere is taken from the intent only when MFE_Constants.SDCard is false.
            // Without extras or without the key, it falls back to the external storage directory
            // with a trailing "/", for example "/storage/emulated/0/".
            if (getIntent().getExtras() != null) {
                pathOfWhere = getIntent().getExtras().getString("pathOfWhere");
                if (pathOfWhere == null) {
                    pathOfWhere = Environment.getExternalStorageDirectory() + "/";
                    LogMYFILEX("pathOfWhere is null");
                }
            } else {
                pathOfWhere = Environment.getExternalStorageDirectory() + "/";
                LogMYFILEX("getIntent().getExtras() is null");
            }
        }
    }

    /**
     * Collects storage root paths from the EXTERNAL_STORAGE, SECONDARY_STORAGE and
     * EMULATED_STORAGE_TARGET environment variables. The HashSet drops duplicate paths, and the
     * order of the returned array is not defined. Any variable may be unset, in which case getenv
     * returns null and TextUtils.isEmpty treats it as empty.
     */
    public static String[] getStorageDirectories() {
        Set<String> rv = new HashSet<>();
        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        // Without an emulated target, the plain EXTERNAL_STORAGE path is used, or
        // "/storage/sdcard0" when that is unset too.
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // EXTERNAL_STORAGE undefined; falling back to default.
                rv.add("/storage/sdcard0");
            } else {
                rv.add(rawExternalStorage);
            }
        } else {
            // Device has emulated storage; external storage paths should have
            // userId burned into them.
            String rawUserId = "";
            // Below API 17, rawUserId stays "" and the emulated target is added without a user
            // folder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            } else {
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // For example, "/storage/emulated/0" splits on "/" into "", "storage", "emulated"
                // and "0". The last part, "0", parses as a number and becomes rawUserId.
                final String[] folders = DIR_SEPORATOR.split(path);
                final String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    // The value is only tested for parsing. A NumberFormatException leaves isDigit
                    // false, so a last folder such as "sdcard" gives an empty user id.
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            if (TextUtils.isEmpty(rawUserId)) {
                rv.add(rawEmulatedStorageTarget);
            } else {
                // For example, a target of "/storage/emulated" and user "0" give
                // "/storage/emulated/0".
                rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // SECONDARY_STORAGE may list several paths separated by File.pathSeparator, which is
            // ":" on Android. Each one is added as a separate root.
            String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            Collections.addAll(rv, rawSecondaryStorages);
        }
        return rv.toArray(new String[rv.size()]);
    }

    /**
     * The error listener is attached before start, and onError calls onCompletion. So even a video
     * that fails to play moves on to the file listing.
     */
    private void initSplashVideo() {
        splashVideo.setOnErrorListener(this);
        splashVideo.setOnCompletionListener(this);
        // Builds an android.resource URI that points at the packaged raw splash resource, so no
        // file on storage is needed.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.splash;
        Uri uri = Uri.parse(uriPath);
        splashVideo.setVideoURI(uri);
        splashVideo.requestFocus();
        splashVideo.start();
    }

    /*#################################################################################################*/
    /*######## StartWithCard - adapterSettings #########*/
    /*################################*/

    public void startWithCard() {
        // Lists each readable storage root as an item. The first root that cannot be read ends the
        // loop: the method switches to the external storage folder through getDir and clears the
        // root-list flags. root ends as the path of the last readable root that was added.
        LogMYFILEX("FileListActivity - startWithCard()");

        //set ArrayData
        arrayItemData = new ArrayList<>();
        // For example, with roots [A readable, B unreadable], A is added and then B sends control
        // to getDir on external storage. The UI-hiding block below is skipped because isRootFolder
        // is then false.
        for (int i = 0; i < rootFolderArray.length; i++) {
            File rootFile = new File(rootFolderArray[i]);
            //Check Root Folder can be read or not
            if (rootFile.canRead()) {
                //init ItemData
                ItemData itemData = new ItemData();
                itemData.itemName = rootFile.getName();
                itemData.itemPath = rootFile.getPath();
                // For a root, this is the number of direct entries, or 0 when listFiles fails.
                itemData.itemSizeOrElementCount = String.valueOf(findFolderElementCount(rootFile.getPath()));
                // SimpleDateFormat with no pattern uses the default short date and time format of
                // the current locale.
                SimpleDateFormat simpleDF = new SimpleDateFormat();
                itemData.itemModifiedDate = simpleDF.format(rootFile.lastModified());
                itemData.itemExtension = getFileExtension(rootFile.getName());
                itemData.isItemChecked = false;
                itemData.isItemEditing = false;

                //Add ItemData
                arrayItemData.add(itemData);
                //set boolean is root folder and root
                MFE_Constants.isRootFolder = true;
                // Each readable root overwrites root, so after the loop root holds the last
                // readable one. listViewOnItemClick later points it at the root the user taps.
                root = rootFile.getPath();
                MFE_Constants.SDCard = true;
            } else {
                //assign pathOfWhere and root
                pathOfWhere = Environment.getExternalStorageDirectory() + "/";
                // pathOfWhere and root are set to the same string. getDir then keeps pathOfWhere
                // unchanged and backPath equals root, which is what onBackPressed treats as the
                // top level.
                root = Environment.getExternalStorageDirectory() + "/";
                //set boolean is root folder false
                MFE_Constants.SDCard = false;
                MFE_Constants.isRootFolder = false;
                getDir(pathOfWhere);
                break;
            }
        }
        // On the storage-root list, the search, edit, slider and free-space views are hidden, and
        // share and options are disabled because no folder is open yet.
        if (MFE_Constants.isRootFolder) {
            MFE_Constants.rootFolderSize = rootFolderArray.length;
            searchLin.setVisibility(View.GONE);
            imgBtnEditOnOff.setVisibility(View.INVISIBLE);
            SlideRel.setVisibility(View.GONE);
            txtEmptyField.setVisibility(View.GONE);
            imageBtnShare.setClickable(false);
            imageBtnOptions.setClickable(false);
            imageBtnOptions.setBackgroundResource(R.drawable.new_pressed);
        }
        // adapterSettings builds its adapter over arrayItemData, which is either the root items
        // from this loop or the folder list that getDir built.
        listView = getListView();
        //adapter settings
        adapterSettings();
        //set adapter
        listView.setAdapter(fileListAdapter);
    }

    /**
     * Builds the adapter for the current arrayItemData. Its onRenameClicked hook lists pathOfWhere
     * again and takes the screen out of edit mode.
     */
    public void adapterSettings() {
        LogMYFILEX("FileListActivity - adapterSettings()");

        //Adapter Settings
        fileListAdapter = new FileListAdapter(FileListActivity.this, arrayItemData) {
            @Override
            public void onRenameClicked() {
                // getDir replaces arrayItemData, so the loop below clears the flags on the newly
                // built list, not on the one that was renamed in.
                getDir(pathOfWhere);
                //Reset the status of the badge
                //Reset the checkAll Button
                //Reset the editSetting Button
                badge.setVisibility(View.INVISIBLE);
                badge.setText("0");
                imgBtnCheckAll.setBackgroundResource(R.drawable.settings);
                imgBtnEditOnOff.setBackgroundResource(R.drawable.edit);
                //change the boolean statement
                imgBtnEditable = false;
                //Set the all boolean inside of arraylist false
                for (int i = 0; i < arrayItemData.size(); i++) {
                    arrayItemData.get(i).isItemChecked = false;
                    arrayItemData.get(i).isItemEditing = false;
                }
            }
        };
    }

    /*#################################################################################################*/
    /*######## SD Card Check #########*/
    /*################################*/

    private void sdCardStateControl() {
        // Only sets the two storage flags. Any state other than mounted or mounted read-only
        // leaves both false.
        LogMYFILEX("FileListActivity - sdCardStateControl()");

        String durum = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(durum)) {
            isExternalStorageWritable = true;
            isExternalStorageReady = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(durum)) {
            isExternalStorageReady = true;
            isExternalStorageWritable = false;
        } else {
            isExternalStorageWritable = false;
            isExternalStorageReady = false;
        }
    }

    /*#################################################################################################*/
    /*######## INITIATE #########*/
    /*################################*/

    void initClickListeners() {
        // Called from onCompletion after the first listing exists, so listView is set and no
        // button reacts while the splash plays.
        LogMYFILEX("FileListActivity - initClickListeners()");
        //Button Click Listener Start
        btnCopyOrMove.setOnClickListener(this);
        btnCopyOrMoveCancel.setOnClickListener(this);
        imageBtnOptions.setOnClickListener(this);
        imageBtnShare.setOnClickListener(this);
        imgBtnEditOnOff.setOnClickListener(this);
        imgBtnCheckAll.setOnClickListener(this);
        srchBtn.setOnClickListener(this);
        // The keyboard's search action runs through srchBtn.performClick, so the keyboard and the
        // button share onClick's length check and task start. Returning true consumes the action.
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    srchBtn.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        // The same listener object is attached again by closeAllUnnecassaryAndRefresh and
        // backPressedAfterSearch, after a search may have replaced it.
        listView.setOnItemClickListener(listViewOnItemClick);

        //Before entering the folder
        //Share and Options Button should not be active
        if (MFE_Constants.isRootFolder) {
            // Repeats the root-list state from startWithCard, since the listeners are attached
            // only after that runs.
            imageBtnShare.setClickable(false);
            imageBtnOptions.setClickable(false);
            imageBtnOptions.setBackgroundResource(R.drawable.new_pressed);
        }
    }

    private void initViews() {
        LogMYFILEX("FileListActivity - initViews()");

        splashVideo = (VideoView) findViewById(R.id.splashVideoView);
        pBarSdCardSize = (ProgressBar) findViewById(R.id.pBarSdCardSize);
        Resources res = getResources();
        // Applies the custom progress drawable to the storage usage bar.
        pBarSdCardSize.setProgressDrawable(res.getDrawable(R.drawable.progressdrawable));
        btnCopyOrMove = (Button) findViewById(R.id.btnCopyOrMove);
        btnCopyOrMoveCancel = (Button) findViewById(R.id.btnCopyOrMoveCancel);
        imageBtnOptions = (ImageButton) findViewById(R.id.imageBtnOptions);
        imageBtnShare = (ImageButton) findViewById(R.id.imageBtnShare);
        imgBtnEditOnOff = (ImageButton) findViewById(R.id.imgBtnEditOnOff);
        imgBtnCheckAll = (ImageButton) findViewById(R.id.imgBtnCheckAll);
        txtEelementCount = (TextView) findViewById(R.id.txtEelementCount);
        txtEmptyField = (TextView) findViewById(R.id.txtEmptyField);
        // Share starts disabled with its pressed-look drawable. It becomes active only when the
        // badge count rises above 0.
        imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
        imageBtnShare.setClickable(false);
        searchLin = (LinearLayout) findViewById(R.id.searchRelativeLayout);
        SlideRel = (RelativeLayout) findViewById(R.id.sliderbarRelativeLayout);
        imageView = (SubsamplingScaleImageView) findViewById(R.id.pdfView);
        // The PDF viewer and its page buttons start hidden and disabled until openPDF shows them.
        imageView.setVisibility(View.GONE);
        prevBtn = (Button) findViewById(R.id.previous);
        nextBtn = (Button) findViewById(R.id.next);
        prevBtn.setVisibility(View.INVISIBLE);
        nextBtn.setVisibility(View.INVISIBLE);
        prevBtn.setClickable(false);
        nextBtn.setClickable(false);

        searchBar = (EditText) findViewById(R.id.searchEditText);
        srchBtn = (Button) findViewById(R.id.search_button);
        //Initiate the Badge views on the top right
        imgViewBadge = findViewById(R.id.imgViewBadge);
        //Initiate the Badge itself
        badge = new BadgeView(this, imgViewBadge);
        //Lets shows the badge if there is a value inside
        badge.show();
        badge.setVisibility(View.INVISIBLE);
        badge.setText("0");
    }
    /*#################################################################################################*/
    /*######## GET DIR #########*/
    /*################################*/

    public void getDir(String dirPath) {
        // A null path opens the exit dialog instead of listing anything. Otherwise it rebuilds
        // arrayItemData from listFiles, sets backPath and pathOfWhere, sorts the entries, attaches
        // a new adapter, and refreshes the count, free space and usage bar. For example, with
        // dirPath "/storage/emulated/0/Music" and root "/storage/emulated/0/", backPath becomes
        // "/storage/emulated/0/" and pathOfWhere becomes "/storage/emulated/0/Music".
        LogMYFILEX("FileListActivity - getDir()");
        if (dirPath == null) {
            createExitDialog();
        } else {
            //set arraylist
            arrayItemData = new ArrayList<>();
            //reset variable file and fileList
            file = new File(dirPath);
            // listFiles returns null for an unreadable path or for a file. The list then stays
            // empty and the count shows 0.
            fileList = file.listFiles();
            //get back path
            if (!dirPath.equals(root)) {
                // This is plain string equality with root, so "/x/" and "/x" count as different.
                // When dirPath equals root, pathOfWhere is left unchanged and backPath becomes
                // root.
                backPath = file.getParent() + "/";
                pathOfWhere = file.getPath();
            } else {
                backPath = root;
            }
            LogMYFILEX("FileListActivity - getDir() - BackPath: " + backPath);
            LogMYFILEX("FileListActivity - getDir() - root: " + root);
            LogMYFILEX("FileListActivity - getDir() - pathOfWhere: " + pathOfWhere);
            //reset the listView
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    File mfile = fileList[i];
                    // Folders show their direct element count. Files show their name without
                    // extension and their size in KB.
                    if (mfile.isDirectory()) {
                        //init ItemData
                        ItemData itemData = new ItemData();
                        itemData.itemName = mfile.getName();
                        itemData.itemPath = mfile.getPath();
                        itemData.itemSizeOrElementCount = String.valueOf(findFolderElementCount(mfile.getPath()));
                        SimpleDateFormat simpleDF = new SimpleDateFormat();
                        itemData.itemModifiedDate = simpleDF.format(mfile.lastModified());
                        itemData.itemExtension = getFileExtension(mfile.getName());
                        itemData.isItemChecked = false;
                        itemData.isItemEditing = false;

                        //Add ItemData
                        arrayItemData.add(itemData);

                    } else {
                        //init ItemData
                        ItemData itemData = new ItemData();
                        // The extension is dropped from the displayed name but kept in
                        // itemExtension. openZip later uses this shorter name for the extraction
                        // folder.
                        itemData.itemName = getOnlyFileName(mfile.getName());
                        itemData.itemPath = mfile.getPath();
                        // Integer KB: 1500 bytes shows as "1", and anything under 1024 bytes shows
                        // as "0".
                        itemData.itemSizeOrElementCount = String.valueOf(findFileSize(mfile.getPath()));
                        SimpleDateFormat simpleDF = new SimpleDateFormat();
                        itemData.itemModifiedDate = simpleDF.format(mfile.lastModified());
                        itemData.itemExtension = getFileExtension(mfile.getName());
                        itemData.isItemChecked = false;
                        itemData.isItemEditing = false;

                        //Add ItemData
                        arrayItemData.add(itemData);
                    }
                }
            }

            // Read again on every listing, so a preference change takes effect on the next getDir.
            // A value other than 1, 2 or 3 keeps listFiles order, which is unspecified.
            listMethod = SettingsPrefs.getInt("listmethod", 2);

            switch (listMethod) {
                case 1:
                    Collections.sort(arrayItemData, ItemData.itemNameComparator);
                    break;

                case 2:
                    Collections.sort(arrayItemData, ItemData.itemExtensionComparator);
                    break;

                case 3:
                    Collections.sort(arrayItemData, ItemData.itemModifiedDateComparator);
                    break;
            }
            listView = getListView();
            // A new adapter is built on every call, with the same rename hook as adapterSettings,
            // so rename relists and leaves edit mode from any folder.
            fileListAdapter = new FileListAdapter(FileListActivity.this, arrayItemData) {
                @Override
                public void onRenameClicked() {
                    getDir(pathOfWhere);
                    //Reset the status of the badge
                    //Reset the checkAll Button
                    //Reset the editSetting Button
                    badge.setVisibility(View.INVISIBLE);
                    badge.setText("0");
                    imgBtnCheckAll.setBackgroundResource(R.drawable.settings);
                    imgBtnEditOnOff.setBackgroundResource(R.drawable.edit);
                    //change the boolean statement
                    imgBtnEditable = false;
                    //Set the all boolean inside of arraylist false
                    for (int i = 0; i < arrayItemData.size(); i++) {
                        arrayItemData.get(i).isItemChecked = false;
                        arrayItemData.get(i).isItemEditing = false;
                    }
                }
            };
            listView.setAdapter(fileListAdapter);
            // Turns on the ListView's built-in type-to-filter.
            listView.setTextFilterEnabled(true);
            // Listing any folder enables options again, which overrides the disabled state that
            // callers such as closeAllUnnecassaryAndRefresh may have set just before.
            imageBtnOptions.setBackgroundResource(R.drawable.options);
            imageBtnOptions.setClickable(true);
            // The count includes both folders and files, for example "12 " followed by the
            // localized element word.
            txtEelementCount.setText(String.valueOf(arrayItemData.size()) + " " + getString(R.string.element));
            //FIND THE INTERNAL EMPTY SIZE
            txtEmptyField.setText(findMySdCardEmptySize(root) + " " + getString(R.string.unitGB));
            // Usage percentage of the external storage directory, while the free-space text above
            // is for root.
            pBarSdCardSize.setProgress(determineProgressBarState());
        }
    }
    /*#################################################################################################*/
    /*######## PopUpMenu UnSelected TextFile  #########*/
    /*################################*/

    private void createUnSelectedPopUpMenu(String pathOfSelected, View v) {
        // Menu used when nothing is selected: new folder, new note or camera in the given folder.
        LogMYFILEX("FileListActivity - createUnSelectedPopUpMenu()");
        final String finalPathofSelected = pathOfSelected;
        //Initiate the items
        ActionItem item_new_folder = new ActionItem(ID_NEW_FOLDER, getString(R.string.newFolder), getResources().getDrawable(R.drawable.new_folder));
        ActionItem item_new_note = new ActionItem(ID_NEW_NOTE, getString(R.string.newNote), getResources().getDrawable(R.drawable.new_text));
        ActionItem item_take_pic = new ActionItem(ID_CAMERA, getString(R.string.takePhoto), getResources().getDrawable(R.drawable.new_photo));

        // Initiate the QuickAction menu
        UnSelectedMenu = new QuickAction(this, QuickAction.VERTICAL);

        //Add the main items to the menu
        UnSelectedMenu.addActionItem(item_new_folder);
        UnSelectedMenu.addActionItem(item_new_note);
        UnSelectedMenu.addActionItem(item_take_pic);

        // Set listener for action item clicks
        UnSelectedMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                UnSelectedMenu.getActionItem(pos);
                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_NEW_FOLDER) {//Create a new folder

                    // The folder dialog does not block, so the refresh below runs while it is
                    // still open. The dialog's own create button lists the folder again after
                    // creating it.
                    openInputNewFolderDialog(finalPathofSelected);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_NEW_NOTE) {
                    //Open the text screen to write a new note
                    closeAllUnnecassaryAndRefresh();
                    // TextActivity gets the current folder and the new-note type.
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing TextActivity instance in the
                    // task.
                    Bundle bundle = new Bundle();
                    bundle.putString(TextActivity.TEXT_PATH, pathOfWhere);
                    bundle.putString(TextActivity.TEXT_TYPE, TextActivity.TEXT_TYPE_NEW);
                    Intent intent = new Intent(FileListActivity.this, TextActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (actionId == ID_CAMERA) {
                    Toast.makeText(FileListActivity.this, "Take a Photo", Toast.LENGTH_LONG).show();
                    // Starts the system capture screen with startActivity, so no result comes back
                    // to this screen.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivity(cameraIntent);
                }
            }
        });
        UnSelectedMenu.show(v);
    }
    /*#################################################################################################*/
    /*######## PopUpMenu Selected A File #########*/
    /*################################*/

    /**
     * Shows the file menu or the folder menu for a single selected item
     */

    private void createSelectedPopUpMenuFor1Item(String pathOfSelected, View v) {
        // Chooses the folder or file menu with isDirectory. A path that no longer exists is
        // treated as a file.
        LogMYFILEX("FileListActivity - createSelectedPopUpMenuFor1File()");
        File file = new File(pathOfSelected);
        if (file.isDirectory()) {
            createFor1Folder(pathOfSelected, v);
        } else {
            createFor1File(pathOfSelected, v);
        }
    }

    /**
     * Menu for a single selected folder. Open, delete, copy and move act on
     * arraySelectedPath.get(0), while both zip choices use finalPathofSelected. Callers pass that
     * same first path.
     */
    private void createFor1Folder(String pathOfSelected, View v) {
        LogMYFILEX("FileListActivity - createFor1Folder()");

        final String finalPathofSelected = pathOfSelected;
        // Play the click animation
        v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
        //Initiate the items
        ActionItem item_open_folder = new ActionItem(ID_OPEN_FOLDER, getString(R.string.openFolder), getResources().getDrawable(R.drawable.open_folder));
        ActionItem item_delete = new ActionItem(ID_DELETE, getString(R.string.delete), getResources().getDrawable(R.drawable.delete));
        ActionItem item_copy = new ActionItem(ID_COPY, getString(R.string.copy), getResources().getDrawable(R.drawable.copy));
        ActionItem item_move = new ActionItem(ID_MOVE, getString(R.string.move), getResources().getDrawable(R.drawable.move));
        ActionItem item_zip = new ActionItem(ID_ZIP, getString(R.string.zip), getResources().getDrawable(R.drawable.zip));
        ActionItem item_zip_p = new ActionItem(ID_ZIP_PASS, getString(R.string.zipWtihPassword), getResources().getDrawable(R.drawable.ziplock));

        // Initiate the QuickAction menu
        createFor1FolderMenu = new QuickAction(this, QuickAction.VERTICAL);

        //Add the main items to the menu
        createFor1FolderMenu.addActionItem(item_open_folder);
        createFor1FolderMenu.addActionItem(item_delete);
        createFor1FolderMenu.addActionItem(item_copy);
        createFor1FolderMenu.addActionItem(item_move);
        createFor1FolderMenu.addActionItem(item_zip);
        createFor1FolderMenu.addActionItem(item_zip_p);

        // Set listener for action item clicks
        createFor1FolderMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Looks up the tapped item by position. The branches below choose by actionId.
                createFor1FolderMenu.getActionItem(pos);
                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_OPEN_FOLDER) {
                    // Opening from the menu lists the folder and then clears selection and edit
                    // state.
                    openFolder(arraySelectedPath.get(0));
                } else if (actionId == ID_DELETE) {
                    // Passes the whole selection list, which has one entry here, so the one-file
                    // delete messages are used.
                    deleteSureDialog(arraySelectedPath);
                } else if (actionId == ID_COPY) {
                    //Set the selected Url
                    strCopySourceUrl.add(arraySelectedPath.get(0));
                    //Change the copyoperation
                    copyMoveState = "Copy";
                    //Change the Utilities
                    imageBtnOptions.setVisibility(View.INVISIBLE);
                    imageBtnShare.setVisibility(View.INVISIBLE);
                    imgBtnCheckAll.setVisibility(View.INVISIBLE);
                    badge.setVisibility(View.INVISIBLE);
                    // Copy swaps the toolbar for paste and cancel. strCopySourceUrl is kept after
                    // closeAllUnnecassaryAndRefresh clears the selection, so the user can move to
                    // another folder before pasting there.
                    btnCopyOrMove.setText(getString(R.string.paste));
                    btnCopyOrMove.setVisibility(View.VISIBLE);
                    btnCopyOrMoveCancel.setVisibility(View.VISIBLE);
                    closeAllUnnecassaryAndRefresh();

                } else if (actionId == ID_MOVE) {
                    //Set the selected Url
                    strCopySourceUrl.add(arraySelectedPath.get(0));
                    //Change the copyoperation
                    copyMoveState = "Move";
                    //Change the Utilities
                    imageBtnOptions.setVisibility(View.INVISIBLE);
                    imageBtnShare.setVisibility(View.INVISIBLE);
                    imgBtnCheckAll.setVisibility(View.INVISIBLE);
                    badge.setVisibility(View.INVISIBLE);
                    btnCopyOrMove.setText(getString(R.string.move));
                    btnCopyOrMove.setVisibility(View.VISIBLE);
                    btnCopyOrMoveCancel.setVisibility(View.VISIBLE);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_ZIP) {
                    // Looks for a free archive name beside the folder. For example, "/sdcard/Docs"
                    // gives "/sdcard/Docs.zip", or "/sdcard/Docs_1.zip" when that exists, then
                    // "_2" and so on. The existence check runs before the async zip starts.
                    File notZip = new File(finalPathofSelected);
                    File directoryZip;
                    int folderExistCount = 0;
                    boolean isZipFileCreated = false;
                    do {
                        if (folderExistCount == 0) {
                            directoryZip = new File(notZip.getParent() + "/" + notZip.getName() + ".zip");
                        } else {
                            directoryZip = new File(notZip.getParent() + "/" + notZip.getName() + "_" + String.valueOf(folderExistCount) + ".zip");
                        }
                        if (!directoryZip.exists()) {
                            //Zip With ZIP 4J
                            zipWithZip4jFolder(finalPathofSelected, directoryZip, false, "", false);
                            // The zip task has only been started at this point. It lists
                            // pathOfWhere again when it finishes, and the source folder is kept
                            // because delete is false.
                            isZipFileCreated = true;
                        } else {
                            folderExistCount++;
                        }
                    } while (!isZipFileCreated);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_ZIP_PASS) {
                    // Uses the same free-name search. The "folder" type makes the password dialog
                    // call zipWithZip4jFolder after the user confirms.
                    File notZipPassword = new File(finalPathofSelected);
                    File directoryZipPassword;
                    int folderExistCountPassword = 0;
                    boolean isZipFileCreatedPassword = false;
                    do {
                        if (folderExistCountPassword == 0) {
                            directoryZipPassword = new File(notZipPassword.getParent() + "/" + notZipPassword.getName() + ".zip");
                        } else {
                            directoryZipPassword = new File(notZipPassword.getParent() + "/" + notZipPassword.getName() + "_" + String.valueOf(folderExistCountPassword) + ".zip");
                        }
                        if (!directoryZipPassword.exists()) {
                            //Zip With ZIP 4J WITH PASSWORD
                            zipWithZip4jWithPassword(finalPathofSelected, directoryZipPassword, "folder", false);
                            isZipFileCreatedPassword = true;
                        } else {
                            folderExistCountPassword++;
                        }
                    } while (!isZipFileCreatedPassword);
                    closeAllUnnecassaryAndRefresh();
                }
            }
        });

        // Show on the middle of the screen
        createFor1FolderMenu.show(v);


    }

    /**
     * Menu for a single selected file. It offers open-with instead of open-folder. Zip names drop
     * the file's last extension before ".zip" is added.
     */
    private void createFor1File(String pathOfSelected, View v) {
        LogMYFILEX("FileListActivity - createFor1File()");
        final String finalPathofSelected = pathOfSelected;
        //Initiate the items
        ActionItem item_open_with = new ActionItem(ID_OPEN_WITH, getString(R.string.openWith), getResources().getDrawable(R.drawable.open_with));
        ActionItem item_delete = new ActionItem(ID_DELETE, getString(R.string.delete), getResources().getDrawable(R.drawable.delete));
        ActionItem item_copy = new ActionItem(ID_COPY, getString(R.string.copy), getResources().getDrawable(R.drawable.copy));
        ActionItem item_move = new ActionItem(ID_MOVE, getString(R.string.move), getResources().getDrawable(R.drawable.move));
        ActionItem item_zip = new ActionItem(ID_ZIP, getString(R.string.zip), getResources().getDrawable(R.drawable.zip));
        ActionItem item_zip_p = new ActionItem(ID_ZIP_PASS, getString(R.string.zipWtihPassword), getResources().getDrawable(R.drawable.ziplock));

        // Initiate the QuickAction menu
        createFor1FileMenu = new QuickAction(this, QuickAction.VERTICAL);

        //Add the main items to the menu
        createFor1FileMenu.addActionItem(item_open_with);
        createFor1FileMenu.addActionItem(item_delete);
        createFor1FileMenu.addActionItem(item_copy);
        createFor1FileMenu.addActionItem(item_move);
        createFor1FileMenu.addActionItem(item_zip);
        createFor1FileMenu.addActionItem(item_zip_p);

        // Set listener for action item clicks
        createFor1FileMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                createFor1FileMenu.getActionItem(pos);
                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_OPEN_WITH) {
                    //Open With Another Program
                    openWith(finalPathofSelected);
                } else if (actionId == ID_DELETE) {
                    // Deletes the one-entry selection, so the one-file success or error message is
                    // shown.
                    deleteSureDialog(arraySelectedPath);
                } else if (actionId == ID_COPY) {
                    //Set the selected Url
                    strCopySourceUrl.add(arraySelectedPath.get(0));
                    //Change the copyoperation
                    copyMoveState = "Copy";
                    //Change the Utilities
                    imageBtnOptions.setVisibility(View.INVISIBLE);
                    imageBtnShare.setVisibility(View.INVISIBLE);
                    imgBtnCheckAll.setVisibility(View.INVISIBLE);
                    badge.setVisibility(View.INVISIBLE);
                    btnCopyOrMove.setText(getString(R.string.paste));
                    btnCopyOrMove.setVisibility(View.VISIBLE);
                    btnCopyOrMoveCancel.setVisibility(View.VISIBLE);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_MOVE) {
                    //Set the selected Url
                    strCopySourceUrl.add(arraySelectedPath.get(0));
                    //Change the copyoperation
                    copyMoveState = "Move";
                    //Change the Utilities
                    imageBtnOptions.setVisibility(View.INVISIBLE);
                    imageBtnShare.setVisibility(View.INVISIBLE);
                    imgBtnCheckAll.setVisibility(View.INVISIBLE);
                    badge.setVisibility(View.INVISIBLE);
                    btnCopyOrMove.setText(getString(R.string.move));
                    btnCopyOrMove.setVisibility(View.VISIBLE);
                    btnCopyOrMoveCancel.setVisibility(View.VISIBLE);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_ZIP) {//ZIP FILE
                    File notZip = new File(finalPathofSelected);
                    File directoryZip;
                    int folderExistCount = 0;
                    boolean isZipFileCreated = false;
                    do {
                        if (folderExistCount == 0) {
                            // For example, "/sdcard/a.txt" gives "/sdcard/a.zip", and only the
                            // last extension is removed, so "x.tar.gz" gives "x.tar.zip". A taken
                            // name moves on to "a_1.zip".
                            directoryZip = new File(notZip.getParent() + "/" + (getOnlyFileName(notZip.getName())) + ".zip");
                        } else {
                            directoryZip = new File(notZip.getParent() + "/" + (getOnlyFileName(notZip.getName())) + "_" + String.valueOf(folderExistCount) + ".zip");
                        }
                        if (!directoryZip.exists()) {
                            //Zip With ZIP 4J
                            zipWithZip4jFile(finalPathofSelected, directoryZip, false, "", false);
                            isZipFileCreated = true;
                        } else {
                            folderExistCount++;
                        }
                    } while (!isZipFileCreated);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_ZIP_PASS) {
                    File notZipPassword = new File(finalPathofSelected);
                    File directoryZipPassword;
                    int folderExistCountPassword = 0;
                    boolean isZipFileCreatedPassword = false;
                    do {
                        if (folderExistCountPassword == 0) {
                            directoryZipPassword = new File(notZipPassword.getParent() + "/" + (getOnlyFileName(notZipPassword.getName())) + ".zip");
                        } else {
                            directoryZipPassword = new File(notZipPassword.getParent() + "/" + (getOnlyFileName(notZipPassword.getName())) + "_" + String.valueOf(folderExistCountPassword) + ".zip");
                        }
                        if (!directoryZipPassword.exists()) {
                            //Zip With ZIP 4J
                            zipWithZip4jWithPassword(finalPathofSelected, directoryZipPassword, "file", false);
                            // Marks the end of the loop. The archive is only written after the
                            // user enters a password in the dialog, and it is written to the name
                            // chosen here.
                            isZipFileCreatedPassword = true;
                        } else {
                            folderExistCountPassword++;
                        }
                    } while (!isZipFileCreatedPassword);
                    closeAllUnnecassaryAndRefresh();
                }
            }
        });

        // Show on the middle of the screen
        createFor1FileMenu.show(v);
    }
    /*#################################################################################################*/
    /*######## PopUpMenu Selected Multiple File #########*/
    /*################################*/

    /**
     * Create a popup menu which belong multiple file options
     */

    private void createForMultipleFile(final ArrayList<String> selectedPaths, View v) {
        // Menu for two or more selected items: delete, copy, move, or zip them together with or
        // without a password.
        LogMYFILEX("FileListActivity - createForMultipleFile()");

        //Initiate the items
        ActionItem item_delete = new ActionItem(ID_DELETE, getString(R.string.delete), getResources().getDrawable(R.drawable.delete));
        ActionItem item_copy = new ActionItem(ID_COPY, getString(R.string.copy), getResources().getDrawable(R.drawable.copy));
        ActionItem item_move = new ActionItem(ID_MOVE, getString(R.string.move), getResources().getDrawable(R.drawable.move));
        ActionItem item_zip = new ActionItem(ID_ZIP, getString(R.string.zip), getResources().getDrawable(R.drawable.zip));
        ActionItem item_p_zip = new ActionItem(ID_ZIP_PASS, getString(R.string.zipWtihPassword), getResources().getDrawable(R.drawable.ziplock));

        // Initiate the QuickAction menu
        createForMultipleMenu = new QuickAction(this, QuickAction.VERTICAL);

        //Add the main items to the menu
        createForMultipleMenu.addActionItem(item_delete);
        createForMultipleMenu.addActionItem(item_copy);
        createForMultipleMenu.addActionItem(item_move);
        createForMultipleMenu.addActionItem(item_zip);
        createForMultipleMenu.addActionItem(item_p_zip);

        // Set listener for action item clicks
        createForMultipleMenu.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                createForMultipleMenu.getActionItem(pos);
                //here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_DELETE) {
                    // selectedPaths is the same list that onClick passed in, arraySelectedPath, so
                    // the multi-file messages apply.
                    deleteSureDialog(selectedPaths);
                } else if (actionId == ID_COPY) {
                    //Set the selected Url
                    for (int i = 0; i < arraySelectedPath.size(); i++) {
                        // Every selected path is added to strCopySourceUrl, after anything already
                        // waiting there from a copy or move that was started earlier.
                        strCopySourceUrl.add(arraySelectedPath.get(i));
                    }
                    //Change the copyoperation
                    copyMoveState = "Copy";
                    //Change the Utilities
                    imageBtnOptions.setVisibility(View.INVISIBLE);
                    imageBtnShare.setVisibility(View.INVISIBLE);
                    imgBtnCheckAll.setVisibility(View.INVISIBLE);
                    badge.setVisibility(View.INVISIBLE);
                    btnCopyOrMove.setText(getString(R.string.paste));
                    btnCopyOrMove.setVisibility(View.VISIBLE);
                    btnCopyOrMoveCancel.setVisibility(View.VISIBLE);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_MOVE) {
                    //Set the selected Url
                    for (int i = 0; i < arraySelectedPath.size(); i++) {
                        strCopySourceUrl.add(arraySelectedPath.get(i));
                    }
                    //Change the copyoperation
                    copyMoveState = "Move";
                    //Change the Utilities
                    imageBtnOptions.setVisibility(View.INVISIBLE);
                    imageBtnShare.setVisibility(View.INVISIBLE);
                    imgBtnCheckAll.setVisibility(View.INVISIBLE);
                    badge.setVisibility(View.INVISIBLE);
                    btnCopyOrMove.setText(getString(R.string.move));
                    btnCopyOrMove.setVisibility(View.VISIBLE);
                    btnCopyOrMoveCancel.setVisibility(View.VISIBLE);
                    closeAllUnnecassaryAndRefresh();
                } else if (actionId == ID_ZIP) {//ZIP MULTIPLE FILES
                    // true selects the plain zip and false selects the password dialog, matching
                    // passState in createMultipleFileZip.
                    createMultipleFileZip(true);
                } else if (actionId == ID_ZIP_PASS) {//ZIP MULTIPLE FILE WITH PASSWORD
                    createMultipleFileZip(false);
                }
            }
        });

        // Show on the middle of the screen
        createForMultipleMenu.show(v);
    }

    /**
     * Zips several items by first copying them into a new folder named "new_zip" in pathOfWhere,
     * then zipping that folder beside itself and deleting the folder. For example, with
     * pathOfWhere "/sdcard/Pics" and an existing "new_zip", the items go into
     * "/sdcard/Pics/new_zip_1" and the archive becomes "/sdcard/Pics/new_zip_1.zip".
     */
    public void createMultipleFileZip(boolean passOrNot) {
        if (searchButtonPressed) {
            // While search results are shown, the temporary folder is made under root instead of
            // the folder the search started from.
            pathOfWhere = root;
        }
        // Stored in a static field because it is read later, inside the copy callback.
        passState = passOrNot;
        File zipfolder;
        String zipPath = pathOfWhere;
        String newZipName = "new_zip";
        int folderExistCount = 0;
        boolean isDirectoryCreated = false;
        do {
            if (folderExistCount == 0) {
                zipfolder = new File(zipPath + "/" + newZipName);
            } else {
                zipfolder = new File(zipPath + "/" + newZipName + "_" + String.valueOf(folderExistCount));
            }
            if (!zipfolder.exists()) {
                // A failed mkdir ends the loop. zipfolder still points at the folder that could
                // not be made, and getDir then lists it as empty.
                if (zipfolder.mkdir()) {
                    LogMYFILEX("FileListActivity - createNewFolder() - Directory is created");
                    isDirectoryCreated = true;
                } else {
                    break;
                }
            } else {
                folderExistCount++;
            }

        } while (!isDirectoryCreated);
        // getDir moves pathOfWhere to the new folder, which is both the copy target below and the
        // folder zipped in the callback. It also sets backPath to that folder's parent plus "/".
        getDir(zipfolder.getPath());
        //Set the selected Url
        for (int i = 0; i < arraySelectedPath.size(); i++) {
            // The selection is copied before closeAllUnnecassaryAndRefresh runs in the callback
            // and clears arraySelectedPath.
            strCopySourceUrl.add(arraySelectedPath.get(i));
        }
        //Change the copyoperation
        copyMoveState = "Copy";

        CopyMove copyMove = new CopyMove();
        copyMove.setCopyMoveState(copyMoveState);
        copyMove.setCopyMoveUrl(strCopySourceUrl);
        copyMove.setPathOfWhere(pathOfWhere);

        AsyncCopyMove asyncCopy = new AsyncCopyMove(FileListActivity.this) {
            @Override
            public void onPostExecuteCopy(Boolean result) {
                if (result) {
                    // pathOfWhere still names the temporary folder here, so the archive goes into
                    // its parent.
                    File notZip = new File(pathOfWhere);
                    File directoryZip;
                    int folderExistCount = 0;
                    boolean isZipFileCreated = false;
                    do {
                        if (folderExistCount == 0) {
                            directoryZip = new File(notZip.getParent() + "/" + notZip.getName() + ".zip");
                        } else {
                            directoryZip = new File(notZip.getParent() + "/" + notZip.getName() + "_" + String.valueOf(folderExistCount) + ".zip");
                        }
                        if (!directoryZip.exists()) {
                            //Zip With ZIP 4J
                            if (passState) {
                                // delete is true, so once the zip succeeds callAsyncDelete removes
                                // the temporary folder and lists pathOfWhere again.
                                zipWithZip4jFolder(notZip.getPath(), directoryZip, false, "", true);
                            } else {
                                zipWithZip4jWithPassword(notZip.getPath(), directoryZip, "folder", true);
                            }
                            isZipFileCreated = true;
                        } else {
                            folderExistCount++;
                        }
                    } while (!isZipFileCreated);

                    if (searchButtonPressed) {
                        // Returns pathOfWhere to the parent of the temporary folder. Outside
                        // search it also lists that parent.
                        pathOfWhere = backPath;
                    } else {
                        // getDir keeps pathOfWhere when backPath is root, so it is set here too
                        pathOfWhere = backPath;
                        getDir(backPath);
                    }
                    //ArraylistSelection reset and strCopySource reset
                    for (int i = strCopySourceUrl.size() - 1; i >= 0; i--) {
                        // Clears the waiting sources from the end backwards, so they do not leak
                        // into a later paste.
                        strCopySourceUrl.remove(i);
                    }
                    //clear the multiple selection
                    arraySelectedPath.clear();
                    closeAllUnnecassaryAndRefresh();
                    getDir(pathOfWhere);
                }
            }
        };
        // Copying runs off the UI thread. Everything in onPostExecuteCopy happens only after it
        // reports success, and a failed copy skips the zip and leaves the temporary folder in
        // place.
        asyncCopy.execute(copyMove);

    }

    /*#################################################################################################*/
    /*######## Delete SURE Dialog #########*/
    /*################################*/

    public void deleteSureDialog(final ArrayList<String> paths) {
        // Asks for confirmation, then deletes through AsyncDelete. The dialog closes as soon as
        // the task starts. The toast and refresh come later, in the callback.
        LogMYFILEX("FileListActivity - deleteSureDialog()");
        final Dialog delete_sure_dialog = new Dialog(FileListActivity.this);
        delete_sure_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_sure_dialog.setContentView(R.layout.delete_sure_dialog);
        delete_sure_dialog.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        Button buttonDeleteSureYes = (Button) delete_sure_dialog.findViewById(R.id.buttonDeleteSureYes);
        Button buttonDeleteSureNo = (Button) delete_sure_dialog.findViewById(R.id.buttonDeleteSureNo);

        buttonDeleteSureYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                //Delete File
                AsyncDelete asyncDelete = new AsyncDelete(FileListActivity.this) {
                    @Override
                    public void onPostExecuteDelete(Boolean deleteState) {
                        if (!deleteState) {
                            LogMYFILEX("File or folder is not deleted");
                        }
                        if (deleteState) {
                            // The size is read before closeAllUnnecassaryAndRefresh clears
                            // arraySelectedPath, which may be this same list. So one path shows
                            // the one-file message and two or more show the multi-file one.
                            if (paths.size() > 1) {
                                Toast.makeText(FileListActivity.this, getString(R.string.deleteSureDialogSuccessMultiFile), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FileListActivity.this, getString(R.string.deleteSureDialogSuccessOneFile), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (paths.size() > 1) {
                                Toast.makeText(FileListActivity.this, getString(R.string.deleteSureDialogErrorMutliFile), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FileListActivity.this, getString(R.string.deleteSureDialogErrorOneFile), Toast.LENGTH_SHORT).show();
                            }
                        }
                        closeAllUnnecassaryAndRefresh();
                    }
                };

                asyncDelete.execute(paths);

                //Close The Dialog
                delete_sure_dialog.dismiss();
            }
        });
        buttonDeleteSureNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                delete_sure_dialog.dismiss();
            }
        });
        delete_sure_dialog.show();
    }

    /*#################################################################################################*/
    /*######## Open With #########*/
    /*################################*/

    public void openWith(String path) {
        // Sends an ACTION_VIEW chooser for the file, with a MIME type looked up from its
        // extension. MimeTypeMap returns null for an unknown extension, and the intent then has no
        // type. If no app can handle it, a toast is shown instead of a crash.
        LogMYFILEX("FileListActivity - openFile()");
        File file = new File(path);
        //Open With Another Program
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        MimeTypeMap mimeType = android.webkit.MimeTypeMap.getSingleton();
        String strMimeType = mimeType.getMimeTypeFromExtension(getFileExtension(file.getName()));
        intent.setDataAndType(Uri.fromFile(file), strMimeType);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.chooseProgram)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.no_activity_choose), Toast.LENGTH_SHORT).show();
        }
    }
    /*#################################################################################################*/
    /*######## Open Folder #########*/
    /*################################*/

    private void openFolder(String path) {
        // getDir sets pathOfWhere to this folder first, and closeAllUnnecassaryAndRefresh then
        // clears selection and lists that same folder again.
        LogMYFILEX("FileListActivity - openFolder()");
        getDir(path);
        closeAllUnnecassaryAndRefresh();
    }

    /*#################################################################################################*/
    /*######## Send File #########*/
    /*################################*/

    private void sendFile(String path) {
        LogMYFILEX("FileListActivity - sendFile()");
        File file = new File(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        MimeTypeMap mimeType = android.webkit.MimeTypeMap.getSingleton();
        String strMimeType = mimeType.getMimeTypeFromExtension(getFileExtension(file.getName()));
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        shareIntent.setType(strMimeType);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.chooseSender)));
    }

    /*#################################################################################################*/
    /*######## GET EXTENSION #########*/
    /*################################*/

    public String getFileExtension(String fileName) {
        // Returns the text after the last dot of the final name part, without the dot.
        // "archive.tar.gz" gives "gz", "README" gives "", and ".nomedia" gives "nomedia". Any
        // directory part is removed by File.getName first.
        LogMYFILEX("FileListActivity - getFileExtension()");
        File file = new File(fileName);
        String name = file.getName();
        int pos = name.lastIndexOf('.');
        String extension;
        if (pos == -1) {
            extension = "";
        } else {
            extension = name.substring(pos + 1);
        }
        return extension;
    }

    /**
     * Stores the full screen size in width and height, which Render uses as the PDF bitmap size.
     * API 17 and above use getRealMetrics, which includes the system bars. API 14 to 16 try
     * getRawWidth and getRawHeight by reflection. Any failure, and older versions, fall back to
     * getWidth and getHeight.
     */
    private void getDisplaySize() {
        LogMYFILEX("FileListActivity - getDisplay()");
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            width = realMetrics.widthPixels;
            height = realMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception ex) {
                width = display.getWidth();
                height = display.getHeight();
            }
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
    }

    /*#################################################################################################*/
    /*######## PDF #########*/
    /*################################*/

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void Render(int position) {

        // Closes the previous page first, because PdfRenderer refuses to open a page while another
        // one is still open.
        if (mCurrentPage != null) mCurrentPage.close();
        LogMYFILEX("FileListActivity - Render()");

        // The bitmap takes the full screen size from getDisplaySize. ARGB_4444 uses 2 bytes per
        // pixel, so 1080 x 1920 needs about 4.1 MB instead of 8.3 MB with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // Page buttons: a single page hides both. On the first page only next shows, on the last
        // page only prev shows, and in between both show. currentPage is clamped into 0..lastPage
        // here, so with lastPage 4 a press that reaches 5 renders page 4.
        if (lastPage == 0) {
            nextBtn.setVisibility(View.INVISIBLE);
            prevBtn.setVisibility(View.INVISIBLE);
        } else {
            if (currentPage <= 0) {
                currentPage = 0;
                prevBtn.setClickable(false);
                nextBtn.setClickable(true);
                prevBtn.setVisibility(View.INVISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
            } else {
                if (currentPage >= lastPage) {
                    currentPage = lastPage;
                    nextBtn.setClickable(false);
                    prevBtn.setClickable(true);
                    nextBtn.setVisibility(View.INVISIBLE);
                    prevBtn.setVisibility(View.VISIBLE);
                } else {
                    prevBtn.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null renderer means openPDF did not succeed, so an error toast is shown.
        if (renderer != null) {
            try {
                mCurrentPage = renderer.openPage(currentPage);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // A null clip and transform scale the whole page to fill the bitmap. The subsampling
            // view then takes the bitmap for pinch zoom.
            mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            imageView.setImage(ImageSource.bitmap(bitmap));
            imageView.invalidate();
        } else {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*#################################################################################################*/
    /*######## GET ONLY FILENAME #########*/
    /*################################*/

    public String getOnlyFileName(String nameAndExtension) {
        // Removes the part from the last dot onwards. "photo.jpg" gives "photo", "a.b.c" gives
        // "a.b", "Makefile" stays unchanged, and ".hidden" gives "".
        LogMYFILEX("FileListActivity - getOnlyFileName()");
        String onlyName;
        int dot = nameAndExtension.lastIndexOf(".");
        if (dot == -1) {
            onlyName = nameAndExtension;
        } else {
            onlyName = nameAndExtension.substring(0, dot);
        }
        return onlyName;
    }

    /*#################################################################################################*/
    /*######## GET EMTPY SD CARD SIZE #########*/
    /*################################*/

    private int determineProgressBarState() {
        // Returns the used percentage of external storage as a whole number, with the fraction cut
        // off. For example, 64 GB total and 16 GB free give emptyRate 25.0 and a result of 75. If
        // StatFs rejects the path, i stays 0.
        LogMYFILEX("FileListActivity - determineProgressBarState()");
        int i = 0;
        try {
            final StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Bytes divided by 1048576 and then by 1024 give GB. This also overwrites the shared
            // sdcardTotalSize.
            sdcardTotalSize = (double) statfs.getBlockCount() * statfs.getBlockSize() / 1048576.0 / 1024.00;
            double sdcardEmptySize = (double) statfs.getFreeBlocks() * statfs.getBlockSize() / 1048576.0 / 1024.00;
            double emptyRate = sdcardEmptySize * 100 / sdcardTotalSize;
            i = (100 - (int) emptyRate);
        } catch (IllegalArgumentException e) {

        }
        return i;
    }

    private String findMySdCardEmptySize(String path) {
        // Returns the free space of path in GB as text, cut to at most two decimals. If StatFs
        // rejects the path, it returns "Not Recognized" instead of a number.
        LogMYFILEX("FileListActivity - findMySdCardEmptySize()");
        StatFs statfs;
        double sdcardEmptySize;
        try {
            statfs = new StatFs(path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "Not Recognized";
        }
        // Bytes are converted to GB by dividing by 1048576 and then by 1024. Only the free value
        // is turned into text.
        sdcardTotalSize = (double) statfs.getBlockCount() * statfs.getBlockSize() / 1048576.0 / 1024.00;
        sdcardEmptySize = (double) statfs.getFreeBlocks() * statfs.getBlockSize() / 1048576.0 / 1024.00;

        strSdcardEmptySize = Double.toString(sdcardEmptySize);
        // The text is cut, not rounded: 12.3456 gives "12.34", and 7.5 and 12.5 stay as they are.
        int dot = strSdcardEmptySize.indexOf(".");
        if (strSdcardEmptySize.length() < 4) {
            strSdcardEmptySize = strSdcardEmptySize.substring(0, dot + 2);
        } else {
            strSdcardEmptySize = strSdcardEmptySize.substring(0, Math.min(dot + 3, strSdcardEmptySize.length()));
        }

        return strSdcardEmptySize;
    }
    /*#################################################################################################*/
    /*######## FIND FileSize #########*/
    /*################################*/

    public long findFileSize(String path) {
        // Returns the size in whole KB, with the fraction cut off. 2048 bytes give 2 and 1023
        // bytes give 0. A missing file has length 0, so it also gives 0.
        LogMYFILEX("FileListActivity - findFileSize()");
        long fileSize;
        File file = new File(path);
        fileSize = (file.length() / 1024);
        return fileSize;

    }

    /*#################################################################################################*/
    /*######## findFolderElementCount #########*/
    /*################################*/

    public int findFolderElementCount(String path) {
        // Counts direct entries only, including hidden ones, without going into subfolders. A
        // file, an unreadable folder or a null listFiles result gives 0.
        LogMYFILEX("FileListActivity - findFolderElementCount()");
        File file = new File(path);

        if (file.isDirectory() && file.canRead()) {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                return fileList.length;
            }
        }
        return 0;

    }

    /*#################################################################################################*/
    /*######## createNewFolder Method*/
    /*################################*/

    private String createNewFolderForZip(String path, String newFolderName) {
        // Creates path/newFolderName, or newFolderName_1, _2 and so on when taken, and returns
        // only the created name, not its path. A failed mkdir ends the loop and returns null, so
        // the extraction into it fails. Example: an existing "photos" gives "photos_1".
        LogMYFILEX("FileListActivity - createNewFolderForZip()");
        File direct;
        String createdfolderName = null;
        int folderExistCount = 0;
        boolean isDirectoryCreated = false;

        do {
            if (folderExistCount == 0) {
                direct = new File(path + "/" + newFolderName);
            } else {
                direct = new File(path + "/" + newFolderName + "_" + String.valueOf(folderExistCount));
            }
            if (!direct.exists()) {
                if (direct.mkdir()) {
                    LogMYFILEX("FileListActivity - createNewFolderForZip() - Directory is created");
                    isDirectoryCreated = true;
                    createdfolderName = direct.getName();
                } else {
                    break;
                }
            } else {
                folderExistCount++;
            }

        } while (!isDirectoryCreated);
        // Callers join this name into pathOfWhere + "/" + name + "/" to build the extraction
        // destination.
        return createdfolderName;
    }

    private boolean createNewFolder(String path, String newFolderName) {
        // Returns true whenever a folder name was accepted, even if mkdir then failed, so the
        // dialog closes either way. An empty name gives a toast and false. findSpecialChar must
        // return true for the name to be used; when it returns false, the specialFileName toast is
        // shown and false is returned.
        LogMYFILEX("FileListActivity - createNewFolder()");
        // The name is not trimmed, so a name made only of spaces reaches findSpecialChar.
        if (!newFolderName.equalsIgnoreCase("")) {
            if (SpecialCharacters.findSpecialChar(newFolderName)) {
                File direct;
                int folderExistCount = 0;
                boolean isDirectoryCreated = false;

                do {
                    if (folderExistCount == 0) {
                        // A taken name gets a number suffix. For example, "Docs" exists, so
                        // "Docs_1" is tried, then "Docs_2", until one does not exist.
                        direct = new File(path + "/" + newFolderName);
                    } else {
                        direct = new File(path + "/" + newFolderName + "_" + String.valueOf(folderExistCount));
                    }
                    if (!direct.exists()) {
                        if (direct.mkdir()) {
                            LogMYFILEX("FileListActivity - createNewFolder() - Directory is created");
                            isDirectoryCreated = true;
                        } else {
                            break;
                        }
                    } else {
                        folderExistCount++;
                    }

                } while (!isDirectoryCreated);
                // A failed mkdir shows the error toast only when MFE_Constants.SDCard is true.
                // Otherwise it fails without any message.
                if (!isDirectoryCreated) {
                    if (MFE_Constants.SDCard) {
                        Toast.makeText(FileListActivity.this, R.string.new_folder_error, Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            } else {
                Toast.makeText(FileListActivity.this, getString(R.string.specialFileName), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(FileListActivity.this, getString(R.string.emptyFolderName), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /*#################################################################################################*/
    /*######## openInputNewFolderDialog Method*/
    /*################################*/

    private void openInputNewFolderDialog(String path) {
        // Dialog for the name of a new folder inside path. It stays open when createNewFolder
        // returns false, so the user can correct the name.
        LogMYFILEX("FileListActivity - openInputNewFolderDialog()");

        // the path where the new folder is created
        final String finalpathOfSelected = path;
        final Dialog dialogNewFolderName = new Dialog(FileListActivity.this);
        dialogNewFolderName.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNewFolderName.setContentView(R.layout.new_folder_dialog);
        dialogNewFolderName.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        //Create a new custom dialog and get the UI elements
        final EditText editNewFolderName = (EditText) dialogNewFolderName.findViewById(R.id.editNewFolderName);
        Button btnCreateNewFolder = (Button) dialogNewFolderName.findViewById(R.id.btnCreateNewFolder);
        Button btnCancelNewFolder = (Button) dialogNewFolderName.findViewById(R.id.btnCancelNewFolder);
        btnCreateNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                //Create a new Folder
                boolean isCreated = createNewFolder(finalpathOfSelected, editNewFolderName.getText().toString());
                if (isCreated) {
                    //Close the dialog
                    dialogNewFolderName.dismiss();
                    // Lists the parent folder again so the new folder appears.
                    getDir(finalpathOfSelected);
                }
            }
        });
        btnCancelNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                dialogNewFolderName.dismiss();
            }
        });
        // show dialog
        dialogNewFolderName.show();
    }

    /*#################################################################################################*/
    /*######## UnZip WITH ZIP4J Method*/
    /*################################*/

    private void unzipWithZip4jHasPassword(final ZipFile zipFile, final String zipFileName) {
        // Asks for the password of an encrypted archive. The destination folder is created as soon
        // as the user confirms, before extraction starts. If extraction fails, an error toast is
        // shown and that folder is deleted again.
        LogMYFILEX("FileListActivity - unzipWithZip4jHasPassword");
        // Create a dialog
        final Dialog dialoginput_unzippassword = new Dialog(FileListActivity.this);
        dialoginput_unzippassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginput_unzippassword.setContentView(R.layout.input_unzippassword);
        dialoginput_unzippassword.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        // Get buttons reference
        final EditText editTextUnzipPassword = (EditText) dialoginput_unzippassword.findViewById(R.id.editTextUnzipPassword);
        Button buttonUnzipPasswordFile = (Button) dialoginput_unzippassword.findViewById(R.id.buttonUnzipPasswordFile);
        Button buttonCancelUnzipPasswordFile = (Button) dialoginput_unzippassword.findViewById(R.id.buttonCancelUnzipPasswordFile);
        buttonUnzipPasswordFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                //Unzip the file

                final String destination = pathOfWhere + "/" + createNewFolderForZip(pathOfWhere, zipFileName) + "/";

                UnZipProperty zipProperty = new UnZipProperty();
                zipProperty.setDestination(destination);
                zipProperty.setZipFile(zipFile);
                // The typed password is passed unchanged and may be empty. A wrong password shows
                // up as a false result in onPostExecuteUnZip.
                zipProperty.setIsEncrypted(true);
                String password = editTextUnzipPassword.getText().toString();
                zipProperty.setZipPassword(password);
                AsyncUnZip asyncUnZip = new AsyncUnZip(FileListActivity.this) {
                    @Override
                    public void onPostExecuteUnZip(Boolean result) {
                        if (!result) {
                            Toast.makeText(FileListActivity.this, getString(R.string.unzipErrorPasword), Toast.LENGTH_LONG).show();
                            AsyncDelete asyncDelete = new AsyncDelete(FileListActivity.this) {
                                @Override
                                public void onPostExecuteDelete(Boolean deleteState) {
                                    if (!deleteState) {
                                        LogMYFILEX("File or folder is not deleted after unzip");
                                    }
                                    closeAllUnnecassaryAndRefresh();
                                }
                            };
                            ArrayList<String> deletepath = new ArrayList<>();
                            deletepath.add(destination);
                            asyncDelete.execute(deletepath);
                        }
                        // Runs whether extraction succeeded or failed. After a failure, the folder
                        // may still appear until the delete callback lists the folder again.
                        getDir(pathOfWhere);
                    }
                };
                asyncUnZip.execute(zipProperty);
                // The dialog closes as soon as extraction starts, and the result arrives later in
                // the callback.
                dialoginput_unzippassword.dismiss();
            }
        });// End of buttonUnzipPasswordFile

        buttonCancelUnzipPasswordFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                dialoginput_unzippassword.dismiss();
            }
        });
        dialoginput_unzippassword.show();
    }

    /*#################################################################################################*/
    /*######## UnZip WITH ZIP4J Method*/
    /*################################*/

    private void unzipWithZip4j(String source, final String zipFileName) {
        // Opens the archive with zip4j. An encrypted archive goes to the password dialog, and any
        // other archive is extracted straight into a new folder named after it. A failed
        // extraction deletes that folder again.
        try {
            ZipFile zipFile = new ZipFile(source);
            // Reading the encryption flag reads the archive header. A missing or invalid archive
            // throws ZipException, which the catch below turns into an error toast.
            if (zipFile.isEncrypted()) {
                unzipWithZip4jHasPassword(zipFile, zipFileName);
            } else {
                // The destination folder already exists when the task starts. For example,
                // "photos.zip" is listed as "photos" and extracts into "photos/", or into
                // "photos_1/" when "photos" is taken.
                final String destination = pathOfWhere + "/" + createNewFolderForZip(pathOfWhere, zipFileName) + "/";
                UnZipProperty zipProperty = new UnZipProperty();
                zipProperty.setDestination(destination);
                zipProperty.setZipFile(zipFile);
                zipProperty.setIsEncrypted(false);
                AsyncUnZip asyncUnZip = new AsyncUnZip(FileListActivity.this) {
                    @Override
                    public void onPostExecuteUnZip(Boolean result) {
                        if (!result) {
                            Toast.makeText(FileListActivity.this, getString(R.string.unzipError), Toast.LENGTH_LONG).show();
                            AsyncDelete asyncDelete = new AsyncDelete(FileListActivity.this) {
                                @Override
                                public void onPostExecuteDelete(Boolean deleteState) {
                                    if (!deleteState) {
                                        LogMYFILEX("File or folder is not deleted after unzip");
                                    }
                                    closeAllUnnecassaryAndRefresh();
                                }
                            };
                            ArrayList<String> deletepath = new ArrayList<>();
                            deletepath.add(destination);
                            asyncDelete.execute(deletepath);
                        }
                        getDir(pathOfWhere);
                    }
                };
                asyncUnZip.execute(zipProperty);
            }


        } catch (ZipException e) {
            LogMYFILEX("FileListActivity - unzipWithZip4j - ZipException");
            e.printStackTrace();
            Toast.makeText(FileListActivity.this, getString(R.string.unzipError), Toast.LENGTH_LONG).show();
        }
    }

    /*#################################################################################################*/
    /*######## Zip WITH ZIP4J Method*/
    /*################################*/

    private void zipWithZip4jFile(final String filePath, File pZipFile, boolean isEncrytped, String password, final boolean delete) {

        // Packs the settings into a ZipProperty and zips a single file with AsyncZipFile. On
        // success with delete true, the source is removed. The folder is listed again in every
        // case.
        LogMYFILEX("FileListActivity - zipWithZip4j()");
        ZipProperty zipProperty = new ZipProperty();
        zipProperty.setFilePath(filePath);
        zipProperty.setZipFile(pZipFile);
        zipProperty.setIsEncrypted(isEncrytped);
        zipProperty.setPassword(password);
        AsyncZipFile asyncZipFile = new AsyncZipFile(FileListActivity.this) {
            @Override
            public void onPostExecuteZip(Boolean result) {
                if (result) {
                    LogMYFILEX("zipWithZip4jFile - Başarılı Zipleme");
                    if (delete) {
                        callAsyncDelete(filePath);
                    }
                } else {
                    Toast.makeText(FileListActivity.this, getString(R.string.zipError), Toast.LENGTH_LONG).show();
                }
                getDir(pathOfWhere);
            }
        };
        asyncZipFile.execute(zipProperty);
    }

    /**
     * Same flow as zipWithZip4jFile, but for a whole folder through AsyncZipFolder.
     * createMultipleFileZip passes delete true so its temporary folder is removed after zipping.
     */
    private void zipWithZip4jFolder(final String filePath, File pZipFile, boolean isEncrytped, String password, final boolean delete) {

        LogMYFILEX("FileListActivity - zipWithZip4j()");
        ZipProperty zipProperty = new ZipProperty();
        zipProperty.setFilePath(filePath);
        zipProperty.setZipFile(pZipFile);
        zipProperty.setIsEncrypted(isEncrytped);
        zipProperty.setPassword(password);
        AsyncZipFolder asyncZipFolder = new AsyncZipFolder(FileListActivity.this) {
            @Override
            public void onPostExecuteZip(Boolean result) {
                if (result) {
                    LogMYFILEX("zipWithZip4jFile - Başarılı Zipleme");
                    if (delete) {
                        callAsyncDelete(filePath);
                    }
                } else {
                    Toast.makeText(FileListActivity.this, getString(R.string.zipError), Toast.LENGTH_LONG).show();
                }
                getDir(pathOfWhere);
            }
        };

        asyncZipFolder.execute(zipProperty);
        // Runs right after the task starts, before any result. The refreshed list comes from
        // getDir in the callback.
        listView.setAdapter(fileListAdapter);
    }

    /**
     * Asks for a password in the unzip-password layout and then starts the file or folder zip with
     * encryption on.
     */
    private void zipWithZip4jWithPassword(final String filePath, final File pZipFile, final String typeFileorFolder, final boolean delete) {

        LogMYFILEX("FileListActivity - zipWithZip4jWithPassword()");
        final Dialog dialoginput_unzippassword = new Dialog(FileListActivity.this);
        dialoginput_unzippassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoginput_unzippassword.setContentView(R.layout.input_unzippassword);
        dialoginput_unzippassword.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        // Get buttons reference
        final EditText editTextUnzipPassword = (EditText) dialoginput_unzippassword.findViewById(R.id.editTextUnzipPassword);
        Button buttonUnzipPasswordFile = (Button) dialoginput_unzippassword.findViewById(R.id.buttonUnzipPasswordFile);
        // The shared layout's button is relabeled with the zip text for this use.
        buttonUnzipPasswordFile.setText(getString(R.string.zip));
        Button buttonCancelUnzipPasswordFile = (Button) dialoginput_unzippassword.findViewById(R.id.buttonCancelUnzipPasswordFile);
        buttonUnzipPasswordFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                // typeFileorFolder must be "file" or "folder", in any letter case. Any other value
                // starts no zip, although the folder is still listed again and the dialog closes.
                if ("file".equalsIgnoreCase(typeFileorFolder)) {
                    zipWithZip4jFile(filePath, pZipFile, true, editTextUnzipPassword.getText().toString(), delete);
                } else if ("folder".equalsIgnoreCase(typeFileorFolder)) {
                    zipWithZip4jFolder(filePath, pZipFile, true, editTextUnzipPassword.getText().toString(), delete);
                }
                // Lists the folder as soon as the zip starts. The callback lists it again once the
                // archive exists.
                getDir(pathOfWhere);
                dialoginput_unzippassword.dismiss();
            }
        });// End of buttonUnzipPasswordFile

        buttonCancelUnzipPasswordFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                dialoginput_unzippassword.dismiss();
            }
        });
        dialoginput_unzippassword.show();
        // Runs while the dialog is still open, before any zip has started.
        listView.setAdapter(fileListAdapter);
    }

    /*#################################################################################################*/
    /*######## CREATE EXIT DIALOG */
    /*################################*/

    private void createExitDialog() {
        // Yes ends the whole process with System.exit(0), not only this activity. No closes the
        // dialog and stays on the current folder.
        LogMYFILEX("FileListActivity - createExitDialog");
        final Dialog dialogexit_window = new Dialog(FileListActivity.this);
        dialogexit_window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogexit_window.setContentView(R.layout.exit_window);
        dialogexit_window.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        Button buttonExitWindowYes = (Button) dialogexit_window.findViewById(R.id.buttonExitWindowYes);
        Button buttonExitWindowNo = (Button) dialogexit_window.findViewById(R.id.buttonExitWindowNo);
        buttonExitWindowYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                dialogexit_window.dismiss();
                //Exit the program
                System.exit(0);
            }
        });
        buttonExitWindowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                dialogexit_window.dismiss();
            }
        });
        dialogexit_window.show();
    }

    /**
     * Most used function to close all unnessary views and refresh the fileArray
     */
    public void closeAllUnnecassaryAndRefresh() {
        // Resets selection and edit state, puts the listener on the main list again, and lists
        // pathOfWhere again. Many callbacks end with it, so it must stay cheap and must not depend
        // on the selection it clears.
        imageBtnOptions.setBackgroundResource(R.drawable.options);
        imageBtnOptions.setClickable(true);
        LogMYFILEX("FileListActivity - closeAllUnnecassaryAndRefresh()");
        // Attaching the adapter and the click listener again returns the list from search results
        // to the folder adapter.
        listView.setAdapter(fileListAdapter);
        listView.setOnItemClickListener(listViewOnItemClick);
        imageBtnOptions.setVisibility(View.VISIBLE);
        // Sources that are still needed must already be in strCopySourceUrl, because this clears
        // arraySelectedPath.
        arraySelectedPath.clear();
        badge.setVisibility(View.INVISIBLE);
        badge.setText("0");
        imgBtnCheckAll.setBackgroundResource(R.drawable.settings);
        imgBtnEditOnOff.setBackgroundResource(R.drawable.edit);
        imgBtnEditable = false;
        // getDir at the end sets options back to clickable with the options drawable, so that is
        // the state left when this method returns.
        if (MFE_Constants.SDCard) {
            imageBtnOptions.setBackgroundResource(R.drawable.new_pressed);
            imageBtnOptions.setClickable(false);
        } else {
            imageBtnOptions.setBackgroundResource(R.drawable.options);
            imageBtnOptions.setClickable(true);
        }

        //Set the all boolean inside of arraylist false
        for (int i = 0; i < arrayItemData.size(); i++) {
            arrayItemData.get(i).isItemChecked = false;
            arrayItemData.get(i).isItemEditing = false;
        }
        // getDir builds a new arrayItemData, so the flag reset above only touches the list that
        // was shown before.
        getDir(pathOfWhere);
    }

    /*#################################################################################################*/
    /*######## DELETE IN BACKGROUND */
    /*################################*/
    private void callAsyncDelete(String destination) {
        // Deletes one path in the background. Its callback runs closeAllUnnecassaryAndRefresh, so
        // the folder is listed again after the delete, whether or not it succeeded.
        AsyncDelete asyncDelete = new AsyncDelete(FileListActivity.this) {
            @Override
            public void onPostExecuteDelete(Boolean deleteState) {
                if (!deleteState) {
                    LogMYFILEX("File or folder is not deleted after unrar");
                }
                closeAllUnnecassaryAndRefresh();
            }
        };
        ArrayList<String> deletepath = new ArrayList<>();
        deletepath.add(destination);
        asyncDelete.execute(deletepath);
    }

    /*#################################################################################################*/
    /*######## Ads #########*/
    /*################################*/

    private void initAdViews() {
        // The banner is made visible only once onAdLoaded fires. Errors from building or loading
        // the request are caught and dropped, and the view is left as the layout set it.
        mAdView = (AdView) findViewById(R.id.adView);
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
        }
    }

    private void initInterstitialAd() {
        // Create the interstitial.
        try {
            // The ad unit id comes from a string resource. A failure here is only logged, and
            // requestNewInterstitial is still called.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.Full_screen_ad_id));
        } catch (Exception e) {
            LogMYFILEX("InterstitialAd not initialized");
        }
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // Create ad request.
        try {
            // Each call starts a new load. onRestart calls it again after the activity returns to
            // the front.
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            LogMYFILEX("InterstitialAd not loaded");
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogMYFILEX("InterstitialAd Adlistener - onAdLoaded");
            }
        });
    }

    private void openAdIfLoaded() {
        // Shows the full-screen ad only if one has finished loading. Otherwise it only logs.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            LogMYFILEX("InterstitialAd not loaded or null");
        }
    }

    /*#################################################################################################*/
    /*######## SEARCH FILES #########*/
    /*################################*/
    public void searchEditSettings(Boolean state) {
        // While search results are shown, copies the edit flag onto every search item and redraws
        // the search list. It does nothing when no search is active or the results list is null.
        if (searchButtonPressed) {
            if (searchFilesTask.searchArrayItemData != null) {
                for (int i = 0; i < searchFilesTask.searchArrayItemData.size(); i++) {
                    searchFilesTask.searchArrayItemData.get(i).isItemEditing = state;
                }
                searchFilesTask.SearchFileListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as searchEditSettings but for the checked flag. The search adapter is null-checked here
     * before it is redrawn.
     */
    public void searchCheckSettings(Boolean state) {
        if (searchButtonPressed) {
            if (searchFilesTask.searchArrayItemData != null) {
                for (int i = 0; i < searchFilesTask.searchArrayItemData.size(); i++) {
                    searchFilesTask.searchArrayItemData.get(i).isItemChecked = state;
                }
                if (searchFilesTask.SearchFileListAdapter != null) {
                    searchFilesTask.SearchFileListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /*#################################################################################################*/
    /*######## IMPLEMENTED METHODS #########*/
    /*################################*/

    @Override
    public void onClick(View v) {
        // Every click plays the press animation first and is then dispatched by view id.
        v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
        LogMYFILEX("FileListActivity - onClick()");
        if (v.getId() == R.id.imgBtnEditOnOff) {

            // Entering edit mode unchecks every item and shows its checkbox. The badge text is
            // reset to "0" but stays hidden until something is ticked.
            if (!imgBtnEditable) {
                //Set badge to 0
                badge.setText("0");
                //Set the checkAll Button
                //Set the editSetting Button
                imgBtnCheckAll.setBackgroundResource(R.drawable.hepsinisec);
                imgBtnEditOnOff.setBackgroundResource(R.drawable.checkmark);
                //change the boolean statement
                imgBtnEditable = true;
                imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
                // Uncheck runs before edit-on, so the search items start in edit mode with nothing
                // ticked.
                searchCheckSettings(false);
                searchEditSettings(true);
                //Uncheck all items and put them in edit mode
                for (int i = 0; i < arrayItemData.size(); i++) {
                    arrayItemData.get(i).isItemChecked = false;
                    arrayItemData.get(i).isItemEditing = true;
                }
            } else {
                //clear arraylist
                arraySelectedPath.clear();
                //Reset the status of the badge
                //Reset the checkAll Button
                //Reset the editSetting Button
                badge.setVisibility(View.INVISIBLE);
                badge.setText("0");
                imgBtnCheckAll.setBackgroundResource(R.drawable.settings);
                imgBtnEditOnOff.setBackgroundResource(R.drawable.edit);
                //change the boolean statement
                imgBtnEditable = false;
                imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
                imageBtnShare.setClickable(false);
                searchEditSettings(false);
                searchCheckSettings(false);
                //Set the all boolean inside of arraylist false
                for (int i = 0; i < arrayItemData.size(); i++) {
                    arrayItemData.get(i).isItemChecked = false;
                    arrayItemData.get(i).isItemEditing = false;
                }
            }
            fileListAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.imgBtnCheckAll) {
            // In edit mode, ticks every item that is not yet ticked and adds only those paths, so
            // arraySelectedPath gets no duplicates. If every item was already ticked, isAllChecked
            // stays true and everything is unticked instead. For example, 5 items with 2 ticked
            // add 3 paths and set the badge to "5".
            if (imgBtnEditable) {
                Boolean isAllChecked = true;
                searchCheckSettings(true);
                for (int i = 0; i < arrayItemData.size(); i++) {
                    if (!arrayItemData.get(i).isItemChecked) {
                        isAllChecked = false;
                        arrayItemData.get(i).isItemChecked = true;
                        arraySelectedPath.add(arrayItemData.get(i).itemPath);
                    }
                }
                // An empty folder also leaves isAllChecked true, so pressing select-all there only
                // resets the badge and share button.
                if (isAllChecked) {
                    searchCheckSettings(false);
                    for (int i = 0; i < arrayItemData.size(); i++) {
                        arrayItemData.get(i).isItemChecked = false;
                    }
                    if (searchButtonPressed) {
                        imageBtnOptions.setVisibility(View.INVISIBLE);
                    }
                    //Everything was already checked: uncheck all and reset the buttons
                    badge.setVisibility(View.INVISIBLE);
                    badge.setText("0");
                    imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
                    imageBtnShare.setClickable(false);
                    arraySelectedPath.clear();
                } else {
                    if (searchButtonPressed) {
                        imageBtnOptions.setVisibility(View.VISIBLE);
                    }
                    imageBtnShare.setBackgroundResource(R.drawable.share);
                    imageBtnShare.setClickable(true);
                    badge.setVisibility(View.VISIBLE);
                    badge.setText(String.valueOf(arrayItemData.size()));
                }
                fileListAdapter.notifyDataSetChanged();
            } else {
                // Outside edit mode this button works as the settings button.
                Intent SettingsIntent = new Intent(FileListActivity.this, SettingsActivity.class);
                startActivity(SettingsIntent);
            }


        } else if (v.getId() == R.id.imageBtnShare) {
            // The badge text decides the action: "1" shares that one path, and "0" shows a hint
            // toast. Higher counts do nothing.
            if (Integer.valueOf(badge.getText().toString()) == 1) {
                sendFile(arraySelectedPath.get(0));
            } else if (Integer.valueOf(badge.getText().toString()) == 0) {
                imageBtnShare.setClickable(true);
                Toast.makeText(this, R.string.share_noitem, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.imageBtnOptions) {
            //Create a Unselected Menu
            if (badge.getText().toString().equalsIgnoreCase("0")) {
                // Nothing selected opens the create menu for pathOfWhere. One item opens the file
                // or folder menu, and more open the multi-item menu.
                createUnSelectedPopUpMenu(pathOfWhere, v);
            } else {
                int whichSelected = Integer.valueOf(badge.getText().toString());
                if (whichSelected == 1) {
                    createSelectedPopUpMenuFor1Item(arraySelectedPath.get(0), v);
                } else {
                    createForMultipleFile(arraySelectedPath, v);
                }
            }
        } else if (v.getId() == R.id.btnCopyOrMove) {
            // Paste copies or moves the waiting sources into pathOfWhere, which is the folder the
            // user has navigated to by now.
            CopyMove copyMove = new CopyMove();
            copyMove.setCopyMoveState(copyMoveState);
            copyMove.setCopyMoveUrl(strCopySourceUrl);
            copyMove.setPathOfWhere(pathOfWhere);


            AsyncCopyMove asyncCopy = new AsyncCopyMove(FileListActivity.this) {
                @Override
                public void onPostExecuteCopy(Boolean result) {
                    if (result) {
                        LogMYFILEX("FileListActivity - Copy or Move is done");

                    } else {
                        LogMYFILEX("FileListActivity - Copy or Move is not done");

                    }
                    // The toolbar is restored and the sources are cleared only after the task
                    // reports back, whether it succeeded or not.
                    getDir(pathOfWhere);
                    imageBtnOptions.setVisibility(View.VISIBLE);
                    imageBtnShare.setVisibility(View.VISIBLE);
                    imgBtnCheckAll.setVisibility(View.VISIBLE);
                    btnCopyOrMove.setVisibility(View.INVISIBLE);
                    btnCopyOrMoveCancel.setVisibility(View.INVISIBLE);
                    //strCopySource reset
                    strCopySourceUrl.clear();
                }
            };
            asyncCopy.execute(copyMove);

        } else if (v.getId() == R.id.btnCopyOrMoveCancel) {
            //Make all utilities return to initial state
            //Change the Utilities
            imageBtnOptions.setVisibility(View.VISIBLE);
            imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
            imageBtnShare.setClickable(false);
            imageBtnShare.setVisibility(View.VISIBLE);
            imgBtnCheckAll.setVisibility(View.VISIBLE);
            btnCopyOrMove.setVisibility(View.INVISIBLE);
            btnCopyOrMoveCancel.setVisibility(View.INVISIBLE);
            //Forget the cancelled sources, so a later paste does not take them
            strCopySourceUrl.clear();
            closeAllUnnecassaryAndRefresh();
        } else if (v.getId() == R.id.search_button) {
            searchText = searchBar.getText().toString().trim();
            // Text shorter than 2 characters after trimming is rejected. For example, " a "
            // becomes "a", which is too short, so a toast is shown.
            if (searchText.length() < 2) {
                Toast.makeText(this, getString(R.string.search_not), Toast.LENGTH_SHORT).show();
            } else {
                searchButtonPressed = true;
                LogMYFILEX("search text " + searchText);
                //Close the keyboard
                CommonFunctions.closeKeyboard(this);
                //Start search task
                searchFilesTask = new SearchFilesTask(FileListActivity.this, pathOfWhere, searchText);
                // SearchFilesTask searches from pathOfWhere. searchButtonPressed is set before it
                // starts, so the search helper methods can reach its results.
                searchFilesTask.execute();
            }
        }

    }

    /**
     * Maps the sort radio buttons to listMethod (1 for name, 2 for kind, 3 for date) and then
     * lists the folder again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogMYFILEX("FileListActivity - onCheckedChanged()");
        switch (checkedId) {
            case R.id.radioBtnName:
                listMethod = 1;
                break;
            case R.id.radioBtnKind:
                listMethod = 2;
                break;
            case R.id.radioBtnDate:
                listMethod = 3;
                break;
        }
        getDir(pathOfWhere);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order. An open PDF view is closed. While the splash is visible,
        // nothing happens. Search results return to the folder list. Otherwise the screen moves
        // one folder up, goes back to the storage-root list, or asks whether to exit.
        LogMYFILEX("FileListActivity - onBackPressed()");

        int splashState = splashVideo.getVisibility();
        int pdfisOpen = imageView.getVisibility();

        // An open PDF view is closed first, and while the splash video is visible back does nothing.
        if (pdfisOpen == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
            imageView.setActivated(false);
            listView.setVisibility(View.VISIBLE);
            listView.setClickable(true);
            imgBtnEditOnOff.setClickable(true);
            imgBtnCheckAll.setClickable(true);
            imageBtnShare.setClickable(false);
            imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
            imageBtnOptions.setClickable(true);
            prevBtn.setVisibility(View.INVISIBLE);
            nextBtn.setVisibility(View.INVISIBLE);
            prevBtn.setClickable(false);
            nextBtn.setClickable(false);
            searchBar.setClickable(true);
            searchBar.setVisibility(View.VISIBLE);
            srchBtn.setClickable(true);
            srchBtn.setVisibility(View.VISIBLE);

        } else if (splashState != View.VISIBLE) {
            //Leaving the search results
            if (searchButtonPressed) {
                LogMYFILEX("search back");
                // Lists the folder the search started from and puts the normal click listener back
                // on the list.
                backPressedAfterSearch(pathOfWhere);
                //Closing the edit mode
                if (imgBtnEditable) {
                    badge.setVisibility(View.INVISIBLE);
                    badge.setText("0");
                    imgBtnCheckAll.setBackgroundResource(R.drawable.settings);
                    imgBtnEditOnOff.setBackgroundResource(R.drawable.edit);
                    imgBtnEditable = false;
                }
            } else {
                // Counts back presses outside search. The full-screen ad is tried only when the
                // count is exactly 3, so the fourth and later presses show nothing until onCreate
                // or onRestart resets it to 0.
                MFE_Constants.fullScreenAdCounter++;
                if (MFE_Constants.fullScreenAdCounter == 3) {
                    openAdIfLoaded();
                }
                //Closing the edit mode
                if (imgBtnEditable) {
                    badge.setVisibility(View.INVISIBLE);
                    badge.setText("0");
                    imgBtnCheckAll.setBackgroundResource(R.drawable.settings);
                    imgBtnEditOnOff.setBackgroundResource(R.drawable.edit);
                    imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
                    imageBtnShare.setClickable(false);
                    imgBtnEditable = false;
                    searchCheckSettings(false);
                    searchEditSettings(false);
                    //Set the all boolean inside of arraylist false
                    for (int i = 0; i < arrayItemData.size(); i++) {
                        arrayItemData.get(i).isItemChecked = false;
                        arrayItemData.get(i).isItemEditing = false;
                    }
                    fileListAdapter.notifyDataSetChanged();
                }
                //Clear selected item paths
                if (arraySelectedPath != null) {
                    arraySelectedPath.clear();
                }

                LogMYFILEX("log " + root);
                File fileRoot = new File(root);

                // On the storage-root list there is nowhere to go back to, so the exit dialog is
                // shown.
                if (MFE_Constants.isRootFolder) {
                    createExitDialog();
                } else if (backPath != null) {
                    if (fileRoot.getParent() != null) {
                        // Compares root with the literal string "rootdirectory". Any match leads
                        // to the exit dialog.
                        if (root.equals("rootdirectory")) {
                            createExitDialog();
                        } else {
                            if (pathOfWhere.equals(root) && backPath.equals(root) && MFE_Constants.isRootFolder) {
                                createExitDialog();
                            } else {
                                // At the top of a storage root, when several roots were listed,
                                // back returns to the root list instead of exiting.
                                if (pathOfWhere.equals(root) && MFE_Constants.SDCard) {
                                    startWithCard();
                                } else {
                                    if (pathOfWhere.equals(root)) {
                                        createExitDialog();
                                    } else {
                                        // When backPath equals the parent of root, ignoring letter
                                        // case, the user is already at the top, so the exit dialog
                                        // is shown.
                                        if (fileRoot.getParent().equalsIgnoreCase(backPath)) {
                                            createExitDialog();
                                        } else {
                                            // Going up into root, when the root list is in use,
                                            // shows that list again.
                                            if (MFE_Constants.SDCard && backPath.equals(root)) {
                                                startWithCard();
                                            } else {
                                                LogMYFILEX("log Else");
                                                // pathOfWhere is set here because getDir leaves it
                                                // unchanged when backPath equals root.
                                                pathOfWhere = backPath;
                                                getDir(backPath);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        createExitDialog();
                    }
                } else {
                    createExitDialog();
                }
            }
        }
    }

    //Create sdcard dialog
    private void createSdDialog() {
        // One-time notice for the first time a secondary storage root is opened. The caller sets
        // the "sdCheck" preference before showing it, so it does not appear again.
        LogMYFILEX("FileListActivity - createSdDialog()");
        final Dialog dialogsdcard_window = new Dialog(FileListActivity.this);
        dialogsdcard_window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogsdcard_window.setContentView(R.layout.sdcard_dialog);
        dialogsdcard_window.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        Button buttonSdCardDialog = (Button) dialogsdcard_window.findViewById(R.id.buttonYes);
        buttonSdCardDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(FileListActivity.this, R.anim.image_click));
                dialogsdcard_window.dismiss();
            }
        });
        dialogsdcard_window.show();
    }

    //When back is pressed after a search, reset the search settings and list the folder again

    public void backPressedAfterSearch(String Path) {
        // Leaves search results. The Path argument is not read, and the folder listed is the
        // current pathOfWhere, which is normally the folder the search started in.
        LogMYFILEX("FileListActivity - backPressedAfterSearch()");
        searchBar.setText("");
        searchButtonPressed = false;
        imageBtnOptions.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(listViewOnItemClick);
        getDir(pathOfWhere);
    }

    public void openZip(int position, ArrayList<ItemData> itemData) {
        LogMYFILEX("FileListActivity - openZip()");
        // itemName already lacks ".zip" because getDir stripped the extension, so the extraction
        // folder is named after the archive's base name.
        String zipFilePath = itemData.get(position).itemPath;
        String zipFileName = itemData.get(position).itemName;
        //Implement with ZIP4J
        unzipWithZip4j(zipFilePath, zipFileName);
        listView.setAdapter(fileListAdapter);
        // Runs right after extraction starts. The new folder is already listed, and its contents
        // appear when the task's callback lists the folder again.
        closeAllUnnecassaryAndRefresh();
    }

    public void openRar(int position, ArrayList<ItemData> itemData) {
        // The destination folder is made before extraction. An error code deletes it again;
        // successCode and any other value only refresh.
        LogMYFILEX("FileListActivity - openRar()");
        String rarFilePath = itemData.get(position).itemPath;
        String rarFileName = itemData.get(position).itemName;
        LogMYFILEX(pathOfWhere);
        // The folder is created at once. The path ends in "/", for example "/sdcard/Docs/music/"
        // for "music.rar".
        final String locationWhereToUnrar = pathOfWhere + "/" + createNewFolderForZip(pathOfWhere, rarFileName) + "/";
        AsyncUnRar asyncUnRar = new AsyncUnRar(FileListActivity.this) {
            @Override
            public void onPostExecuteUnRar(Integer result) {
                if (result == AsyncUnRar.successCode) {
                    getDir(pathOfWhere);
                } else if (result == AsyncUnRar.otherErrorCode) {
                    //Remove the unfinished folder
                    callAsyncDelete(locationWhereToUnrar);
                } else if (result == AsyncUnRar.encryptErrorCode) {
                    //Remove the unfinished folder
                    callAsyncDelete(locationWhereToUnrar);
                } else if (result == AsyncUnRar.outOfMemoryErrorCode) {
                    //Remove the unfinished folder
                    callAsyncDelete(locationWhereToUnrar);
                } else {
                    getDir(pathOfWhere);
                }

            }
        };
        // AsyncUnRar takes the archive path and the destination, in that order.
        asyncUnRar.execute(rarFilePath, locationWhereToUnrar);
        listView.setAdapter(fileListAdapter);
    }

    /**
     * Opens the text file in TextActivity in edit mode, passing both the current folder and the
     * file's path.
     */
    public void openTXT(int position, ArrayList<ItemData> itemData) {
        LogMYFILEX("FileListActivity - openTXT()");
        closeAllUnnecassaryAndRefresh();
        Bundle bundle = new Bundle();
        bundle.putString(TextActivity.TEXT_PATH, pathOfWhere);
        bundle.putString(TextActivity.TEXT_TYPE, TextActivity.TEXT_TYPE_EDIT);
        bundle.putString(TextActivity.TEXT_TYPE_EDIT_PATH, itemData.get(position).itemPath);
        Intent intent = new Intent(FileListActivity.this, TextActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        closeAllUnnecassaryAndRefresh();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void openPDF(final int pdfpos, ArrayList<ItemData> itemData) {

        // Opens a PDF with PdfRenderer, renders the first page and hides the list and toolbar
        // behind the image view. If the file cannot be opened, an error toast is shown and the
        // list stays as it was.
        LogMYFILEX("FileListActivity - openPDF()");

        // currentPage and lastPage both start at 0. A failed open therefore leaves Render treating
        // the file as one page.
        currentPage = 0;
        lastPage = currentPage;
        File mypdf = new File(itemData.get(pdfpos).itemPath);
        // The previous PDF's page and renderer are closed, so its file is released
        if (mCurrentPage != null) mCurrentPage.close();
        // The fields are cleared after closing, so a failed open below does not leave a closed
        // renderer for Render to use.
        mCurrentPage = null;
        if (renderer != null) renderer.close();
        renderer = null;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(mypdf, ParcelFileDescriptor.MODE_READ_ONLY));
            // For example, a 5-page document gives lastPage 4, and pages are numbered 0 to 4.
            lastPage = (renderer.getPageCount() - 1);
        } catch (SecurityException s) {
            s.printStackTrace();
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // pdfpos is passed along, and Render chooses the page from currentPage.
        Render(pdfpos);

        imageView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        listView.setClickable(false);
        imgBtnEditOnOff.setClickable(false);
        imgBtnCheckAll.setClickable(false);
        imageBtnShare.setClickable(false);
        imageBtnOptions.setClickable(false);

        searchBar.setVisibility(View.INVISIBLE);
        searchBar.setClickable(false);

        // The search button stays visible but does not respond while the PDF is shown.
        srchBtn.setVisibility(View.VISIBLE);
        srchBtn.setClickable(false);

        // Each press changes currentPage and renders again. Render clamps the value and updates
        // which buttons show.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage++;
                Render(pdfpos);

            }
        });
        prevBtn = (Button) findViewById(R.id.previous);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage--;
                Render(pdfpos);
            }
        });
        // Lists the folder again behind the PDF view, which stays visible until back is pressed.
        closeAllUnnecassaryAndRefresh();
    }

    /*#################################################################################################*/
    /*######## OnRestart */
    /*################################*/

    @Override
    protected void onRestart() {
        // Back in front, the ad counter resets and a new full-screen ad is requested. The root
        // list is rebuilt if it was showing, and outside edit mode the view jumps back to root.
        super.onRestart();
        LogMYFILEX("FileListActivity - onRestart()");
        MFE_Constants.fullScreenAdCounter = 0;
        requestNewInterstitial();
        if (MFE_Constants.isRootFolder) {
            imageBtnOptions.setBackgroundResource(R.drawable.options);
            imageBtnOptions.setClickable(true);
            MFE_Constants.isRootFolder = false;
            // isRootFolder is cleared first. startWithCard sets it to true again if the roots are
            // readable, so the following onResume rebuilds the root list again.
            startWithCard();
        } else {
            imageBtnOptions.setBackgroundResource(R.drawable.new_pressed);
            imageBtnOptions.setClickable(false);
        }
        imageBtnShare.setClickable(false);
        imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
        if (!imgBtnEditable) {
            // Outside edit mode, the browser returns to root. In edit mode, the folder and
            // selection are kept.
            pathOfWhere = root;
            getDir(root);
        }
    }

    /*#################################################################################################*/
    /*######## OnResume Resume Ads #########*/
    /*################################*/
    @Override
    protected void onResume() {
        LogMYFILEX("FileListActivity - onResume()");
        // The banner ad is resumed along with the activity, matching pause in onPause and destroy
        // in onDestroy.
        mAdView.resume();
        // Same root-list rebuild as onRestart. It runs on every resume, including the first one
        // after onCreate, when isRootFolder is normally still false.
        if (MFE_Constants.isRootFolder) {
            imageBtnOptions.setBackgroundResource(R.drawable.new_pressed);
            imageBtnOptions.setClickable(false);
            MFE_Constants.isRootFolder = false;
            startWithCard();

        } else {
            imageBtnOptions.setBackgroundResource(R.drawable.options);
            imageBtnOptions.setClickable(true);
        }
        imageBtnShare.setClickable(false);
        imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
        // The splash video plays again on each resume until onCompletion has run once.
        if (!splashIsFinished) {
            initSplashVideo();
        }
        super.onResume();
    }

    /*#################################################################################################*/
    /*######## OnPause Pause Ads #########*/
    /*################################*/

    @Override
    protected void onPause() {
        LogMYFILEX("FileListActivity - onPause()");
        // Pauses the banner ad before the activity pauses.
        mAdView.pause();
        super.onPause();
    }

    /*#################################################################################################*/
    /*######## On Destroy Finishing Ads #########*/
    /*################################*/

    @Override
    protected void onDestroy() {
        LogMYFILEX("FileListActivity - onDestroy()");
        // Destroys the banner ad before the activity is destroyed.
        mAdView.destroy();
        super.onDestroy();
    }

    /**
     * When the splash ends, the video is hidden and the first listing is built. With a single
     * root, the external storage folder opens directly. With more, the root list is shown. The
     * click listeners are attached last because they need listView, which is set by then.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogMYFILEX("OnCompletionListener");
        splashIsFinished = true;
        splashVideo.setVisibility(View.GONE);
        if (rootFolderArray.length == 1) {
            pathOfWhere = Environment.getExternalStorageDirectory() + "/";
            root = Environment.getExternalStorageDirectory() + "/";
            MFE_Constants.isRootFolder = false;
            getDir(pathOfWhere);
        } else {
            startWithCard();
        }
        initClickListeners();
    }

    /**
     * Any playback error leads to the same start-up as a normal finish.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogMYFILEX("FileListActity - onError");
        onCompletion(mp);
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call the completion listener a second time.
        return true;
    }

    /**
     * The main list's tap handler. It leaves the root-list state, updates root when a storage root
     * is tapped, and then either opens the item by type or, in edit mode, toggles its selection.
     */
    AdapterView.OnItemClickListener listViewOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            LogMYFILEX("FileListActivity - listViewOnItemClick");
            // The first tap on the root list brings back the views that startWithCard hid.
            imageBtnOptions.setClickable(true);
            imageBtnOptions.setBackgroundResource(R.drawable.options);
            txtEmptyField.setVisibility(View.VISIBLE);
            searchLin.setVisibility(View.VISIBLE);
            imgBtnEditOnOff.setVisibility(View.VISIBLE);
            SlideRel.setVisibility(View.VISIBLE);
            File file = new File(arrayItemData.get(position).itemPath);

            //If the clicked item is one of the storage roots, it becomes the new root
            for (int i = 0; i < rootFolderArray.length; i++) {
                // Matching ignores letter case, and only the first matching root is used.
                if (arrayItemData.get(position).itemPath.equalsIgnoreCase(rootFolderArray[i])) {
                    root = arrayItemData.get(position).itemPath;
                    break;
                }
            }

            if (MFE_Constants.SDCard && MFE_Constants.isRootFolder) {
                pathOfWhere = root;
            }

            // On the root list, the first time a root other than the primary external storage is
            // opened, the "sdCheck" flag is saved and the SD card notice is shown once.
            boolean sdCardOpen = SettingsPrefs.getBoolean("sdCheck", false);
            if (MFE_Constants.SDCard && MFE_Constants.isRootFolder) {
                if (sdCardOpen) {
                    //show nothing
                } else {
                    // Compares root with the external storage path as a string, without a trailing
                    // "/".
                    if (!root.equals(Environment.getExternalStorageDirectory().toString())) {
                        //The user is opening the SdCard of the first time
                        SettingsEditor.putBoolean("sdCheck", true);
                        SettingsEditor.commit();
                        //Show sdcard dialog
                        createSdDialog();
                    }
                }
            }
            //User is out of rootfolder
            MFE_Constants.isRootFolder = false;

            if (!imgBtnEditable) {
                // A readable folder opens in place. An unreadable one shows a dialog and the list
                // stays unchanged.
                if (file.isDirectory()) {
                    if (file.canRead()) {
                        getDir(arrayItemData.get(position).itemPath);
                    } else {
                        new AlertDialog.Builder(FileListActivity.this).setIcon(R.drawable.icon).setTitle(getString(R.string.folderCantRead)).setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } else if (getFileExtension(file.getName()).equalsIgnoreCase("zip")) {

                    // Extensions are compared ignoring case, so "ZIP", "Rar" and "PDF" are handled
                    // the same way. Any other type goes to the open-with chooser.
                    openZip(position, arrayItemData);
                } else if (getFileExtension(file.getName()).equalsIgnoreCase("rar")) {

                    openRar(position, arrayItemData);
                } else if (getFileExtension(file.getName()).equalsIgnoreCase("txt")) {
                    LogMYFILEX("TXT pressed");
                    openTXT(position, arrayItemData);
                } else if (getFileExtension(file.getName()).equalsIgnoreCase("pdf")) {
                    // The built-in PDF view needs PdfRenderer, which exists from API 21. Older
                    // devices use the chooser instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        openPDF(position, arrayItemData);
                    } else {
                        openWith(arrayItemData.get(position).itemPath);
                    }
                } else {
                    openWith(arrayItemData.get(position).itemPath);
                }
            } else {
                //isEditable is true check the box
                if (arrayItemData.get(position).isItemChecked) {
                    // Unticking removes the first equal path and lowers the badge. When the count
                    // reaches "0", the badge hides and share is disabled again.
                    arrayItemData.get(position).isItemChecked = false;
                    arraySelectedPath.remove(arrayItemData.get(position).itemPath);
                    badge.decrement(1);
                    if (badge.getText().toString().equalsIgnoreCase("0")) {
                        badge.setVisibility(View.INVISIBLE);
                        imageBtnShare.setClickable(false);
                        imageBtnShare.setBackgroundResource(R.drawable.share_pressed);
                    }
                } else {
                    arrayItemData.get(position).isItemChecked = true;
                    arraySelectedPath.add(arrayItemData.get(position).itemPath);
                    // Ticking adds the path and raises the badge. Share is enabled from the first
                    // ticked item.
                    badge.increment(1);
                    badge.setVisibility(View.VISIBLE);
                    imageBtnShare.setBackgroundResource(R.drawable.share);
                    imageBtnShare.setClickable(true);
                }
                // The list is redrawn so the checkbox shows the new isItemChecked value.
                fileListAdapter.notifyDataSetChanged();
            }
        }
    };
}
