/*
 * Lists the bookmarks saved for the current Bible code and lets the user open a bookmarked book
 * and chapter, delete a bookmark after a confirm dialog, or change the list's font size. onCreate
 * loads the list through the bookmark DAO and hands it to BookmarkAdapter, which builds each row
 * and wires up its row click and its delete button. After a font change, a delete or an insert,
 * the code starts a new BibleBookmarkAct and finishes this one, so the list is rebuilt from the
 * database rather than updated in place. When asked for DIALOG_NM_INPUT, onCreateDialog builds a
 * name dialog that inserts a bookmark for the current book and chapter held in settings.
 */
package net.telrora.android.bible.act.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.dto.info.BookmarkDto;
import net.telrora.android.bible.util.DatabaseUtil;

/**
 * 성경북마크 화면
 */
public class BibleBookmarkAct extends Activity {

	/**
	 * Anonymous listeners use this reference to reach the activity, because inside them `this` is
	 * the listener.
	 */
	private BibleBookmarkAct self = this;

	/**
	 * Set by a row's delete button just before showDialog(DIALOG_DELETE_CONFIRM); the dialog's yes
	 * handler deletes this bookmark. Its number is kept in the saved state, for a confirm that
	 * Android shows again on a recreated screen.
	 */
	private BookmarkDto selectedBookmarkDto;
	
	/**
	 * Dialog id that showDialog passes to onCreateDialog to build the delete confirm.
	 */
	public static final int DIALOG_DELETE_CONFIRM = 1;

