/*
 * Shows the book names in three tabs, all, old and new, and opens the reading screen at chapter 1
 * of the tapped book. Each list maps a tap to a book number from its position: position plus 1 in
 * the all and old lists, position plus 40 in the new list. On start it looks up the stored current
 * book, checks it in every list holding its name, and switches to the old or new tab when the name
 * is found there.
 */
package net.telrora.android.bible.act.bible;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

public class BibleIndexAct extends TabActivity {
	private BibleIndexAct self = this;
	private String[] allBookNms;
	private String[] oldBookNms;
	private String[] newBookNms;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {
    	setTitle(R.string.bible_menu_index);
    	super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();  
        // The layout is inflated into the tab content view so the three list ids exist before
        // setContent refers to them.
        LayoutInflater.from(this).inflate(R.layout.bible_index, tabHost.getTabContentView(), true);
         
        String allTabName = getString(R.string.bible_index_tab_nm_all);
        String oldTabName = getString(R.string.bible_index_tab_nm_old);
        String newTabName = getString(R.string.bible_index_tab_nm_new);
        
        tabHost.addTab(tabHost.newTabSpec(allTabName)
         		.setIndicator(allTabName)
        		.setContent(R.id.layout_bible_index_all_list));
        tabHost.addTab(tabHost.newTabSpec(oldTabName)
         		.setIndicator(oldTabName)
        		.setContent(R.id.layout_bible_index_old_list));
        tabHost.addTab(tabHost.newTabSpec(newTabName)
         		.setIndicator(newTabName)
        		.setContent(R.id.layout_bible_index_new_list));

        // Passing null as the title fills the lists with book names only; the click listeners rely
        // on entry i being a book at a fixed offset.
        allBookNms = DatabaseUtil.bookDao.getCurrentBookNms(this, Global.BOOK_TYPE_ALL, null);
        oldBookNms = DatabaseUtil.bookDao.getCurrentBookNms(this, Global.BOOK_TYPE_OLD, null);
        newBookNms = DatabaseUtil.bookDao.getCurrentBookNms(this, Global.BOOK_TYPE_NEW, null);
        
        ListView allList = (ListView)findViewById(R.id.layout_bible_index_all_list);
        ListView oldList = (ListView)findViewById(R.id.layout_bible_index_old_list);
        ListView newList = (ListView)findViewById(R.id.layout_bible_index_new_list);

        // Single-choice mode lets setItemChecked below mark the current book with a radio button.
        allList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        oldList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        newList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        allList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, allBookNms));
        oldList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, oldBookNms));
        newList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, newBookNms));

        allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entry 0 in the all list opens book 1, so this list must start with the first
				// book.
				openBibleReadAct(position + 1);
			}
		});

        oldList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openBibleReadAct(position + 1);
			}
		});

        newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entry 0 in the new list opens book 40; this offset must match the split used by
				// the highlight screen's filter.
				openBibleReadAct(position + 40);
			}
		});
        
        //current selection
        String bibleCd = BaseSettingsAct.getCurrentBibleCd(this);
        BookDto bookDto = DatabaseUtil.bookDao.selectBook(bibleCd, BaseSettingsAct.getCurrentBookNo(this));
        // With no stored book found, nothing is marked and the first tab stays shown.
        if (bookDto == null) {
        	return;
        }
        for (int i=0; i<allBookNms.length; i++) {
        	if (allBookNms[i].equals(bookDto.getBookNm())) {
                allList.setSelection(i);
                allList.setItemChecked(i, true);
        	}
        }
        // Lists are checked in order, so a match in the new list overrides an earlier switch to
        // the old tab.
        for (int i=0; i<oldBookNms.length; i++) {
        	if (oldBookNms[i].equals(bookDto.getBookNm())) {
                oldList.setSelection(i);
                oldList.setItemChecked(i, true);
                tabHost.setCurrentTab(1);
        	}
        }
        for (int i=0; i<newBookNms.length; i++) {
        	if (newBookNms[i].equals(bookDto.getBookNm())) {
                newList.setSelection(i);
                newList.setItemChecked(i, true);
                tabHost.setCurrentTab(2);
        	}
        }
    } //end onCreate
    
    /**
     * Stores the book and chapter 1 as the current position, then replaces this screen with the
     * reading screen.
     */
    private void openBibleReadAct(int bookNo) {
    	BaseSettingsAct.setCurrentBookNo(self, bookNo);
    	BaseSettingsAct.setCurrentChapterNo(self, 1);
        Intent intent = new Intent(self, BibleReadAct.class);
        self.startActivity(intent);
        self.finish();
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
}
