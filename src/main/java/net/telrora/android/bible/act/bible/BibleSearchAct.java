/*
 * Runs a verse search over the current Bible for a typed term, narrowed by a testament spinner and
 * a book spinner, and lists the matches with the term shown in bold. doSearch checks the input,
 * shows a progress dialog, starts a SearchThread that queries verseDao with a condition string
 * from getConditionString, and posts a message that the handler re-posts every 500 ms until the
 * thread reports it has finished. The handler then stores the last word, swaps in the thread's
 * rows and redraws through a new SearchAdapter. A long-press on a row records its reference and
 * text in selectedNaviText and selectedVerseText, and the DIALOG_MENU_TEXT list reads them to open
 * the chapter or send the verse by SMS or email.
 */
package net.telrora.android.bible.act.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.dto.bible.VerseDto;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

/**
 * ¼º°æ -> °Ë»ö ¿­±â.
 */
public class BibleSearchAct extends Activity implements View.OnKeyListener {

	/**
	 * Label of the "all" entry; getConditionString adds no book filter when the selected book name
	 * equals it.
	 */
	private String allTitle;

	/**
	 * Lets the anonymous listeners, the adapter and the thread reach the activity.
	 */
	private BibleSearchAct self = this;

	// °Ë»ö Á¶°Ç ±¸ºÐ°Ô.
	private static final int DIALOG_WAIT_SEARCH = 0;
	/**
	 * Dialog ids for showDialog; onCreateDialog builds a dialog for each of them.
	 */
	private static final int DIALOG_CHECK_INPUT = 1;
	private static final int DIALOG_MENU_TEXT = 2;

	// °Ë»öÇÒ ¹®ÀÚ¿­.
	private String searchText = "";

	// °Ë»ö°á°ú.
	private ArrayList<SearchRow> searchList = new ArrayList<SearchRow>();

	/**
	 * Action labels; onItemClick picks the action by comparing the clicked row's text to these, so
	 * the three strings must differ.
	 */
	private String listMenuRead;
	private String listMenuSendSMS;
	private String listMenuSendEmail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Å¸ÀÌÆ² ÁöÁ¤.
		setTitle(R.string.bible_menu_search);

		// The title is set before super.onCreate, and the layout must be set before any
		// findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_search);

		allTitle = getString(R.string.bible_search_all_title);
		listMenuRead = getString(R.string.bible_search_menu_read);
		listMenuSendSMS = getString(R.string.bible_search_menu_send_sms);
		listMenuSendEmail = getString(R.string.bible_search_menu_send_email);

