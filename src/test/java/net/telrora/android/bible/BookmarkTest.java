/*
 * Runs one scenario through bookmarks on the kjv bible. Two bookmarks are added from the reading
 * screen's menu, then listed, one is opened, and both are deleted through the confirm dialog, the
 * last one after the screen is recreated. Every add goes through addBookmark, which checks the
 * dialog's chapter label and empty name field before typing. Counts are read back through
 * bookmarkDao, so each step checks what was stored and not only what the screen shows.
 */
package net.telrora.android.bible;

import static net.telrora.android.bible.ReadingTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.bible.BibleBookmarkAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.util.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Bookmarks added from the reading menu, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest extends AppTestSupport {
	@Test
	public void addListOpenAndDelete() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		BibleBookmarkAct list = open(BibleBookmarkAct.class);
		// With no bookmarks the result text is visible; it turns GONE once the list has rows.
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_bible_bookmark_result_text).getVisibility());

		addBookmark(read, "Genesis , 1", " Creation ");
		// Setting book 43, chapter 3 before opening a new reading screen makes the second dialog
		// name John 3, as its label check shows.
		BaseSettingsAct.setCurrentBookNo(read, 43);
		BaseSettingsAct.setCurrentChapterNo(read, 3);
		// A blank name gets the default name.
		addBookmark(open(BibleReadAct.class), "John , 3", "   ");
		assertEquals(2, DatabaseUtil.bookmarkDao.getBookmarkList("kjv").size());

		// Listed by name; a tap opens that chapter.
		clickMenu(read, R.id.menu_bible_read_view_bookmark_item);
		list = follow(read, BibleBookmarkAct.class);
		assertEquals(View.GONE, list.findViewById(R.id.layout_bible_bookmark_result_text).getVisibility());
		String blank = list.getString(R.string.bible_bookmark_empty_bookmark_nm);
		// Sorted by name, the blank bookmark (shown with the default name string) comes before
		// Creation. The typed ' Creation ' is stored trimmed.
		assertEquals(blank + "\nJohn, 3", nameOf(row(list, 0)));
		assertEquals("Creation\nGenesis, 1", nameOf(row(list, 1)));
		// Moving the current book to 66 first shows that the tap opens the bookmark's own chapter,
		// not whatever chapter was current.
		BaseSettingsAct.setCurrentBookNo(read, 66);
		row(list, 1).performClick();
		read = follow(list, BibleReadAct.class);
		assertShows("Genesis, 1", read);

		// Delete asks first: no keeps the bookmark, yes removes it.
		list = open(BibleBookmarkAct.class);
		deleteButton(row(list, 0)).performClick();
		// No closes the confirm without deleting, so both bookmarks remain.
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, DatabaseUtil.bookmarkDao.getBookmarkList("kjv").size());
		deleteButton(row(list, 0)).performClick();
		AlertDialog confirm = (AlertDialog) latestDialog();
		assertEquals(list.getString(R.string.bible_bookmark_confirm_delete), shadowOf(confirm).getTitle().toString());
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		// After yes, the list is read from the followed screen, which now shows one row.
		list = follow(list, BibleBookmarkAct.class);
		ListView rows = (ListView) list.findViewById(R.id.layout_bible_bookmark_result_list);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Creation\nGenesis, 1", nameOf(row(list, 0)));

		// Turned while the confirm is open, yes still deletes the chosen bookmark.
		ActivityController<BibleBookmarkAct> turned = Robolectric.buildActivity(BibleBookmarkAct.class).setup();
		deleteButton(row(turned.get(), 0)).performClick();
		// recreate destroys and rebuilds the activity. The bookmark chosen before it has to carry
		// over, because yes on the rebuilt screen still deletes it.
		turned.recreate();
		// Android shows the confirm again on the new screen; Robolectric keeps no dialogs over it.
		turned.get().showDialog(BibleBookmarkAct.DIALOG_DELETE_CONFIRM);
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, DatabaseUtil.bookmarkDao.getBookmarkList("kjv").size());
	}

	/** Adds a bookmark from the reading menu, checking the chapter the dialog names. */
	private static void addBookmark(BibleReadAct read, String chapter, String name) {
		clickMenu(read, R.id.menu_bible_read_add_bookmark_item);
		AlertDialog dialog = (AlertDialog) latestDialog();
		LinearLayout input = (LinearLayout) shadowOf(dialog).getView();
		assertEquals(chapter, ((TextView) input.getChildAt(0)).getText().toString());
		// The name field starts empty on each open, so a name typed for one add never carries into
		// the next.
		assertEquals("", ((EditText) input.getChildAt(1)).getText().toString());
		((EditText) input.getChildAt(1)).setText(name);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Saving a bookmark keeps the reading screen open.
		assertFalse(read.isFinishing());
	}

	private static TableLayout row(BibleBookmarkAct list, int i) {
		ListView rows = (ListView) list.findViewById(R.id.layout_bible_bookmark_result_list);
		return (TableLayout) rows.getAdapter().getView(i, null, rows);
	}
}
