/*
 * Lists the Bibles stored in the local database and lets the user read one, delete one, or import
 * one of nine fixed translations. Tapping a row saves its code as the current Bible and opens the
 * reader. The delete button stores its row's Bible in selectedBibleDto, which the confirm dialog
 * later reads. Importing runs from the options menu to the selection dialog to download, which
 * starts the loader and a Handler. The Handler polls the loader every 500 ms to move the progress
 * bar and restarts this screen when loading is done. Dialogs are built in onCreateDialog and
 * discarded with removeDialog, so each showDialog builds them fresh.
 */
package net.telrora.android.bible.act.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BibleDto;
import net.telrora.android.bible.util.BibleDataLoadUtil;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

public class BibleManageAct extends Activity {

    /**
     * Anonymous listeners use this field to reach the activity, because inside them `this` means
     * the listener.
     */
    private BibleManageAct self = this;

    /**
     * The position of each entry is the index the selection dialog passes back as `which`.
     */
    private ArrayList<BibleDto> importDialogDatas;

    /**
     * Ids passed to showDialog and removeDialog and dispatched in onCreateDialog.
     */
    private final int DIALOG_PROGRESS             = 1;
    private final int DIALOG_LOADING_ERROR        = 2;
    private final int DIALOG_DELETE_CONFIRM       = 3;
    private final int DIALOG_SELECT_BIBLE         = 4;

    /**
     * The delete button sets this before DIALOG_DELETE_CONFIRM is shown, and the dialog's Yes
     * handler reads it.
     */
    private BibleDto selectedBibleDto;

    /**
     * Replaced each time DIALOG_PROGRESS is built; the Handler reads it, so the dialog must exist
     * before the first poll.
     */
    private ProgressDialog progressDialog;

    // 성경 파일 다운로더
    private BibleDataLoadUtil bibleDataLoadUtil;

    // 진행 상황 핸들러
    private Handler handler;

