/*
 * Serves as the launcher menu: opens the database, runs one-time data migrations, then either
 * starts the screen chosen in settings or stays as a menu of buttons and list dialogs. Bookmark
 * and highlight migrations are called directly in onCreate, each guarded by a ConfigDao flag that
 * is stored once it returns. For bibles, onCreate gathers old .db files into a map, builds the
 * migrator, shows a progress dialog sized from it, and a Handler polls it every 500 ms. Only when
 * the migrator reports finished is its flag stored and the first screen opened, so a failed run
 * repeats on the next launch.
 */
package net.telrora.android.bible.act.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.bible.BibleBookmarkAct;
import net.telrora.android.bible.act.bible.BibleHighlightAct;
import net.telrora.android.bible.act.bible.BibleIndexAct;
import net.telrora.android.bible.act.bible.BibleManageAct;
import net.telrora.android.bible.act.bible.BibleMemoAct;
import net.telrora.android.bible.act.bible.BiblePlanAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.act.bible.BibleSearchAct;
import net.telrora.android.bible.act.dict.DictManageAct;
import net.telrora.android.bible.act.dict.DictSearchAct;
import net.telrora.android.bible.dao.info.ConfigDao;
import net.telrora.android.bible.util.BibleDataMigrationUtil;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

/**
 * Acts as its own click listener for the six main buttons; onClick dispatches on the clicked
 * view's id.
 */
public class BaseMainAct extends Activity implements View.OnClickListener {
	/**
	 * Refers to this activity from inside the anonymous Handler and dialog listeners, where a bare
	 * this would name the inner object.
	 */
	private BaseMainAct self = this;
	/**
	 * Opened in onCreate and closed in onDestroy; the static DatabaseUtil.configDao is used in
	 * between.
	 */
	private DatabaseUtil databaseUtil;
	/**
	 * Created only when the bible migration has not yet run; onCreateDialog reads it for the
	 * progress maximum, and the handler reads it for progress and completion.
	 */
	private BibleDataMigrationUtil bibleDataMigrationUtil;
	/**
	 * Set when DIALOG_PROGRESS is built in onCreateDialog; the handler moves its bar.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Stays null unless the bible migration starts, which is why onDestroy checks it before
	 * removing messages.
	 */
	private Handler handler;

	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog switches on them.
	 */
	private static final int DIALOG_BIBLE = 0;
	private static final int DIALOG_DICT = 1;
	private static final int DIALOG_PROGRESS = 2;
	
