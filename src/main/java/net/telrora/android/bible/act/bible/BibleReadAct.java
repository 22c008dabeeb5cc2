/*
 * Shows one chapter of the current translation as a table of verse rows, taking the bible code,
 * book and chapter from the BaseSettingsAct settings. loadData queries the verses, highlights and
 * memos through the DatabaseUtil DAOs and builds one row per verse. Each row is colored by theme
 * and by whether the cached highlight and memo lists contain its verse. The chapter buttons and
 * chapter-changing actions move the position through BibleUtil or the settings, start a fresh
 * instance of this activity and finish the current one. A long press records the chosen verse in
 * fields that the managed dialogs built in onCreateDialog read later, so those fields must be set
 * before the dialog is shown.
 */
package net.telrora.android.bible.act.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BibleDto;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.dto.bible.VerseDto;
import net.telrora.android.bible.dto.info.BookmarkDto;
import net.telrora.android.bible.dto.info.HighlightDto;
import net.telrora.android.bible.dto.info.MemoDto;
import net.telrora.android.bible.util.BibleUtil;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;
import net.telrora.android.bible.view.ViewEventInformer;
import net.telrora.android.bible.view.ViewEventListener;

/**
 * Handles clicks for the six navigator buttons itself, and gets size changes from the
 * ViewEventInformer wired up in onCreate.
 */
