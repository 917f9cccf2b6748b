/*
 * Settings screen that stores the file sort order, shows the app version and offers a feedback
 * mail and an overlay of other apps. The sort choice lives in the private "settings" preferences
 * under "listmethod" as 1 for name, 2 for kind and 3 for date, with 2 when nothing is stored;
 * onCreate reads the version before initViews so the version text can be filled. A full-screen
 * layout serves as an overlay: while it is visible, back and clicks act on it first, and otherwise
 * the normal buttons work.
 */
package com.belrenex.myfileexplorer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrenex.myfileexplorer.helper.CommonFunctions;

import obssmobile.otherapps.OtherAppsManager;

public class SettingsActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private Button geriBtn;
    private Button supportBtn;
    private Button otherAppsBtn;
    private TextView appVersionText;
    private int listMethod;
    private RadioGroup radioGroupFileSort;
    //SHARED
    private SharedPreferences SettingsPrefs;
    /**
     * One editor is kept for the activity's lifetime and every change is written with commit,
     * which saves synchronously.
     */
    private SharedPreferences.Editor SettingsPrefsEditor;
    private RelativeLayout topScreenRelativeLayout;
    private final int DIALOG_ANIMATION_SPEED = 750;
    private String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonFunctions.LogMYFILEX("SettingsActivity - onCreate()");
        setContentView(R.layout.general_settings);

        SettingsPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        SettingsPrefsEditor = SettingsPrefs.edit();

        // If the package lookup fails the version stays an empty string, so the screen shows
        // "Version  " with nothing after it.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initViews();
    }

    private void initViews() {
        CommonFunctions.LogMYFILEX("SettingsActivity - initViews()");
        topScreenRelativeLayout = (RelativeLayout) findViewById(R.id.topScreenRelativeLayout);
        radioGroupFileSort = (RadioGroup) findViewById(R.id.radioGroupFileSort);
        geriBtn = (Button) findViewById(R.id.geriBtn);
        supportBtn = (Button) findViewById(R.id.support_button);
        otherAppsBtn = (Button) findViewById(R.id.otherAppsBtn);

        appVersionText = (TextView) findViewById(R.id.textVersion);

        supportBtn.setOnClickListener(this);
        geriBtn.setOnClickListener(this);
        otherAppsBtn.setOnClickListener(this);
        // The listener is registered before the check calls below, so restoring the saved choice
        // can call onCheckedChanged and write the same value back.
        radioGroupFileSort.setOnCheckedChangeListener(this);

        appVersionText.setText("Version  " + versionName);

        // A stored value outside 1 to 3 matches no case, leaving the group as the layout defines
        // it.
        listMethod = SettingsPrefs.getInt("listmethod", 2);
        switch (listMethod) {
            case 1:
                radioGroupFileSort.check(R.id.radioBtnName);
                break;
            case 2:
                radioGroupFileSort.check(R.id.radioBtnKind);
                break;
            case 3:
                radioGroupFileSort.check(R.id.radioBtnDate);
                break;
        }
    }

    /**
     * Builds a send intent whose body is the localized mail text followed by device details; the
     * rfc822 type limits choosers to apps that handle mail.
     */
    public Intent getFeedbackMailIntent() {
        CommonFunctions.LogMYFILEX("SettingsActivity - getFeedbackMailIntent()");
        Intent openMailIntent = new Intent(Intent.ACTION_SEND);
        openMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.mail_to)});
        openMailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        openMailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mail_body) + generateMailBody(versionName));

        openMailIntent.setType("message/rfc822");
        return openMailIntent;
    }

    public String generateMailBody(String versionName) {
        CommonFunctions.LogMYFILEX("SettingsActivity - generateMailBody()");

        String versionLine = "Version : " + versionName + "\n";
        String brandLine = "Device Brand : " + Build.BRAND + "\n";
        String modelLine = "Device Model : " + Build.MODEL + "\n";
        // Shows the OS codename, release and API level together, e.g. "REL 10 29" on a release
        // build.
        String osLine = "Device Version : " + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
        return "\n\n\n" + "-----------------" + "\n" + "App Name : MyFileExplorer" + "\n" + versionLine
                + brandLine + modelLine + osLine;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button maps to its number, which is saved at once; unknown ids write nothing.
        switch (checkedId) {
            case R.id.radioBtnName:
                SettingsPrefsEditor.putInt("listmethod", 1);
                SettingsPrefsEditor.commit();
                break;
            case R.id.radioBtnKind:
                SettingsPrefsEditor.putInt("listmethod", 2);
                SettingsPrefsEditor.commit();
                break;
            case R.id.radioBtnDate:
                SettingsPrefsEditor.putInt("listmethod", 3);
                SettingsPrefsEditor.commit();
                break;
        }
    }

    private void openOtherGameList() {
        // The returned layout is added into the overlay container, which is then made visible;
        // closeMenuOtherPages undoes both steps.
        LinearLayout other_apps = OtherAppsManager.getOtherAppsLayout(this, this, false);

        topScreenRelativeLayout.setVisibility(View.VISIBLE);
        topScreenRelativeLayout.addView(other_apps);
    }

    private void closeMenuOtherPages() {
        topScreenRelativeLayout.removeAllViews();
        topScreenRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        CommonFunctions.LogMYFILEX("SettingsActivity - onBackPressed()");
        // Back first closes the overlay if it is showing, and only leaves the activity when it is
        // hidden.
        if (topScreenRelativeLayout.getVisibility() == View.VISIBLE)
            closeMenuOtherPages();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_click));

        // While the overlay is visible only imageButtonCloseHeader is acted on; any other click
        // just plays the animation.
        if (topScreenRelativeLayout.getVisibility() == View.VISIBLE) {
            if (id == R.id.imageButtonCloseHeader) {
                closeMenuOtherPages();
            }
        } else {
            // The back button goes through onBackPressed, so it follows the same overlay rule as
            // the hardware back key.
            if (id == R.id.geriBtn) {
                onBackPressed();
            } else if (id == R.id.support_button) {
                // When no app can handle the mail intent, startActivity throws and a short toast
                // is shown instead.
                try {
                    Intent MailIntent = this.getFeedbackMailIntent();
                    this.startActivity(MailIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, getResources().getString(R.string.mail_client_error), Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.otherAppsBtn) {
                openOtherGameList();
            }
        }
    }
}