	/**
	 * Dialog id for the bookmark-name input dialog built in onCreateDialog.
	 */
	public static final int DIALOG_NM_INPUT = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.bible_menu_bookmark);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bible_bookmark);
		// Only the bookmark number is saved, so the bookmark is read again from the database
		// rather than restored as an object.
		if (savedInstanceState != null && savedInstanceState.containsKey("selectedBookmarkNo")) {
			selectedBookmarkDto = DatabaseUtil.bookmarkDao.selectBookmark(savedInstanceState.getInt("selectedBookmarkNo"));
		}
		
		// DB에서 검색결과를 가져옴
		ArrayList<BookmarkDto> bookmarkDtoList = DatabaseUtil.bookmarkDao
				.getBookmarkList(BaseSettingsAct.getCurrentBibleCd(this));

		ListView listView = (ListView) findViewById(R.id.layout_bible_bookmark_result_list);
		TextView textView = (TextView) findViewById(R.id.layout_bible_bookmark_result_text);
		// With an empty list, the "no bookmark" text is shown in place of the list, but the
		// adapter is still set.
		if (bookmarkDtoList == null || bookmarkDtoList.size() == 0) {
			// 검색된 데이터 없음
			textView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			textView.setText(R.string.bible_bookmark_no_bookmark);
		} else {
			textView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		// 리스트 어댑터 셋팅
		BookmarkAdapter adapter = new BookmarkAdapter(bookmarkDtoList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The number is only written after a delete button has set the selection.
		if (selectedBookmarkDto != null) {
			outState.putInt("selectedBookmarkNo", selectedBookmarkDto.getBookmarkNo());
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
           // Back opens the reading screen and finishes this one, instead of returning to whatever
           // screen came before.
           if(keyCode == KeyEvent.KEYCODE_BACK) {
                // 본문 읽기 화면으로
        	   Intent intent = new Intent(this, BibleReadAct.class);
        	   startActivity(intent);
        	   finish();
        	   return false;
           } else {
        	   return super.onKeyDown(keyCode, event); 
    	   }
    }
	
	/**
	 * 메뉴 생성
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bible_bookmark, menu);
		return true;
	}

	/**
	 * 메뉴 선택
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// A font item stores the old size plus or minus one, for example 14 becomes 15, then
		// restarts the screen so every row's getView reads the new size.
		switch (item.getItemId()) {
		// 폰트 확대
		case R.id.menu_bible_bookmark_font_up_item:
			// 폰트 확대 시 +1 증가
			int increasedFontSize = BaseSettingsAct.getBibleBookmarkFontSize(this) + 1;
			BaseSettingsAct.setBibleBookmarkFontSize(this, increasedFontSize);

			// 성경북마크 화면
			startActivity(new Intent(this, BibleBookmarkAct.class));
			finish();

			return true;

		// 폰트 축소
		case R.id.menu_bible_bookmark_font_down_item:
			// 폰트 축소 시 -1 감소
			int decreasedFontSize = BaseSettingsAct.getBibleBookmarkFontSize(this) - 1;
			BaseSettingsAct.setBibleBookmarkFontSize(this, decreasedFontSize);

			// 성경북마크 화면
			startActivity(new Intent(this, BibleBookmarkAct.class));
			finish();

			return true;
		}
		// Items this screen does not handle return false.
		return false;
	}

	/**
	 * 다이얼로그 생성
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_DELETE_CONFIRM:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.bible_bookmark_confirm_delete);
			builder.setPositiveButton(R.string.base_button_yes, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					// removeDialog drops the cached dialog, so onCreateDialog builds it again the
					// next time it is shown.
					self.removeDialog(DIALOG_DELETE_CONFIRM);
					
					// 선택된 북마크 삭제처리 수행
					DatabaseUtil.bookmarkDao.deleteBookmark(selectedBookmarkDto.getBookmarkNo());
					
					// 성경북마크 화면
					startActivity(new Intent(self, BibleBookmarkAct.class));
					// The restart reloads the list so the deleted row disappears.
					finish();
				}
			});

			builder.setNegativeButton(R.string.base_button_no, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	// No clears the dialog but leaves selectedBookmarkDto as it is.
			    	self.removeDialog(DIALOG_DELETE_CONFIRM);
			    }
			});
	 
			dialog = builder.create();
			break;
		
		case DIALOG_NM_INPUT:
			// 현재 책, 장
			BookDto book = DatabaseUtil.bookDao.getCurrentBook(this);
			int chapter = BaseSettingsAct.getCurrentChapterNo(this);
			// Builds the heading text shown above the input, e.g. book name "Genesis" and chapter
			// 3 give "Genesis , 3".
			final String inputTitle = book.getBookNm() + " , " + chapter;
			
			// 입력다이얼로그
			final AlertDialog.Builder nmInputBuilder = new AlertDialog.Builder(this);
			nmInputBuilder.setTitle(R.string.bible_bookmark_enter_bookmark_nm);

			// 레이아웃을 이용해 다이얼로그의 타이틀 텍스트 뿌려주기
			final View dialogInput=LayoutInflater.from(this).inflate(R.layout.bible_bookmark_nm_input, null);
			// The concatenation always contains " , ", so this test always passes.
			if( inputTitle!=null && !inputTitle.equals("")) {
				//인플레이트된 뷰의 타이틀 텍스트를 수정
				LinearLayout layout = (LinearLayout)dialogInput;
				// The input layout must keep its title TextView as child 0 and its EditText as
				// child 1.
				TextView dialogTitle = (TextView)layout.getChildAt(0);
				dialogTitle.setText(inputTitle);
			}
			nmInputBuilder.setView(dialogInput);
			
			// 확인 버튼
			nmInputBuilder.setPositiveButton(R.string.base_button_ok, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	// 현재 북마크명
			    	EditText dialogInputText = (EditText)((LinearLayout)dialogInput).getChildAt(1);
			    	String input = dialogInputText.getText().toString();

			    	if( input!=null ) {
				    	// Blank or whitespace-only input inserts nothing and does not restart the
				    	// screen.
				    	if( !input.trim().equals("") ) {
					    	// 현재 책, 장
							int bookNo = BaseSettingsAct.getCurrentBookNo(self);
							int chapterNo = BaseSettingsAct.getCurrentChapterNo(self);
							
					    	// 성경북마크 테이블에 INSERT
							BookmarkDto bookmark = new BookmarkDto();
							// The name is stored as typed; only the emptiness test uses the
							// trimmed text.
							bookmark.setBookmarkNm(input);
							bookmark.setBibleCd(BaseSettingsAct.getCurrentBibleCd(self));
							bookmark.setBookNo(bookNo);
							bookmark.setChapterNo(chapterNo);
							DatabaseUtil.bookmarkDao.insertBookmark(bookmark);
							
							// 닫기
					    	self.removeDialog(DIALOG_NM_INPUT);

					    	// 성경북마크 화면
							startActivity(new Intent(self, BibleBookmarkAct.class));
							finish();
				    	}
			    	}
			    }
			});

			// 취소 버튼
			nmInputBuilder.setNegativeButton(R.string.base_button_cancel, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	self.removeDialog(DIALOG_NM_INPUT);
			    }
			});

			dialog = nmInputBuilder.create();
			break;
			
		default:
			// Unknown ids return null, so no dialog is created.
			dialog = null;
		}

		return dialog;
	}

	/**
	 * 리스트 어댑터
	 */
	public class BookmarkAdapter extends BaseAdapter {

		/** 북마크 리스트 **/
		private ArrayList<BookmarkDto> bookmarkDtoList;

		/**
		 * The adapter uses the list it is given and makes no copy.
		 */
		public BookmarkAdapter(ArrayList<BookmarkDto> bookmarkDtoList) {
			this.bookmarkDtoList = bookmarkDtoList;
		}

		public int getCount() {
			return bookmarkDtoList.size();
		}

		/**
		 * Returns the position, not the BookmarkDto; rows take their bookmark from view tags
		 * instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call without reusing convertView, and runs one book lookup
		 * per row to get the book name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 현재 성경코드
			String bibleCd = BaseSettingsAct.getCurrentBibleCd(self);
			
			// 북마크 정보
			BookmarkDto bookmark = bookmarkDtoList.get(position);
			BookDto book = DatabaseUtil.bookDao.selectBook(bibleCd, bookmark
					.getBookNo());
			
			// Two-line label, e.g. bookmark "Morning", book "Genesis", chapter 3 give
			// "Morning\nGenesis, 3".
			String naviText = bookmark.getBookmarkNm() + "\n" + book.getBookNm() + ", " + bookmark.getChapterNo();

			// 리스트 레이아웃 XML 셋팅
			TableLayout listLayout = (TableLayout) LayoutInflater.from(self)
					.inflate(R.layout.bible_bookmark_list_row, null);

			// 북마크명 텍스트뷰 셋팅
			TableRow tableRow = (TableRow) listLayout.getChildAt(0);
			TextView bookNmView = (TextView) tableRow.getChildAt(0);
			bookNmView.setText(naviText);
			// The tag lets the shared listener know which bookmark was tapped.
			listLayout.setTag(bookmark);

			// 이동버튼 리스너
			listLayout.setOnClickListener(new View.OnClickListener() {
				/**
				 * Called when a view has been clicked.
				 */
				public void onClick(View v) {
					// Stores the bookmark's book and chapter as the current ones in settings, then
					// opens the reading screen.
					BookmarkDto bookmark = (BookmarkDto) v.getTag();

					// 현재책 셋팅
					BaseSettingsAct.setCurrentBookNo(self, bookmark.getBookNo());
					// 현재장 셋팅
					BaseSettingsAct.setCurrentChapterNo(self, bookmark.getChapterNo());

					// 선택된 레이아웃의 백그라운드 변경
					v.setBackgroundColor(Color.rgb(247, 170, 0));
					// The row is highlighted orange with black text, and the screen then finishes.
					TableLayout tableLayout = (TableLayout)v;
					TableRow tableRow = (TableRow) tableLayout.getChildAt(0);
					TextView bookNmView = (TextView) tableRow.getChildAt(0);
					bookNmView.setTextColor(Color.BLACK);

					// 본문 읽기 화면
					startActivity(new Intent(self, BibleReadAct.class));
					finish();
				}
			});

			// 폰트 셋팅
			int fontSize = BaseSettingsAct.getBibleBookmarkFontSize(self);
			bookNmView.setTextSize(fontSize);

			// 삭제버튼
			final Button deleteBtn = (Button) tableRow.getChildAt(1);
			// The button carries its row's bookmark so the click can record which bookmark to
			// delete.
			deleteBtn.setTag(bookmark);
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				/**
				 * Called when a view has been clicked.
				 */
				public void onClick(View v) {
					// 삭제버튼 클릭 시 다이얼로그 호출
					selectedBookmarkDto = (BookmarkDto) v.getTag();
					// The confirm's yes handler deletes whatever selectedBookmarkDto holds, so the
					// selection must be set before the dialog is shown.
					self.showDialog(DIALOG_DELETE_CONFIRM);
				}
			});

			return listLayout;
		}
	}
}
