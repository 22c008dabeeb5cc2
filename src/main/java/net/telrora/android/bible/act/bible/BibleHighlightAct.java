/*
 * Lets the user filter highlighted verses by testament and book, run the search off the UI thread,
 * and act on each result row. Picking a testament in the first spinner refills the book spinner.
 * The search button shows a wait dialog, queues a poll on the static handler and starts a
 * BibleHighlightThread, which reads getConditionString and builds rows. The handler polls every
 * 500 ms until the thread is finished, then swaps in its rows and redraws. Long-pressing a row
 * stores its heading and verse in fields that the menu dialog reads to open, text or email the
 * verse.
 */
package net.telrora.android.bible.act.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.dto.bible.VerseDto;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

public class BibleHighlightAct extends Activity {
	/**
	 * Dialog ids used with showDialog and removeDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_WAIT_SEARCH = 0;
	private static final int DIALOG_MENU_TEXT = 1;

	private BibleHighlightAct self = this;
	private BibleHighlightThread bibleHighlightThread;
	/**
	 * Reassigned by initHandler on every onCreate, so all instances share whichever handler the
	 * latest screen created.
	 */
	private static Handler handler;
	
	private String allTitle;
	private String listMenuRead;
	private String listMenuSendSMS;
	private String listMenuSendEmail;
	/**
	 * Set together with selectedVerseText by a row's long-click listener and read when a menu item
	 * is clicked. It has the form "book, chapter, verse" as built in getView.
	 */
	private String selectedNaviText;
	private String selectedVerseText;

