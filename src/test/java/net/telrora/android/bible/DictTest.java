/*
 * Covers dictionaries end to end: import from files in a temporary folder, deletion with a
 * confirm, failed downloads, and search by dictionary and field with bold matches and sending a
 * result. Before each test the folder holds easton and hitch with three words each, while smith is
 * never written. importChosen picks from the import list and follows the restarted management
 * screen. search sets both spinners and the text and collects the visible rows. words counts
 * KV_WORD rows directly, and the manage field carries the current management screen between these
 * helpers.
 */
package net.telrora.android.bible;

import static net.telrora.android.bible.SearchTest.pressEnter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.dict.DictManageAct;
import net.telrora.android.bible.act.dict.DictSearchAct;
import net.telrora.android.bible.util.DatabaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dictionaries fetched from the data server's stand-in, then searched. */
@RunWith(RobolectricTestRunner.class)
public class DictTest extends AppTestSupport {
	/** Positions in the import list. */
	private static final int EASTON = 0, HITCH = 1, SMITH = 2;
	/**
	 * The titles inside the served files, and so the names the lists show.
	 */
	private static final String EASTONS = "Easton's Bible Dictionary", HITCHCOCKS = "Hitchcock's Bible Names Dictionary";
	/** Search fields and dictionaries, as their spinners list them. */
	private static final int ALL = 0, WORD = 1, CONTENTS = 2;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by open and replaced after each import or delete, because those leave a new management
	 * screen.
	 */
	private DictManageAct manage;

	@Before
	public void serveTwoDictionaries() throws Exception {
		// Entries are name and value pairs. Aaron is in both dictionaries, so a word search can
		// return it twice.
		writeData(folder.getRoot(), "dict", "easton", dict(EASTONS,
				"Aaron", "The eldest son of Amram.", "Abel", "Breath; Adam's second son.", "Zion", "A hill."));
		writeData(folder.getRoot(), "dict", "hitch", dict(HITCHCOCKS,
				"Aaron", "A teacher; lofty.", "Benjamin", "Son of the right hand.", "Jason", "He that cures."));
		startDataServer(folder.getRoot());
		startApp();
	}

