/*
 * Shows files and folders as ListView rows and lets the user rename any of them from its row.
 * getView builds or reuses a row through a ListItemRow holder stored in the row's tag, picks an
 * icon and labels from the ItemData at that position, and tags the edit icon with the position.
 * Clicking that icon reads the position back and opens a file or folder rename dialog. The
 * dialog's Change button calls renameFile or renameFolder, which pick a free name in the same
 * parent and rename the item on disk. On success the abstract onRenameClicked lets the subclass
 * decide how to refresh the list.
 */
package com.belrenex.myfileexplorer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrenex.myfileexplorer.R;
import com.belrenex.myfileexplorer.customclass.ItemData;
import com.belrenex.myfileexplorer.helper.CommonFunctions;
import com.belrenex.myfileexplorer.helper.MFE_Constants;
import com.belrenex.myfileexplorer.helper.SpecialCharacters;

import java.io.File;
import java.util.ArrayList;

/**
 * This Adapter class is required by ListView 
 */

public abstract class FileListAdapter extends ArrayAdapter<ItemData> {

	/**
	 * Item list indexed by row position in both getView and renameClick; it is the same list
	 * handed to the superclass constructor.
	 */
	private ArrayList<ItemData> itemData;
	/**
	 * Holder of the row being bound; it is reassigned on each getView call, so it refers to the
	 * current row only during that call.
	 */
	private ListItemRow itemRow;
	/**
	 * Activity used to inflate rows, read strings and own the rename dialogs.
	 */
	private Activity context;
	private LayoutInflater layoutInflater;