public class BibleReadAct extends Activity implements View.OnClickListener, ViewEventListener {
	private BibleReadAct self = this;//내부클래스에서 참조용
	private String selectedNaviText;//이동 경로(성, 장, 절)
	private String selectedVerseText;//선택한 구절
	/**
	 * Set only by a row's long press; the highlight toggle and the memo dialog use it as the verse
	 * key.
	 */
	private int selectedVerseNo;//선택한 구절번호
	/**
	 * The long-pressed row, repainted in place after a highlight toggle or memo save instead of
	 * rebuilding the whole table.
	 */
	private TableRow selectedTableRow;
	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog builds a different dialog for each
	 * one.
	 */
	private static final int DIALOG_MENU_TEXT = 0;//메뉴 다이얼로그(SMS, 이메일, 밑줄, 메모)
	private static final int DIALOG_BOOKMARK_NM_INPUT = 1;//북마크명 입력 다이얼로그
	private static final int DIALOG_SELECT_BIBLE = 2;//번역본 선택 다이얼로그
	private static final int DIALOG_BIBLE_DATA_ERROR = 3;//성경에 의해 에러발생할 때 호출
	private static final int DIALOG_WRITE_MEMO = 4;//메모 입력 다이얼로그
	/**
	 * Filled by loadData and refreshed after each highlight toggle; isHighlight scans it once per
	 * call.
	 */
	private ArrayList<HighlightDto> highlightDtoList;//해당성경의 밑줄 리스트
	private ArrayList<MemoDto> memoDtoList;//해당성경의 메모 리스트
	private String listMenuSendSMS;//SMS 전송 메뉴 글자
	private String listMenuSendEmail;//이메일 전송 메뉴 글자
	private String listMenuToggleHighlight;//밑줄 메뉴 글자
	private String listMenuWriteMemo;//메모 작성 메뉴 글자
	private boolean toBottom = false;//장의 맨 아래로 스크롤할지 여부(맨 위에서 이전 장으로 이동한 경우)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_read);
		// Labels read once here. The verse menu picks its action by comparing the tapped text
		// against these strings, so two labels with the same text would both run the first
		// matching action.
		listMenuSendSMS = getString(R.string.bible_read_menu_send_sms);
		listMenuSendEmail = getString(R.string.bible_read_menu_send_email);
		listMenuToggleHighlight = getString(R.string.bible_read_menu_toggle_highlight);
		listMenuWriteMemo = getString(R.string.bible_read_menu_write_memo);
		//화면 크기 변화 이벤트
		ViewEventInformer viewEventInformer = (ViewEventInformer) findViewById(R.id.layout_bible_read_view_event_informer);
		// After this, onSizeChanged runs whenever the informer view is resized, including the
		// first layout of the rows.
		viewEventInformer.setViewEventListener(this);
		//버튼 클릭 이벤트 리스너 설정
		findViewById(R.id.layout_bible_read_book_button).setOnClickListener(this);
		findViewById(R.id.layout_bible_read_chapter_button).setOnClickListener(this);
		findViewById(R.id.layout_bible_read_up_button).setOnClickListener(this);
		findViewById(R.id.layout_bible_read_down_button).setOnClickListener(this);
		findViewById(R.id.layout_bible_read_previous_button).setOnClickListener(this);
		findViewById(R.id.layout_bible_read_next_button).setOnClickListener(this);
		//테마 설정
		setReadTheme();
		//화면 데이터 로딩 및 화면에 설정
		try {
			// Any exception from the queries or from building the rows ends up in the catch and
			// shows the data error dialog. That dialog's OK button resets the bible code and
			// closes the screen.
			loadData();
		} catch (Exception e) {
			// The current bible has no data for the current book or chapter.
			showDialog(DIALOG_BIBLE_DATA_ERROR);
		}
		//이전 장의 맨 아래로 이동한 경우
		Bundle extras = getIntent().getExtras();
		// Read after loadData but still in time, because layout, and so onSizeChanged, only
		// happens after onCreate returns.
		if(extras != null){
			toBottom = (Boolean) extras.get("toBottom");
		}
	}
	/** 밝은 테마 설정인 경우 */
	private void setReadTheme(){
		// Only the white theme changes these views; under any other theme they keep the colors
		// from the layout resource.
		if(BaseSettingsAct.getTheme(this).equals(Global.THEME_WHITE)){
			findViewById(R.id.layout_bible_read_navibar_table).setBackgroundColor(Color.rgb(228, 228, 228));
			findViewById(R.id.layout_bible_read_result_scroll).setBackgroundColor(Color.WHITE);
			findViewById(R.id.layout_bible_read_result_table).setBackgroundColor(Color.WHITE);
			//네비게이터 버튼
			Button bookButton = (Button) findViewById(R.id.layout_bible_read_book_button);
			bookButton.setTextColor(Color.BLACK);
			Button chapterButton = (Button) findViewById(R.id.layout_bible_read_chapter_button);
			chapterButton.setTextColor(Color.BLACK);
		}
	}
	/** 글자 크기 변경등의 이유로 레이아웃이 변경되면 실행*/
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight){
		ScrollView scrollView = (ScrollView)findViewById(R.id.layout_bible_read_result_scroll);
		// toBottom is reset after the first jump, so later size changes keep the reader's place.
		if(toBottom){
			// Jumps to the end of the chapter, so pressing up at the top of a chapter lands on the
			// last verses of the previous one.
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			toBottom = false;
		}
	}
	/** 한페이지 위로 - 구절넘버대상 */    
	private void scrollToUpPage(){
		ScrollView scrollView = (ScrollView)findViewById(R.id.layout_bible_read_result_scroll);
       	// scrollTo clamps at zero, so near the top this simply goes to the start.
       	scrollView.scrollTo(0, scrollView.getScrollY() - scrollView.getHeight());
		// A ScrollView hosts a single child, so the outer loop runs once, over the result table.
		// After moving one page up, the code snaps to the first row whose top is at or below the
		// new position, so the page starts on a verse. For example, height 600 and scrollY 900
		// give 300; with row tops 0, 250 and 480 it then scrolls to 480.
		ArrayList<Integer> list = new ArrayList<Integer>();
    	for(int i=0;i<scrollView.getChildCount();i++){
    		TableLayout tableLayout = (TableLayout)scrollView.getChildAt(i);
    		for(int j=0;j<tableLayout.getChildCount();j++){
    			TableRow tableRow = (TableRow)tableLayout.getChildAt(j);
    			list.add(tableRow.getTop());
    		}
    		int currentHeight = scrollView.getScrollY();
    		for(int j=0;j<list.size();j++){
    			if(list.get(j) >= currentHeight){
    				scrollView.scrollTo(0, list.get(j));
    				break;
    			}
    		}
    	}    		
	}
	/** 한페이지 아래로 - 구절넘버대상 */
	private void scrollToDownPage(){
		ScrollView scrollView = (ScrollView)findViewById(R.id.layout_bible_read_result_scroll);
		// Row bottoms are collected top to bottom, so the search below finds the first row cut off
		// by the viewport's lower edge.
		ArrayList<Integer> list = new ArrayList<Integer>();
    	for(int i=0;i<scrollView.getChildCount();i++){
    		TableLayout tableLayout = (TableLayout)scrollView.getChildAt(i);
    		for(int j=0;j<tableLayout.getChildCount();j++){
    			TableRow tableRow = (TableRow)tableLayout.getChildAt(j);
    			list.add(tableRow.getBottom());
    		}
    		// This is the bottom edge of the viewport. The first row whose bottom passes it is the
    		// partly visible row, and scrolling to the previous row's bottom puts that row at the
    		// top. For example, scrollY 0, height 600 and bottoms 200, 450 and 700 give a scroll
    		// to 450. A first row taller than the viewport has no previous row: it moves one page.
    		int currentHeight = scrollView.getScrollY() + scrollView.getHeight();
    		// If every bottom fits inside the viewport, no scroll happens. onClick only calls this
    		// when the table extends below the viewport.
    		for(int j=0;j<list.size();j++){
    			if(list.get(j) > currentHeight){
    				scrollView.scrollTo(0, j > 0 ? list.get(j-1) : currentHeight);
    				break;
    			}
    		}
    	}    		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the menu inflated from the resource.
		getMenuInflater().inflate(R.menu.bible_read, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items that open another screen finish this one, so getting back needs a fresh start of
		// this activity. The font items save the new size and rebuild the table, which also
		// replays the chapter animation.
		switch(item.getItemId()) {
	        case R.id.menu_bible_read_view_bookmark_item:
	        	startActivity(new Intent(self, BibleBookmarkAct.class));
	        	finish();
				return true;
	        case R.id.menu_bible_read_add_bookmark_item:
	        	showDialog(DIALOG_BOOKMARK_NM_INPUT);
				return true;
	        case R.id.menu_bible_read_search_item:
	        	//검색 액티비티
	        	startActivity(new Intent(self, BibleSearchAct.class));
	        	finish();
				return true;
	        case R.id.menu_bible_read_bible_item:
	        	showDialog(DIALOG_SELECT_BIBLE);
				return true;
	        case R.id.menu_bible_read_highlight_item:
	        	startActivity(new Intent(self, BibleHighlightAct.class));
	        	finish();
				return true;
	        case R.id.menu_bible_read_memo_item:
	        	startActivity(new Intent(self, BibleMemoAct.class));
	        	finish();
				return true;
	        case R.id.menu_bible_read_font_up_item:
	        	// The size is stored in settings first, because loadData reads it again for every
	        	// TextView.
	        	int increasedFontSize = BaseSettingsAct.getBibleReadFontSize(this) + 1;
	        	BaseSettingsAct.setBibleReadFontSize(this, increasedFontSize);
        		loadData();
	        	return true;
	        case R.id.menu_bible_read_font_down_item:
	        	int decreasedFontSize = BaseSettingsAct.getBibleReadFontSize(this) - 1;
	        	BaseSettingsAct.setBibleReadFontSize(this, decreasedFontSize);
        		loadData();
	        	return true;
	    }    
	    // Returning false for unknown items leaves them to the default handling.
	    return false ;
	}
	/** 밑줄여부 조회*/
	private boolean isHighlight(HighlightDto highlightDto){
		// All four keys are compared. Because the list was queried for the current bible, book and
		// chapter, in practice the verse number decides. Building a chapter therefore costs rows
		// times highlights comparisons.
		for(int i=0;i<highlightDtoList.size();i++){
			HighlightDto loopDto = highlightDtoList.get(i);
			if(loopDto.getBibleCd()	.equals(	highlightDto.getBibleCd())	&&
				loopDto.getBookNo()		==			highlightDto.getBookNo()	&&
				loopDto.getChapterNo()	==			highlightDto.getChapterNo()	&&
				loopDto.getVerseNo()	==			highlightDto.getVerseNo()				){
				return true;
			}
		}
		return false;
	}
	/** 메모여부 조회 */
	private boolean hasMemo(MemoDto memoDto){
		// Same four-key linear match as isHighlight, against the memo list loaded for the current
		// chapter.
		for(int i=0;i<memoDtoList.size();i++){
			MemoDto loopDto = memoDtoList.get(i);
			if(loopDto.getBibleCd()		.equals(	memoDto.getBibleCd())		&&
			   loopDto.getBookNo()		==			memoDto.getBookNo()			&&
			   loopDto.getChapterNo()	==			memoDto.getChapterNo()		&&
			   loopDto.getVerseNo()		==			memoDto.getVerseNo()				){
				return true;
			}
		}
		return false;
	}
	/** 테이블 초기화(최상단 등록 by addView) */
	private void loadData(){
		//밑줄리스트 셋팅
		highlightDtoList = DatabaseUtil.highlightDao.selectHighlightList(
				BaseSettingsAct.getCurrentBibleCd(self), 
				BaseSettingsAct.getCurrentBookNo(self), 
				BaseSettingsAct.getCurrentChapterNo(self));
		//메모리스트 셋팅
		memoDtoList = DatabaseUtil.memoDao.selectMemoList(
				BaseSettingsAct.getCurrentBibleCd(self), 
				BaseSettingsAct.getCurrentBookNo(self), 
				BaseSettingsAct.getCurrentChapterNo(self));
		//애니매이션
		String chapterAnimation = BaseSettingsAct.getBibleReadChapterAnimation(this);
		// "None" and unknown values play nothing.
		if(chapterAnimation.equals(Global.ANIM_FADE_IN)){
			// The animation is started on the scroll view before its rows are replaced. The
			// highlight and memo lists above are loaded first because the row helpers below read
			// them.
			findViewById(R.id.layout_bible_read_result_scroll).startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.base_common_fade_in));
		}else if(chapterAnimation.equals(Global.ANIM_SLIDE_LEFT)){
			findViewById(R.id.layout_bible_read_result_scroll).startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.base_common_slide_left));
		}else if(chapterAnimation.equals(Global.ANIM_SLIDE_RIGHT)){
			findViewById(R.id.layout_bible_read_result_scroll).startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.base_common_slide_right));
		}else if(chapterAnimation.equals(Global.ANIM_SLIDE_UP)){
			findViewById(R.id.layout_bible_read_result_scroll).startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.base_common_slide_up));
		}else if(chapterAnimation.equals(Global.ANIM_SLIDE_DOWN)){
			findViewById(R.id.layout_bible_read_result_scroll).startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.base_common_slide_down));
		}
		//데이터 셋팅
		String bibleCd = BaseSettingsAct.getCurrentBibleCd(this);
		// Position values are read from settings, so callers change the chapter by updating
		// settings before calling this or restarting the activity.
		int bookNo	  = BaseSettingsAct.getCurrentBookNo(this);
		int chapterNo = BaseSettingsAct.getCurrentChapterNo(this);
		TableLayout tableLayout = (TableLayout)findViewById(R.id.layout_bible_read_result_table);
		// Clearing the table first keeps a reload, such as after a font change, from appending a
		// second copy of the chapter.
		tableLayout.removeAllViews();
		// An empty result leaves an empty table, but the navigator buttons and the title are still
		// updated below.
		ArrayList<VerseDto> verseDtoList = DatabaseUtil.verseDao.selectVerseList(
				bibleCd, bookNo, chapterNo);
		for(int i=0;i<verseDtoList.size();i++){
			VerseDto verseDto = verseDtoList.get(i);
			TableRow row = new TableRow(this);
			TextView tvVerseNo = new TextView(this);
			tvVerseNo.setText(verseDto.getVerseNo() + "");
			// The font size is applied to both cells of every row, so a font change only shows
			// after the table is rebuilt.
			tvVerseNo.setTextSize(BaseSettingsAct.getBibleReadFontSize(this));
			tvVerseNo.setGravity(Gravity.RIGHT);
			tvVerseNo.setPadding(3, 0, 5, 0 /*left, top, right, bottom*/);
			TextView tvContents = new TextView(this);
			tvContents.setText(verseDto.getContents());
			tvContents.setTextSize(BaseSettingsAct.getBibleReadFontSize(this));
			tvContents.setGravity(Gravity.LEFT);
			tvContents.setPadding(0, 0, 5, 0 /*left, top, right, bottom*/);
			//Row에 해당 데이터에 대한 밑줄 여부 저장(Row 배경색)
			HighlightDto highlightDto = new HighlightDto();
			// The highlight key takes the bible code from settings, while the memo key below takes
			// it from the verse. Both lists were queried with the settings code.
			highlightDto.setBibleCd(BaseSettingsAct.getCurrentBibleCd(self));
			highlightDto.setBookNo(verseDto.getBookNo());
			highlightDto.setChapterNo(verseDto.getChapterNo());
			highlightDto.setVerseNo(verseDto.getVerseNo());
			//메모여부
			MemoDto memoDto = new MemoDto();
			memoDto.setBibleCd(verseDto.getBibleCd());
			memoDto.setBookNo(verseDto.getBookNo());
			memoDto.setChapterNo(verseDto.getChapterNo());
			memoDto.setVerseNo(verseDto.getVerseNo());
			//테마
			String theme = BaseSettingsAct.getTheme(this);
			// Base colors are set before the highlight and memo helpers run, because those helpers
			// override them. Under the black theme nothing is set here, and the helpers supply the
			// text colors.
			if(theme.equals(Global.THEME_WHITE)){
				row.setBackgroundColor(Color.WHITE);
				tvVerseNo.setTextColor(Color.BLUE);
				tvVerseNo.setBackgroundColor(Color.WHITE);
				tvContents.setTextColor(Color.BLACK);
				tvContents.setBackgroundColor(Color.WHITE);
			}	
			//밑줄
			setHightlightText(highlightDto, row, tvVerseNo, tvContents);
			//메모
			setMemoText(memoDto, row, tvVerseNo, tvContents);
			// Captured by the long-click listener, which runs long after this loop iteration.
			final int verseNo = verseDto.getVerseNo();//롱클릭리스너에서 사용할 구절번호
			row.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					// Child 1 is the contents cell, because of the add order further down.
					TextView verseTextView = (TextView)((TableRow)view).getChildAt(1);
					selectedVerseText = verseTextView.getText().toString();
					BookDto bookDto = DatabaseUtil.bookDao.getCurrentBook(self);
					// Builds navigation text such as "BookName, 3, 16", later used as the prefix
					// of shared text.
					selectedNaviText = bookDto.getBookNm() + ", " + BaseSettingsAct.getCurrentChapterNo(self) + ", " + verseNo;
					selectedVerseNo = verseNo;//onCreateDialog에서 사용하기 위해 필드에 저장
					selectedTableRow = (TableRow)view;
					// Removing the dialog first makes onCreateDialog rebuild it with this verse's
					// title. A cached one would still show the previously chosen verse.
					self.removeDialog(DIALOG_MENU_TEXT);
					self.showDialog(DIALOG_MENU_TEXT);
					// Returning false reports the long press as not consumed.
					return false;
				}
			});
			//addView
			row.addView(tvVerseNo);
			row.addView(tvContents);
			tableLayout.addView(row);
		}
		tableLayout.invalidate();//화면의 뷰를 다시 그림
		tableLayout.requestLayout();//레이아웃 다시 계산
		//네비게이터에 정보 로딩(성/장)(성경명은 Top에 로딩)
		String bookNm = DatabaseUtil.bookDao.getCurrentBook(this).getBookNm();
		Button bookButton = (Button) findViewById(R.id.layout_bible_read_book_button);
		bookButton.setText(bookNm);
		Button chapterButton = (Button) findViewById(R.id.layout_bible_read_chapter_button);
		chapterButton.setText(chapterNo + "");
		BibleDto bibleDto = DatabaseUtil.bibleDao.selectBibleDto(bibleCd);
		// The title is built as "book, chapter, translation name".
		String title = bookNm + ", " + chapterNo + ", " +bibleDto.getBibleNm();
		setTitle(title);
	}
	/** 밑줄설정(밑줄인 경우,아닌 경우) */
	private void setHightlightText(HighlightDto highlightDto, TableRow row,
			TextView tvVerseNo, TextView tvContents) {
		String theme = BaseSettingsAct.getTheme(this);
		if(theme.equals(Global.THEME_WHITE)){
			// Under the white theme a highlight paints the row and the contents cell orange and
			// keeps the number cell white. Under the black theme only the text brightens. Any
			// other theme value leaves the colors unchanged.
			if(isHighlight(highlightDto)){
				row.setBackgroundColor(Color.rgb(247,170,0));
				tvVerseNo.setBackgroundColor(Color.WHITE);
				tvContents.setBackgroundColor(Color.rgb(247,170,0));
			}else{
				row.setBackgroundColor(Color.WHITE);
				tvVerseNo.setBackgroundColor(Color.WHITE);
				tvContents.setBackgroundColor(Color.WHITE);
			}
		}else if(theme.equals(Global.THEME_BLACK)){
			if(isHighlight(highlightDto)){
				tvVerseNo.setTextColor(Color.WHITE);
				tvContents.setTextColor(Color.WHITE);
			}else{
				tvVerseNo.setTextColor(Color.LTGRAY);
				tvContents.setTextColor(Color.LTGRAY);
			}
		}
	}
	/** 메모 설정(화면설정) */
	private void setMemoText(MemoDto memoDto, TableRow row, TextView tvVerseNo,	TextView tvContents) {
		String theme = BaseSettingsAct.getTheme(this);
		if(theme.equals(Global.THEME_WHITE)){
			// This marks the verse-number cell only. In loadData it runs after the highlight
			// helper, so under the black theme the memo state decides the number's text color,
			// whatever the highlight state is.
			if(hasMemo(memoDto)){
				tvVerseNo.setTextColor(Color.RED);
				tvVerseNo.setBackgroundColor(Color.WHITE);
			}else{
				tvVerseNo.setTextColor(Color.BLUE);
				tvVerseNo.setBackgroundColor(Color.WHITE);
			}
		}else if(theme.equals(Global.THEME_BLACK)){
			// A memo gives white text on dark gray; with no memo the cell is light gray on black.
			if(hasMemo(memoDto)){
				tvVerseNo.setTextColor(Color.WHITE);
				tvVerseNo.setBackgroundColor(Color.rgb(90, 90, 90));
			}else{
				tvVerseNo.setTextColor(Color.LTGRAY);
				tvVerseNo.setBackgroundColor(Color.BLACK);
			}
		}
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		ScrollView sv = (ScrollView)findViewById(R.id.layout_bible_read_result_scroll);
		TableLayout tableLayout = (TableLayout)findViewById(R.id.layout_bible_read_result_table);
		// The previous and next buttons update the position in settings through BibleUtil and then
		// restart this activity, which reloads through onCreate.
		switch(id){
			case R.id.layout_bible_read_book_button:
				startActivity(new Intent(this, BibleIndexAct.class));
				finish();
				break;
			case R.id.layout_bible_read_chapter_button:
				startActivity(new Intent(this, BibleChapterAct.class));
				finish();
				break;
			case R.id.layout_bible_read_previous_button:
				BibleUtil.movePrevious(this);
				startActivity(new Intent(this, BibleReadAct.class));
				finish();
				break;
			case R.id.layout_bible_read_next_button:
				BibleUtil.moveNext(this);
				startActivity(new Intent(this, BibleReadAct.class));
				finish();
				break;
			case R.id.layout_bible_read_up_button:
				// At scroll position zero, up goes to the previous chapter and passes toBottom, so
				// the new instance opens on that chapter's last verses.
				if(sv.getScrollY() == 0){
					//맨위일경우 이전 장의 맨 아래로
					BibleUtil.movePrevious(this);
					Intent intent = new Intent(this, BibleReadAct.class);
					intent.putExtra("toBottom", true);
					startActivity(intent);
					finish();
				}else{
					scrollToUpPage();
				}
				break;
			case R.id.layout_bible_read_down_button:
				// The end is reached when the table fits in the viewport or is scrolled exactly to
				// its bottom. For example, viewport 600, table 1500 and scrollY 900 give 1500,
				// which moves to the next chapter.
				if(sv.getHeight() >= tableLayout.getHeight() || sv.getHeight() + sv.getScrollY() == tableLayout.getHeight()){
					//맨밑의 경우 다음 장으로
					BibleUtil.moveNext(this);
					startActivity(new Intent(this, BibleReadAct.class));
					finish();
				}else{
					scrollToDownPage();
				}
				break;
		}
	} 
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are cached per id until removeDialog is called. Every handler here
		// removes its dialog, so the next showDialog rebuilds it from the current fields. An
		// unknown id returns null.
		Dialog dialog = null;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		switch(id) {
			case DIALOG_MENU_TEXT: {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// The title is the verse text stored by the long-click listener.
					builder.setTitle(selectedVerseText);
					//리스트로 보기
					ListView listView = new ListView(self);
					String[] menuNms = {	listMenuSendSMS,
											listMenuSendEmail,
											listMenuToggleHighlight,
											listMenuWriteMemo};
					ArrayAdapter<String> listAdapter = new ArrayAdapter<String> (self,
				           	android.R.layout.simple_list_item_1, menuNms);
					listView.setAdapter(listAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							// The action is chosen by the tapped label text, not by position.
							TextView tv = (TextView) itemView;
							String menuNm = tv.getText().toString();
							if(menuNm.equals(listMenuSendSMS)){		//SMS전송
								// The body reads "[book, chapter, verse] text", built from the
								// fields set at the long press.
								Intent smsIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse("sms:"));//헷갈리지 말자 "smsto:" 가 아니다.
								smsIntent.putExtra("sms_body", "[" + selectedNaviText + "] " + selectedVerseText);//SMS의 TEXT 입력
								// The menu is removed before leaving, so it is not restored over
								// the reader on return.
								self.removeDialog(DIALOG_MENU_TEXT);
								startActivity(smsIntent);
							}else if(menuNm.equals(listMenuSendEmail)){		//이메일 전송
								// The subject carries the navigation text and the body the same
								// bracketed verse text as the SMS.
								Intent emailIntent = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
								emailIntent.setType("text/plain");
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[WithBible] " + selectedNaviText);
								emailIntent.putExtra(Intent.EXTRA_TEXT, "[" + selectedNaviText + "] " + selectedVerseText);
								self.removeDialog(DIALOG_MENU_TEXT);
								startActivity(emailIntent);
							} else if(menuNm.equals(listMenuToggleHighlight)){		//밑줄
								// The key is built from settings plus the long-pressed verse
								// number, so it points at the selected row's verse.
								HighlightDto highlightDto = new HighlightDto();
								highlightDto.setBibleCd(BaseSettingsAct.getCurrentBibleCd(self));
								highlightDto.setBookNo(BaseSettingsAct.getCurrentBookNo(self));
								highlightDto.setChapterNo(BaseSettingsAct.getCurrentChapterNo(self));
								highlightDto.setVerseNo(selectedVerseNo);
								DatabaseUtil.highlightDao.toggleHighlight(highlightDto);
								//전체 데이터 중 어떤 데이터만 수정할지 몰라서 아래처럼 화면에 쿼리하여 셋팅
								//밑줄리스트 셋팅
								highlightDtoList = DatabaseUtil.highlightDao.selectHighlightList(
										BaseSettingsAct.getCurrentBibleCd(self), 
										BaseSettingsAct.getCurrentBookNo(self), 
										BaseSettingsAct.getCurrentChapterNo(self));
								// The same key is checked against the refreshed list, and only the
								// selected row is repainted.
								setHightlightText(highlightDto, selectedTableRow, 
										(TextView)selectedTableRow.getChildAt(0), 
										(TextView)selectedTableRow.getChildAt(1));
								self.removeDialog(DIALOG_MENU_TEXT);
							}else if(menuNm.equals(listMenuWriteMemo)){		//메모
								// Both dialogs are removed before showing, so the memo dialog is
								// built for the currently selected verse.
								self.removeDialog(DIALOG_MENU_TEXT);
								// Built fresh for this verse, even if Back left the last one.
								self.removeDialog(DIALOG_WRITE_MEMO);
								self.showDialog(DIALOG_WRITE_MEMO);
							}
						}
					});
					builder.setView(listView);
					dialog = builder.create();				
			}	break;
			case DIALOG_BOOKMARK_NM_INPUT: {			
					// The bookmark is taken for the current book and chapter only; no verse is
					// stored.
					BookDto bookDto = DatabaseUtil.bookDao.getCurrentBook(this);
					int chapterNo = BaseSettingsAct.getCurrentChapterNo(this);
					//제목창
					String title = bookDto.getBookNm() + " , " + chapterNo;
					//사후처리
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.bible_bookmark_enter_bookmark_nm);
					// The layout's child 0 is the title TextView and child 1 the name EditText;
					// the OK handler depends on this order.
					final View dialogInput = layoutInflater.inflate(R.layout.bible_read_bookmark_input, null);
					if(title != null && !title.equals("")){
						LinearLayout linearLayout = (LinearLayout)dialogInput;
						TextView textView = (TextView) linearLayout.getChildAt(0);
						textView.setText(title);
					}
					builder.setView(dialogInput);
					builder.setPositiveButton(R.string.base_button_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							LinearLayout linearLayout = (LinearLayout)dialogInput;
							EditText editText = (EditText) linearLayout.getChildAt(1);
							// A blank name becomes the default bookmark name from resources, and a
							// non-blank name is stored trimmed.
							String bookmarkNm = editText.getText().toString();
							if (bookmarkNm != null) {
								//bookmarkNm이 null일 때 nullPointException이 발생하므로
								if(bookmarkNm == null || bookmarkNm.trim().equals("")){//공백일때는 기본 북마크명으로 바꿈
									bookmarkNm = self.getString(R.string.bible_bookmark_empty_bookmark_nm);
								}
								int bookNo = BaseSettingsAct.getCurrentBookNo(self);
								int chapterNo = BaseSettingsAct.getCurrentChapterNo(self);
								BookmarkDto bookmarkDto = new BookmarkDto();
								bookmarkDto.setBookmarkNm(bookmarkNm.trim());//앞뒤 공백 제거
								bookmarkDto.setBibleCd(BaseSettingsAct.getCurrentBibleCd(self));
			        			bookmarkDto.setBookNo(bookNo);
			        			bookmarkDto.setChapterNo(chapterNo);
								// Saved with the current bible code, book and chapter read from
								// settings when OK is pressed.
								DatabaseUtil.bookmarkDao.insertBookmark(bookmarkDto);
								Toast.makeText(self, R.string.bible_bookmark_new_bookmark_inserted, Toast.LENGTH_SHORT).show();
								self.removeDialog(DIALOG_BOOKMARK_NM_INPUT);
							}
						}
					});
					builder.setNegativeButton(R.string.base_button_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							self.removeDialog(DIALOG_BOOKMARK_NM_INPUT);
						}
					});
					dialog = builder.create();
			}	break;
			case DIALOG_SELECT_BIBLE:{		//번역본 선택
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.bible_read_select_bible);
					//리스트 생성
					ArrayList<BibleDto> bibleList = DatabaseUtil.bibleDao.selectBibleList();
					String[] bibleNms = new String[bibleList.size()];
					// Stays -1 when the current code is not in the list, so no item shows as
					// checked.
					int selectedIndex = -1;
					for(int i=0;i<bibleList.size();i++){
						bibleNms[i] = bibleList.get(i).getBibleNm();
						if(BaseSettingsAct.getCurrentBibleCd(this).equals(bibleList.get(i).getBibleCd())){
							selectedIndex = i;
						}
					}
					builder.setSingleChoiceItems(bibleNms, selectedIndex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The list is queried again and indexed by the tapped position, so it
							// must come back in the same order as when the names were built.
							ArrayList<BibleDto> bibleInfoList = DatabaseUtil.bibleDao.selectBibleList();
							String bibleCd = bibleInfoList.get(which).getBibleCd();
							self.removeDialog(DIALOG_SELECT_BIBLE);
							// Choosing the translation already in use just closes the dialog
							// without reloading.
							if(!bibleCd.equals(BaseSettingsAct.getCurrentBibleCd(self))){
								BaseSettingsAct.setCurrentBibleCd(self, bibleCd);
								startActivity(new Intent(self, BibleReadAct.class));
								finish();
							}
						}
					});
					dialog = builder.create();
			}	break;
			case DIALOG_BIBLE_DATA_ERROR:{			//성경 데이터 내부적 로딩 오류
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.bible_read_bible_data_error);
					builder.setPositiveButton(R.string.base_button_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							self.removeDialog(DIALOG_BIBLE_DATA_ERROR);
							// The default code is stored and the screen closes without starting
							// another reader, so the next opening reads with the default
							// translation.
							BaseSettingsAct.setCurrentBibleCd(self, Global.DEFAULT_BIBLE_CD);//KJV로 강제
							self.finish();
						}
					});
					dialog = builder.create();
			}	break;
			case DIALOG_WRITE_MEMO: {
            	//선택된데이터생성
            	final MemoDto selectedMemoDto = new MemoDto();
            	// The key is fixed when the dialog is built. The verse menu removes this dialog
            	// before showing it, so each verse gets its own.
            	selectedMemoDto.setBibleCd(BaseSettingsAct.getCurrentBibleCd(self));
            	selectedMemoDto.setBookNo(BaseSettingsAct.getCurrentBookNo(self));
            	selectedMemoDto.setChapterNo(BaseSettingsAct.getCurrentChapterNo(self));
            	selectedMemoDto.setVerseNo(selectedVerseNo);
				//기존 메모 조회
				MemoDto memoDto = DatabaseUtil.memoDao.selectMemo(selectedMemoDto);
				//다이얼로그 생성
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final View dialogMemoInput = layoutInflater.inflate(R.layout.bible_read_memo_input, null);
				LinearLayout linearLayout = (LinearLayout)dialogMemoInput;
				// The memo layout nests LinearLayout, then ScrollView, then EditText; the save
				// handler walks the same path.
				ScrollView scrollView = (ScrollView)linearLayout.getChildAt(0);
				EditText editText = (EditText)scrollView.getChildAt(0);
				if(memoDto != null && memoDto.getContents() != null){
					editText.setText(memoDto.getContents());//메모 설정
				}
				//데이터 설정
				builder.setTitle(R.string.bible_memo_write_memo);
				builder.setView(dialogMemoInput);
				//버튼 리스너 설정
				builder.setPositiveButton(R.string.base_button_save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						LinearLayout linearLayout = (LinearLayout)dialogMemoInput;
						ScrollView scrollView = (ScrollView)linearLayout.getChildAt(0);
						EditText editText = (EditText)scrollView.getChildAt(0);
						//데이터 삭제
		            	String currentBibleCd = BaseSettingsAct.getCurrentBibleCd(self);
		            	MemoDto memoDto = new MemoDto();
		                memoDto.setBibleCd(currentBibleCd);
		                memoDto.setBookNo(BaseSettingsAct.getCurrentBookNo(self));
		                memoDto.setChapterNo(BaseSettingsAct.getCurrentChapterNo(self));
		                memoDto.setVerseNo(selectedVerseNo);
		                // Saving always deletes the verse's old memo first, then inserts only
		                // non-blank text. So clearing the text and saving removes the memo, and
		                // saving text replaces it.
		                DatabaseUtil.memoDao.deleteMemo(memoDto);
		                //데이터 등록
						String contents = editText.getText().toString();
		    			if(contents != null && !contents.trim().equals("")){//공백("")일때는 메모 삭제만 함
			                memoDto.setContents(contents);
			                DatabaseUtil.memoDao.insertMemo(memoDto);
		    			}
						//전체 데이터 중 어떤 데이터만 수정할지 몰라서 아래처럼 화면에 쿼리하여 셋팅
						//메모리스트 셋팅
						memoDtoList = DatabaseUtil.memoDao.selectMemoList(
								BaseSettingsAct.getCurrentBibleCd(self), 
								BaseSettingsAct.getCurrentBookNo(self), 
								BaseSettingsAct.getCurrentChapterNo(self));
						// The memo list is refreshed before this call, so hasMemo reflects the
						// save and only the selected row's number cell is repainted.
						setMemoText(memoDto, selectedTableRow, 
								(TextView)selectedTableRow.getChildAt(0), 
								(TextView)selectedTableRow.getChildAt(1));
						self.removeDialog(DIALOG_WRITE_MEMO);//onDismiss콜백유념!!
						
					}
				});
				builder.setNegativeButton(R.string.base_button_close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						self.removeDialog(DIALOG_WRITE_MEMO);
					}
				});
				dialog = builder.create();
			}	break;
		}
		// Returned to the dialog manager, which caches it under the id until it is removed.
		return dialog;
	}
}
