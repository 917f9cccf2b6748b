/*
 * Exercises delete, copy, move and rename from the list screen against real files in the harness
 * storage folder. Delete goes through a Yes/No dialog. Copy and move take two steps: the menu item
 * remembers the selection and shows the paste button, the user browses to a target, and the paste
 * button does the work and hides itself. A name that would clash gets a counted suffix, and a
 * failure leaves the source in place and shows a toast. Rename starts from a row's edit icon,
 * which shows only once edit mode is on.
 */
package com.belrenex.myfileexplorer;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FileOperationsTest extends AppHarness {

    @Test
    public void deleteAsksFirstAndRemovesOneOrSeveralItems() throws Exception {
        file("a.txt", "a");
        file("Docs/b.txt", "b");
        file("c.txt", "c");
        start();
        select("a.txt");
        menu("Delete");
        // No keeps the file; the second Delete below shows the dialog again with the same
        // selection still set.
        tapInDialog(R.id.buttonDeleteSureNo);
        assertTrue(new File(storage, "a.txt").exists());
        menu("Delete");
        tapInDialog(R.id.buttonDeleteSureYes);
        assertFalse(new File(storage, "a.txt").exists());
        // One item gives the singular message; the two-item delete below gives the plural one.
        assertEquals("The item was deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Docs", "c.txt"), sortedRows());

        select("Docs", "c.txt");
        menu("Delete");
        tapInDialog(R.id.buttonDeleteSureYes);
        assertEquals("The items were deleted", ShadowToast.getTextOfLatestToast());
        // Docs still held b.txt, so deleting a folder also removes its contents, leaving storage
        // empty.
        assertEquals(0, storage.list().length);
        assertEquals("0 elements", text(R.id.txtEelementCount));
    }

    @Test
    public void copyAndMovePasteInAnotherFolderAndSuffixTakenNames() throws Exception {
        file("a.txt", "a");
        file("b.txt", "b");
        file("Docs/a.txt", "old");
        folder("Dest");
        start();
        select("a.txt");
        menu("Copy");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCopyOrMove).getVisibility());
        clickRow("Docs");
        tap(R.id.btnCopyOrMove);
        // Docs already held a.txt, so the pasted copy becomes a_1.txt, and the root's a.txt stays
        // because a copy keeps its source.
        assertEquals(Arrays.asList("a.txt", "a_1.txt"), sortedRows());
        assertTrue(new File(storage, "a.txt").exists());
        // Pasting ends the operation, so the paste button is hidden again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnCopyOrMove).getVisibility());

        back();
        select("a.txt", "b.txt");
        menu("Move");
        clickRow("Dest");
        tap(R.id.btnCopyOrMove);
        // Both selected files arrive in Dest; going back shows they are gone from the root.
        assertEquals(Arrays.asList("a.txt", "b.txt"), sortedRows());
        back();
        assertEquals(Arrays.asList("Dest", "Docs"), sortedRows());
    }

    @Test
    public void cancelLeavesEverythingAndForgetsTheCopy() throws Exception {
        file("a.txt", "a");
        file("b.txt", "b");
        folder("Dest");
        start();
        select("a.txt");
        menu("Copy");
        tap(R.id.btnCopyOrMoveCancel);
        // Cancel hides the paste button and drops the copied selection.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnCopyOrMove).getVisibility());
        assertEquals(Arrays.asList("Dest", "a.txt", "b.txt"), sortedRows());

        select("b.txt");
        menu("Copy");
        clickRow("Dest");
        tap(R.id.btnCopyOrMove);
        // Only b.txt arrives in Dest, so the cancelled a.txt was forgotten and not added to the
        // next copy.
        assertEquals(Arrays.asList("b.txt"), rows());
    }

    @Test
    public void aMoveThatCannotPasteKeepsTheSource() throws Exception {
        file("a.txt", "a");
        // Shelf is made unwritable for everyone so the paste into it fails.
        assertTrue(folder("Shelf").setWritable(false, false));
        start();
        select("a.txt");
        menu("Move");
        clickRow("Shelf");
        tap(R.id.btnCopyOrMove);
        assertEquals("The item could not be moved", ShadowToast.getTextOfLatestToast());
        // A failed move must leave the source where it was.
        assertTrue(new File(storage, "a.txt").exists());
    }

    /**
     * Turns edit mode on so each row shows its edit icon, then taps that icon on the given row.
     */
    private void renameFromRow(String row) {
        tap(R.id.imgBtnEditOnOff);
        tap(shownRow(row).findViewById(R.id.imgViewRowEdit));
    }

    @Test
    public void renameFromTheRowsEditButton() throws Exception {
        file("a.txt", "a");
        file("b.txt", "b");
        folder("Docs");
        folder("Old");
        start();
        renameFromRow("a.txt");
        type(R.id.edtRenameFileName, "");
        tapInDialog(R.id.btnRenameFileChange);
        // Clearing the field and tapping Change only toasts.
        assertEquals("Please enter a file name", ShadowToast.getTextOfLatestToast());
        type(R.id.edtRenameFileName, "x|y");
        tapInDialog(R.id.btnRenameFileChange);
        assertEquals("The name cannot hold / \\ : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        type(R.id.edtRenameFileName, "b");
        tapInDialog(R.id.btnRenameFileChange);
        assertNull(dialogWith(R.id.btnRenameFileChange));
        // Renaming a.txt to the taken name b keeps the extension and adds a suffix, giving
        // b_1.txt, and the dialog closes.
        assertEquals(Arrays.asList("Docs", "Old", "b.txt", "b_1.txt"), sortedRows());

        // A folder row's edit icon opens a separate folder rename dialog with its own field and
        // buttons.
        renameFromRow("Old");
        type(R.id.edtRenameFolderName, "a*");
        tapInDialog(R.id.btnRenameFolderChange);
        assertEquals("The name cannot hold / \\ : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        type(R.id.edtRenameFolderName, "Docs");
        tapInDialog(R.id.btnRenameFolderChange);
        // Docs is taken, so Old becomes Docs_1.
        assertTrue(new File(storage, "Docs_1").isDirectory());
        assertFalse(new File(storage, "Old").exists());
    }

    @Test
    public void aRenameThatFailsShowsAnErrorAndKeepsTheDialog() throws Exception {
        file("Shelf/a.txt", "a");
        folder("Shelf/Old");
        // Shelf stays readable but unwritable, so renaming anything inside it fails.
        assertTrue(new File(storage, "Shelf").setWritable(false, false));
        start();
        clickRow("Shelf");
        renameFromRow("a.txt");
        type(R.id.edtRenameFileName, "b");
        tapInDialog(R.id.btnRenameFileChange);
        // The generic error toast is the only sign of the failure, and the dialog stays open for
        // another try.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialogWith(R.id.btnRenameFileChange));
        tapInDialog(R.id.btnRenameFileCancel);

        // Clears the earlier toast so the identical message checked below must come from the
        // folder rename.
        ShadowToast.reset();
        // Cancel left edit mode on, so the Old row's icon is tapped without toggling edit mode
        // again.
        tap(shownRow("Old").findViewById(R.id.imgViewRowEdit));
        type(R.id.edtRenameFolderName, "New");
        tapInDialog(R.id.btnRenameFolderChange);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialogWith(R.id.btnRenameFolderChange));
        // Neither rename touched the disk: Shelf still lists Old and a.txt.
        assertEquals(Arrays.asList("Old", "a.txt"), sortedRows());
    }

    @Test
    public void takenNamesCountUpAndAFolderIsNotPastedIntoItself() throws Exception {
        file("a.txt", "a");
        folder("Docs");
        folder("Docs_1");
        start();
        menu("New Folder");
        type(R.id.editNewFolderName, "Docs");
        tapInDialog(R.id.btnCreateNewFolder);
        // Docs and Docs_1 are both taken, so the suffix counts up to Docs_2.
        assertTrue(new File(storage, "Docs_2").isDirectory());

        for (int i = 0; i < 2; i++) {
            select("a.txt");
            menu("Copy");
            // Pasting into the open folder without browsing anywhere makes a_1.txt, then a_2.txt
            // on the second round.
            tap(R.id.btnCopyOrMove);
        }
        assertEquals(Arrays.asList("Docs", "Docs_1", "Docs_2", "a.txt", "a_1.txt", "a_2.txt"), sortedRows());

        select("Docs");
        menu("Copy");
        clickRow("Docs");
        tap(R.id.btnCopyOrMove);
        // Pasting a folder into itself is refused before anything is written, so Docs stays empty.
        assertEquals("An item cannot be copied into itself", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(storage, "Docs").list().length);

        // Nor moved into a folder inside it
        back();
        folder("Docs/In");
        select("Docs");
        menu("Move");
        clickRow("Docs");
        clickRow("In");
        tap(R.id.btnCopyOrMove);
        // Moving Docs into its own child In fails with the general move error rather than the copy
        // message, and nothing lands in In.
        assertEquals("The item could not be moved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(storage, "Docs/In").list().length);
    }
}