	// Constructor of class
	public FileListAdapter(Activity context, ArrayList<ItemData> itemData) {
		// R.layout.row is passed to the superclass, but getView inflates and fills its own rows.
		super(context, R.layout.row, itemData);
		this.context = context;
		this.itemData = itemData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A null convertView means there is no row to recycle. The layout is inflated once, its
		// child views are looked up, and the holder is stored as the tag so later reuse skips
		// findViewById.
		if (rowView == null) {

			itemRow = new ListItemRow();
			layoutInflater = context.getLayoutInflater();
			rowView = layoutInflater.inflate(R.layout.row, null, false);
			itemRow.rowBaseLayout = (LinearLayout) rowView
					.findViewById(R.id.row_base_layout);
			itemRow.icon = (ImageView) rowView.findViewById(R.id.rowimage);
			itemRow.rowArrow = (ImageView) rowView
					.findViewById(R.id.imgViewRowArrow);
			itemRow.rowEdit = (ImageView) rowView
					.findViewById(R.id.imgViewRowEdit);
			// The listener is attached once per inflated row; it finds its item from the tag set
			// at the end of getView, so a recycled row acts on its current position.
			itemRow.rowEdit.setOnClickListener(renameClick);
			itemRow.fileName = (TextView) rowView.findViewById(R.id.txtfilename);
			itemRow.extension_elementCount = (TextView) rowView
					.findViewById(R.id.txtextensionorelementCount);
			itemRow.fileSize = (TextView) rowView.findViewById(R.id.txtfilesize);
			rowView.setTag(itemRow);
		} else {
			itemRow = (ListItemRow) rowView.getTag();
		}

		// Even positions get R.color.rowcolor and odd ones are transparent; both cases are set
		// because a recycled row keeps its previous background.
		if (position % 2 == 0) {
			itemRow.rowBaseLayout.setBackgroundColor(getContext()
					.getResources().getColor(R.color.rowcolor));
		} else {
			itemRow.rowBaseLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		// Whether the item is a folder is checked on disk with isDirectory each time a row is
		// bound; the ItemData fields then supply names and sizes.
		File file = new File(itemData.get(position).itemPath);
		if (file.isDirectory()) {
			// root folder
			if (MFE_Constants.rootFolderSize > 1 && MFE_Constants.isRootFolder) {
				if (itemData.get(position).itemName.toLowerCase()
						.equals("0")) {
					itemRow.icon.setImageResource(R.drawable.tlfn);
					itemRow.fileName.setText(R.string.device_mem);
					itemRow.fileSize.setText("");
				} else if (itemData.get(position).itemName
						.toLowerCase().equals("extsdcard")) {
					itemRow.icon.setImageResource(R.drawable.sdcardinsert);
					itemRow.fileName.setText(R.string.sd_mem);
					itemRow.fileSize.setText("");
				} else {
					itemRow.icon.setImageResource(R.drawable.folderlisticon);
					itemRow.fileName.setText(itemData.get(position).itemName);
					itemRow.fileSize.setText("");
				}
				itemRow.extension_elementCount.setText("");

			} else {
				// Outside that root case, a folder shows its item count; for example, 12 becomes
				// "12 " followed by R.string.element.
				itemRow.icon.setImageResource(R.drawable.folderlisticon);
				itemRow.fileName
						.setText(itemData.get(position).itemName);
				itemRow.extension_elementCount.setText(itemData.get(
						position).itemSizeOrElementCount
						+ " "
						+ context.getString(R.string.element));
				itemRow.fileSize.setText("");
			}
		} else {
			// it is a file
			String extension = itemData.get(position).itemExtension;
			// check image extension
			if (extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("gif")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("jpe")) {
				itemRow.icon.setImageResource(R.drawable.imagelisticon);
			} // check word extension
			else if (extension.equalsIgnoreCase("doc")
					|| extension.equalsIgnoreCase("docx")) {
				itemRow.icon.setImageResource(R.drawable.wordlisticon);
			}// check powerpoint extension
			else if (extension.equalsIgnoreCase("ppt")
					|| extension.equalsIgnoreCase("pptx")) {
				itemRow.icon.setImageResource(R.drawable.pptlisticon);
			}// check excel extension
			else if (extension.equalsIgnoreCase("xlsx")
					|| extension.equalsIgnoreCase("xls")) {
				itemRow.icon.setImageResource(R.drawable.excellisticon);
			}// check text extension
			else if (extension.equalsIgnoreCase("txt")
			  ) {
				itemRow.icon.setImageResource(R.drawable.textlisticon);
			}// check archive extension
			else if (extension.equalsIgnoreCase("zip")
					|| extension.equalsIgnoreCase("rar")) {
				itemRow.icon.setImageResource(R.drawable.archivelisticon);
			}// check video extension
			else if (extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("mp4")
					|| extension.equalsIgnoreCase("mkv")) {
				itemRow.icon.setImageResource(R.drawable.movielisticon);
			}// check music extension
			else if (extension.equalsIgnoreCase("mp3")
					|| extension.equalsIgnoreCase("ogg")
					|| extension.equalsIgnoreCase("wav")) {
				itemRow.icon.setImageResource(R.drawable.musiclisticon);
			}// check pdf extension
			else if (extension.equalsIgnoreCase("pdf")) {
				itemRow.icon.setImageResource(R.drawable.pdflisticon);
			}
			else {
				itemRow.icon.setImageResource(R.drawable.unknownlisticon);
			}

			// The file label rejoins name and extension, so "report" and "pdf" give "report.pdf";
			// the size shows as "(" + itemSizeOrElementCount + R.string.unitkb + ")".
			itemRow.fileName
					.setText(itemData.get(position).itemName
							+ "."
							+ itemData.get(position).itemExtension);
			itemRow.extension_elementCount
					.setText(itemData.get(position).itemExtension);
			itemRow.fileSize.setText("("
					+ itemData.get(position).itemSizeOrElementCount
					+ context.getString(R.string.unitkb) + ")");
		}

		// In editing mode the arrow is hidden and the edit icon shown, with a checkmark background
		// for checked items; each branch sets both visibilities because recycled rows carry over
		// their last state.
		if (itemData.get(position).isItemEditing) {

			if (itemData.get(position).isItemChecked) {
				itemRow.rowEdit.setBackgroundResource(R.drawable.checkmark);

			} else {

				itemRow.rowEdit.setBackgroundResource(R.drawable.edit_trans);

			}

			itemRow.rowArrow.setVisibility(View.INVISIBLE);
			itemRow.rowEdit.setVisibility(View.VISIBLE);
		} else {

			itemRow.rowArrow.setVisibility(View.VISIBLE);
			itemRow.rowEdit.setVisibility(View.INVISIBLE);

		}
		// The position is stored as an Integer tag for renameClick to read back.
		itemRow.rowEdit.setTag(position);
		return rowView;
	}

	/**
	 * Opens a rename dialog for the tapped row's item unless that item is checked, in which case
	 * it only logs.
	 */
	public View.OnClickListener renameClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag was set in getView as an Integer; it is turned into a string and parsed
			// back.
			int position = Integer.valueOf(v.getTag().toString());
			
			if (!itemData.get(position).isItemChecked) {
				File file = new File(itemData.get(position).itemPath);
				// isFile on disk decides which dialog opens; anything that is not a file,
				// including a missing path, gets the folder dialog.
				if (file.isFile()) {
					createRenameFileDialog(
							itemData.get(position).itemPath, 
							itemData.get(position).itemName,
							itemData.get(position).itemExtension
					);
				} else {
					createRenameFolderDialog(
							itemData.get(position).itemPath, 
							itemData.get(position).itemName
					);
				}
			} else {
				CommonFunctions.LogMYFILEX("Drawable edit değil");
			}

		}
	};
	
	/**
	 * Builds a dialog with no title, prefilled with the current name and extension. Change calls
	 * renameFile and dismisses only when it returns true, so a rejected name leaves the dialog
	 * open for correction.
	 */
	private void createRenameFileDialog(final String path, final String oldName, final String oldExtension) {
		final Dialog dialogRenameFileName = new Dialog(context);
		dialogRenameFileName.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRenameFileName.setContentView(R.layout.rename_file_dialog);
		// A transparent ColorDrawable means only the dialog layout itself is drawn.
		dialogRenameFileName.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final EditText edtRenameFileName = (EditText) dialogRenameFileName.findViewById(R.id.edtRenameFileName);
		final EditText edtRenameFileExtension = (EditText) dialogRenameFileName.findViewById(R.id.edtRenameFileExtension);
		edtRenameFileName.setText(oldName);
		edtRenameFileExtension.setText(oldExtension);
		Button btnRenameCancel = (Button) dialogRenameFileName.findViewById(R.id.btnRenameFileCancel);
		Button btnRenameChange = (Button) dialogRenameFileName.findViewById(R.id.btnRenameFileChange);
		btnRenameChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_click));
				String newFileName = edtRenameFileName.getText().toString();
				String newFileExtension = edtRenameFileExtension.getText().toString();
				boolean isRenamed = renameFile(path, newFileName, newFileExtension,
						oldName, oldExtension); 
				if (isRenamed) {
					dialogRenameFileName.dismiss();
				}
			}
		});
		btnRenameCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_click));
				dialogRenameFileName.dismiss();
			}
		});
		dialogRenameFileName.show();
	}
	
	/**
	 * Same flow as the file dialog but with a single name field; Change calls renameFolder and
	 * closes only on success.
	 */
	private void createRenameFolderDialog(final String path, final String oldName) {
		final Dialog dialogRenameFolderName = new Dialog(context);
		dialogRenameFolderName.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRenameFolderName.setContentView(R.layout.rename_folder_dialog);
		dialogRenameFolderName.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final EditText edtRenameFolderName = (EditText) dialogRenameFolderName.findViewById(R.id.edtRenameFolderName);
		edtRenameFolderName.setText(oldName);
		Button btnRenameFolderCancel = (Button) dialogRenameFolderName.findViewById(R.id.btnRenameFolderCancel);
		Button btnRenameFolderChange = (Button) dialogRenameFolderName.findViewById(R.id.btnRenameFolderChange);
		btnRenameFolderChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_click));
				String newFileName = edtRenameFolderName.getText().toString();
				boolean isRenamed = renameFolder(path, newFileName);
				if (isRenamed) {
					dialogRenameFolderName.dismiss();
				}
			}
		});
		btnRenameFolderCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.image_click));
				dialogRenameFolderName.dismiss();
			}
		});
		dialogRenameFolderName.show();
	}
	
	/**
	 * Renames the folder at path within its own parent, applying the same empty-name and
	 * findSpecialChar rules as files. After a free name is found and the rename succeeds, it
	 * calls onRenameClicked and returns true.
	 */
	private boolean renameFolder(final String path, final String newName) {
		File oldFile;
		File virtualFile;
		if (!newName.equalsIgnoreCase("")) {
			if (SpecialCharacters.findSpecialChar(newName)) {
				oldFile = new File(path);
				boolean isFreeNameFound = false;
				boolean isRenamed = false;
				int folderExistCount = 0;
				// append a numeric suffix until the folder name is free
				do {
					// Example: renaming to "Photos" when Photos already exists in the parent tries
					// Photos_1, then Photos_2, until exists() returns false.
					if (folderExistCount == 0)
						virtualFile = new File(oldFile.getParentFile().getAbsoluteFile() + "/" + newName);
					else
						virtualFile = new File(oldFile.getParentFile().getAbsoluteFile() + "/" + newName + "_"
								+ String.valueOf(folderExistCount));

					if (!virtualFile.exists()) {
						if (folderExistCount == 0) {
							// The target path is rebuilt from the same parts as virtualFile;
							// renameTo's result is kept, and the loop ends whether or not it
							// succeeded.
							isRenamed = oldFile.renameTo(new File(oldFile.getParentFile().getAbsolutePath() + "/" + newName));
						} else {
							isRenamed = oldFile.renameTo(new File(oldFile.getParentFile().getAbsolutePath() + "/" + newName
									+ "_" + folderExistCount));
						}
						isFreeNameFound = true;
					} else {
						folderExistCount++;
					}
				} while (!isFreeNameFound);
				// A failed rename shows an error and keeps the dialog open
				if (!isRenamed) {
					Toast.makeText(context,
							context.getString(R.string.unknown_error), Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				// The subclass callback runs only after the rename on disk succeeded.
				onRenameClicked();
				return true;
			} else {
				Toast.makeText(context,
						context.getString(R.string.specialFileName),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(context,
					context.getString(R.string.emptyFileName), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	}
	
	/**
	 * Renames a file within its parent to newName.newExtension. The name must not be empty, and
	 * findSpecialChar must return true for both name and extension. Each rejection shows its own
	 * toast and returns false; success calls onRenameClicked and returns true.
	 */
	private boolean renameFile(final String path, final String newName, final String newExtension,
			final String oldName, final String oldExtension) {
		File oldFile;
		File virtualFile;
		oldFile = new File(path);
		if (!newName.equalsIgnoreCase("")) {
			if (SpecialCharacters.findSpecialChar(newName)) {
				if (SpecialCharacters.findSpecialChar(newExtension)) {
					boolean isFreeNameFound = false;
					boolean isRenamed = false;
					int folderExistCount = 0;
					// append a numeric suffix until the file name is free
					do {
						// Example: if report.pdf is taken, report_1.pdf and then report_2.pdf are
						// tried; the suffix goes before the extension.
						if (folderExistCount == 0)
							virtualFile = new File(oldFile.getParentFile().getAbsoluteFile() + "/" + newName + "."
									+ newExtension);
						else
							virtualFile = new File(oldFile.getParentFile().getAbsoluteFile() + "/" + newName + "_"
									+ String.valueOf(folderExistCount) + "." + newExtension);

						if (!virtualFile.exists()) {
							if (folderExistCount == 0) {
								isRenamed = oldFile.renameTo(new File(oldFile.getParentFile().getAbsolutePath() + "/" + newName
										+ "." + newExtension));
							} else {
								isRenamed = oldFile.renameTo(new File(oldFile.getParentFile().getAbsolutePath() + "/" + newName
										+ "_" + folderExistCount + "." + newExtension));
							}
							isFreeNameFound = true;
						} else {
							folderExistCount++;
						}
					} while (!isFreeNameFound);
					// A failed rename shows an error and keeps the dialog open
					if (!isRenamed) {
						Toast.makeText(context,
								context.getString(R.string.unknown_error), Toast.LENGTH_SHORT)
								.show();
						return false;
					}
					onRenameClicked();
					return true;
				} else {
					Toast.makeText(context,
							context.getString(R.string.specialFileExtension),
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				Toast.makeText(context,
						context.getString(R.string.specialFileName),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(context,
					context.getString(R.string.emptyFileName), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Called after each successful file or folder rename; subclasses decide how to reload or
	 * redraw the list.
	 */
	public abstract void onRenameClicked();

	/**
	 * Row view holder stored as the row's tag, so a recycled row reuses its looked-up child views.
	 */
	private class ListItemRow {

		// declare a rowBaseLayout
		private LinearLayout rowBaseLayout;

		// Declare Content
		private ImageView icon;// Keeping Icon
		private ImageView rowArrow;//Arrow Icon
		private ImageView rowEdit;// Edit Button
		private TextView fileName;// Keeping File Name
		private TextView extension_elementCount;// Keeping File Extension or
												// Element Count
		private TextView fileSize; // Keeping File Size
	}
}