	/**
	 * Read by HighlightAdapter on every call; a finished search replaces it whole through
	 * setHighlightList rather than appending to it.
	 */
	private ArrayList<BibleHighlightRow> bibleHighlightRowList = new ArrayList<BibleHighlightRow>();
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.bible_menu_highlight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bible_highlight);
        
        allTitle = getString(R.string.bible_highlight_all_title);
        listMenuRead = getString(R.string.bible_highlight_menu_read);
        listMenuSendSMS = getString(R.string.bible_highlight_menu_send_sms);
        listMenuSendEmail = getString(R.string.bible_highlight_menu_send_email);
        
        //old/new testament filter
        Spinner spinOldnew = (Spinner)findViewById(R.id.layout_bible_highlight_oldnew_spin);
        // The order fixes the positions the code tests elsewhere: 0 is all, 1 is old and 2 is new,
        // both here and in getConditionString.
        String oldnewStrs[] = { 
        		getString(R.string.bible_highlight_all_title),
        		getString(R.string.bible_highlight_book_type_old), 
        		getString(R.string.bible_highlight_book_type_new), };
        ArrayAdapter<String> adapterOldNew = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, oldnewStrs);
        adapterOldNew.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinOldnew.setAdapter(adapterOldNew);
        // Spinner reports its initial selection too, so the book spinner is filled from the "all"
        // position before the user touches anything.
        spinOldnew.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		String[] bookNms = null;
       			Spinner spinOldnew = (Spinner)findViewById(R.id.layout_bible_highlight_oldnew_spin);
        		if (spinOldnew.getSelectedItemPosition() == 1) {
        			// Passing allTitle matters because getConditionString treats a selected book
        			// name equal to allTitle as no book filter.
        			bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_OLD, allTitle);
        		} else if (spinOldnew.getSelectedItemPosition() == 2) {
        			bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_NEW, allTitle);
        		} else {
        			bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_ALL, allTitle);
        		}
        		
        		Spinner spinBook = (Spinner)findViewById(R.id.layout_bible_highlight_book_spin);
        		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, bookNms);
                adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinBook.setAdapter(adapterSpinner);
        	}
        	public void onNothingSelected(AdapterView<?> parent) {
        		
        	}
        });
        
        
        findViewById(R.id.layout_bible_highlight_search_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSearch();
			}
        });
        
        //thread
		initHandler();

	}
	
	/**
	 * Back does not pop this screen; it opens the reading screen and finishes this one, returning
	 * false.
	 */
	public boolean onKeyDown(int keyCd, KeyEvent event) {
		boolean returnVal = false;
		if (keyCd == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, BibleReadAct.class);
			startActivity(intent);
			finish();
		} else {
			returnVal = super.onKeyDown(keyCd, event);
		}
		return returnVal;
	}
	
	/**
	 * The poll is queued before bibleHighlightThread is assigned, but it runs on the UI thread
	 * only after this click returns, so the handler already sees the new thread.
	 */
	private void doSearch() {
		//Wait Dialog + Thread
		showDialog(DIALOG_WAIT_SEARCH);
		handler.sendEmptyMessage(0);
		bibleHighlightThread = new BibleHighlightThread(self);
		bibleHighlightThread.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bible_highlight, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		switch (item.getItemId()) {
			// The new size is stored through the settings, and redrawView builds a new adapter so
			// every row is rebuilt at that size.
			case R.id.menu_bible_highlight_font_up_item:
			{
				int fontSize = BaseSettingsAct.getBibleHighlightFontSize(this);
				fontSize++;
				BaseSettingsAct.setBibleHighlightFontSize(this, fontSize);
				redrawView();
				break;
			}
			case R.id.menu_bible_highlight_font_down_item:
			{
				int fontSize = BaseSettingsAct.getBibleHighlightFontSize(this);
				fontSize--;
				BaseSettingsAct.setBibleHighlightFontSize(this, fontSize);
				redrawView();
				break;
			}
			default:
			{
				returnVal = false;
			}
		}
		return returnVal;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
			case DIALOG_WAIT_SEARCH:
			{
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				String msg = getResources().getString(R.string.bible_highlight_wait);
				progressDialog.setMessage(msg);
				// Not cancelable, so only the handler's removeDialog closes it once the search
				// ends.
				progressDialog.setCancelable(false);
				break;
			}
			case DIALOG_MENU_TEXT:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				ListView listView = new ListView(self);
				// onItemClick tells the actions apart by comparing the clicked row's text with
				// these labels.
				String[] menuNms = {listMenuRead, listMenuSendSMS, listMenuSendEmail};
				ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_list_item_1, menuNms);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TextView tv = (TextView)view;
						String menuNm = tv.getText().toString();
						// The heading is split on commas, e.g. "Genesis, 3, 16" gives book name
						// "Genesis" and chapter 3; the verse token is not read.
						StringTokenizer st = new StringTokenizer(selectedNaviText, ",");
						String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);
						String bookNm = st.nextToken().trim();
						int bookNo = DatabaseUtil.bookDao.getBookNo(currentBibleCd, bookNm);
						int chapterNo = Integer.parseInt(st.nextToken().trim());
						if (menuNm.equals(listMenuRead)) {
							BaseSettingsAct.setCurrentBookNo(self, bookNo);
							BaseSettingsAct.setCurrentChapterNo(self, chapterNo);
							// removeDialog discards the cached dialog, so the next long-press gets
							// one built afresh by onCreateDialog.
							self.removeDialog(DIALOG_MENU_TEXT);
							self.startActivity(new Intent(self, BibleReadAct.class));
							self.finish();
						} else if (menuNm.equals(listMenuSendSMS)) {
				    		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
				    		// The message body is the bracketed heading followed by the verse,
				    		// e.g. "[Genesis, 3, 16] " plus the verse text.
				    		intent.putExtra("sms_body", "[" + selectedNaviText + "] " + selectedVerseText);
				    		self.removeDialog(DIALOG_MENU_TEXT);
				    		self.startActivity(intent);
						} else if (menuNm.equals(listMenuSendEmail)) {
				    		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				    		intent.setType("text/plain");
				    		// The email subject carries a fixed bracketed prefix and the heading;
				    		// the body matches the SMS text.
				    		intent.putExtra(Intent.EXTRA_SUBJECT, "[WithBible] " + selectedNaviText);
				    		intent.putExtra(Intent.EXTRA_TEXT, "[" + selectedNaviText + "] " + selectedVerseText);
							self.removeDialog(DIALOG_MENU_TEXT);
				    		self.startActivity(intent);
						}
					}
				});
				builder.setView(listView);
				dialog = builder.create();
			}
		}
		return dialog;
	}
	
	/**
	 * A new adapter is set on each call, so the list reflects whatever bibleHighlightRowList holds
	 * right now.
	 */
	private void redrawView() {
		ListView listView = (ListView)findViewById(R.id.layout_bible_highlight_result_list);
		HighlightAdapter adapter = new HighlightAdapter(this);
		listView.setAdapter(adapter);
		TextView textView = (TextView)findViewById(R.id.layout_bible_highlight_result_text);
		// An empty or null result hides the list and shows the no-results message in its place.
		if (bibleHighlightRowList == null || bibleHighlightRowList.size() == 0) {
			textView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			textView.setText(R.string.bible_highlight_no_search);
		} else {
			textView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (bibleHighlightThread == null) {
					// The static handler belongs to the newest screen: one recreated during a search
					// gets the old screen's poll, with no search of its own to wait for.
					removeDialog(DIALOG_WAIT_SEARCH);
				} else if (bibleHighlightThread.isFinished()) {
					// The finished search's rows replace the list here, on the UI thread, just before
					// the new adapter is set.
					setHighlightList(bibleHighlightThread.highlightList);
					redrawView();
					removeDialog(DIALOG_WAIT_SEARCH);
					if (bibleHighlightThread.getException() != null) {
						Toast.makeText(self, R.string.base_main_default_data_load_error, Toast.LENGTH_LONG).show();
					}
				} else {
					// Still running, so poll again in 500 ms; this loop ends only when isFinished
					// turns true.
					handler.sendEmptyMessageDelayed(0, 500);
				}
				
			}
		};
	}
	
	/**
	 * Builds an SQL fragment with each condition prefixed by " and ", e.g. old testament plus book
	 * 5 gives " and book_no = 5 and book_no <= 39"; with neither filter it returns "". It is
	 * called from the search thread's doProcess.
	 */
	public String getConditionString() {
		ArrayList<String> condition = new ArrayList<String>();
		
		Spinner oldNewSpinner = (Spinner)findViewById(R.id.layout_bible_highlight_oldnew_spin);
		Spinner bookSpinner = (Spinner)findViewById(R.id.layout_bible_highlight_book_spin);
		
		int selectedOldNewPosition = oldNewSpinner.getSelectedItemPosition();
		String selectedBookNm = bookSpinner.getSelectedItem().toString();
		
		// A real book name is turned into its number for the current bible before it can be used
		// as a filter.
		if (! selectedBookNm.equals(allTitle)) {
			String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);
			int bookNo = DatabaseUtil.bookDao.getBookNo(currentBibleCd, selectedBookNm);
			condition.add("book_no = " + bookNo);
		}
		// Position 1, the old-testament entry, limits results to book numbers up to 39; position 2
		// keeps books from 40 on.
		if (selectedOldNewPosition == 1) {
			condition.add("book_no <= 39");
		} else if (selectedOldNewPosition == 2) {
			condition.add("book_no >= 40");
		}

		String returnStr = "";
		for (int i=0; i<condition.size(); i++) {
			returnStr = returnStr + " and " + condition.get(i);
		}
		return returnStr;
	}

	public ArrayList<BibleHighlightRow> getHighlightList() {
		return bibleHighlightRowList;
	}
	
	public void setHighlightList(ArrayList<BibleHighlightRow> highlightList) {
		this.bibleHighlightRowList = highlightList;
	}
	
	/**
	 * Reads the activity's list through getHighlightList on every call, so it always shows the
	 * list most recently set.
	 */
	public class HighlightAdapter extends BaseAdapter {
		
		private BibleHighlightAct highlightAct;
		
		public HighlightAdapter(BibleHighlightAct highlightAct) {
			this.highlightAct = highlightAct;
		}
		
		public int getCount() {
			return highlightAct.getHighlightList().size();
		}

		/**
		 * Returns the position itself rather than the row; callers needing the row use
		 * getHighlightList.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			BibleHighlightRow highlightRow = highlightAct.getHighlightList().get(position);
			VerseDto verseDto = highlightRow.getVerseDto();
			TextView tvInfo = new TextView(highlightAct);
			// This heading is the "book, chapter, verse" text that the menu dialog later splits on
			// commas.
			tvInfo.setText(highlightRow.getBookNm() + ", " + verseDto.getChapterNo() + ", " + verseDto.getVerseNo());
			tvInfo.setTextSize(BaseSettingsAct.getBibleHighlightFontSize(highlightAct));
			tvInfo.setPadding(3, 3, 3, 3);
			tvInfo.setTextColor(Color.MAGENTA);
			
			TextView tvContents = new TextView(highlightAct);
			tvContents.setTextSize(BaseSettingsAct.getBibleHighlightFontSize(highlightAct));
			tvContents.setPadding(3, 3, 3, 3);
			tvContents.setText(highlightRow.getVerseDto().getContents());

			LinearLayout layout = new LinearLayout(self);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(tvInfo);
			layout.addView(tvContents);
			View.OnLongClickListener longListener = new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					// Relies on the order of addView above: child 0 is the heading and child 1 is
					// the verse.
					LinearLayout layout = (LinearLayout)v;
					TextView naviTextView = (TextView)layout.getChildAt(0);
					TextView verseTextView = (TextView)layout.getChildAt(1);
					selectedNaviText = naviTextView.getText().toString();
					selectedVerseText = verseTextView.getText().toString();
					self.showDialog(DIALOG_MENU_TEXT);
					return false;
				}
			};
			layout.setOnLongClickListener(longListener);
			return layout;
		}
	}
	
	/**
	 * Pairs a found verse with its book's name, looked up once per verse in doProcess.
	 */
	public class BibleHighlightRow {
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
	 * Fills its own highlight list off the UI thread; the handler polls isFinished() to learn when it
	 * may hand the list to the activity and redraw.
	 */
	public class BibleHighlightThread extends Thread {
		
		private BibleHighlightAct highlightAct;
		/**
		 * Filled only by this thread; the handler hands it to the activity once finished is true.
		 */
		private ArrayList<BibleHighlightRow> highlightList = new ArrayList<BibleHighlightRow>();
		private Exception exception;
		/**
		 * Written by the search thread and read by the UI thread through isFinished during
		 * polling.
		 */
		private boolean finished = false;
		
		public BibleHighlightThread(BibleHighlightAct highlightAct) {
			this.highlightAct = highlightAct;
		}
		
		public void run() {
			try {
				doProcess();
			} catch (Exception e) {
				exception = e;
				e.printStackTrace();
			}
			// Set after the catch, so a failed search still ends the polling and the wait dialog;
			// the list then shows whatever rows were added before the failure, and the handler
			// reports the failure.
			finished = true;
		}
		
		/**
		 * Fills this search's own list, so the one shown stays whole until the handler replaces it
		 * with the new results.
		 */
		private void doProcess() throws Exception {
			//search
			ArrayList<VerseDto> list = DatabaseUtil.highlightDao.searchHighlightList(BaseSettingsAct.getCurrentBibleCd(self), highlightAct.getConditionString());

			//set
			String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);
			// Each verse costs one selectBook lookup to get its book name for the current bible.
			for (int i=0; i<list.size(); i++) {
				VerseDto verseDto = list.get(i);
				int bookNo = verseDto.getBookNo();
				BookDto bookDto = DatabaseUtil.bookDao.selectBook(currentBibleCd, bookNo);
				BibleHighlightRow highlightRow = new BibleHighlightRow();
				highlightRow.setVerseDto(verseDto);
				highlightRow.setBookNm(bookDto.getBookNm());
				highlightList.add(highlightRow);
			}
		}
		
		public boolean isFinished() {
			return finished;
		}

		public Exception getException() {
			return exception;
		}
	}
}
