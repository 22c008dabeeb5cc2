/*
 * Robolectric tests of the long-press verse menu on a reading screen that opens on Genesis 1 of
 * the kjv data: highlighting, memos, and sharing by SMS and email. Each test long-presses a row
 * through longPress and picks an item through pick. It then checks both the rows stored through
 * DatabaseUtil's DAOs for book 1, chapter 1 and what the screen draws. Row 0 is verse 1.
 */
package net.telrora.android.bible;

import static net.telrora.android.bible.ReadingTest.background;
import static net.telrora.android.bible.ReadingTest.verses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.List;

import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.dto.info.MemoDto;
import net.telrora.android.bible.util.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verse menu that a long press on a verse row opens. */
@RunWith(RobolectricTestRunner.class)
public class VerseMenuTest extends AppTestSupport {
	/**
	 * Positions of the items in the verse menu's list, as passed to pick.
	 */
	private static final int SMS = 0, EMAIL = 1, HIGHLIGHT = 2, MEMO = 3;
	/**
	 * Background expected on a highlighted verse; unmarked verses are white.
	 */
	private static final int MARKED = Color.rgb(247, 170, 0);

	@Test
	public void toggleHighlightMarksAndUnmarksTheVerse() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		pick(longPress(read, 0), HIGHLIGHT);
		// The kjv highlight list for book 1, chapter 1 now holds verse 1, the verse of row 0.
		assertEquals(1, DatabaseUtil.highlightDao.selectHighlightList("kjv", 1, 1).get(0).getVerseNo());
		assertEquals(MARKED, background(verses(read).getChildAt(0)));
		assertEquals(MARKED, background(ReadingTest.text(read, 0, 1)));

		// A new screen shows the stored mark on that verse alone.
		read = open(BibleReadAct.class);
		assertEquals(MARKED, background(verses(read).getChildAt(0)));
		assertEquals(Color.WHITE, background(verses(read).getChildAt(1)));

		// Picking the same item on the same verse again removes the stored highlight and turns
		// both views white, so the item toggles.
		pick(longPress(read, 0), HIGHLIGHT);
		assertEquals(0, DatabaseUtil.highlightDao.selectHighlightList("kjv", 1, 1).size());
		assertEquals(Color.WHITE, background(verses(read).getChildAt(0)));
		assertEquals(Color.WHITE, background(ReadingTest.text(read, 0, 1)));
	}

	@Test
	public void writeMemoSavesEditsAndDeletes() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		AlertDialog dialog = pick(longPress(read, 0), MEMO);
		assertEquals("", memoText(dialog).getText().toString());
		memoText(dialog).setText("Light first");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Light first", memos().get(0).getContents());
		// A saved memo turns ReadingTest.text(read, 0, 0) red; once the memo is deleted it is
		// blue, as the end of this test shows.
		assertEquals(Color.RED, ReadingTest.text(read, 0, 0).getCurrentTextColor());

		// Opened again, the memo is there to edit.
		dialog = pick(longPress(read, 0), MEMO);
		assertEquals("Light first", memoText(dialog).getText().toString());
		memoText(dialog).setText("Let there be light");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Let there be light", memos().get(0).getContents());

		// Another verse gets its own, empty memo; closing saves nothing.
		dialog = pick(longPress(read, 2), MEMO);
		assertEquals("", memoText(dialog).getText().toString());
		// The negative button stores nothing, so verse 1's memo is still the only one.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, memos().size());

		// A draft closed with Back does not come back on a verse that has a memo.
		dialog = pick(longPress(read, 2), MEMO);
		memoText(dialog).setText("Draft");
		// Back followed by an idle lets the dismissal finish before the next long press opens a
		// new dialog.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = pick(longPress(read, 0), MEMO);
		assertEquals("Let there be light", memoText(dialog).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Let there be light", memos().get(0).getContents());
		assertEquals(1, memos().size());

		// An emptied memo is deleted.
		dialog = pick(longPress(read, 0), MEMO);
		// Text of blanks only counts as empty, so saving it deletes verse 1's memo.
		memoText(dialog).setText("  ");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, memos().size());
		assertEquals(Color.BLUE, ReadingTest.text(read, 0, 0).getCurrentTextColor());
	}

	@Test
	public void smsAndEmailCarryTheVerse() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		// The shared text is the bracketed "Book, chapter, verse" label, a space, then the verse;
		// the menu's title is the verse alone.
		String verse = "[Genesis, 1, 1] In the beginning God created the heaven and the earth.";
		AlertDialog menu = longPress(read, 0);
		assertEquals("In the beginning God created the heaven and the earth.", shadowOf(menu).getTitle().toString());
		pick(menu, SMS);
		assertFalse(menu.isShowing());
		Intent sms = shadowOf(read).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SMS goes as ACTION_SENDTO to a bare "sms:" URI with the text in "sms_body"; email goes
		// as a text/plain ACTION_SEND whose subject is a bracketed prefix plus the label.
		assertEquals("sms:", sms.getDataString());
		assertEquals(verse, sms.getStringExtra("sms_body"));

		pick(longPress(read, 0), EMAIL);
		Intent email = shadowOf(read).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		assertEquals(verse, email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("[WithBible] Genesis, 1, 1", email.getStringExtra(Intent.EXTRA_SUBJECT));

		// The next long press shows that verse, not the first one.
		assertTrue(shadowOf(longPress(read, 1)).getTitle().toString().startsWith("And the earth was without form"));
	}

	/** Long-presses a verse row and returns the verse menu. */
	static AlertDialog longPress(BibleReadAct read, int row) {
		// row indexes the children of the container that verses returns, not verse numbers from
		// the data.
		verses(read).getChildAt(row).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) latestDialog();
	}

	/** Picks an item of a menu built on a ListView; returns the dialog shown after. */
	static AlertDialog pick(AlertDialog menu, int item) {
		// The click goes through the shadow of the dialog's ListView, so the menu must be built on
		// one; the caller judges whether the returned newest dialog is a new one.
		shadowOf((ListView) shadowOf(menu).getView()).performItemClick(item);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) latestDialog();
	}

	/** The text box of the memo dialog. */
	static EditText memoText(AlertDialog dialog) {
		// Depends on the memo dialog's view being a LinearLayout whose first child is a ScrollView
		// wrapping the EditText; any other layout breaks these casts.
		return (EditText) ((ScrollView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).getChildAt(0);
	}

	/** The stored memos of Genesis 1. */
	private static List<MemoDto> memos() {
		// Serves both the memo count and the first memo's contents in
		// writeMemoSavesEditsAndDeletes.
		return DatabaseUtil.memoDao.selectMemoList("kjv", 1, 1);
	}
}