	@Test
	public void manageImportsAtOnceWhenEmptyAndDeletesWithConfirm() {
		manage = open(DictManageAct.class);
		// With no dictionary installed, opening the screen shows the no-dictionary text and
		// already shows the import list.
		assertEquals(manage.getString(R.string.dict_manage_no_dict), text(manage, R.id.layout_dict_manage_result_text));
		assertTrue(latestDialog().isShowing());
		// Three entries in this order; the EASTON, HITCH and SMITH indexes rely on it.
		assertEquals(Arrays.asList(EASTONS, HITCHCOCKS, "Smith's Bible Dictionary"),
				Arrays.asList(shadowOf((AlertDialog) latestDialog()).getItems()).stream().map(Object::toString).collect(Collectors.toList()));
		importChosen(EASTON);
		assertEquals(View.GONE, manage.findViewById(R.id.layout_dict_manage_result_text).getVisibility());
		assertEquals(Arrays.asList(EASTONS), names());
		assertEquals(3, words("easton"));
		assertEquals("Breath; Adam's second son.", DatabaseUtil.wordDao.selectWord("easton", "Abel").getContents());

		// With one installed the import list comes from the menu only.
		clickMenu(manage, R.id.menu_dict_manage_import_dict_item);
		importChosen(HITCH);
		assertEquals(Arrays.asList(EASTONS, HITCHCOCKS), names());
		assertEquals(3, DatabaseUtil.wordDao.selectWordList("hitch").size());

		// Delete asks; No keeps, Yes removes the dictionary and its words, not the other's.
		deleteButton(0).performClick();
		assertEquals(manage.getString(R.string.dict_manage_confirm_delete), shadowOf((AlertDialog) latestDialog()).getTitle());
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, DatabaseUtil.dictDao.selectDictList().size());
		deleteButton(0).performClick();
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);
		manage = follow(manage, DictManageAct.class);
		assertEquals(Arrays.asList(HITCHCOCKS), names());
		assertEquals(0, words("easton"));
		assertEquals(3, words("hitch"));
	}

	/** A dictionary the server lacks, and a file that is not a dictionary, end in the error dialog. */
	@Test
	public void failedDownloadsShowTheErrorAndAddNothing() throws Exception {
		// Overwriting hitch with plain text gives a download that succeeds but cannot be read as a
		// dictionary. It runs alongside smith, which the server lacks.
		writeData(folder.getRoot(), "dict", "hitch", "not a dictionary");
		for (int item : new int[] { SMITH, HITCH }) {
			// Each round opens a fresh screen. With nothing installed, that screen shows the
			// import list at once, so the item can be clicked directly.
			manage = open(DictManageAct.class);
			shadowOf((AlertDialog) latestDialog()).clickOnItem(item);
			Dialog progress = latestDialog();
			assertTrue(progress instanceof ProgressDialog && progress.isShowing());
			waitFor(() -> !progress.isShowing());
			AlertDialog error = (AlertDialog) latestDialog();
			assertEquals(manage.getString(R.string.dict_manage_downloading_error), shadowOf(error).getTitle());
			click((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);
			assertFalse(error.isShowing());
			assertFalse(manage.isFinishing());
			// Neither failure leaves a row in the dictionary list or in KV_WORD.
			assertEquals(0, DatabaseUtil.dictDao.selectDictList().size());
			assertEquals(0, words("hitch") + words("smith"));
		}
	}

	@Test
	public void searchFindsByFieldAndDictionaryWithTheMatchInBold() {
		manage = open(DictManageAct.class);
		importChosen(EASTON);
		clickMenu(manage, R.id.menu_dict_manage_import_dict_item);
		importChosen(HITCH);
		DictSearchAct search = open(DictSearchAct.class);

		// Fewer than 3 characters (after trimming) only shows the check dialog.
		search(search, ALL, ALL, " ab ");
		assertEquals(search.getString(R.string.dict_search_check_input), shadowOf((AlertDialog) latestDialog()).getTitle());
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);

		// 'aar' matches the word Aaron in both dictionaries regardless of case. Each row gives the
		// word, a newline, then the dictionary name.
		assertEquals(Arrays.asList("Aaron\n" + EASTONS, "Aaron\n" + HITCHCOCKS), search(search, ALL, WORD, "aar"));
		assertEquals(Arrays.asList("Abel\n" + EASTONS), search(search, ALL, CONTENTS, "adam's"));
		assertBold(search, 0, "Adam's");
		// In contents, 'son' hits Aaron ('son of Amram'), Abel ('second son') and Benjamin ('Son
		// of'). Jason is missed because only its word, not its contents, holds 'son'.
		assertEquals(Arrays.asList("Aaron\n" + EASTONS, "Abel\n" + EASTONS, "Benjamin\n" + HITCHCOCKS),
				search(search, ALL, CONTENTS, "son"));
		assertBold(search, 0, "son");
		// Benjamin's span covers 'Son' as stored, so the match ignores case but the bold keeps the
		// original letters.
		assertBold(search, 2, "Son");
		// Enter (its key down and up) starts one search, and the list shown stays whole until it ends.
		ListView results = (ListView) search.findViewById(R.id.layout_dict_search_result_list);
		// The expected 1 is the number of SearchThread searches that the key down and up start
		// together, and the list keeps its 3 rows while that search runs.
		assertEquals(1, whileSearching(DictSearchAct.SearchThread.class,
				() -> pressEnter(search.findViewById(R.id.layout_dict_search_search_edit)),
				() -> assertEquals(3, results.getAdapter().getCount())));
		waitFor(() -> !latestDialog().isShowing());
		assertEquals(3, results.getAdapter().getCount());
		// One dictionary, found by its name with an apostrophe; all fields: the word or the contents.
		assertEquals(Arrays.asList("Benjamin\n" + HITCHCOCKS, "Jason\n" + HITCHCOCKS), search(search, 2, ALL, "SON"));
		// In Easton's, Aaron and Abel match by contents; Zion ('A hill') does not.
		assertEquals(Arrays.asList("Aaron\n" + EASTONS, "Abel\n" + EASTONS), search(search, 1, ALL, "son"));
		// Easton's has no word Jason, so the no-result text comes back as the only entry.
		assertEquals(search.getString(R.string.dict_search_no_search), search(search, 1, WORD, "jason").get(0));

		// The last word comes back only when save-search-word is on.
		assertEquals("jason", text(open(DictSearchAct.class), R.id.layout_dict_search_search_edit));
		BaseSettingsAct.setSearchSaveWord(search, false);
		assertEquals("", text(open(DictSearchAct.class), R.id.layout_dict_search_search_edit));
	}

	@Test
	public void longPressSendsTheWordAndItsTextBySmsOrEmail() {
		manage = open(DictManageAct.class);
		importChosen(HITCH);
		DictSearchAct search = open(DictSearchAct.class);
		search(search, ALL, WORD, "benjamin");

		// Item 0 of the long-press menu sends by SMS, item 1 by email.
		Intent sms = send(search, 0);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		// The body is the row text in brackets, that is word, newline and dictionary, followed by
		// the contents.
		assertEquals("[Benjamin\n" + HITCHCOCKS + "] Son of the right hand.", sms.getStringExtra("sms_body"));

		Intent mail = send(search, 1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		// Only the ending is checked, so the subject may begin with other text before the word and
		// dictionary.
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Benjamin\n" + HITCHCOCKS));
		assertEquals("[Benjamin\n" + HITCHCOCKS + "] Son of the right hand.", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Long-presses the first result and picks the menu item; returns the intent it started. */
	private static Intent send(DictSearchAct search, int item) {
		ListView results = (ListView) search.findViewById(R.id.layout_dict_search_result_list);
		// The row as the list shows it (a long press goes on to the row's parent).
		results.getChildAt(0).performLongClick();
		// Idling the main looper lets the long press show its menu dialog before latestDialog
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = (AlertDialog) latestDialog();
		ListView items = (ListView) shadowOf(menu).getView();
		shadowOf(items).performItemClick(item);
		assertFalse(menu.isShowing());
		// getNextStartedActivity also takes the intent off Robolectric's queue, so each send reads
		// only the intent it started.
		return shadowOf(search).getNextStartedActivity();
	}

	/** Chooses from the import list, waits out the progress dialog and follows the restarted screen. */
	private void importChosen(int item) {
		shadowOf((AlertDialog) latestDialog()).clickOnItem(item);
		Dialog progress = latestDialog();
		// Both the type and isShowing are checked, so a search or import that never showed the
		// progress dialog fails here.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitFor(() -> !progress.isShowing());
		manage = follow(manage, DictManageAct.class);
	}

	/** Searches as the user does; returns the rows' word and dictionary, or the no-result text. */
	private static List<String> search(DictSearchAct search, int dictionary, int field, String word) {
		((Spinner) search.findViewById(R.id.layout_dict_search_dict_spin)).setSelection(dictionary);
		((Spinner) search.findViewById(R.id.layout_dict_search_gbn_spin)).setSelection(field);
		((EditText) search.findViewById(R.id.layout_dict_search_search_edit)).setText(word);
		search.findViewById(R.id.layout_dict_search_search_button).performClick();
		// Idling runs the button's work. If the input check failed, the latest dialog is the alert
		// and not a progress dialog, and rows stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> rows = new ArrayList<String>();
		if (latestDialog() instanceof ProgressDialog) {
			Dialog wait = latestDialog();
			waitFor(() -> !wait.isShowing());
			ListView results = (ListView) search.findViewById(R.id.layout_dict_search_result_list);
			for (int i = 0; i < results.getAdapter().getCount(); i++) {
				rows.add(((TextView) row(results, i).getChildAt(0)).getText().toString());
			}
			// An empty list is reported through the result text, so callers can compare it against
			// dict_search_no_search.
			if (rows.isEmpty()) {
				rows.add(text(search, R.id.layout_dict_search_result_text));
			}
		}
		return rows;
	}

	/** The result row's contents show that text in bold where the search word is. */
	private static void assertBold(DictSearchAct search, int index, String match) {
		ListView results = (ListView) search.findViewById(R.id.layout_dict_search_result_list);
		Spanned contents = (Spanned) ((TextView) row(results, index).getChildAt(1)).getText();
		StyleSpan[] spans = contents.getSpans(0, contents.length(), StyleSpan.class);
		// Exactly one StyleSpan is expected; both its bold style and the text it covers are
		// checked.
		assertEquals(1, spans.length);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		assertEquals(match, contents.subSequence(contents.getSpanStart(spans[0]), contents.getSpanEnd(spans[0])).toString());
	}

	private static LinearLayout row(ListView results, int index) {
		return (LinearLayout) results.getAdapter().getView(index, null, results);
	}

	private List<String> names() {
		ListView list = (ListView) manage.findViewById(R.id.layout_dict_manage_result_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(nameOf((TableLayout) list.getAdapter().getView(i, null, list)));
		}
		return names;
	}

	private View deleteButton(int index) {
		ListView list = (ListView) manage.findViewById(R.id.layout_dict_manage_result_list);
		return deleteButton((TableLayout) list.getAdapter().getView(index, null, list));
	}

	/** The dictionary's rows in KV_WORD. */
	private static long words(String dictCd) {
		return DatabaseUtils.queryNumEntries(DatabaseUtil.getSqlite(), "KV_WORD", "DICT_CD = ?", new String[] { dictCd });
	}

	/** A dictionary file: its title, then name and value pairs. */
	private static String dict(String title, String... entries) {
		StringBuilder xml = new StringBuilder("<dict><title>").append(title).append("</title>");
		// Needs an even number of entries, with the name at i and the value at i + 1.
		for (int i = 0; i < entries.length; i += 2) {
			xml.append("<item><name>").append(entries[i]).append("</name><value>").append(entries[i + 1]).append("</value></item>");
		}
		return xml.append("</dict>").toString();
	}
}
