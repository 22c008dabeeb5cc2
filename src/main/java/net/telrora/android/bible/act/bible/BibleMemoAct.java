/*
 * Searches saved memos by testament and book, lists them, and lets the user open a memo's chapter
 * or send it by SMS or email. The search button calls doSearch, which shows a wait dialog, posts a
 * message to the handler and starts a MemoThread. That thread builds a condition string from the
 * two spinners and collects MemoRow objects. The handler polls the thread every 500 ms; once it is
 * finished, it swaps in the thread's list and redrawView sets a fresh MemoAdapter. Tapping a row
 * stores its heading and text in selectedNaviText and selectedVerseText, which the action dialog
 * then parses.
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
import net.telrora.android.bible.dto.info.MemoDto;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

/**
 * 성경-메모
 * 
 */
public class BibleMemoAct extends Activity {

	/**
	 * Lets the anonymous listeners and inner classes refer to the activity directly.
	 */
	private BibleMemoAct self = this;
	private Handler handler;
	/**
	 * The most recent search; the handler reads its finished flag, its list and its exception, and
	 * each search replaces it.
	 */
	private MemoThread memoThread;
	/**
	 * Rows read by MemoAdapter. It starts empty and is only ever replaced whole, by the handler
	 * after a search.
	 */
	private ArrayList<MemoRow> memoList = new ArrayList<MemoRow>();

