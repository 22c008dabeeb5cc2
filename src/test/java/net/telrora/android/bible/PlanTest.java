/*
 * Checks the reading plan screen against the plan rows it writes to the database. Confirming a
 * chapters-per-day figure fills one row per KJV chapter, each with a plan day counted from today;
 * reading a chapter through read next stamps its row's read day, and the six figures (plan read,
 * plan target, plan progress, total read, total target, total progress) follow when the plan
 * screen is rebuilt. day() formats dates in the same yyyyMMdd form as the rows' days.
 */
package net.telrora.android.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.telrora.android.bible.act.base.BaseMainAct;
import net.telrora.android.bible.act.bible.BiblePlanAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.dto.info.PlanDto;
import net.telrora.android.bible.util.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reading plan is set, its figures follow what was read, read next opens the right chapter. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest extends AppTestSupport {
	@Test
	public void setPlanThenReadNext() {
		BaseMainAct main = startApp();
		main.findViewById(R.id.layout_base_main_bible_button).performClick();
		// Item 2 of the Bible menu opens the plan screen.
		shadowOf((AlertDialog) latestDialog()).clickOnItem(2);
		BiblePlanAct plan = follow(main, BiblePlanAct.class);

		// With no plan yet, the input opens at once and follows what is typed.
		AlertDialog input = (AlertDialog) latestDialog();
		assertTrue(input.isShowing());
		((EditText) input.findViewById(R.id.layout_bible_plan_chapters_per_day_edit)).setText("3");
		// Totals change as the number is typed: 1189 chapters at 3 a day take 397 days, as 1189 /
		// 3 = 396.33 and a part day counts as a whole one.
		assertEquals("Total chapters: 1189", text(input, R.id.layout_bible_plan_total_chapters_text));
		assertEquals("Total days: 397", text(input, R.id.layout_bible_plan_total_days_text));
		// Confirming builds the plan behind a wait dialog, and waitFor holds until that dialog
		// closes.
		click(input, AlertDialog.BUTTON_POSITIVE);
		Dialog wait = latestDialog();
		waitFor(() -> !wait.isShowing());

		ArrayList<PlanDto> rows = DatabaseUtil.planDao.selectPlanList("kjv");
		assertEquals(1189, rows.size());
		// Row n is planned for day n / 3: rows 0 to 2 for today, row 3 for tomorrow, and the last
		// row, 1188, for day 396, the 397th day.
		assertEquals(day(0), rows.get(0).getPlanDay());
		assertEquals(day(0), rows.get(2).getPlanDay());
		assertEquals(day(1), rows.get(3).getPlanDay());
		assertEquals(day(396), rows.get(1188).getPlanDay());
		// The last row is book 66, chapter 22.
		assertEquals(66, rows.get(1188).getBookNo());
		assertEquals(22, rows.get(1188).getChapterNo());
		// Before any reading: 0 of today's 3 read, 0 %, and 0 of 1189 in total, 0 %.
		assertFigures(plan, "0", "3", "0 %", "0", "1189", "0 %");
		assertEquals("Read next: Genesis 1", text(plan, R.id.layout_bible_plan_read_next_button));

		plan.findViewById(R.id.layout_bible_plan_read_next_button).performClick();
		// Read next opens the first unread chapter, Genesis 1.
		assertEquals("Genesis, 1, King James Version", follow(plan, BibleReadAct.class).getTitle().toString());

		// Back on the plan: chapter 1 is read today, Genesis 2 is next, and no input is offered.
		Dialog before = latestDialog();
		// With a plan in place, opening the screen shows no input, so the latest dialog is still
		// the one from before.
		plan = open(BiblePlanAct.class);
		assertSame(before, latestDialog());
		// 1 of 3 shows as 33 %, while 1 of 1189 still shows 0 %.
		assertFigures(plan, "1", "3", "33 %", "1", "1189", "0 %");
		assertEquals("Read next: Genesis 2", text(plan, R.id.layout_bible_plan_read_next_button));
		// Reading the chapter stamped its row with today's date.
		assertEquals(day(0), DatabaseUtil.planDao.selectPlanList("kjv").get(0).getReadDay());
	}

	@Test
	public void blankOrZeroEntryChangesNothingAndLastChapterEndsThePlan() {
		startApp();
		BiblePlanAct plan = open(BiblePlanAct.class);
		// Blank and "0" each give 0 days, close the input without a new dialog and write no rows;
		// the menu item then reopens the input for the next entry.
		for (String entry : new String[] { "", "0" }) {
			AlertDialog input = (AlertDialog) latestDialog();
			((EditText) input.findViewById(R.id.layout_bible_plan_chapters_per_day_edit)).setText(entry);
			assertEquals("Total days: 0", text(input, R.id.layout_bible_plan_total_days_text));
			click(input, AlertDialog.BUTTON_POSITIVE);
			assertFalse(input.isShowing());
			assertEquals(input, latestDialog());
			assertEquals(0, DatabaseUtil.planDao.selectPlanList("kjv").size());
			clickMenu(plan, R.id.menu_bible_plan_set_plan_item);
		}

		// A plan with every chapter read: read next names none and opens nothing.
		AlertDialog input = (AlertDialog) latestDialog();
		((EditText) input.findViewById(R.id.layout_bible_plan_chapters_per_day_edit)).setText("1189");
		click(input, AlertDialog.BUTTON_POSITIVE);
		Dialog wait = latestDialog();
		waitFor(() -> !wait.isShowing());
		// Every row is marked read today straight through the DAO, with the row passed as both
		// arguments.
		for (PlanDto row : DatabaseUtil.planDao.selectPlanList("kjv")) {
			row.setReadDay(day(0));
			DatabaseUtil.planDao.updatePlan(row, row);
		}
		plan = open(BiblePlanAct.class);
		// All 1189 read shows 100 % for both today's plan and the total.
		assertFigures(plan, "1189", "1189", "100 %", "1189", "1189", "100 %");
		assertEquals(plan.getString(R.string.bible_plan_info_read_last), text(plan, R.id.layout_bible_plan_read_next_button));
		// peek leaves the queue as it is, so the same intent after the click proves read next
		// started nothing.
		Intent lastStarted = shadowOf(plan).peekNextStartedActivity();
		plan.findViewById(R.id.layout_bible_plan_read_next_button).performClick();
		assertSame(lastStarted, shadowOf(plan).peekNextStartedActivity());
	}

	private static void assertFigures(BiblePlanAct plan, String... figures) {
		int[] ids = { R.id.layout_bible_plan_plan_read_text, R.id.layout_bible_plan_plan_target_text,
				R.id.layout_bible_plan_plan_progress_text, R.id.layout_bible_plan_total_read_text,
				R.id.layout_bible_plan_total_target_text, R.id.layout_bible_plan_total_progress_text };
		// figures must come in the same order as ids.
		for (int i = 0; i < ids.length; i++) {
			assertEquals(figures[i], text(plan, ids[i]));
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String day(int daysFromToday) {
		// Today plus the given number of days, in the yyyyMMdd form the plan and read days use.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
}
