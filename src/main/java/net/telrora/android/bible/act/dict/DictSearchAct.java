/*
 * Searches the word dictionary database and lists the matching entries. onCreate fills a
 * dictionary spinner (an all entry first, then each name from dictDao) and a search-field spinner,
 * and restores the last search word if the setting asks for it. A search is started by the button
 * or the Enter key; it shows a non-cancelable wait dialog and starts a SearchThread, which runs
 * the query built by getConditionString. Meanwhile the Handler polls every 500 ms on the main
 * thread until the thread is finished, then installs the thread's rows, and redrawView rebuilds
 * the list with a SearchAdapter. A long press on a row offers to send it by SMS or email.
 */
package net.telrora.android.bible.act.dict;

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

import java.util.ArrayList;
import java.util.Locale;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.dict.DictDto;
import net.telrora.android.bible.dto.dict.WordDto;
import net.telrora.android.bible.util.DatabaseUtil;

/**
 * Registered as the search field's key listener so that Enter starts a search; the nested classes
 * hold result rows, render them, and run the query off the main thread.
 */
public class DictSearchAct extends Activity implements View.OnKeyListener {

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; each dialog is closed
	 * with removeDialog, so it is built again from scratch the next time it is shown.
	 */
	private static final int DIALOG_WAIT_SEARCH = 0;
	private static final int DIALOG_CHECK_INPUT = 1;
	private static final int DIALOG_MENU_TEXT = 2;
	
	/**
	 * Outer-instance reference for the anonymous listeners, where this would mean the listener
	 * itself.
	 */
	private DictSearchAct self = this;
	/**
	 * The all title is the first entry of both spinners; getConditionString compares the selected
	 * text against these titles rather than positions.
	 */
	private String allTitle;
	private String wordTitle;
	private String contentsTitle;
	private Handler handler;
	private SearchThread searchThread;
	/**
	 * Trimmed search text, written by SearchThread when a search starts.
	 */
	private String searchText = "";
	/**
	 * Rows shown by SearchAdapter; the handler replaces the whole list when a search finishes.
	 */
	private ArrayList<SearchRow> searchList = new ArrayList<SearchRow>();
	private String listMenuSendSMS;
	private String listMenuSendEmail;
	