	/**
	 * Ids passed to showDialog and removeDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_WAIT_SEARCH = 0;
	private static final int DIALOG_MENU_TEXT = 1;
	/**
	 * The "all" label is both the first spinner entry and the marker getConditionString uses to
	 * skip the single-book filter.
	 */
	private String allTitle;
	private String listMenuRead;
	private String listMenuSendSMS;
	private String listMenuSendEmail;
	/**
	 * Both are set by a row's click listener just before the action dialog opens, and are read by
	 * that dialog's item handler.
	 */
	private String selectedNaviText;
	private String selectedVerseText;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.bible_menu_memo);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_memo);

		//-- Spinner 초기화
		allTitle = getString(R.string.bible_memo_all_title);
		listMenuRead = getString(R.string.bible_memo_menu_read);
		listMenuSendSMS = getString(R.string.bible_memo_menu_send_sms);
		listMenuSendEmail = getString(R.string.bible_memo_menu_send_email);

		// Position 0 is all, 1 old and 2 new; the listener below and getConditionString both
		// depend on this order.
		Spinner oldNewSpinner = (Spinner) findViewById(R.id.layout_bible_memo_oldnew_spin);
		String[] oldNewArray = new String[] {
				getString(R.string.bible_memo_all_title),
				getString(R.string.bible_memo_book_type_old),
				getString(R.string.bible_memo_book_type_new) };
		ArrayAdapter<String> oldNewAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, oldNewArray);
		oldNewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		oldNewSpinner.setAdapter(oldNewAdapter);
		oldNewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String[] bookNms = null;
				Spinner oldNewSpinner = (Spinner) findViewById(R.id.layout_bible_memo_oldnew_spin);
				// Reads the spinner's own position, which here equals the position argument.
				if (oldNewSpinner.getSelectedItemPosition() == 1) { // O
					bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_OLD, allTitle);
				} else if (oldNewSpinner.getSelectedItemPosition() == 2) { // N
					bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_NEW, allTitle);
				} else { // ALL
					bookNms = DatabaseUtil.bookDao.getCurrentBookNms(self, Global.BOOK_TYPE_ALL, allTitle);
				}
				Spinner bookSpinner = (Spinner) findViewById(R.id.layout_bible_memo_book_spin);
				// A new adapter replaces the whole book list, so a book chosen under the previous
				// testament is not kept.
				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, bookNms);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bookSpinner.setAdapter(spinnerAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//-- 검색버튼
		View bt = findViewById(R.id.layout_bible_memo_search_button);
		bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				doSearch();
			}
			
		});
		
		// doSearch sends to handler, so it is created here before any button click can reach it.
		initHandler();
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCd, KeyEvent event) {
		boolean result = true;
		// Back opens BibleReadAct explicitly and finishes this screen, instead of leaving the back
		// stack to decide what comes next.
		if(keyCd == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, BibleReadAct.class);
			startActivity(intent);
			finish();
			result = false;
		}else{
			result = super.onKeyDown(keyCd, event);
		}
		return result;
	}
	
	/**
	 * 검색
	 */
	private void doSearch() {
		showDialog(DIALOG_WAIT_SEARCH);
		// The message is sent before memoThread is assigned. This works because handleMessage runs
		// on the main thread only after doSearch returns, so memoThread is already set when it is
		// read.
		handler.sendEmptyMessage(0);
		memoThread = new MemoThread(this);
		memoThread.start();
	}

	/**
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bible_memo, menu);
		return true;
	}

	/**
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		boolean result = false;
		int fontSize = 0;
		switch (mi.getItemId()) {
		case R.id.menu_bible_memo_font_up_item:
			// Each press moves the stored size by one; the new value is passed as is to
			// setBibleMemoFontSize.
			fontSize = BaseSettingsAct.getBibleMemoFontSize(this) + 1;
			BaseSettingsAct.setBibleMemoFontSize(this, fontSize);
			// redrawView installs a new adapter, so every row is rebuilt and reads the new size.
			redrawView();
			result = true;
			break;
		case R.id.menu_bible_memo_font_down_item:
			fontSize = BaseSettingsAct.getBibleMemoFontSize(this) - 1;
			BaseSettingsAct.setBibleMemoFontSize(this, fontSize);
			redrawView();
			result = true;
			break;
		}
		return result;
	}

	/**
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_WAIT_SEARCH:
			ProgressDialog progressDialog = new ProgressDialog(this);
			String waitMessage = getResources().getString(R.string.bible_memo_wait);
			progressDialog.setMessage(waitMessage);
			// Not cancelable, so it closes only through removeDialog in the handler.
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;

		case DIALOG_MENU_TEXT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			ListView listView = new ListView(self);
			// The click handler tells these items apart by label text, so the three strings must
			// differ.
			String[] menuNms = new String[] {listMenuRead, listMenuSendSMS, listMenuSendEmail};
			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_list_item_1, menuNms);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// 선택한 메뉴의 이름 가져오기.(TextView 참조)
					TextView tv = (TextView) v;
					String menuNm = tv.getText().toString();
					
					// 선택한 구절의 네비게이션 텍스트("창세기, 1, 2") 쪼개기
					StringTokenizer st = new StringTokenizer(selectedNaviText, ",");
					
					String bookNm = st.nextToken().trim();
					String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);
					// Resolves the name back to a number under the current bible code, the same
					// code doProcess used to get the name.
					int bookNo = DatabaseUtil.bookDao.getBookNo(currentBibleCd, bookNm);
					
					String chapterStr = st.nextToken();
					int chapterNo = Integer.parseInt(chapterStr.trim());
					
					if (menuNm.equals(listMenuRead)) {	//-- 본문보기
						// 현재 책/장 변경
						BaseSettingsAct.setCurrentBookNo(self, bookNo);
						BaseSettingsAct.setCurrentChapterNo(self, chapterNo);
						
						// Discards the dialog rather than just hiding it, so the next showDialog
						// builds it again.
						self.removeDialog(DIALOG_MENU_TEXT);
						//-- 본문화면으로 이동						
						Intent intent = new Intent(self, BibleReadAct.class);
						startActivity(intent);
						finish();
					}else if (menuNm.equals(listMenuSendSMS)) {	//-- 문자보냄
						//-- SMS 전송 화면으로 이동						
						Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
						// For example, the body becomes "[Genesis, 1, 2] memo text".
						i.putExtra("sms_body", "[" + selectedNaviText + "] " +  selectedVerseText);
						
						self.removeDialog(DIALOG_MENU_TEXT);
						startActivity(i);						
					}else if (menuNm.equals(listMenuSendEmail)) {	//-- 이메일 보냄
						//-- 이메일 전송 화면으로 이동
						Intent i = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
						i.setType("text/plain");
						// The subject holds only the heading; the body repeats it with the memo
						// text.
						i.putExtra(Intent.EXTRA_SUBJECT, "[WithBible] " + selectedNaviText);
						i.putExtra(Intent.EXTRA_TEXT, "[" + selectedNaviText + "] " +  selectedVerseText);
						
						self.removeDialog(DIALOG_MENU_TEXT);
						startActivity(i);						
					}
				}
				
			});
			builder.setView(listView);
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * 검색결과 뷰를 다시 그린다.
	 */
	private void redrawView() {
		ListView listView = (ListView) this.findViewById(R.id.layout_bible_memo_search_result_list);
		// Each call builds a new adapter that reads memoList through getMemoList, so the rows
		// shown follow whatever list is current.
		MemoAdapter adapter = new MemoAdapter(this);
		listView.setAdapter(adapter);

		TextView textView = (TextView) this.findViewById(R.id.layout_bible_memo_search_result_text);
		// The null check covers a null passed to setMemoList; an empty result shows the "no
		// result" text instead of the list.
		if (memoList == null || memoList.size() == 0) {
			textView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			textView.setText(R.string.bible_memo_no_search);
		} else {
			textView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 결과 처리를 위한 핸들러 초기화
	 */
	private void initHandler() {
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super
				.handleMessage(msg);

				// Runs on the main thread. Until the thread reports finished, the message is
				// re-posted every 500 ms.
				if (memoThread.isFinished()) {
					// The finished search's rows replace the list here, on the main thread, just
					// before the new adapter is set.
					setMemoList(memoThread.memoList);
					redrawView();
					removeDialog(DIALOG_WAIT_SEARCH);
					// A failed search still shows whatever rows were collected, then adds the
					// error toast.
					if (memoThread.getException() != null) {
						Toast.makeText(self, R.string.base_main_default_data_load_error, Toast.LENGTH_LONG).show();
					}
				}else{
					handler.sendEmptyMessageDelayed(0, 500L);
				}
			}

		};
	}

	/**
	 * 검색문 문자열을 가져온다.
	 * @return 검색문
	 */
	public String getConditionString() {
		// Joins the filters with " and ". For example, bible code K, a book with number 5 and the
		// old position give "bible_cd = 'K' and book_no = 5 and book_no <= 39".
		ArrayList<String> condition = new ArrayList<String>();

		Spinner oldNewSpinner = (Spinner) findViewById(R.id.layout_bible_memo_oldnew_spin);
		Spinner bookSpinner = (Spinner) findViewById(R.id.layout_bible_memo_book_spin);

		String bibleCd = BaseSettingsAct.getCurrentBibleCd(this);
		int selectedOldNewPosition = oldNewSpinner.getSelectedItemPosition();
		// This may be the all label, in which case no book filter is added.
		String selectedBookNm = bookSpinner.getSelectedItem().toString();

		condition.add("bible_cd = '" + bibleCd + "'");

		if (!selectedBookNm.equals(allTitle)) {
			int bookNo = DatabaseUtil.bookDao.getBookNo(bibleCd, selectedBookNm);
			condition.add("book_no = " + bookNo);
		}

		// Position 1 keeps book numbers up to 39, position 2 those from 40; position 0 adds no
		// range.
		if (selectedOldNewPosition == 1) {
			condition.add("book_no <= 39");
		} else if (selectedOldNewPosition == 2) {
			condition.add("book_no >= 40");
		}

		String returnStr = "";
		// The first condition gets no leading " and ", so one condition comes back alone.
		for (int i = 0; i < condition.size(); i++) {
			if(i!=0) {
				returnStr += " and ";
			}
			returnStr += condition.get(i);
		}
		return returnStr;
	}

	/**
	 * @return the memoList
	 */
	public ArrayList<MemoRow> getMemoList() {
		// Read by MemoAdapter on every call, so it reflects the latest list set by the handler.
		return memoList;
	}

	/**
	 * @param memoList the memoList to set
	 */
	public void setMemoList(ArrayList<MemoRow> memoList) {
		this.memoList = memoList;
	}

	/**
	 * 메모 결과를 위한 어댑터 
	 */
	public class MemoAdapter extends BaseAdapter {

		/**
		 * The adapter keeps no rows of its own and asks the activity each time.
		 */
		private BibleMemoAct memoAct;

		public MemoAdapter(BibleMemoAct memoAct) {
			this.memoAct = memoAct;
		}

		/**
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return memoAct.getMemoList().size();
		}

		/**
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// Returns the index, not the row; nothing here reads items through getItem.
			return position;
		}

		/**
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row index must stay within memoList, which the handler replaces once a search
			// ends.
			MemoRow memoRow = memoAct.getMemoList().get(position);
			MemoDto memoDto = memoRow.getMemoDto();
			
			TextView tvInfo = new TextView(memoAct);
			// This heading is later split on commas by the action dialog to find the book and
			// chapter.
			tvInfo.setText(memoRow.getBookNm() + ", " + memoDto.getChapterNo() + ", " + memoDto.getVerseNo());
			
			tvInfo.setTextSize(BaseSettingsAct.getBibleMemoFontSize(memoAct));
			tvInfo.setPadding(3, 3, 3, 3);
			tvInfo.setTextColor(Color.MAGENTA);
			
			TextView tvContents = new TextView(memoAct);
			tvContents.setTextSize(BaseSettingsAct.getBibleMemoFontSize(memoAct));
			tvContents.setPadding(3, 3, 3, 3);
			tvContents.setText(memoRow.getMemoDto().getContents());

			// A new layout is built on every call; convertView is not reused.
			LinearLayout layout = new LinearLayout(self);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(tvInfo);
			layout.addView(tvContents);

			// The listener reads the texts back from child 0 and child 1, so the order of the
			// addView calls above matters.
			layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					LinearLayout layout = (LinearLayout) v;
					TextView naviTextView = (TextView) layout.getChildAt(0);
					TextView verseTextView = (TextView) layout.getChildAt(1);
					
					selectedNaviText = naviTextView.getText().toString(); 
					selectedVerseText = verseTextView.getText().toString();
					
					self.showDialog(DIALOG_MENU_TEXT);
				}
			});
			
			return layout;
		}
	}

	/**
	 * 메모 검색결과 클래스
	 */
	public class MemoRow {
		/**
		 * Pairs a memo with the book name resolved in doProcess, so getView needs no lookup.
		 */
		private MemoDto memoDto;
		private String bookNm;

		/**
		 * @return the memoDto
		 */
		public MemoDto getMemoDto() {
			return memoDto;
		}

		/**
		 * @param memoDto
		 *            the memoDto to set
		 */
		public void setMemoDto(MemoDto memoDto) {
			this.memoDto = memoDto;
		}

		/**
		 * @return the bookNm
		 */
		public String getBookNm() {
			return bookNm;
		}

		/**
		 * @param bookNm
		 *            the bookNm to set
		 */
		public void setBookNm(String bookNm) {
			this.bookNm = bookNm;
		}
	}

	/**
	 * 메모 검색 쓰레드
	 */
	public class MemoThread extends Thread {
		private BibleMemoAct memoAct;
		/**
		 * Each thread fills its own list; the handler takes it over only once finished is true.
		 */
		private ArrayList<MemoRow> memoList = new ArrayList<MemoRow>();
		/**
		 * Set once at the end of run, and read by the handler while it polls.
		 */
		private boolean finished;
		private Exception exception;

		public MemoThread(BibleMemoAct memoAct) {
			this.finished = false;
			this.memoAct = memoAct;
		}

		/**
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			try {
				this.doProcess();
			} catch (Exception e) {
				// The exception is kept for the handler, which shows a toast when it is not null.
				exception = e;
				e.printStackTrace();
			}
			// This is set even when doProcess throws, so the polling loop still ends and the wait
			// dialog is removed. The list then holds only the rows added before the failure, and the
			// handler reports the failure.
			finished = true;
		}

		/**
		 * 검색작업을 처리한다
		 * 
		 * @throws Exception 예외
		 */
		private void doProcess() throws Exception {
			// Fills this search's own list, so rows from an earlier search never mix with new ones
			// and the list shown stays whole until the handler replaces it.
			String conditionStr = memoAct.getConditionString();
			// The condition is built from the spinners' current selections when the thread runs.
			ArrayList<MemoDto> list = DatabaseUtil.memoDao.searchMemoList(conditionStr);
			
			// The same current bible code that getConditionString put into the condition.
			String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);
			for(int i=0;i<list.size();i++){
				MemoDto memoDto = list.get(i);
				int bookNo = memoDto.getBookNo();
				// One book lookup per memo, used only to get the display name.
				BookDto bookDto = DatabaseUtil.bookDao.selectBook(currentBibleCd, bookNo);
				
				MemoRow memoRow = new MemoRow();
				memoRow.setMemoDto(memoDto);
				memoRow.setBookNm(bookDto.getBookNm());
				memoList.add(memoRow);
			}
			
		}

		/**
		 * @return the finished
		 */
		public boolean isFinished() {
			return finished;
		}

		/**
		 * @return the exception
		 */
		public Exception getException() {
			return exception;
		}
	}

}