    /**
     * Each activity instance gets its own list, so the nine entries added in onCreate do not pile
     * up when the screen restarts itself.
     */
    public BibleManageAct() {
        importDialogDatas = new ArrayList<BibleDto>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setTitle(R.string.base_act_bible_manage);

        super.onCreate(savedInstanceState);

        // 가져오기 가능한 모든 성경 리스트
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_KJV,      getString(R.string.base_common_bible_nm_kjv),      Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_ASV,      getString(R.string.base_common_bible_nm_asv),      Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_YLT,      getString(R.string.base_common_bible_nm_ylt),      Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_CUVS,     getString(R.string.base_common_bible_nm_cuvs),     Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_CUV,      getString(R.string.base_common_bible_nm_cuv),      Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_LSG,      getString(R.string.base_common_bible_nm_lsg),      Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_LUTH1545, getString(R.string.base_common_bible_nm_luth1545), Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_RVA,      getString(R.string.base_common_bible_nm_rva),      Global.TOTAL_BOOK_CNT_OF_BIBLE));
        importDialogDatas.add(new BibleDto(Global.BIBLE_CD_HAN,      getString(R.string.base_common_bible_nm_han),      Global.TOTAL_BOOK_CNT_OF_BIBLE));

        setContentView(R.layout.bible_manage);

        // The adapter keeps this list as it is; after an import or delete the screen restarts
        // instead of reloading it.
        ArrayList<BibleDto> bibleList = DatabaseUtil.bibleDao.selectBibleList();
        ListView listView = (ListView)findViewById(R.id.layout_bible_manage_bible_list);
        BibleManageAdapter adapter = new BibleManageAdapter(bibleList);
        listView.setAdapter(adapter);
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        
    	MenuInflater inflater = getMenuInflater();

    	inflater.inflate(R.menu.bible_manage, menu);

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
    	boolean result = false;
        
        switch (item.getItemId()) {
        
            case R.id.menu_bible_manage_import_bible_item:
            	// Builds the selection dialog through onCreateDialog; choosing an item there
            	// starts download.
            	showDialog(DIALOG_SELECT_BIBLE);
            	
        		result = true;
        		break;
        }

        return result;
    }
    
    // 본문을 다운로드한다. 
    private void download(String bibleCd) {

    	// The progress dialog is shown before the Handler is created and its first message sent,
    	// so progressDialog is set when handleMessage first runs.
    	try {
    		self.showDialog(DIALOG_PROGRESS);
    		
    		bibleDataLoadUtil = new BibleDataLoadUtil(this, bibleCd);
    		
    		// 진행 상태 핸들러를 초기화한다(500미리초 마다 수행된다)
    		initHandler();
    		
    		bibleDataLoadUtil.start();
    		
    		// The first poll runs after 500 ms; each later poll is rescheduled by the Handler
    		// itself.
    		handler.sendEmptyMessageDelayed(0, 500);
    	} catch (Exception e) {
    		// If setup fails while importing the Bible that is current, the current setting falls
    		// back to the default.
    		if (bibleCd.equals(BaseSettingsAct.getCurrentBibleCd(this))) {
    			BaseSettingsAct.setCurrentBibleCd(this, Global.DEFAULT_BIBLE_CD);
    		}
    		// removeDialog rather than dismiss, so the next showDialog builds a new progress
    		// dialog.
    		self.removeDialog(DIALOG_PROGRESS);
    		self.showDialog(DIALOG_LOADING_ERROR);
    	}
    }
 
    // 대화상자 생성
    @Override
	protected Dialog onCreateDialog(int id) {

    	// An unknown id returns null.
    	Dialog result = null;
    	
		switch(id) {
			case DIALOG_PROGRESS:
				
				progressDialog = new ProgressDialog(this);

				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(getString(R.string.bible_manage_downloading));
				progressDialog.setCancelable(false);
				// The maximum is the total chapter count and progress is set to the loader's
				// done-chapter count, so, for example, half the chapters done fills half the bar.
				progressDialog.setMax(Global.TOTAL_CHAPTER_CNT_OF_BIBLE);
				
				result = progressDialog;
				break;
				
			case DIALOG_LOADING_ERROR: // 다운로드 오류 대화상자
				AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
				
				errorDialogBuilder.setTitle(R.string.bible_manage_downloading_error);
				errorDialogBuilder.setPositiveButton(R.string.base_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Discarding the dialog lets a later error build it again from scratch.
						self.removeDialog(DIALOG_LOADING_ERROR);
					}
				});
				
				result = errorDialogBuilder.create();
				break;
				
			case DIALOG_DELETE_CONFIRM: // 삭제 확인 대화상자
				AlertDialog.Builder deleteConfirmDialogBuilder = new AlertDialog.Builder(this);
				
				deleteConfirmDialogBuilder.setTitle(R.string.bible_manage_confirm_delete);
				deleteConfirmDialogBuilder.setPositiveButton(R.string.base_button_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						self.removeDialog(DIALOG_DELETE_CONFIRM);
						// Deletes the Bible chosen by the row's button. The current Bible then
						// becomes the default whichever one was deleted, and the screen restarts
						// to rebuild the list.
						DatabaseUtil.deleteBible(selectedBibleDto.getBibleCd());
						BaseSettingsAct.setCurrentBibleCd(self, Global.DEFAULT_BIBLE_CD);
						startActivity(new Intent(self, BibleManageAct.class));
						finish();
					}
				});
				deleteConfirmDialogBuilder.setNegativeButton(R.string.base_button_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						self.removeDialog(DIALOG_DELETE_CONFIRM);
					}
				});
				
				result = deleteConfirmDialogBuilder.create();
				break;
				
			case DIALOG_SELECT_BIBLE: // 가져오기 대상 선택 대화상자
				AlertDialog.Builder selectBibleDialogBuilder = new AlertDialog.Builder(this);

				selectBibleDialogBuilder.setTitle(R.string.bible_manage_select_bible);
				
				// The names keep the same order as importDialogDatas, so `which` indexes both.
				String[] bibleNms = new String[importDialogDatas.size()];
				for (int i=0; i<bibleNms.length; i++) {
					bibleNms[i] = importDialogDatas.get(i).getBibleNm();
				}
				
				// -1 leaves nothing preselected; tapping an item closes the dialog and starts the
				// download at once.
				selectBibleDialogBuilder.setSingleChoiceItems(bibleNms, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						self.removeDialog(DIALOG_SELECT_BIBLE);
						String selectedBibleCd = importDialogDatas.get(which).getBibleCd();
						download(selectedBibleCd);
					}
				});

				// Cancel sits in the positive-button slot and only closes the dialog.
				selectBibleDialogBuilder.setPositiveButton(R.string.base_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						self.removeDialog(DIALOG_SELECT_BIBLE);
					}
				});

				result = selectBibleDialogBuilder.create();
				break;
		}
		
		return result;
	}
    
    // 성경 본문 다운로드 진행 상태를 관리
    private void initHandler() {
		// download runs from a dialog click on the UI thread, so this Handler runs handleMessage
		// there and may touch the dialogs.
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Updates the bar only when the loader's chapter count has changed.
				if (progressDialog.getProgress() != bibleDataLoadUtil.getDoneChapterCnt()) {
					progressDialog.setProgress(bibleDataLoadUtil.getDoneChapterCnt());
				}
				
				// Finished is checked before the exception, so a finished load restarts the screen
				// to list the new Bible even if an exception is set.
				if (bibleDataLoadUtil.isLoadingFinished()) {
					self.removeDialog(DIALOG_PROGRESS);
					startActivity(new Intent(self, BibleManageAct.class));
					finish();
				} else if (bibleDataLoadUtil.getException() != null) {
					// No new message is sent on this path, so polling stops once the error dialog
					// appears.
					self.removeDialog(DIALOG_PROGRESS);
					self.showDialog(DIALOG_LOADING_ERROR);
				} else {
					// Still loading: poll again in 500 ms.
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		};
	}

    // ListView를 위한 Adapter
    public class BibleManageAdapter extends BaseAdapter {

    	private ArrayList<BibleDto> bibleList;

    	public BibleManageAdapter(ArrayList<BibleDto> bibleList) {
    		this.bibleList = bibleList;
    	}

    	@Override
    	public int getCount() {
    		return bibleList.size();
    	}

    	@Override
    	public Object getItem(int position) {
    		return position;
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// A new row is inflated on each call. Its first TableRow holds the name TextView at
    		// index 0 and the delete button at index 1.
    		BibleDto bibleDto = bibleList.get(position);
    		
    		TableLayout tableLayout = (TableLayout) LayoutInflater.from(self).inflate(R.layout.bible_manage_list_row, null);
    		TableRow     tableRow   = (TableRow) tableLayout.getChildAt(0);
    		TextView     textView   = (TextView) tableRow.getChildAt(0);
    		
    		textView.setText(bibleDto.getBibleNm());

    		// The current Bible's row is drawn with an orange background and black text.
    		if (bibleDto.getBibleCd().equals(BaseSettingsAct.getCurrentBibleCd(self))) {
    			tableLayout.setBackgroundColor(Color.rgb(247, 170, 0));
    			textView.setTextColor(Color.BLACK);
    		}
    		
    		// The tag carries the Bible to the click listener, which reads it back from the view.
    		tableLayout.setTag(bibleDto);
    		tableLayout.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				BibleDto bibleDto = (BibleDto) view.getTag();
    				
    				// The row is repainted as selected before the reader screen opens and this one
    				// finishes.
    				view.setBackgroundColor(Color.rgb(247, 170, 0));
    				TableLayout tableLayout = (TableLayout) view;
    				TableRow tableRow = (TableRow) tableLayout.getChildAt(0);
    				TextView textView = (TextView) tableRow.getChildAt(0);
    				textView.setTextColor(Color.BLACK);

    				// 현재 선택된 성경 코드를 설정
                    BaseSettingsAct.setCurrentBibleCd(self, bibleDto.getBibleCd());
                    
                    // 선택한 성경 읽기 화면으로 이동
                    startActivity(new Intent(self, BibleReadAct.class));
                    finish();
    			}
    		});

    		Button button = (Button) tableRow.getChildAt(1);
    		button.setTag(bibleDto);
    		button.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// The tapped row's Bible is saved in the field that the confirm dialog's Yes
    				// handler deletes.
    				selectedBibleDto = (BibleDto) view.getTag();
    				self.showDialog(DIALOG_DELETE_CONFIRM);
    			}
    		});

			// 기본 성경(kjv)은 삭제할 수 없다
			if (bibleDto.getBibleCd().equals(Global.DEFAULT_BIBLE_CD)) {
    			// INVISIBLE rather than GONE keeps the button's space, so the default row lines up
    			// with the others while its delete button stays hidden.
    			button.setVisibility(View.INVISIBLE);				
			}
    		return tableLayout;
    	}
    }    
}
