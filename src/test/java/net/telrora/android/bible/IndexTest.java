/*
 * Checks the book index and the chapter grid opened from the reading screen's buttons. Each step
 * clicks a button, builds the started screen with follow, and checks which row or cell is checked,
 * listed or shown; choosing a book or a chapter finishes the picker and starts a new reading
 * screen, whose title assertShows checks. The second half of the book test relies on the first:
 * after John is read, the index opens with John checked and on the new-testament tab.
 */
package net.telrora.android.bible;

import static net.telrora.android.bible.ReadingTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import net.telrora.android.bible.act.bible.BibleChapterAct;
import net.telrora.android.bible.act.bible.BibleIndexAct;
import net.telrora.android.bible.act.bible.BibleReadAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book index and the chapter grid, reached from the reading screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest extends AppTestSupport {
	@Test
	public void bookIndexTabsListAndOpenBooks() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		read.findViewById(R.id.layout_bible_read_book_button).performClick();
		BibleIndexAct index = follow(read, BibleIndexAct.class);
		ListView all = list(index, R.id.layout_bible_index_all_list);
		ListView old = list(index, R.id.layout_bible_index_old_list);
		ListView nt = list(index, R.id.layout_bible_index_new_list);
		// 66 books in all, split into 39 old and 27 new (39 + 27 = 66).
		assertEquals(66, all.getCount());
		assertEquals(39, old.getCount());
		assertEquals(27, nt.getCount());
		// Position 38 is the last of the 39 old-testament books.
		assertEquals("Malachi", old.getItemAtPosition(38));
		assertEquals("Matthew", nt.getItemAtPosition(0));
		// Genesis is checked, on the old-testament tab.
		assertEquals(0, all.getCheckedItemPosition());
		assertEquals(0, old.getCheckedItemPosition());
		// Genesis is not in the new-testament list, so nothing is checked there.
		assertEquals(ListView.INVALID_POSITION, nt.getCheckedItemPosition());
		// Tabs run all (0), old (1) and new (2), and the index opens on the tab holding the
		// current book.
		assertEquals(1, index.getTabHost().getCurrentTab());

		index.getTabHost().setCurrentTab(2);
		// Idling lets the tab switch finish before the list is read and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("John", nt.getItemAtPosition(3));
		// Position 3 of the new-testament list is John: Matthew, Mark, Luke, John.
		shadowOf(nt).performItemClick(3);
		// Choosing a book closes the index, and the next reading screen opens at that book's
		// chapter 1.
		assertTrue(index.isFinishing());
		read = follow(index, BibleReadAct.class);
		assertShows("John, 1", read);

		// John is now checked, on the new-testament tab.
		read.findViewById(R.id.layout_bible_read_book_button).performClick();
		index = follow(read, BibleIndexAct.class);
		// John sits at 42 in the all list: 39 old books and 3 gospels come before it.
		assertEquals(42, list(index, R.id.layout_bible_index_all_list).getCheckedItemPosition());
		assertEquals(3, list(index, R.id.layout_bible_index_new_list).getCheckedItemPosition());
		assertEquals(2, index.getTabHost().getCurrentTab());

		// From the all tab, position 0 is Genesis.
		index.getTabHost().setCurrentTab(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 of the all list is Genesis, so a click there opens Genesis 1.
		shadowOf(list(index, R.id.layout_bible_index_all_list)).performItemClick(0);
		assertShows("Genesis, 1", follow(index, BibleReadAct.class));
	}

	@Test
	public void chapterGridOpensThePickedChapter() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		read.findViewById(R.id.layout_bible_read_chapter_button).performClick();
		BibleChapterAct chapters = follow(read, BibleChapterAct.class);
		GridView grid = (GridView) chapters.findViewById(R.id.layout_bible_chapters_result_grid);
		// Genesis has 50 chapters, one grid cell each.
		assertEquals(50, grid.getAdapter().getCount());
		// The current chapter stands out.
		Button first = (Button) grid.getAdapter().getView(0, null, grid);
		Button third = (Button) grid.getAdapter().getView(2, null, grid);
		// Chapter 1 is current, so its cell has a text colour that chapter 3's cell does not.
		assertEquals(0xffff00ff, first.getCurrentTextColor());
		assertNotEquals(0xffff00ff, third.getCurrentTextColor());
		// Cell index 2 is labelled "3": labels are index plus one.
		assertEquals("3", third.getText().toString());

		// Clicking a cell closes the grid and opens that chapter.
		third.performClick();
		assertTrue(chapters.isFinishing());
		read = follow(chapters, BibleReadAct.class);
		assertShows("Genesis, 3", read);
	}

	private static ListView list(BibleIndexAct index, int id) {
		return (ListView) index.findViewById(id);
	}
}
