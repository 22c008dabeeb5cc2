/*
 * Lists the dictionaries stored in the local database and lets the user delete one, or download
 * one of three fixed dictionaries. onCreate reads the stored list into DictManageAdapter, and when
 * nothing is stored it opens the selection dialog at once. Every user step runs through numbered
 * dialogs built in onCreateDialog. Choosing a dictionary calls download, which starts a
 * DictDataLoadUtil and polls it through a Handler every 500 ms, while a row's delete button stores
 * its DictDto in selectedDictDto for the confirm dialog. A finished download and a confirmed
 * delete both restart this activity so the list is read again.
 */
package net.telrora.android.bible.act.dict;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import net.telrora.android.bible.dto.dict.DictDto;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;
import net.telrora.android.bible.util.DictDataLoadUtil;

public class DictManageAct extends Activity {

    private static String TAG = DictManageAct.class.getName();

    /**
     * Reference to this activity, set in the constructor and used inside the adapter and the
     * listener inner classes.
     */
    private DictManageAct self;

    /**
     * Dictionary picked by a row's delete button; it is set before DIALOG_DELETE_CONFIRM is shown
     * and read when the user confirms.
     */
    private DictDto selectedDictDto;

    /**
     * Loader for the dictionary being downloaded; download replaces it on each call, and the
     * handler polls it.
     */
    private DictDataLoadUtil dictDataLoadUtil;

    private ProgressDialog progressDialog;

    /**
     * Polling handler, recreated by initHandler for each download.
     */
    private Handler handler;

    /**
     * Choices for the import dialog in display order; the dialog's item index maps straight back
     * to an entry here.
     */
    private ArrayList<DictDto> importDialogDatas;


    /**
     * Ids passed to showDialog and removeDialog and matched in onCreateDialog.
     */
    private final int DIALOG_PROGRESS = 1;
    private final int DIALOG_LOADING_ERROR = 2;
    private final int DIALOG_DELETE_CONFIRM = 3;
    private final int DIALOG_SELECT_DICT = 4;

    public DictManageAct() {
        this.self = this;

        this.importDialogDatas = new ArrayList<DictDto>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTitle(R.string.base_act_dict_manage);

        super.onCreate(savedInstanceState);

        // The list is created empty in the constructor, so after onCreate each instance holds
        // exactly these three entries.
        importDialogDatas.add(new DictDto(Global.DICT_CD_EASTON, getString(R.string.base_common_dict_nm_easton)));
        importDialogDatas.add(new DictDto(Global.DICT_CD_HITCH, getString(R.string.base_common_dict_nm_hitch)));
        importDialogDatas.add(new DictDto(Global.DICT_CD_SMITH, getString(R.string.base_common_dict_nm_smith)));

        this.setContentView(R.layout.dict_manage);

        ArrayList<DictDto> dictList = DatabaseUtil.dictDao.selectDictList();

        ListView listView = (ListView) findViewById(R.id.layout_dict_manage_result_list);
        TextView textView = (TextView) findViewById(R.id.layout_dict_manage_result_text);

        // With no stored dictionary, the empty message replaces the list and the import dialog
        // opens right away.
        if (dictList == null || dictList.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            textView.setText(R.string.dict_manage_no_dict);

            showDialog(DIALOG_SELECT_DICT);
        } else {
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // The adapter is set in both branches, so the list view always has one even while hidden.
        DictManageAdapter adapter = new DictManageAdapter(dictList);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.dict_manage, menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.menu_dict_manage_import_dict_item:

                showDialog(DIALOG_SELECT_DICT);

                break;
            default:
                // Returning false for other ids leaves them to the default menu handling.
                ret = false;
                break;
        }

        return ret;
    }

    /**
     * set adapter for Result List
     */
    public class DictManageAdapter extends BaseAdapter {

        /**
         * Held as passed in; rows follow its order.
         */
        private ArrayList<DictDto> dictList;

        public DictManageAdapter(ArrayList<DictDto> dictList) {
            this.dictList = dictList;
        }

        @Override
        public int getCount() {
            return dictList.size();
        }