		// ±¸¾à¾ØÅÍ
		Spinner oldNewSpin = (Spinner) findViewById(R.id.layout_bible_search_oldnew_spin);
		// Position 0 means all, 1 means old and 2 means new; the listener below and
		// getConditionString both depend on these positions.
		String[] oldNewArray = new String[] { getString(R.string.bible_search_all_title),
				getString(R.string.bible_search_book_type_old),
				getString(R.string.bible_search_book_type_new) };
		ArrayAdapter<String> oldNewAdapter = new ArrayAdapter<String>(self,
				android.R.layout.simple_spinner_item, oldNewArray);
		oldNewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		oldNewSpin.setAdapter(oldNewAdapter);
		// Refills the book spinner each time the testament choice changes, so the book list
		// matches the chosen testament.
		AdapterView.OnItemSelectedListener oldNewSpinListener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				Spinner spinner = (Spinner) findViewById(R.id.layout_bible_search_oldnew_spin);
				String[] bookNms = null;
				// Reads the position back from the spinner; it is the same value as the position
				// argument.
				if (spinner.getSelectedItemPosition() == 1) {
					bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_OLD, allTitle);
				}
				else if (spinner.getSelectedItemPosition() == 2) {
					bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_NEW, allTitle);
				}
				else {
					bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_ALL, allTitle);
				}

				// A new adapter replaces the book list, so any book chosen earlier goes back to
				// the first entry.
				Spinner bookSpinner = (Spinner) findViewById(R.id.layout_bible_search_book_spin);
				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(self,
						android.R.layout.simple_spinner_item, bookNms);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bookSpinner.setAdapter(spinnerAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		};

		// Spinner also fires onItemSelected for its initial selection once it is laid out, and
		// that call first fills the book spinner.
		oldNewSpin.setOnItemSelectedListener(oldNewSpinListener);

		EditText editText = (EditText) findViewById(R.id.layout_bible_search_search_text_edit);
		// °Ë»ö¾î¸¦ ÀúÀåÇÏ´Â Á¶°ÇÀÌ¸é ¸¶Áö¸·¿¡ ÀÔ·ÂµÈ °Ë»ö¾î¸¦ ±â¹æ.
		if (BaseSettingsAct.getSearchSaveWord(this)) {
			editText.setText(BaseSettingsAct.getBibleSearchLastWord(this));
		}
		// Key events from the field go to this activity's onKey.
		editText.setOnKeyListener(this);

		// °Ë»ö ¹öÆ°
		View searchButton = findViewById(R.id.layout_bible_search_search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				doSearch();
			}
		});

		// The handler must exist before doSearch can post to it.
		initHandler();
	}

	/**
	 * message °ü¸®ÀÚ.
	 */
	private Handler handler;

	/**
	 * ºñµ¿±â °Ë»ö ½º·¹µå.
	 */
	private SearchThread searchThread;

	/**
	 * onKeyDown ¹öÆ° Ã³¸® ÇÁ·Î¼¼½º.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens BibleReadAct and closes this screen; the default back handling is skipped
		// because super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainIntent = new Intent(this, BibleReadAct.class);
			startActivity(mainIntent);
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the search when ENTER goes down; onKey hears it come up too.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		// Filtering on ACTION_DOWN makes one ENTER press run one search.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			doSearch();
		}

		// Returning false leaves the key for the EditText's own handling.
		return false;
	}

	/**
	 * °Ë»æ ½ÇÇàÀ» À§ÇÑ ÇÔ¼ö.
	 */
	private void doSearch() {

		EditText editText = (EditText) findViewById(R.id.layout_bible_search_search_text_edit);
		// The term is checked after trimming, so " ab " becomes "ab" with length 2 and gets the
		// input dialog instead of a search.
		if (editText.getText().toString().trim().length() < 3) {
			showDialog(DIALOG_CHECK_INPUT);
		}
		else {
			showDialog(DIALOG_WAIT_SEARCH);
			// The message is handled on the main thread only after this method returns, so
			// searchThread already holds the new thread when the handler first reads it.
			handler.sendEmptyMessage(0);
			searchThread = new SearchThread(this);
			searchThread.start();
		}
	}

	/**
	 * ¿É¼Ç ¸Þ´ºÇ¥½Ã.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bible_search, menu);
		return true;
	}

	/**
	 * ¿É¼Ç ¸Þ´º ¼±ÅÃÀÌº¥Æ®.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		case R.id.menu_bible_search_font_up_item:
			// Each menu choice changes the stored font size by one and redraws, because getView
			// reads the size when it builds each row.
			int fontSize = BaseSettingsAct.getBibleSearchFontSize(this) + 1;
			BaseSettingsAct.setBibleSearchFontSize(this, fontSize);
			redrawView();
			break;
		case R.id.menu_bible_search_font_down_item:
			fontSize = BaseSettingsAct.getBibleSearchFontSize(this) - 1;
			BaseSettingsAct.setBibleSearchFontSize(this, fontSize);
			redrawView();
			break;
		default:
			// Unknown items report false so other handlers can take them.
			handled = false;
		}

		return handled;
	}

	/**
	 * ´ÙÀÌ¾ó·Î±× »ý¼ºÇÔ¼ö.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Android calls onCreateDialog once per id and reuses the result until removeDialog, so
		// each close path below removes its dialog rather than only dismissing it.
		AlertDialog dialog;

		switch (id) {
		case DIALOG_WAIT_SEARCH: {
			dialog = new ProgressDialog(this);
			String message = getResources().getString(R.string.bible_search_wait);
			dialog.setMessage(message);
			// The wait dialog cannot be cancelled; only the handler removes it when the search
			// ends.
			dialog.setCancelable(false);
			break;
		}
		case DIALOG_CHECK_INPUT: {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.bible_search_check_input);
			builder.setPositiveButton(R.string.base_button_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							self.removeDialog(DIALOG_CHECK_INPUT);
						}
					});
			dialog = builder.create();
			break;
		}

		case DIALOG_MENU_TEXT: {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// A plain list of the three action labels serves as the dialog body.
			ListView listView = new ListView(self);

			String[] menuNms = new String[] { listMenuRead, listMenuSendSMS,
					listMenuSendEmail };
			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(self,
					android.R.layout.simple_list_item_1, menuNms);
			listView.setAdapter(listAdapter);

			// ÀÌº¥Æ® Ã³¸®.
			AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

				// Read once when the dialog is built; removing the dialog after each action makes
				// the next long-press build a fresh listener.
				private String currentBibleCd;
				{
					currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);
				}

				@Override
				public void onItemClick(final AdapterView<?> listView, final View view,
						int position, long id) {
					TextView tv = (TextView) view;
					String menuNm = tv.getText().toString();

					// selectedNaviText has the form "book, chapter, verse" built in getView, so
					// "Name, 3, 15" gives book "Name" and chapter 3; the verse token is not read.
					StringTokenizer st = new StringTokenizer(selectedNaviText, ",");

					// ¼±ÅÃµÈ ¿Ï·áµÈ Ä¸ÃÄ ³»¿ë - µ¥ÀÌÅÍÂ÷ÀÏ Ãß°¡.
					String bookNm = st.nextToken().trim();
					// The book number is found from the displayed book name in the current Bible.
					int bookNo = DatabaseUtil.bookDao.getBookNo(currentBibleCd, bookNm);
					int chapterNo = Integer.parseInt(st.nextToken().trim());

					// Read stores the book and chapter as current, then opens BibleReadAct and
					// finishes this screen.
					if (menuNm.equals(listMenuRead)) {
						BaseSettingsAct.setCurrentBookNo(self, bookNo);
						BaseSettingsAct.setCurrentChapterNo(self, chapterNo);
						self.removeDialog(DIALOG_MENU_TEXT);
						self.startActivity(new Intent(self, BibleReadAct.class));
						self.finish();
					}

					else if (menuNm.equals(listMenuSendSMS)) {
						// The SMS body is "[book, chapter, verse] verse text".
						Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
						i.putExtra("sms_body", "[" + selectedNaviText + "] "
								+ selectedVerseText);

						self.removeDialog(DIALOG_MENU_TEXT);
						startActivity(i);
					}
					else if (menuNm.equals(listMenuSendEmail)) {
						// The email uses plain text with the reference in the subject and the same
						// "[reference] text" body as the SMS.
						Intent i = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "[WithBible] " + selectedNaviText);
						i.putExtra(Intent.EXTRA_TEXT, "[" + selectedNaviText + "] "
								+ selectedVerseText);

						self.removeDialog(DIALOG_MENU_TEXT);
						startActivity(i);
					}
				}
			};

			listView.setOnItemClickListener(listListener);

			builder.setView(listView);
			dialog = builder.create();
			break;
		}
		default:
			dialog = null;
		}
		// Unknown ids return null.
		return dialog;
	};

	/**
	 * È­¸é Á¤º¸¸¦ »õ·Î ±×¸°´Ù.
	 */
	private void redrawView() {
		// A new adapter forces every row to be rebuilt from the current searchList and font size.
		ListView searchResultList = (ListView) findViewById(R.id.layout_bible_search_search_result_list);
		SearchAdapter searchAdapter = new SearchAdapter(this);
		searchResultList.setAdapter(searchAdapter);

		TextView noSearchResult = (TextView) findViewById(R.id.layout_bible_search_search_result_text);

		// An empty result hides the list and shows the no-result message instead.
		if (searchList == null || searchList.size() == 0) {
			noSearchResult.setVisibility(TextView.VISIBLE);
			searchResultList.setVisibility(ListView.GONE);

			noSearchResult.setText(R.string.bible_search_no_search);
		}
		else {
			noSearchResult.setVisibility(TextView.GONE);
			searchResultList.setVisibility(ListView.VISIBLE);
		}
	}

	/**
	 * Handler ÃÊ±âÈ­.
	 */
	private void initHandler() {

		// Handler() binds to the looper of the thread that creates it; created in onCreate, it
		// runs handleMessage on the main thread, where views can be changed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Polls the thread's finished flag instead of waiting on the thread, so the main
				// thread never blocks.
				if (searchThread.isFinished() == true) {

					// The word getView highlights and the rows that hold it replace the old ones
					// together, here on the main thread, just before the new adapter is set.
					BaseSettingsAct.setBibleSearchLastWord(self, getSearchText());
					setSearchList(searchThread.searchList);
					// Ã¤¿ö³õÀ½.
					redrawView();
					removeDialog(DIALOG_WAIT_SEARCH);
					// Rows are shown first, then an error toast if the thread stored an exception.
					if (searchThread.getException() != null) {
						Toast.makeText(self, R.string.base_main_default_data_load_error, Toast.LENGTH_LONG).show();
					}
				}

				else {
					// Not finished yet, so the check runs again in 500 ms.
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		};

	}

	/**
	 * ºñµ¿±â Ã³¸®¸¦ À§ÇÑ °Ë»ö ThreadÀÌ´Ù.
	 */
	public class SearchThread extends Thread {

		/**
		 * Thread state: the activity to read from, the rows this search builds, a done flag read
		 * by the handler and any exception that ended the work.
		 */
		private BibleSearchAct searchAct;
		private ArrayList<SearchRow> searchList = new ArrayList<SearchRow>();
		private boolean finished = false;
		private Exception exception;

		public SearchThread(BibleSearchAct searchAct) {
			this.searchAct = searchAct;
		}

		public void run() {
			/* ÀÛ¾÷À» ÇÑ´Ù. */
			try {
				doProcess();
			} catch (Exception e) {
				exception = e;
				e.printStackTrace();
			}
			// This is set even after an exception, so polling always ends and the handler can report
			// it.
			finished = true;
		}

		/**
		 * Reads the term, queries verses with the condition string, and wraps each verse with its
		 * book name.
		 */
		private void doProcess() throws Exception {
			EditText editText = (EditText) searchAct
					.findViewById(R.id.layout_bible_search_search_text_edit);
			// The trimmed term is kept for the query; the handler stores it as the last word with
			// the results, because getView highlights with the stored word.
			searchAct.setSearchText(editText.getText().toString().trim());

			// This search fills its own list, which the handler puts in place of the earlier
			// results once it ends.
			// self and searchAct are the same activity here.
			String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);

			// The condition string is appended to the query, and the trimmed term is the one
			// searched.
			ArrayList<VerseDto> list = DatabaseUtil.verseDao.searchVerseList(
					currentBibleCd, searchAct.getSearchText(),
					searchAct.getConditionString());
			for (int i = 0; i < list.size(); i++) {

				VerseDto verseDto = list.get(i);
				int bookNo = verseDto.getBookNo();

				// One book lookup per matched verse supplies the book name shown in the row.
				BookDto bookDto = DatabaseUtil.bookDao.selectBook(currentBibleCd, bookNo);
				SearchRow searchRow = new SearchRow();
				searchRow.setVerseDto(verseDto);
				searchRow.setBookNm(bookDto.getBookNm());
				searchList.add(searchRow);
			}

		}

		public boolean isFinished() {
			return finished;
		}

		public Exception getException() {
			return exception;
		}
	}

	/**
	 * Á¶°Çµé ¹® ÀÚÀÇ¸¦ ¸®ÅÏ.
	 * 
	 * @return String
	 */
	public String getConditionString() {

		// Builds zero or more clauses, each prefixed " and "; book 5 with Old chosen gives " and
		// book_no = 5 and book_no <= 39", and "all" in both spinners gives "".
		ArrayList<String> condition = new ArrayList<String>();

		Spinner oldNewSpinner = (Spinner) findViewById(R.id.layout_bible_search_oldnew_spin);
		Spinner bookSpinner = (Spinner) findViewById(R.id.layout_bible_search_book_spin);

		int selectedOldNewPosition = oldNewSpinner.getSelectedItemPosition();
		String selectedBookNm = bookSpinner.getSelectedItem().toString();

		// ÇöÀç ¼³Á¤µÈ ¼º°æ
		String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);

		// ¼±ÅÃµÈ Book¹øÈ£
		if (!selectedBookNm.equals(allTitle)) {
			int bookNo = DatabaseUtil.bookDao.getBookNo(currentBibleCd, selectedBookNm);
			condition.add("book_no = " + bookNo);
		}

		// Books numbered up to 39 count as old and 40 or higher as new.
		if (selectedOldNewPosition == 1) {
			condition.add("book_no <= 39");
		}

		else if (selectedOldNewPosition == 2) {
			condition.add("book_no >= 40");
		}

		String returnStr = "";
		for (int i = 0; i < condition.size(); i++) {
			returnStr += " and " + condition.get(i);
		}

		return returnStr;
	}

	/**
	 * Shows the activity's current searchList; it reads the list on each call, so the handler
	 * replaces the list before setting a new adapter.
	 */
	public class SearchAdapter extends BaseAdapter {
		private BibleSearchAct searchAct;

		public SearchAdapter(BibleSearchAct searchAct) {
			this.searchAct = searchAct;
		}

		@Override
		public int getCount() {
			return searchAct.getSearchList().size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the row.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * ListViewÀÇ °¢ RowÀÇ View¸¦ »ý¼ºÇÑ´Ù.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds new views on every call and ignores convertView.
			SearchRow searchRow = searchAct.getSearchList().get(position);
			VerseDto verseDto = searchRow.getVerseDto();

			// Ã¹¹øÂ° ÁÙ Ç¥½Ã.
			TextView tvInfo = new TextView(searchAct);
			tvInfo
					.setText(searchRow.getBookNm() + ", " + verseDto.getChapterNo()
							+ ", " + verseDto.getVerseNo());
			tvInfo.setTextSize(BaseSettingsAct.getBibleSearchFontSize(searchAct));
			tvInfo.setPadding(3, 3, 3, 3);
			tvInfo.setTextColor(Color.MAGENTA);

			// µÎ¹øÂ° ÁÙ Ç¥½Ã.
			TextView tvContents = new TextView(searchAct);
			tvContents.setTextSize(BaseSettingsAct.getBibleSearchFontSize(searchAct));
			tvContents.setPadding(3, 3, 3, 3);

			// Highlights only the first match of the stored last word, found without regard to
			// case, and keeps its original case in the output. For the word "love" and contents
			// "God is Love.", startIndex is 7, the slice is "Love", and the result is "God is
			// <b><font color=white>Love</font></b>.".
			String searchWordLowerCase = BaseSettingsAct.getBibleSearchLastWord(self)
					.toLowerCase(Locale.US);

			int startIndex = searchRow.getVerseDto().getContents().toLowerCase(Locale.US)
					.indexOf(searchWordLowerCase);

			String contents = searchRow.getVerseDto().getContents();
			String originSearchWord = contents.substring(startIndex, searchWordLowerCase
					.length()
					+ startIndex);

			// Highlights the matched search word.
			String htmlContents = contents.substring(0, startIndex)
					+ "<b><font color=white>" + originSearchWord + "</font></b>"
					+ contents.substring(searchWordLowerCase.length() + startIndex,
							contents.length());

			// Html.fromHtml renders the bold tag; the verse text itself is also parsed as HTML.
			tvContents.setText(Html.fromHtml(htmlContents));

			LinearLayout layout = new LinearLayout(self);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(tvInfo);
			layout.addView(tvContents);

			// The long-press reads the row's two children back: child 0 is the reference line and
			// child 1 the verse text without the HTML tags.
			layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					LinearLayout layout = (LinearLayout) v;
					TextView naviTextView = (TextView) layout.getChildAt(0);
					TextView verseTextView = (TextView) layout.getChildAt(1);

					selectedNaviText = naviTextView.getText().toString();
					selectedVerseText = verseTextView.getText().toString();

					self.showDialog(BibleSearchAct.DIALOG_MENU_TEXT);
					// Returns false, so the long-click is not reported as consumed.
					return false;
				}
			});

			return layout;
		}

	}

	/**
	 * °Ë»ö row.
	 */
	public class SearchRow {

		private VerseDto verseDto;
		private String bookNm;

		public VerseDto getVerseDto() {
			return verseDto;
		}

		public void setVerseDto(VerseDto verseDto) {
			this.verseDto = verseDto;
		}

		public String getBookNm() {
			return bookNm;
		}

		public void setBookNm(String bookNm) {
			this.bookNm = bookNm;
		}

	}

	/**
	 * °Ë»ö¾î.
	 */
	public String getSearchText() {
		// Holds the trimmed term that SearchThread stores; the handler later saves it as the last
		// word.
		return searchText;
	}

	/**
	 * Set from the search thread before the query runs.
	 */
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	/**
	 * °Ë»ö°á°ú.
	 */
	public ArrayList<SearchRow> getSearchList() {
		// Returns the list object itself; the adapter reads it on every call.
		return searchList;
	}

	/**
	 * Replaces the list reference; the handler calls this just before redrawView.
	 */
	public void setSearchList(ArrayList<SearchRow> searchList) {
		this.searchList = searchList;
	}

	/**
	 * MENU_TEXT ´ÙÀÌ¾ó·Î±×¸¦ À§ÇÑ ....
	 */
	private String selectedNaviText;
	/**
	 * Set by a row's long-press just before showDialog, and read by the DIALOG_MENU_TEXT listener
	 * to build its actions.
	 */
	private String selectedVerseText;

}
