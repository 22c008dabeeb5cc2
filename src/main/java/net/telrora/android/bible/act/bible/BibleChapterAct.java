/*
 * Shows the chapters of the current book as a grid of numbered buttons, from 1 to the book's
 * chapter count, with the current chapter drawn in magenta. Tapping a button parses its label back
 * to a number, stores it as the current chapter in settings and opens the reading screen. Back
 * also leads to the reading screen and closes this one.
 */
package net.telrora.android.bible.act.bible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.util.DatabaseUtil;

/**
 * 장 리스트 화면
 */
public class BibleChapterAct extends Activity {

	private BibleChapterAct self = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.bible_menu_chapter);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bible_chapters);

		GridView grid = (GridView) findViewById(R.id.layout_bible_chapters_result_grid);

		// 현재 책
		BookDto book = DatabaseUtil.bookDao.getCurrentBook(this);
		
		// 장 리스트 생성
		String[] chapters = new String[book.getChapterCnt()];
		// Labels are 1-based, e.g. a chapter count of 3 gives "1", "2", "3".
		for (int i = 0; i < chapters.length; i++) {
			chapters[i] = String.valueOf(i + 1);
		}

		ChapterAdapter adapter = new ChapterAdapter(this, chapters);
		grid.setAdapter(adapter);
		
		int chapterNo = BaseSettingsAct.getCurrentChapterNo(this); 
		// Grid positions start at 0, so chapter 5 is selected at position 4.
		grid.setSelection(chapterNo - 1);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
           // Back opens the reading screen instead of returning to the previous screen.
           if(keyCode == KeyEvent.KEYCODE_BACK) {
                // 본문 읽기 화면으로
        	   Intent intent = new Intent(self, BibleReadAct.class);
        	   startActivity(intent);
        	   self.finish();
        	   return false;
           } else {
        	   return super.onKeyDown(keyCode, event); 
    	   }
    }
	
	/**
	 * 리스트 어댑터
	 */
	public class ChapterAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private String[] chapterNos;

		public ChapterAdapter(Context context, String[] chapterNos) {
			mInflater = LayoutInflater.from(context);
			this.chapterNos = chapterNos;
		}

		public int getCount() {
			return chapterNos.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new button is inflated for each call, and the current chapter is read again each time.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 레이아웃 렌더링
			Button chapterNoBtn = (Button) mInflater.inflate(
					R.layout.bible_chapters_chapter_no, null);
			chapterNoBtn.setText(chapterNos[position]);

			// 현재 성경 장번호
			int currentChapterNo = BaseSettingsAct.getCurrentChapterNo(self);
			
			// 현재 선택된 장은 다른 색으로 표시
			if( Integer.parseInt(chapterNos[position]) == currentChapterNo ) {
				chapterNoBtn.setTextColor(Color.MAGENTA);
			}
			
			// 장 선택 리스너
			chapterNoBtn.setOnClickListener(new View.OnClickListener() {
				/**
				 * Called when a view has been clicked.
				 */
				public void onClick(View v) {
					Button chapterNoBtn = (Button) v;
					
					CharSequence chapterNoCharSeq = chapterNoBtn.getText();
					// The chapter comes from the button text, so labels must stay plain integers
					// or parseInt throws.
					int chapterNo = Integer.parseInt(chapterNoCharSeq.toString());
					
					BaseSettingsAct.setCurrentChapterNo(self, chapterNo);

					// 본문 읽기 화면으로
					startActivity(new Intent(self, BibleReadAct.class));

					self.finish();
				}
			});

			return chapterNoBtn;
		}
	}
}