        @Override
        public Object getItem(int index) {
            // Returns the position, not the DictDto; getView reads the DTO from dictList directly.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            DictDto dictDto = dictList.get(index);

            // Each call inflates a new row; the row layout must be a TableLayout whose first child
            // is a TableRow holding a TextView and then a Button.
            TableLayout view = (TableLayout) LayoutInflater.from(self).inflate(R.layout.dict_manage_list_row, null);
            TableRow tableRow = (TableRow) view.getChildAt(0);

            TextView textView = (TextView) tableRow.getChildAt(0);
            textView.setText(dictDto.getDictNm());

            Button button = (Button) tableRow.getChildAt(1);
            // The DTO travels on the button's tag, so one listener body serves every row.
            button.setTag(dictDto);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDictDto = (DictDto) view.getTag();

                    self.showDialog(DIALOG_DELETE_CONFIRM);
                }
            });

            return view;
        }
    }

    /**
     * Shows the spinner, then starts the loader and queues the first poll 500 ms later.
     * initHandler runs before that first sendEmptyMessageDelayed because handler would otherwise
     * be null or belong to an earlier download. If construction or start throws, the spinner is
     * removed and the error dialog is shown instead of polling.
     */
    private void download(String dictCd) {
        try {
            self.showDialog(DIALOG_PROGRESS);

            dictDataLoadUtil = new DictDataLoadUtil(dictCd);
            initHandler();

            dictDataLoadUtil.start();
            handler.sendEmptyMessageDelayed(0, 500);
        } catch (Exception e) {
            self.removeDialog(DIALOG_PROGRESS);
            self.showDialog(DIALOG_LOADING_ERROR);
        }
    }

    /**
     * Builds each dialog on demand. Every dialog here is closed with removeDialog rather than
     * dismissed, so it is rebuilt on the next showDialog; an unknown id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            // Progress Bar
            case DIALOG_PROGRESS:
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.dict_manage_downloading));
                // Not cancelable, so the spinner stays until the handler or the catch in download
                // removes it.
                progressDialog.setCancelable(false);

                dialog = progressDialog;

                break;

            case DIALOG_LOADING_ERROR:
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
                errorBuilder.setTitle(R.string.dict_manage_downloading_error);
                errorBuilder.setPositiveButton(R.string.base_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        self.removeDialog(DIALOG_LOADING_ERROR);
                    }
                });

                dialog = errorBuilder.create();

                break;

            case DIALOG_DELETE_CONFIRM:
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
                confirmBuilder.setTitle(R.string.dict_manage_confirm_delete);
                confirmBuilder.setPositiveButton(R.string.base_button_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        self.removeDialog(DIALOG_DELETE_CONFIRM);

                        // delete dict
                        DatabaseUtil.dictDao.deleteDict(selectedDictDto);
                        // Words are removed by the dictionary code after the dictionary row itself
                        // is deleted.
                        DatabaseUtil.wordDao.deleteWordList(selectedDictDto.getDictCd());

                        // Restarting the activity reads the list again instead of updating the
                        // adapter in place.
                        startActivity(new Intent(self, DictManageAct.class));
                        finish();
                    }
                });
                confirmBuilder.setNegativeButton(R.string.base_button_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        self.removeDialog(DIALOG_DELETE_CONFIRM);
                    }
                });

                dialog = confirmBuilder.create();

                break;

            case DIALOG_SELECT_DICT:
                AlertDialog.Builder importDialogBuilder = new AlertDialog.Builder(this);
                importDialogBuilder.setTitle(R.string.dict_manage_select_dict);

                String[] dictNms = new String[importDialogDatas.size()];

                for (int i = 0; i < dictNms.length; i++) {
                    dictNms[i] = importDialogDatas.get(i).getDictNm();
                }

                // A checked index of -1 means no item is preselected. A tap on any item closes the
                // dialog and starts the download at once, with which indexing importDialogDatas;
                // for example, which 1 picks the Hitch entry.
                importDialogBuilder.setSingleChoiceItems(dictNms, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        self.removeDialog(DIALOG_SELECT_DICT);

                        String selectedDictCd = importDialogDatas.get(which).getDictCd();

                        Log.d(TAG, "selectedDictCd : " + selectedDictCd);

                        download(selectedDictCd);
                    }
                });
                // The positive button only closes the dialog, acting as cancel.
                importDialogBuilder.setPositiveButton(R.string.base_button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        self.removeDialog(DIALOG_SELECT_DICT);
                    }
                });

                dialog = importDialogBuilder.create();

                break;
        }

        return dialog;
    }

    /**
     * Each message checks the loader. If it has finished, the spinner goes and the activity
     * restarts; otherwise a stored exception shows the error dialog; otherwise another poll is
     * queued 500 ms later. Finished is checked first, so a loader that reports both finished and
     * an exception is treated as a success.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (dictDataLoadUtil.isLoadingFinished()) {
                    self.removeDialog(DIALOG_PROGRESS);

                    startActivity(new Intent(self, DictManageAct.class));
                    finish();
                } else {
                    if (dictDataLoadUtil.getException() != null) {
                        self.removeDialog(DIALOG_PROGRESS);
                        self.showDialog(DIALOG_LOADING_ERROR);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            }
        };
    }

}