	/**
	 * Menu labels resolved once in onCreate, so that onCreateDialog can build the list dialogs
	 * from them.
	 */
	private String listMenuBibleManage;
	private String listMenuBibleRead;
	private String listMenuBibleReadingPlan;
	private String listMenuBibleSearch;
	private String listMenuBibleMemo;
	private String listMenuBibleBookmark;
	private String listMenuBibleHighlight;
	private String listMenuDictManage;
	private String listMenuDictSearch;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.base_common_app_nm);
		
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.base_main);
        
        listMenuBibleManage = getString(R.string.bible_menu_manage);
		listMenuBibleRead = getString(R.string.bible_menu_read);
		listMenuBibleReadingPlan = getString(R.string.bible_menu_reading_plan);
		listMenuBibleSearch = getString(R.string.bible_menu_search);
		listMenuBibleMemo = getString(R.string.bible_menu_memo);
		listMenuBibleBookmark = getString(R.string.bible_menu_bookmark);
		listMenuBibleHighlight = getString(R.string.bible_menu_highlight);
		listMenuDictManage = getString(R.string.dict_menu_manage);
		listMenuDictSearch = getString(R.string.dict_menu_search);
        
        findViewById(R.id.layout_base_main_bible_button).setOnClickListener(this);
		findViewById(R.id.layout_base_main_dict_button).setOnClickListener(this);
		findViewById(R.id.layout_base_main_settings_button).setOnClickListener(this);
		findViewById(R.id.layout_base_main_email_to_developer_button).setOnClickListener(this);
		findViewById(R.id.layout_base_main_donate_button).setOnClickListener(this);
		findViewById(R.id.layout_base_main_about_button).setOnClickListener(this);
		
		// If the database cannot be opened, the buttons are hidden and onCreate returns before any
		// migration or first-screen launch, leaving only the error toast.
		try {
			databaseUtil = new DatabaseUtil();
			databaseUtil.init();
		} catch(Exception e) {
			e.printStackTrace();
			
			findViewById(R.id.layout_base_main_button_container_linear).setVisibility(View.GONE);
			
			Toast.makeText(this, R.string.base_main_starting_error, Toast.LENGTH_LONG).show();
			return;
		}
		
		// 書簽資料遷移
		boolean isBookmarkMigrated = DatabaseUtil.configDao.getBoolean(ConfigDao.KEY_IS_BOOKMARK_MIGRATED);
		System.out.println("2_1===> " + isBookmarkMigrated);
		// The flag is written only after migrateBookmark returns, so this migration is attempted
		// on every launch until it completes once.
		if (!isBookmarkMigrated) {
			BibleDataMigrationUtil.migrateBookmark();
			
			// 記錄資料已遷移過
			DatabaseUtil.configDao.setBoolean(ConfigDao.KEY_IS_BOOKMARK_MIGRATED, true);
		}
		
		// 螢光筆資料遷移
		boolean isHighlightMigrated = DatabaseUtil.configDao.getBoolean(ConfigDao.KEY_IS_HIGHLIGHT_MIGRATED);
		System.out.println("2_2===> " + isHighlightMigrated);
		// Same pattern as the bookmarks: the flag is stored only after migrateHighlight has
		// returned.
		if (!isHighlightMigrated) {
			BibleDataMigrationUtil.migrateHighlight();
			
			// 記錄資料已遷移過
			DatabaseUtil.configDao.setBoolean(ConfigDao.KEY_IS_HIGHLIGHT_MIGRATED, true);
		}
		
		boolean isBibleMigrated = DatabaseUtil.configDao.getBoolean(ConfigDao.KEY_IS_BIBLE_MIGRATED);
		System.out.println("2_3===> " + isBibleMigrated);
		// Unlike the two migrations above, this flag is not set in onCreate; the handler sets it
		// only when the migrator reports completion.
		if (!isBibleMigrated) {
			// 取出舊版聖經檔名單
			HashMap<String, String> migrationMap = new HashMap<String, String>();
			// The default bible code is always in the map, with an empty path; a .db file in the
			// old folder with the same base name replaces that entry, because HashMap.put
			// overwrites.
			migrationMap.put(Global.DEFAULT_BIBLE_CD, "");
			File f = new File(Global.OLD_BIBLE_PATH);
			if (f.exists() && f.isDirectory()) {  
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile() && files[i].getName().endsWith(".db")) {
						// Strips the three-character ".db" suffix, e.g. "abc.db" gives the code
						// "abc", which is mapped to the file's absolute path.
						String bibleCd = files[i].getName().substring(0, files[i].getName().length()-3);
						migrationMap.put(bibleCd, files[i].getAbsolutePath());
					}
				}  
			} 
			
			try {
				// 從檔案系統中遷移聖經資料到本程式的資料庫
				bibleDataMigrationUtil = new BibleDataMigrationUtil(this, migrationMap);
				
				// The migrator must exist before showDialog, because onCreateDialog reads its
				// chapter count for the bar's maximum; the handler must exist before the first
				// poll is posted.
				self.showDialog(DIALOG_PROGRESS);
				
				initHandler();
				
				bibleDataMigrationUtil.start();
				// First progress poll after 500 ms; each poll posts the next until the migration
				// ends.
				handler.sendEmptyMessageDelayed(0, 500);
			} catch (Exception e) {
				e.printStackTrace();

				// Drops the progress dialog if it was already shown, then reports the failure; the
				// migration flag stays false.
				self.removeDialog(DIALOG_PROGRESS);
				Toast.makeText(this, R.string.base_main_default_data_load_error, Toast.LENGTH_LONG).show();
			}
		} else {
			// Migration already done, so go straight to the configured start screen.
			openFirstScreen();
		}
	}
	
	/**
	 * 根據loading設定，開啟某個畫面
	 */
	private void openFirstScreen() {
		// The stored value falls back to SCREEN_BIBLE_READ in BaseSettingsAct. A value matching no
		// branch, such as SCREEN_BASE_MAIN, starts nothing, so this menu stays visible.
		String firstScreen = BaseSettingsAct.getBaseMainFirstScreen(this);
		
		if(Global.SCREEN_BIBLE_READ.equals(firstScreen)) {
			startActivity(new Intent(this, BibleReadAct.class));
		} else if(Global.SCREEN_BIBLE_BOOKMARK.equals(firstScreen)) {
			startActivity(new Intent(this, BibleBookmarkAct.class));
		} else if(Global.SCREEN_BIBLE_SEARCH.equals(firstScreen)) {
			startActivity(new Intent(this, BibleSearchAct.class));
		} else if(Global.SCREEN_BIBLE_INDEX.equals(firstScreen)) {
			startActivity(new Intent(this, BibleIndexAct.class));
		} else if(Global.SCREEN_BIBLE_PLAN.equals(firstScreen)) {
			startActivity(new Intent(this, BiblePlanAct.class));
		} else if(Global.SCREEN_DICT_SEARCH.equals(firstScreen)) {
			startActivity(new Intent(this, DictSearchAct.class));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the migration's polls, which would act on this screen after it is gone, and closes
		// the database opened in onCreate.
		if (handler != null) {
			handler.removeMessages(0);
		}
		databaseUtil.close();
		
		super.onDestroy();
	}

	/**
	 * 點選處理
	 */
	public void onClick(View v) {
		// The bible and dictionary buttons open the list dialogs built in onCreateDialog; the
		// others start an activity or hand off to another app.
		switch (v.getId()) {
			case R.id.layout_base_main_bible_button:
				self.showDialog(DIALOG_BIBLE);
				break;
			case R.id.layout_base_main_dict_button:
				self.showDialog(DIALOG_DICT);
				break;
			case R.id.layout_base_main_settings_button:
				startActivity(new Intent(this, BaseSettingsAct.class));
				break;
			case R.id.layout_base_main_email_to_developer_button: {
				// Hands a plain-text message with a preset recipient and subject to whatever app
				// handles ACTION_SEND.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				String[] mailto = { "developer@mail.example" };  
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[To WithBible Developer]");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(emailIntent);
				break;
			}
			case R.id.layout_base_main_donate_button: {
				// Opens the donation page in whatever app handles the web link.
				Intent httpIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID"));
				startActivity(httpIntent);
				break;
			}
			case R.id.layout_base_main_about_button:
				startActivity(new Intent(self, BaseAboutAct.class));
				break;
			default:
				break;
		}
	}
	
	/**
	 * 初始化 android.os.Handler
	 */
	private void initHandler() {
		// Created on the main thread in onCreate, so each message is one poll of the migrator that
		// runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Updates the bar only when the done-chapter count has changed, e.g. 120 done
				// chapters against a bar showing 100 moves it to 120.
				if (progressDialog.getProgress() != bibleDataMigrationUtil.getDoneChapterCnt()) {
					progressDialog.setProgress(bibleDataMigrationUtil.getDoneChapterCnt());
				}
				
				// Completion is checked before the exception, so a finished migration wins even if
				// an exception was also recorded; neither outcome posts another poll.
				if (bibleDataMigrationUtil.isLoadingFinished()) {
					// removeDialog rather than dismiss, so the cached progress dialog is discarded
					// and would be rebuilt from the migrator if shown again.
					self.removeDialog(DIALOG_PROGRESS);

					// 記錄資料已遷移過
					DatabaseUtil.configDao.setBoolean(ConfigDao.KEY_IS_BIBLE_MIGRATED, true);
					
					openFirstScreen();
				} else if(bibleDataMigrationUtil.getException() != null) {
					// On failure the flag is left unset, so the next launch rebuilds the map and
					// migrates again; no first screen is opened.
					self.removeDialog(DIALOG_PROGRESS);
					Toast.makeText(self, R.string.base_main_default_data_load_error, Toast.LENGTH_LONG).show();
				} else {
					// Not finished and no error: check again in 500 ms.
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		};
	}
	
	/**
     * 自訂對話方塊產生.
     * @param id - 對話方塊代碼
     */
	@Override
    protected Dialog onCreateDialog(int id) {
    	// Returns null for an id none of the cases match.
    	Dialog dialog = null;

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	switch(id) {
			case DIALOG_BIBLE: {
				// The order of these labels must match the which indexes in the listener below:
				// index 0 opens BibleManageAct, index 6 opens BibleHighlightAct.
				final String[] menuNms = {
					listMenuBibleManage,    // 聖經管理
					listMenuBibleRead,      // 開始閱讀
					listMenuBibleReadingPlan,    // 閱讀計劃
					listMenuBibleSearch,    // 搜索
					
					listMenuBibleMemo,      // 筆記
					listMenuBibleBookmark,  // 書簽
					listMenuBibleHighlight, // 螢光筆
				};

				builder.setTitle(R.string.base_menu_bible);
				// Passing -1 leaves no item checked when the list first shows.
				builder.setSingleChoiceItems(menuNms, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 關閉聖經選單
						self.removeDialog(DIALOG_BIBLE);
						
						// The dialog was removed before dispatching, so the next tap on the bible
						// button builds it afresh with nothing checked.
						switch(which) {
							case 0:
								startActivity(new Intent(self, BibleManageAct.class));
								break;
							case 1:
								startActivity(new Intent(self, BibleReadAct.class));
								break;
							case 2:
								startActivity(new Intent(self, BiblePlanAct.class));
								break;
							case 3:
								startActivity(new Intent(self, BibleSearchAct.class));
								break;

							case 4:
								startActivity(new Intent(self, BibleMemoAct.class));
								break;
							case 5:
								startActivity(new Intent(self, BibleBookmarkAct.class));
								break;
							case 6:
								startActivity(new Intent(self, BibleHighlightAct.class));
								break;
						}
					}
				});
		
				dialog = builder.create();
				break;
			}

			case DIALOG_DICT: {
				final String[] menuNms = {
					listMenuDictManage,    // 字典管理
					listMenuDictSearch,    // 開始查詢
				};

				builder.setTitle(R.string.base_menu_dict);
				builder.setSingleChoiceItems(menuNms, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 關閉字典選單
						self.removeDialog(DIALOG_DICT);
						
						// Follows the menuNms order: index 0 opens dictionary management, index 1
						// opens dictionary search.
						switch(which) {
							case 0:
								startActivity(new Intent(self, DictManageAct.class));
								break;
							case 1:
								startActivity(new Intent(self, DictSearchAct.class));
								break;
						}
					}
				});
		
				dialog = builder.create();
				break;
			}

			case DIALOG_PROGRESS: {
				// 水平的 ProgressDialog
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.base_main_fist_time_initializing));
				// Not cancelable, so Back cannot close it mid-migration; only the handler removes
				// it.
				progressDialog.setCancelable(false);
				// The maximum is the migrator's total chapter count, the same unit as the
				// getDoneChapterCnt value the handler feeds to setProgress.
				progressDialog.setMax(bibleDataMigrationUtil.getMaxChapterCount());
				
				dialog = progressDialog;

				break;
			}
		}
	    
    	return dialog;
    	}
}