	/**
	 * Set by the long-press listener just before the send menu opens, and read when an SMS or
	 * email is composed.
	 */
	private String selectedDictNm;
	private String selectedWordText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.base_act_dict_search);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dict_search);

        allTitle = getString(R.string.dict_search_all_title);
        wordTitle = getString(R.string.dict_search_word);
        contentsTitle = getString(R.string.dict_search_contents);
        listMenuSendSMS = getString(R.string.dict_search_menu_send_sms);
        listMenuSendEmail = getString(R.string.dict_search_menu_send_email);
        
        //사전종류에 대한 Spinner 객체를 설정한다.
        Spinner dictSpin = (Spinner)findViewById(R.id.layout_dict_search_dict_spin);
        ArrayList<DictDto> dictList = DatabaseUtil.dictDao.selectDictList();
        // One slot more than the dictionaries, so index 0 is the all entry and dictionary i lands
        // at i+1; with three dictionaries the array holds four names.
        String[] dictArray = new String[dictList.size() + 1];
        dictArray[0] = allTitle;
        for (int i = 0; i < dictList.size(); i++) {
        	dictArray[i + 1] = dictList.get(i).getDictNm();
        }
        ArrayAdapter<String> dictAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, dictArray);
        dictAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dictSpin.setAdapter(dictAdapter);
        
        //검색구분에 대한 Spinner 객체를 설정한다.
        Spinner gbnSpin = (Spinner)findViewById(R.id.layout_dict_search_gbn_spin);
        String[] gbnArray = new String[]{ allTitle, wordTitle, contentsTitle };
        ArrayAdapter<String> gbnAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, gbnArray);
        gbnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gbnSpin.setAdapter(gbnAdapter);
        
        //검색어
        EditText editText = (EditText) findViewById(R.id.layout_dict_search_search_edit);
        // Only when the save-word setting is on is the field pre-filled with the word the last
        // search stored.
        if (BaseSettingsAct.getSearchSaveWord(this)) {
        	editText.setText(BaseSettingsAct.getDictSearchLastWord(this));
        }
        editText.setOnKeyListener(this);	//EditText 에 키이벤트 리스너 생성!
        //검색버튼
        findViewById(R.id.layout_dict_search_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
      
        initHandler();
	}
	
	/**
	 * 키보드에 대한 이용 리스너
	 */
	@Override
	public boolean onKey(View v, int keyCd, KeyEvent event) {
		//액션키가 엔터일 경우 (onKey hears it go down and come up; down starts the search)
		if (keyCd == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			doSearch();
		}
		// Returning false leaves the key event unconsumed, so the field still handles Enter
		// itself.
		return false;
	}
	
	private void doSearch() {
		EditText editText = (EditText) findViewById(R.id.layout_dict_search_search_edit);
		// Fewer than three characters after trimming, such as "  ab ", opens the warning dialog
		// instead of searching.
		if (editText.getText().toString().trim().length() < 3) {
			showDialog(DIALOG_CHECK_INPUT);
		} else {
			showDialog(DIALOG_WAIT_SEARCH);
			// The message is handled on the main thread only after doSearch returns, so
			// searchThread is already assigned when the handler first reads it.
			handler.sendEmptyMessage(0);
			//검색관련 처리하는 쓰레드 실행!
			searchThread = new SearchThread(this);
	        searchThread.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dict_search, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		int fontSize;
		switch (item.getItemId()) {
		case R.id.menu_dict_search_font_up_item:
			// The font size steps by one per menu choice; redrawView sets a fresh adapter so every
			// row picks up the new size.
			fontSize = BaseSettingsAct.getDictSearchFontSize(this) + 1;
			BaseSettingsAct.setDictSearchFontSize(this, fontSize);
			redrawView();
			break;
		case R.id.menu_dict_search_font_down_item:
			fontSize = BaseSettingsAct.getDictSearchFontSize(this) - 1;
			BaseSettingsAct.setDictSearchFontSize(this, fontSize);
			redrawView();
			break;
		default:
			// Returning false lets other handlers process menu items this activity does not know.
			returnValue = false;
			break;
		}
		return returnValue;
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch(id) {
		case DIALOG_WAIT_SEARCH:
			//대기
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			String waitMessage = getResources().getString(R.string.dict_search_wait);
			progressDialog.setMessage(waitMessage);
			// Not cancelable, so no other search can be started until the handler removes it.
			progressDialog.setCancelable(false);
			break;
		case DIALOG_CHECK_INPUT:
			//검색어 확인
			AlertDialog.Builder checkInputBuilder = new AlertDialog.Builder(this);
			checkInputBuilder.setTitle(R.string.dict_search_check_input);
			checkInputBuilder.setPositiveButton(R.string.base_button_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							self.removeDialog(DIALOG_CHECK_INPUT);
						}
					});
			dialog = checkInputBuilder.create();
			break;
		case DIALOG_MENU_TEXT:
			//리스트 Long뗌 메뉴시
			AlertDialog.Builder menuBuilder = new AlertDialog.Builder(this);
			ListView listView = new ListView(self);
			String[] menuNms = new String[]{ listMenuSendSMS, listMenuSendEmail };
			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_list_item_1, menuNms);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The clicked row's label is compared with the two menu strings to choose
					// between SMS and email.
					TextView tv = (TextView) v;
					String menuNm = tv.getText().toString();
					Intent it;
					//SMS 연결
					if (menuNm.equals(listMenuSendSMS)) {
						it = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));  
						// sms_body carries the message text for the SMS app; the dialog is removed
						// before the other activity starts.
						it.putExtra("sms_body", "[" + selectedDictNm + "] " + selectedWordText);
						self.removeDialog(DIALOG_MENU_TEXT);
						startActivity(it);
					//이메일	
					} else if (menuNm.equals(listMenuSendEmail)) {
						// The email gets a fixed subject prefix plus the selected name, and a body
						// formatted like the SMS text.
						it = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));  
						it.setType("text/plain");  
						it.putExtra(Intent.EXTRA_SUBJECT,  "[WithBible] " + selectedDictNm);
						it.putExtra(Intent.EXTRA_TEXT,  "[" + selectedDictNm + "] " + selectedWordText);
						self.removeDialog(DIALOG_MENU_TEXT);
						startActivity(it);
					}
				}
			});
			menuBuilder.setView(listView);
			dialog = menuBuilder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	
	/**
	 * A new adapter is set on every call, which is how new results and font sizes reach the list.
	 */
	private void redrawView() {
		ListView listView = (ListView)findViewById(R.id.layout_dict_search_result_list);
		SearchAdapter adapter = new SearchAdapter(this);
		listView.setAdapter(adapter);
		
		TextView textView = (TextView)findViewById(R.id.layout_dict_search_result_text);
		// With no rows, the list is hidden and the no-results text is shown in its place.
		if (searchList == null || searchList.size() == 0) {
			textView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			textView.setText(R.string.dict_search_no_search);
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
				// Once the thread is finished, its rows become the activity's list and the wait
				// dialog is removed; otherwise the check repeats in 500 ms. A thread that threw
				// still sets finished, so whatever rows it gathered are shown.
				if (searchThread.isFinished()) {
					// The finished search's rows replace the list here, just before the new adapter
					// is set.
					setSearchList(searchThread.searchList);
					redrawView();
					removeDialog(DIALOG_WAIT_SEARCH);
				} else {
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
			
		};
	}
	
	/**
	 * Builds the where clause for wordDao from the field and both spinners. The text is
	 * upper-cased with Locale.US and single quotes are doubled so they stay inside the SQL
	 * literal. For input god's with the all dictionary and the word field chosen, the result is
	 * upper(word) like '%GOD''S%'; with one dictionary chosen, its dict_cd condition comes first,
	 * joined by and.
	 */
	public String getConditionString() {
		ArrayList<String> condition = new ArrayList<String>();
		
		EditText editText = (EditText) findViewById(R.id.layout_dict_search_search_edit);
		String searchText = editText.getText().toString().trim();
		String upperSearchText = searchText.toUpperCase(Locale.US).replaceAll("'", "''");
		
		Spinner dictSpin = (Spinner)findViewById(R.id.layout_dict_search_dict_spin);
		String selectedDictNm = dictSpin.getSelectedItem().toString();
		//전체가 선택되지 않은 경우!
		if (!selectedDictNm.equals(allTitle)) {
			// The spinner holds names, so the code is looked up from the selected name.
			String dictCd = DatabaseUtil.dictDao.getDictCd(selectedDictNm);
			condition.add("dict_cd = '" + dictCd + "'");
		}
		
		Spinner gbnSpin = (Spinner)findViewById(R.id.layout_dict_search_gbn_spin);
		String selectedGbnNm = gbnSpin.getSelectedItem().toString();
		// The all choice matches the text in either contents or word, wrapped in parentheses so a
		// joining and applies to both.
		if (selectedGbnNm.equals(allTitle)) {
			condition.add("( upper(contents) like '%" + upperSearchText + "%'" + " or " +
					        "upper(word) like '%" + upperSearchText + "%')");
		} else if (selectedGbnNm.equals(wordTitle)) {
			condition.add("upper(word) like '%" + upperSearchText + "%'");
		} else if (selectedGbnNm.equals(contentsTitle)) {
			condition.add("upper(contents) like '%" + upperSearchText + "%'");
		}
		
		String returnStr = "";
		// Joins the conditions with and, none before the first; the search-field spinner always
		// adds one condition, so the string is not empty here.
		for (int i = 0; i < condition.size(); i++) {
			if (i != 0) {
				returnStr += " and ";
			}
			returnStr += condition.get(i);
		}
		return returnStr;
	}
	
	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public ArrayList<SearchRow> getSearchList() {
		return searchList;
	}

	public void setSearchList(ArrayList<SearchRow> searchList) {
		this.searchList = searchList;
	}
	
	////////////////////////////////////////////////////////////////////
	// 데이터 클라스
	////////////////////////////////////////////////////////////////////
	public class SearchRow {
		/**
		 * Pairs a matched word with its dictionary's display name, looked up by SearchThread so
		 * the adapter needs no database access.
		 */
		private WordDto wordDto;
		private String dictNm;
		public WordDto getWordDto() {
			return wordDto;
		}
		public void setWordDto(WordDto wordDto) {
			this.wordDto = wordDto;
		}
		public String getDictNm() {
			return dictNm;
		}
		public void setDictNm(String dictNm) {
			this.dictNm = dictNm;
		}
	}
	
	////////////////////////////////////////////////////////////////////
	// 리스트 아답터
	////////////////////////////////////////////////////////////////////
	public class SearchAdapter extends BaseAdapter {
		private DictSearchAct searchAct;

		public SearchAdapter(DictSearchAct searchAct) {
			this.searchAct = searchAct;
		}

		@Override
		public int getCount() {
			// Reads the activity's current list on each call, so swapping the list and then
			// setting a new adapter keeps the count in step.
			return searchAct.getSearchList().size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands as the item; rows are reached through getSearchList
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchRow searchRow = searchAct.getSearchList().get(position);
			
			// New views are built on every call without reusing convertView; this first view shows
			// the word above the dictionary name.
			TextView tvInfo = new TextView(searchAct);
			tvInfo.setText(searchRow.getWordDto().getWord() + "\n" + searchRow.getDictNm());
			tvInfo.setTextSize(BaseSettingsAct.getDictSearchFontSize(searchAct));
			tvInfo.setPadding(3, 3, 3, 3);
			tvInfo.setTextColor(Color.MAGENTA);
			
			TextView tvContents = new TextView(searchAct);
			tvContents.setTextSize(BaseSettingsAct.getDictSearchFontSize(searchAct));
			tvContents.setPadding(3, 3, 3, 3);

			//내용부분 검색어 처리!
			String searchWordLowerCase = BaseSettingsAct.getDictSearchLastWord(self).toLowerCase(Locale.US);
			// Highlighting uses the last stored search word rather than the field's current text,
			// matched case-insensitively. For contents "Grace abounds" and word grace, startIndex
			// is 0 and the original-case Grace is wrapped in bold white font tags before
			// Html.fromHtml renders it; without a match the contents are rendered unchanged.
			String contents = searchRow.getWordDto().getContents();
			int startIndex = searchRow.getWordDto().getContents().toLowerCase(Locale.US).indexOf(searchWordLowerCase);
			if (startIndex > -1) {
				// The substring keeps the casing found in contents, using the lowered word only
				// for its length.
				String originSearchWord = contents.substring(startIndex, searchWordLowerCase.length() + startIndex);
				String htmlContents = contents.substring(0, startIndex) +
				                      "<b><font color=white>" + originSearchWord + "</font></b>" +
				                      contents.substring(startIndex + searchWordLowerCase.length(), contents.length());
				tvContents.setText(Html.fromHtml(htmlContents));
			} else {
				tvContents.setText(Html.fromHtml(contents));
			}

			LinearLayout layout = new LinearLayout(self);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(tvInfo);
			layout.addView(tvContents);
			layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Child 0 is the word-and-dictionary view and child 1 the contents view, in
					// the order they were added above, so selectedDictNm gets the first view's
					// text and selectedWordText the second's.
					LinearLayout layout = (LinearLayout) v;
					TextView dictNmText = (TextView) layout.getChildAt(0);
					TextView wordText = (TextView) layout.getChildAt(1);
					selectedDictNm = dictNmText.getText().toString();
					selectedWordText = wordText.getText().toString();
					self.showDialog(DIALOG_MENU_TEXT);
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			
			return layout;
		}
	}
	
	////////////////////////////////////////////////////////////////////
	// 단어 검색 쓰레드
	////////////////////////////////////////////////////////////////////
	public class SearchThread extends Thread {
		private DictSearchAct searchAct;
		/**
		 * Rows collect in the thread's own list, apart from the list the adapter is showing, until
		 * the handler swaps them in.
		 */
		private ArrayList<SearchRow> searchList = new ArrayList<SearchRow>();
		
		/**
		 * Set at the end of run whether or not doProcess threw; the handler reads it to decide
		 * when to install results.
		 */
		private boolean finished = false;
		private Exception exception;

		public SearchThread(DictSearchAct searchAct) {
			this.searchAct = searchAct;
		}

		@Override
		public void run() {
			try {
				doProcess();
			} catch (Exception e) {
				// The exception is kept for getException and its stack printed; the thread is
				// still marked finished below.
				this.exception = e;
				e.printStackTrace();
			}
			this.finished = true;
		}
		
		private void doProcess() throws Exception {
			EditText editText = (EditText) searchAct.findViewById(R.id.layout_dict_search_search_edit);
			// The trimmed text is stored on the activity and saved as the last search word before
			// querying, and that saved word is the one the adapter highlights.
			searchAct.setSearchText(editText.getText().toString().trim());
			BaseSettingsAct.setDictSearchLastWord(searchAct, searchAct.getSearchText());
			// This search fills its own list, which the handler puts in place of the previous
			// results once it ends.
			
			ArrayList<WordDto> list = DatabaseUtil.wordDao.searchWordList(searchAct.getConditionString());
			for (int i = 0; i< list.size(); i++) {
				WordDto wordDto = list.get(i);
				//사전 종류명을 가져오기 위해...
				String dictCd = wordDto.getDictCd();
				// One dictionary lookup per result row, to get its display name.
				DictDto dictDto = DatabaseUtil.dictDao.selectDict(dictCd);
				SearchRow searchRow = new SearchRow();
				searchRow.setWordDto(wordDto);
				searchRow.setDictNm(dictDto.getDictNm());
				searchList.add(searchRow);
			}
		}

		/**
		 * Read by the main-thread handler while run may still be going.
		 */
		public boolean isFinished() {
			return finished;
		}

		public Exception getException() {
			return exception;
		}
	}
}
