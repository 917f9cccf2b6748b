/*
 * Checks the inline PDF viewer and the file search on the list screen. The PDF test writes a real
 * three-page file with PDFBox, so the page count the viewer reads is genuine. It then steps
 * through the pages and watches which arrow buttons are shown. The search test builds a small tree
 * and checks three things: matches come from every level below the open folder, results can be
 * selected or opened like normal rows, and Back restores the plain listing.
 */
package com.belrenex.myfileexplorer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PdfAndSearchTest extends AppHarness {

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aPdfOpensInlineAndPagesThroughWithNextAndPrevious() throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(new File(storage, "book.pdf"));
        }
        start();
        clickRow("book.pdf");
        assertEquals(View.VISIBLE, visibility(R.id.pdfView));
        assertEquals(View.INVISIBLE, visibility(android.R.id.list));
        assertEquals(0, activity.currentPage);
        // lastPage is the last zero-based index, so three pages give 2.
        assertEquals(2, activity.lastPage);
        // Previous is hidden on the first page, and Next is hidden on the last.
        assertEquals(View.INVISIBLE, visibility(R.id.previous));

        tap(R.id.next);
        assertEquals(1, activity.currentPage);
        assertEquals(View.VISIBLE, visibility(R.id.previous));
        tap(R.id.next);
        assertEquals(2, activity.currentPage);
        assertEquals(View.INVISIBLE, visibility(R.id.next));
        tap(R.id.previous);
        assertEquals(1, activity.currentPage);

        back();
        assertEquals(View.GONE, visibility(R.id.pdfView));
        assertEquals(View.VISIBLE, visibility(android.R.id.list));
        // Back from the viewer hides it with GONE and shows the unchanged folder listing.
        assertEquals(Arrays.asList("book.pdf"), rows());
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.searchEditText)).setText(text);
        tap(R.id.search_button);
    }

    @Test
    public void searchListsMatchesBelowTheOpenFolder() throws Exception {
        file("report.txt", "r");
        file("Docs/old_report.pdf", "p");
        file("Docs/Deep/report2.doc", "d");
        file("notes.txt", "n");
        folder("reports");
        start();
        search("r");
        assertEquals("Type at least two characters to search", ShadowToast.getTextOfLatestToast());
        // A single character is refused, and the four root entries stay listed.
        assertEquals(4, rows().size());

        search("report");
        // Matches come from Docs and Docs/Deep too and are shown by bare name, while the folder
        // reports is not among them.
        assertEquals(Arrays.asList("old_report.pdf", "report.txt", "report2.doc"), sortedRows());
        assertEquals("3 elements", text(R.id.txtEelementCount));

        tap(R.id.imgBtnEditOnOff);
        clickRow("report.txt");
        assertEquals("1", activity.badge.getText().toString());
        // Selecting a result stores its full path, not just the name shown.
        assertTrue(activity.arraySelectedPath.contains(new File(storage, "report.txt").getPath()));
        tap(R.id.imgBtnEditOnOff);

        clickRow("report.txt");
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), editor.getComponent().getClassName());
        // With edit mode off, a text result opens TextActivity with its full path as the extra.
        assertEquals(new File(storage, "report.txt").getPath(), editor.getStringExtra(TextActivity.TEXT_TYPE_EDIT_PATH));

        search("report");
        back();
        assertFalse(activity.searchButtonPressed);
        assertEquals(Arrays.asList("Docs", "notes.txt", "report.txt", "reports"), sortedRows());
        // Back from the results clears the search flag and field and lists the open folder again.
        assertEquals("", ((EditText) activity.findViewById(R.id.searchEditText)).getText().toString());
    }
}
