/*
 * Drives the create screens through the app harness: the New Folder dialog, the New Note editor
 * with its name dialog, and opening an existing text file for editing. Each test lays out files
 * under storage first, then calls start() before any tap, since the menu and row helpers act on
 * the list screen. An empty or bad name must leave both the dialog and the disk as they were, and
 * a taken name must gain a numbered suffix rather than overwrite. Robolectric only records a
 * started activity, so textScreen() builds the editor from the recorded intent.
 */
package com.belrenex.myfileexplorer;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateTest extends AppHarness {

    @Test
    public void newFolderRefusesEmptyAndBadNamesAndSuffixesATakenOne() throws Exception {
        folder("Docs");
        start();
        menu("New Folder");
        // Tapping Create with the field still empty must only toast; the bad-name check comes next
        // with "a/b".
        tapInDialog(R.id.btnCreateNewFolder);
        assertEquals("Please enter a folder name", ShadowToast.getTextOfLatestToast());
        type(R.id.editNewFolderName, "a/b");
        tapInDialog(R.id.btnCreateNewFolder);
        assertEquals("The name cannot hold / \\ : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        // Neither rejected name may reach the disk, so the listing still holds only Docs.
        assertEquals(Arrays.asList("Docs"), rows());

        type(R.id.editNewFolderName, "Docs");
        tapInDialog(R.id.btnCreateNewFolder);
        // dialogWith returns null once the dialog has closed, so a successful create dismisses it.
        assertNull(dialogWith(R.id.btnCreateNewFolder));
        // "Docs" is taken, so the folder is made as Docs_1 and the existing Docs is left alone.
        assertTrue(new File(storage, "Docs_1").isDirectory());
        assertEquals(Arrays.asList("Docs", "Docs_1"), sortedRows());
    }

    @Test
    public void aFolderMadeAfterComingBackGoesIntoTheListedFolder() throws Exception {
        folder("Docs");
        start();
        clickRow("Docs");
        // Sends the list screen to the background and back after opening Docs; afterwards the
        // listing shows the storage root again, as the next assertion checks.
        controller.pause().stop().restart().start().resume();
        finishTasks();
        assertEquals(Arrays.asList("Docs"), rows());
        menu("New Folder");
        type(R.id.editNewFolderName, "Made");
        tapInDialog(R.id.btnCreateNewFolder);
        // Made lands next to Docs in the root that is listed, not inside Docs where the user was
        // before the restart.
        assertEquals(Arrays.asList("Docs", "Made"), sortedRows());
    }

    /** Starts TextActivity with the intent FileListActivity started. */
    private ActivityController<TextActivity> textScreen() {
        // Robolectric records the started intent instead of running it, so it is read back here
        // and used to build the editor.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TextActivity.class, intent).setup();
    }

    @Test
    public void aNewNoteIsSavedUnderTheNameAndExtensionGiven() throws Exception {
        file("note.txt", "old");
        start();
        menu("New Note");
        TextActivity note = textScreen().get();
        ((EditText) note.findViewById(R.id.edtNewText)).setText("shopping\nmilk");
        tap(note, R.id.btnNewTextSave);
        // For a new note the Save button opens a name dialog instead of writing; tapping the
        // dialog's Save with no name only toasts.
        tapInDialog(R.id.btnNewTextDialogSave);
        assertEquals("Please enter a file name", ShadowToast.getTextOfLatestToast());
        type(R.id.edtNewTextDialogFileName, "no:te");
        tapInDialog(R.id.btnNewTextDialogSave);
        assertEquals("The name cannot hold / \\ : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        type(R.id.edtNewTextDialogFileName, "note");
        type(R.id.edtNewTextDialogExtension, "t?t");
        tapInDialog(R.id.btnNewTextDialogSave);
        assertEquals("The extension cannot hold / \\ : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        // All three rejected tries keep the editor open.
        assertFalse(note.isFinishing());

        type(R.id.edtNewTextDialogExtension, "txt");
        tapInDialog(R.id.btnNewTextDialogSave);
        assertTrue(note.isFinishing());
        // note.txt already exists, so the new text goes to note_1.txt and the old file keeps
        // "old".
        assertEquals("shopping\nmilk", read(new File(storage, "note_1.txt")));
        assertEquals("old", read(new File(storage, "note.txt")));
    }

    @Test
    public void aNoteThatCannotBeWrittenKeepsTheNameDialogOpen() throws Exception {
        // Clears write permission on Shelf for every user so that saving inside it fails.
        assertTrue(folder("Shelf").setWritable(false, false));
        start();
        clickRow("Shelf");
        menu("New Note");
        TextActivity note = textScreen().get();
        ((EditText) note.findViewById(R.id.edtNewText)).setText("milk");
        tap(note, R.id.btnNewTextSave);
        type(R.id.edtNewTextDialogFileName, "note");
        type(R.id.edtNewTextDialogExtension, "txt");
        tapInDialog(R.id.btnNewTextDialogSave);
        assertEquals("The text file could not be saved", ShadowToast.getTextOfLatestToast());
        // The failed write keeps both the name dialog and the editor open, so the user can try
        // again.
        assertNotNull(dialogWith(R.id.btnNewTextDialogSave));
        assertFalse(note.isFinishing());
    }

    @Test
    public void aTextFileOpensInTheEditorAndSaveWritesTheEdit() throws Exception {
        File list = file("list.txt", "eggs\nbread");
        start();
        clickRow("list.txt");
        TextActivity editor = textScreen().get();
        EditText text = (EditText) editor.findViewById(R.id.edtNewText);
        assertEquals("eggs\nbread", text.getText().toString());
        text.setText("eggs\nbread\ntea");
        // For a file opened from the list, Save writes straight back to its path and finishes,
        // with no name dialog.
        tap(editor, R.id.btnNewTextSave);
        assertTrue(editor.isFinishing());
        assertEquals("eggs\nbread\ntea", read(list));
    }

    /**
     * Reads the whole file as UTF-8 so it can be compared with what the editor held.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
