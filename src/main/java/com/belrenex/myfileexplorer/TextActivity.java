/*
 * Lets the user write a new text file or edit an existing one on a single EditText screen.
 * onCreate binds the views and then reads the launching Intent's extras, which set the mode and
 * the paths kept in fields; in edit mode the file's contents are loaded into the editor straight
 * away. The Save button branches on that mode. New text opens a dialog that asks for a name and
 * extension and creates a file under a free name in the target folder, while edit text overwrites
 * the loaded file. A successful save, or Close, leaves the screen through onBackPressed.
 */
package com.belrenex.myfileexplorer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrenex.myfileexplorer.helper.CommonFunctions;
import com.belrenex.myfileexplorer.helper.MFE_Constants;
import com.belrenex.myfileexplorer.helper.SpecialCharacters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class TextActivity extends Activity implements View.OnClickListener{

	private Button btnNewTextSave;
	private Button btnNewTextClose;
	private EditText edtNewText;
	/**
	 * Folder a new file is created in, taken from the TEXT_PATH extra and joined with "/" and the
	 * chosen name in createTextFile.
	 */
	private String path;
	/**
	 * Mode taken from the TEXT_TYPE extra and compared case-insensitively with TEXT_TYPE_NEW and
	 * TEXT_TYPE_EDIT; any other non-null value makes Save do nothing.
	 */
	private String textProcessType;
	/**
	 * File that is loaded and later overwritten in edit mode; it is set only when the mode is
	 * TEXT_TYPE_EDIT.
	 */
	private String editFilePath;
	/**
	 * Extra keys (TEXT_TYPE, TEXT_PATH, TEXT_TYPE_EDIT_PATH) and mode values (TEXT_TYPE_NEW,
	 * TEXT_TYPE_EDIT) shared with whatever starts this activity.
	 */
	public static String TEXT_TYPE = "TYPE";
	public static String TEXT_PATH = "PATH";
	public static String TEXT_TYPE_NEW = "NEW_TEXT";
	public static String TEXT_TYPE_EDIT = "EDIT_TEXT";
	public static String TEXT_TYPE_EDIT_PATH = "EDIT_PATH";

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_text_screen);
		CommonFunctions.LogMYFILEX("NewTextActivity - onCreate()");
		// Views must be bound before getBundleData runs, because edit mode writes the file text
		// into edtNewText.
		initViews();
		getBundleData();
	}

	private void initViews() {
		CommonFunctions.LogMYFILEX("NewTextActivity - initViews()");
		btnNewTextSave = (Button) findViewById(R.id.btnNewTextSave);
		btnNewTextSave.setOnClickListener(this);
		btnNewTextClose = (Button) findViewById(R.id.btnNewTextClose);
		btnNewTextClose.setOnClickListener(this);
		edtNewText = (EditText) findViewById(R.id.edtNewText);
	}

	private void getBundleData() {
		CommonFunctions.LogMYFILEX("NewTextActivity - getBundleData()");
		Bundle veriler = getIntent().getExtras();
		if (veriler != null) {
			path = veriler.getString(TEXT_PATH);
			textProcessType = veriler.getString(TEXT_TYPE);
			// Without a mode the screen stays open with an error toast, and pressing Save later
			// shows the same error.
			if (textProcessType == null) {
				Toast.makeText(this,
						getString(R.string.unknown_error),
						Toast.LENGTH_LONG).show();
			} else if (textProcessType.equalsIgnoreCase(TEXT_TYPE_EDIT)) {
				// Only edit mode reads the file path and preloads the text; new mode starts with
				// an empty editor.
				editFilePath = veriler.getString(TEXT_TYPE_EDIT_PATH);
				CommonFunctions.LogMYFILEX("TextActivity - " + editFilePath);
				getTextFromFile(editFilePath);
			}
		} else {
			Toast.makeText(this,
					getString(R.string.unknown_error),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Loads the file at path into the editor as characters; FileReader decodes with the platform
	 * default charset.
	 */
	private void getTextFromFile(String path) {
		CommonFunctions.LogMYFILEX("NewTextActivity - getTextFromFile()");
		FileReader reader = null;
		try {
			reader = new FileReader(new File(path));
		} catch (FileNotFoundException e1) {
			CommonFunctions.LogMYFILEX("TextActivity - writeText() - FileNotFoundException");
			e1.printStackTrace();
		}
		// A missing or unopenable file leaves the editor empty and returns without a toast.
		if (reader == null) {
			return;
		}
		BufferedReader bfreader = new BufferedReader(reader);
		StringBuilder stringBuilder = new StringBuilder();
		// Read as characters, so the note keeps its line breaks
		char[] buffer = new char[1024];
		int read;
		try {
			// Each chunk of up to 1024 chars is appended using the count actually read, so a short
			// final chunk adds no leftover buffer characters.
			while ((read = bfreader.read(buffer)) != -1) {
				stringBuilder.append(buffer, 0, read);
			}
		} catch (IOException e) {
			CommonFunctions.LogMYFILEX("TextActivity - writeText() - IOException");
			e.printStackTrace();
		}
		try {
			bfreader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String editString = stringBuilder.toString();
		edtNewText.setText(editString);
	}

	/**
	 * Replaces the whole file at path with the editor text. FileOutputStream opens without append,
	 * so the old content is truncated first. getBytes uses the platform default charset. Returns
	 * false when the file could not be opened or written.
	 */
	private boolean writeTextToFile(String path) {
		CommonFunctions.LogMYFILEX("NewTextActivity - writeTextToFile()");
		File textFile = new File(path);
		FileOutputStream fos = null;
		// isWritten becomes true only after the whole byte array is written without an exception.
		boolean isWritten = false;
		try {
			fos = new FileOutputStream(textFile);
		} catch (FileNotFoundException e) {
			CommonFunctions.LogMYFILEX("FileListActivity - createTextFile() - FileNotFoundException");
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.errorSaveTextFile),
					Toast.LENGTH_LONG).show();
		}
		// If opening failed, fos is null and this write throws NullPointerException, which is
		// caught below, so isWritten stays false.
		try {
			fos.write(edtNewText.getText().toString().getBytes());
			isWritten = true;
		} catch (IOException e) {
			CommonFunctions.LogMYFILEX("FileListActivity - createTextFile() - IOException");
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.errorSaveTextFile),
					Toast.LENGTH_LONG).show();
		} catch (NullPointerException e) {
			CommonFunctions.LogMYFILEX("FileListActivity - createTextFile() - NullPointerException");
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.errorSaveTextFile),
					Toast.LENGTH_LONG).show();
		}
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isWritten;
	}

	/**
	 * Creates a file in folder path named fileName.fileExtension holding content, but first checks
	 * that the name is not empty and that findSpecialChar returns true for both name and
	 * extension. Each failed check shows its own toast and returns false. It returns true only
	 * when the content was written.
	 */
	private boolean createTextFile(String path, String fileName,
								   String fileExtension, String content) {
		CommonFunctions.LogMYFILEX("NewTextActivity - createTextFile()");
		File textFile;
		if (!fileName.equalsIgnoreCase("")) {
			if (SpecialCharacters.findSpecialChar(fileName)) {
				if (SpecialCharacters.findSpecialChar(fileExtension)) {
					boolean isTextFileCreated = false;
					boolean isTextSaved = false;
					int folderExistCount = 0;
					// append a numeric suffix until the file name is free
					do {
						// Example: if notes.txt exists, the next try is notes_1.txt, then
						// notes_2.txt, with each candidate checked with exists().
						if (folderExistCount == 0)
							textFile = new File(path + "/" + fileName + "."
									+ fileExtension);
						else
							textFile = new File(path + "/" + fileName + "_"
									+ String.valueOf(folderExistCount) + "."
									+ fileExtension);
						if (!textFile.exists()) {
							CommonFunctions.LogMYFILEX("FileListActivity - createTextFile() - Directory is created");
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(textFile);
							} catch (FileNotFoundException e) {
								CommonFunctions.LogMYFILEX("FileListActivity - createTextFile() - FileNotFoundException");
								e.printStackTrace();
							}
							// When the file cannot be opened, the toast depends on
							// MFE_Constants.SDCard: the SD card message when it is set, otherwise
							// the generic save error.
							if (fos == null && MFE_Constants.SDCard)
								Toast.makeText(TextActivity.this,
										R.string.sdCard_error,
										Toast.LENGTH_LONG).show();
							else if (fos == null)
								Toast.makeText(TextActivity.this,
										R.string.errorSaveTextFile,
										Toast.LENGTH_LONG).show();
							else
								try {
									fos.write(content.getBytes());
									isTextSaved = true;
								} catch (IOException e) {
									CommonFunctions.LogMYFILEX("FileListActivity - createTextFile() - IOException");
									e.printStackTrace();
									Toast.makeText(TextActivity.this,
											R.string.errorSaveTextFile,
											Toast.LENGTH_LONG).show();
								}
							if (fos != null)
								try {
									fos.flush();
									fos.close();
								} catch (IOException e) {
									CommonFunctions.LogMYFILEX("FileListActivity - createTextFile() - IOException2");
									e.printStackTrace();
								}

							// The loop ends at the first free name even if writing failed, so
							// isTextSaved, not this flag, decides the return value.
							isTextFileCreated = true;
						} else {
							folderExistCount++;
						}
					} while (!isTextFileCreated);
					// A file that could not be written keeps the name dialog open.
					return isTextSaved;
				} else {
					Toast.makeText(TextActivity.this,
							getString(R.string.specialFileExtension),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				Toast.makeText(TextActivity.this,
						getString(R.string.specialFileName),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(TextActivity.this,
					getString(R.string.emptyFileName), Toast.LENGTH_SHORT)
					.show();
			return false;
		}

	}

	@Override
	public void onClick(View v) {
		// The click animation runs on whichever button was pressed, before its action.
		v.startAnimation(AnimationUtils.loadAnimation(TextActivity.this,
                R.anim.image_click));
		CommonFunctions.LogMYFILEX("NewTextActivity - onClick()");
		if (v.getId() == R.id.btnNewTextSave) {
			if (textProcessType == null) {
				Toast.makeText(this,
						getString(R.string.unknown_error),
						Toast.LENGTH_LONG).show();
			} else if (textProcessType.equalsIgnoreCase(TEXT_TYPE_NEW)) {
				// The dialog's views are captured as finals so the Save listener can read the name
				// and extension when it is clicked.
				final Dialog dialogNewTextFileName = new Dialog(TextActivity.this);
				dialogNewTextFileName.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogNewTextFileName.setContentView(R.layout.new_text_dialog);
				final EditText edtNewTextDialogFileName = (EditText) dialogNewTextFileName.findViewById(R.id.edtNewTextDialogFileName);
				final EditText edtNewTextDialogExtension = (EditText) dialogNewTextFileName.findViewById(R.id.edtNewTextDialogExtension);
				Button btnNewTextDialogCancel = (Button) dialogNewTextFileName.findViewById(R.id.btnNewTextDialogCancel);
				Button btnNewTextDialogSave = (Button) dialogNewTextFileName.findViewById(R.id.btnNewTextDialogSave);
				btnNewTextDialogSave.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(TextActivity.this,
                                R.anim.image_click));
						// The editor text is read when the dialog's Save is pressed;
						// createTextFile shows its own error toasts.
						String contentText = edtNewText.getText().toString();
						String fileName = edtNewTextDialogFileName.getText()
								.toString();
						String fileExtension = edtNewTextDialogExtension
								.getText().toString();
						boolean isCreated = createTextFile(path, fileName,
								fileExtension, contentText);
						if (isCreated) {
							dialogNewTextFileName.dismiss();
							// After a successful create, both the dialog and the activity are
							// closed.
							onBackPressed();
						}
					}
				});
				btnNewTextDialogCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(TextActivity.this,
                                R.anim.image_click));
						dialogNewTextFileName.dismiss();
					}
				});
				dialogNewTextFileName.show();
			} else if (textProcessType.equalsIgnoreCase(TEXT_TYPE_EDIT)) {
				// Edit mode saves over the loaded file without a prompt, then leaves the screen once
				// it is saved.
				if (writeTextToFile(editFilePath)) {
					onBackPressed();
				}
			}
		} else if (v.getId() == R.id.btnNewTextClose) {
			// Close leaves without saving.
			onBackPressed();
		}
	}

}
