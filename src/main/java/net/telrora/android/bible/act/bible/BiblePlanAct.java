/*
 * Shows the current bible's reading plan and walks the user through it one chapter at a time.
 * loadData reads the plan rows, counts progress up to today and overall, and keeps the first
 * unread row in nextPlanDto. readNext writes today into that row and opens the reader. Entering a
 * chapters-per-day number starts a PlanThread that rewrites every row, while a main-thread handler
 * polls it every 500 ms behind an uncancelable wait dialog and reloads the screen when it ends.
 * Plan and read days are yyyyMMdd text, and both sides produce it through formatDay.
 */
package net.telrora.android.bible.act.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.telrora.android.bible.R;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.ChapterDto;
import net.telrora.android.bible.dto.info.PlanDto;
import net.telrora.android.bible.util.DatabaseUtil;

/**
 * Reading plan of the current bible: every chapter gets a day (PLAN_DAY) to be read on, and read
 * next marks the first unread chapter read today (READ_DAY) and opens it.
 */
public class BiblePlanAct extends Activity {
	/**
	 * Lets the anonymous listeners and the inner thread reach the activity without writing
	 * BiblePlanAct.this.
	 */
	private BiblePlanAct self = this;
	/**
	 * Dialog ids passed to showDialog and removeDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_INPUT_PLAN = 0;
	private static final int DIALOG_WAIT = 1;
	private Handler handler;
	/**
	 * The latest plan writer; the handler reads it on every poll message.
	 */
	private PlanThread planThread;
	/** The first unread chapter of the plan, or null when every chapter is read. */
	private PlanDto nextPlanDto;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.base_act_bible_plan);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_plan);
		
		findViewById(R.id.layout_bible_plan_read_next_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				readNext();
			}
		});
		
		// The handler is built here, on the main thread, so its poll messages run there and may
		// touch the views.
		initHandler();
		
		// With no plan yet, the plan input is offered at once.
		if (loadData() == 0) {
			showDialog(DIALOG_INPUT_PLAN);
		}
	}
	
	/**
	 * Builds a new formatter on each call, using the device's default time zone, so text from the
	 * worker thread and the main thread matches.
	 */
	private static String formatDay(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}
	
	/**
	 * Plan rows are written with an empty READ_DAY, so both null and empty text count as unread.
	 */
	private static boolean isRead(PlanDto planDto) {
		return planDto.getReadDay() != null && !planDto.getReadDay().equals("");
	}
	
	/**
	 * Integer percent rounded down, and 0 when nothing is due; e.g. 7 of 9 gives 700 / 9 = 77.
	 */
	private static int getPercent(int read, int target) {
		return target == 0 ? 0 : read * 100 / target;
	}
	
	/**
	 * Shows the progress up to today and of the whole plan, and the next chapter to read; returns
	 * the number of chapters in the plan.
	 */
	private int loadData() {
		String bibleCd = BaseSettingsAct.getCurrentBibleCd(this);
		String today = formatDay(new Date());
		// nextPlanDto becomes the first unread row in the order selectPlanList returns, so that
		// order decides which chapter is read next.
		ArrayList<PlanDto> planList = DatabaseUtil.planDao.selectPlanList(bibleCd);
		
		int planRead = 0;
		int planTarget = 0;
		int totalRead = 0;
		// Reset so a reload after a new plan, or after the last chapter is read, keeps no stale
		// row.
		nextPlanDto = null;
		for (PlanDto planDto : planList) {
			if (isRead(planDto)) {
				totalRead++;
			} else if (nextPlanDto == null) {
				nextPlanDto = planDto;
			}
			// yyyyMMdd text sorts as the days do.
			if (planDto.getPlanDay().compareTo(today) <= 0) {
				// Due rows are those planned for today or earlier; e.g. with 3 chapters a day, 6
				// rows are due on the plan's second day.
				planTarget++;
				if (isRead(planDto)) {
					planRead++;
				}
			}
		}
		
		((TextView) findViewById(R.id.layout_bible_plan_plan_read_text)).setText(String.valueOf(planRead));
		((TextView) findViewById(R.id.layout_bible_plan_plan_target_text)).setText(String.valueOf(planTarget));
		((TextView) findViewById(R.id.layout_bible_plan_plan_progress_text)).setText(getPercent(planRead, planTarget) + " %");
		((TextView) findViewById(R.id.layout_bible_plan_total_read_text)).setText(String.valueOf(totalRead));
		((TextView) findViewById(R.id.layout_bible_plan_total_target_text)).setText(String.valueOf(planList.size()));
		((TextView) findViewById(R.id.layout_bible_plan_total_progress_text)).setText(getPercent(totalRead, planList.size()) + " %");
		
		Button readNextButton = (Button) findViewById(R.id.layout_bible_plan_read_next_button);
		// Every chapter is read, so the button only shows the finished text and readNext does
		// nothing.
		if (nextPlanDto == null) {
			readNextButton.setText(R.string.bible_plan_info_read_last);
		} else {
			String bookNm = DatabaseUtil.bookDao.selectBook(bibleCd, nextPlanDto.getBookNo()).getBookNm();
			readNextButton.setText(getString(R.string.bible_plan_info_read_next, bookNm, nextPlanDto.getChapterNo()));
		}
		// onCreate uses the count to tell whether any plan exists.
		return planList.size();
	}
	
	/** Marks the next chapter read today, makes it the current chapter and opens it. */
	private void readNext() {
		if (nextPlanDto == null) {
			return;
		}
		// A fresh row carries the new READ_DAY, and the unchanged row is passed alongside it so
		// updatePlan receives both the new and the current values.
		PlanDto readDto = new PlanDto();
		readDto.setBibleCd(nextPlanDto.getBibleCd());
		readDto.setBookNo(nextPlanDto.getBookNo());
		readDto.setChapterNo(nextPlanDto.getChapterNo());
		readDto.setPlanDay(nextPlanDto.getPlanDay());
		readDto.setReadDay(formatDay(new Date()));
		DatabaseUtil.planDao.updatePlan(readDto, nextPlanDto);
		
		// The current book and chapter are saved before BibleReadAct starts, and finish takes the
		// plan screen off the back stack.
		BaseSettingsAct.setCurrentBookNo(self, nextPlanDto.getBookNo());
		BaseSettingsAct.setCurrentChapterNo(self, nextPlanDto.getChapterNo());
		startActivity(new Intent(self, BibleReadAct.class));
		finish();
	}
	
	/** The number typed in the plan input, or 0 when it is blank or not a number. */
	private static int getChaptersPerDay(EditText editText) {
		try {
			// Trimmed so " 3 " gives 3; a negative number parses too, and both callers treat
			// anything below 1 as no entry.
			return Integer.parseInt(editText.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bible_plan, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item is left unhandled by returning false.
		if (item.getItemId() == R.id.menu_bible_plan_set_plan_item) {
			showDialog(DIALOG_INPUT_PLAN);
			return true;
		}
		return false;
	}
	
	/**
	 * Both dialogs are removed rather than dismissed, so every showDialog builds them again; the
	 * input dialog then reads a fresh chapter list.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_INPUT_PLAN: {
				// Final so the watcher and the OK listener share this list, which is also the list
				// PlanThread plans.
				final ArrayList<ChapterDto> chapterList = DatabaseUtil.chapterDao.selectChapterList(
						BaseSettingsAct.getCurrentBibleCd(this));
				final View dialogInput = LayoutInflater.from(this).inflate(R.layout.bible_plan_input, null);
				final EditText editText = (EditText) dialogInput.findViewById(R.id.layout_bible_plan_chapters_per_day_edit);
				final TextView totalChaptersText = (TextView) dialogInput.findViewById(R.id.layout_bible_plan_total_chapters_text);
				final TextView totalDaysText = (TextView) dialogInput.findViewById(R.id.layout_bible_plan_total_days_text);
				
				TextWatcher textWatcher = new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					public void afterTextChanged(Editable s) {
						int chaptersPerDay = getChaptersPerDay(editText);
						// Ceiling division: 10 chapters at 3 a day gives (10 + 2) / 3 = 4 days,
						// and a blank or zero entry shows 0 days.
						int totalDays = chaptersPerDay < 1 ? 0 : (chapterList.size() + chaptersPerDay - 1) / chaptersPerDay;
						totalChaptersText.setText(getString(R.string.bible_plan_total_chapters, chapterList.size()));
						totalDaysText.setText(getString(R.string.bible_plan_total_days, totalDays));
					}
				};
				editText.addTextChangedListener(textWatcher);
				// Run once by hand so both totals show before anything is typed.
				textWatcher.afterTextChanged(editText.getText());
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.bible_plan_enter_chapters_per_day);
				builder.setView(dialogInput);
				builder.setPositiveButton(R.string.base_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						int chaptersPerDay = getChaptersPerDay(editText);
						// The input dialog is removed before the work starts, whatever the entry
						// was.
						self.removeDialog(DIALOG_INPUT_PLAN);
						// A blank or zero entry changes nothing.
						if (chaptersPerDay >= 1) {
							self.showDialog(DIALOG_WAIT);
							// The first poll is sent before planThread is assigned; this cannot be
							// read early, because the handler runs on this same main thread only
							// after the listener returns.
							handler.sendEmptyMessageDelayed(0, 500);
							planThread = new PlanThread(chapterList, chaptersPerDay);
							planThread.start();
						}
					}
				});
				builder.setNegativeButton(R.string.base_button_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						self.removeDialog(DIALOG_INPUT_PLAN);
					}
				});
				dialog = builder.create();
				break;
			}
			case DIALOG_WAIT: {
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.bible_plan_wait));
				// Only the handler closes it, once the plan is written.
				progressDialog.setCancelable(false);
				dialog = progressDialog;
				break;
			}
		}
		return dialog;
	}
	
	/**
	 * Each message either closes the wait dialog and reloads the counts, or sends the next poll
	 * 500 ms later, so polling stops only once the thread reports it is finished.
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Reached only from poll messages sent by the OK listener, which always assigns
				// planThread before it returns.
				if (planThread.isFinished()) {
					removeDialog(DIALOG_WAIT);
					// Reloads the counts and the next chapter from the rows just written.
					loadData();
				} else {
					handler.sendEmptyMessageDelayed(0, 500);
				}
			}
		};
	}
	
	/**
	 * Replaces the current bible's plan: chapter i (in book and chapter order) is planned for
	 * today plus i / chaptersPerDay days.
	 */
	public class PlanThread extends Thread {
		/**
		 * The chapter list from the input dialog; the rows follow its order.
		 */
		private ArrayList<ChapterDto> chapterList;
		private int chaptersPerDay;
		private boolean finished = false;
		
		public PlanThread(ArrayList<ChapterDto> chapterList, int chaptersPerDay) {
			this.chapterList = chapterList;
			this.chaptersPerDay = chaptersPerDay;
		}
		
		@Override
		public void run() {
			// The bible code is read again on the worker, not taken from the dialog.
			String bibleCd = BaseSettingsAct.getCurrentBibleCd(self);
			SQLiteDatabase sqlite = DatabaseUtil.getSqlite();
			// The delete and every insert commit together; if any of them throws, endTransaction
			// rolls back and the old plan stays.
			sqlite.beginTransaction();
			try {
				DatabaseUtil.planDao.deletePlanList(bibleCd);
				for (int i = 0; i < chapterList.size(); i++) {
					// Every row starts from the current time; e.g. with 2 a day, i = 5 lands 5 / 2
					// = 2 days ahead.
					Calendar planDay = Calendar.getInstance();
					planDay.add(Calendar.DAY_OF_MONTH, i / chaptersPerDay);
					
					PlanDto planDto = new PlanDto();
					planDto.setBibleCd(bibleCd);
					planDto.setBookNo(chapterList.get(i).getBookNo());
					planDto.setChapterNo(chapterList.get(i).getChapterNo());
					planDto.setPlanDay(formatDay(planDay.getTime()));
					// Empty text marks the row unread, which matches isRead.
					planDto.setReadDay("");
					DatabaseUtil.planDao.insertPlan(planDto);
				}
				sqlite.setTransactionSuccessful();
			} finally {
				sqlite.endTransaction();
				// Set even after a failure, so the wait dialog always closes.
				finished = true;
			}
		}
		
		public boolean isFinished() {
			return finished;
		}
	}
}
