/*
 * Runs an assessment session, one question at a time. onCreate reads the user's uid from shared
 * preferences, asks QuestionDao for the question list and shows a loading dialog; the reply
 * arrives in uIrefresh, which stores the list and calls Judge to show the layout for the current
 * question's type ("0" to "8"). The next button checks the answer for that type, then either sends
 * a letter or text through SubmitAnswersDao or uploads the recorded MP3 through UpMp3Dao. Only the
 * reply callbacks advance questionsIndex and call Judge again, or open TestEndActivity after the
 * last question. The handlers share questionsIndex, result, qid, isEnd, mp3UiFresh, source and
 * isBegin.
 */
package com.zenvilio.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.tools.common.NetConnection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;

import com.buihha.audiorecorder.DataEncodeThread;
import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.QuestionDao;
import com.zenvilio.dao.RecordDao;
import com.zenvilio.dao.SubmitAnswersDao;
import com.zenvilio.dao.UpMp3Dao;
import com.zenvilio.entity.AnswerEntity;
import com.zenvilio.entity.BoundPhoneEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.entity.QuestionSubmitEntity;
import com.zenvilio.entity.QuestionsEntity;
import com.interpreters.activity.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint({ "ClickableViewAccessibility", "Instantiatable" })
public class AssessmentActivity extends BaseActivity implements BaseDao.UIrefresh , DataEncodeThread.Mp3UiFresh, OnTouchListener, UpMp3Dao.UpMp3refresh{
	private LinearLayout back;
	private TextView title_text;
	private ActionBar actionBar;
	private Context context;
	private Button speech_listen_btn, voice_listen_btn;
	private Button speech_answer_btn;

	private CheckBox choice_cbA, choice_cbB, choice_cbC, choice_cbD;// 选择题一
	private TextView choice_tv_cbA, choice_tv_cbB, choice_tv_cbC, choice_tv_cbD,
			choice_tv1_question;// 题目一

	private LinearLayout linearLayout_test0, linearLayout_test1,
			linearLayout_test2, linearLayout_test3, linearLayout_test4,
			linearLayout_test5,assessment_test_0_question_Layout_D;// 各自item布局
	
	private LinearLayout assessment_test_1_listen_layout,assessment_test_1_answer_layout;
	private Button answerButton;
	private CheckBox voice_cbA, voice_cbB, voice_cbC, voice_cbD;// 语音题
	private TextView voice_tv_cbA, voice_tv_cbB, voice_tv_cbC, voice_tv_cbD;// 语音

	private EditText assessment_test_translation_et;// 翻译题
	private TextView assessment_test_translation_tv;// 翻译题题目
	private EditText assessment_test_4_edt;
	private Button assessment_test_4_question_listen_btn;
	private TextView assessment_test_5_question; // 无语音中文短句考试TextView
	private Button assessment_test_5_question_answer_btn; // 无语音中文短句考试录音按钮

	private Button next_btn, ok_btn;
	private TextView assessment_number;
	// Static, so it outlives this activity instance. It is replaced only when a question-list
	// reply has code "0" and a non-empty list, and it stays null until then, which the next button
	// checks before indexing into it.
	public static ArrayList<QuestionsEntity> questionsEntities;
	private QuestionsEntity questionsEntity;
	private AnswerEntity answerEntity;
	private QuestionSubmitEntity questionSubmitEntity;
	private RelativeLayout rela;// 背景黑色
	private RecordDao recordDao;

	// Id of the current question. loadCurrentQid refreshes it before each submit, recording and
	// playback so that it follows questionsIndex.
	private String qid;
	// Answer sent by submit: a letter "A" to "D" from the checkbox listeners, or the edit text
	// content for the translation types. Null means no choice was made, and the next button checks
	// this for types "0" and "2".
	private String result;

	// Set to 1 by the encoder callback once a recorded file exists; Judge clears it for each question.
	private int mp3UiFresh = 0;// 录音标记
	private MediaPlayer mMediaPlayer;

	// Position in questionsEntities. Only the reply callbacks and the handler advance it; the next
	// button only reads it.
	private int questionsIndex = 0;
	private String uid;
	// Becomes "1" when the answer for the last index is sent; the shown code never sets it back to
	// "0".
	private String isEnd = "0";// 最后一问结束标志位
	private String qidString;// 测试qid变化

	// One-based question number for the upload path; upMp3refresh recomputes it from
	// questionsIndex before using it.
	private  int count = 1;//最后一题显示
	private Dialog dialog;
	private SharedPreferences sharedPreferences;
	private Effectstype effect;
	NiftyDialogBuilder dialogBuilder;
	private TextView showText;
	// File last reported by the encoder callback. The next button uses it only after mp3UiFresh
	// has become 1.
	private File source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment);
		//获取当前用户的uid
		sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		// Falls back to an empty string when no login_uid is stored, and is passed unchanged to
		// every request.
		uid = sharedPreferences.getString("login_uid", "");

		// 设置Action bar显示
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);

		// 黑色背景
		rela = (RelativeLayout) findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));

		back = (LinearLayout) findViewById(R.id.back_about);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("考核");
		// The title-bar back area asks for confirmation, the same as the hardware back key.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoneyDialog();
			}
		});
		getView();

		recordDao = new RecordDao(context, this);
		// Shows the loading dialog that stays up until the server's answer or a network error comes
		// back.
		getdilog();

	}

	private void getView() {
		// Assigned first because getItem passes it to QuestionDao, and onCreate builds RecordDao
		// with it after this method returns.
		context = this;

		getItem();
		assessment_test_0_question_Layout_D = (LinearLayout)findViewById(R.id.assessment_test_0_question_Layout_D);
		choice_tv1_question = (TextView) findViewById(R.id.assessment_test_0_question_textView);
		choice_tv_cbA = (TextView) findViewById(R.id.assessment_test_0_question_textViewA);
		choice_tv_cbB = (TextView) findViewById(R.id.assessment_test_0_question_textViewB);
		choice_tv_cbC = (TextView) findViewById(R.id.assessment_test_0_question_textViewC);
		choice_tv_cbD = (TextView) findViewById(R.id.assessment_test_0_question_textViewD);
		choice_cbA = (CheckBox) findViewById(R.id.assessment_test_0_question_checkBoxA);
		choice_cbB = (CheckBox) findViewById(R.id.assessment_test_0_question_checkBoxB);
		choice_cbC = (CheckBox) findViewById(R.id.assessment_test_0_question_checkBoxC);
		choice_cbD = (CheckBox) findViewById(R.id.assessment_test_0_question_checkBoxD);

		linearLayout_test0 = (LinearLayout) findViewById(R.id.assessment_test_0);
		linearLayout_test1 = (LinearLayout) findViewById(R.id.assessment_test_1);
		linearLayout_test2 = (LinearLayout) findViewById(R.id.assessment_test_2);
		linearLayout_test3 = (LinearLayout) findViewById(R.id.assessment_test_3);
		linearLayout_test4 = (LinearLayout) findViewById(R.id.assessment_test_4);
		linearLayout_test5 = (LinearLayout) findViewById(R.id.assessment_test_5);

		//选择题一
		choice_cbA.setOnCheckedChangeListener(listenercb1);
		// All four boxes share one listener that keeps at most one of them checked.
		choice_cbB.setOnCheckedChangeListener(listenercb1);
		choice_cbC.setOnCheckedChangeListener(listenercb1);
		choice_cbD.setOnCheckedChangeListener(listenercb1);

		//有语音试题
		speech_listen_btn = (Button) findViewById(R.id.assessment_test_1_question_listen_btn);
		speech_answer_btn = (Button) findViewById(R.id.assessment_test_1_question_answer_btn);
		
		answerButton = (Button)findViewById(R.id.assessment_test_1_answer_btn);
		assessment_test_1_answer_layout = (LinearLayout)findViewById(R.id.assessment_test_1_answer_layout);
		assessment_test_1_listen_layout = (LinearLayout)findViewById(R.id.assessment_test_1_listen_layout);
		
		//语音ABCD
		voice_tv_cbA = (TextView) findViewById(R.id.assessment_test_2_question_textViewA);
		voice_tv_cbB = (TextView) findViewById(R.id.assessment_test_2_question_textViewB);
		voice_tv_cbC = (TextView) findViewById(R.id.assessment_test_2_question_textViewC);
		voice_tv_cbD = (TextView) findViewById(R.id.assessment_test_2_question_textViewD);
		voice_cbA = (CheckBox) findViewById(R.id.assessment_test_2_question_checkBoxA);
		voice_cbB = (CheckBox) findViewById(R.id.assessment_test_2_question_checkBoxB);
		voice_cbC = (CheckBox) findViewById(R.id.assessment_test_2_question_checkBoxC);
		voice_cbD = (CheckBox) findViewById(R.id.assessment_test_2_question_checkBoxD);
		voice_cbA.setOnCheckedChangeListener(listenercb2);
		voice_cbB.setOnCheckedChangeListener(listenercb2);
		voice_cbC.setOnCheckedChangeListener(listenercb2);
		voice_cbD.setOnCheckedChangeListener(listenercb2);
		
		voice_listen_btn =(Button) findViewById(R.id.assessment_test_2_question_listen_btn);
		//中译英
		assessment_test_translation_tv = (TextView)findViewById(R.id.assessment_test_translation_tv);
		assessment_test_translation_et = (EditText)findViewById(R.id.assessment_test_translation_et);
		//英译中
		assessment_test_4_question_listen_btn = (Button)findViewById(R.id.assessment_test_4_question_listen_btn);
		assessment_test_4_edt = (EditText)findViewById(R.id.assessment_test_4_edt);
		assessment_test_4_question_listen_btn.setOnClickListener(listenerbtn);
		//无语音试题考试
		assessment_test_5_question = (TextView)findViewById(R.id.assessment_test_5_question);
		assessment_test_5_question_answer_btn = (Button)findViewById(R.id.assessment_test_5_question_answer_btn);
		assessment_test_5_question_answer_btn.setOnClickListener(listenerbtn);
		

		next_btn = (Button) findViewById(R.id.assessment_next_button);
		next_btn.setOnClickListener(listenerbtn);
		assessment_number = (TextView) findViewById(R.id.assessment_number);

		speech_listen_btn.setOnClickListener(listenerbtn);
		// Uses a touch listener instead of a click listener, so recording lasts only while the
		// button is held down.
		speech_answer_btn.setOnTouchListener(this);
		assessment_test_1_answer_layout.setOnClickListener(listenerbtn);
		assessment_test_1_listen_layout.setOnClickListener(listenerbtn);
		
		answerButton.setOnClickListener(listenerbtn);
		
		voice_listen_btn.setOnClickListener(listenerbtn);
		
		showText = (TextView) this.findViewById(R.id.textShow);
		// isBegin is false on a fresh activity, so this normally draws the start-recording state;
		// the click handler switches between the same two drawables and texts.
		if (isBegin) {
			assessment_test_5_question_answer_btn
					.setBackgroundResource(R.drawable.record_stop02);
			showText.setText("暂停录音");
		} else {
			assessment_test_5_question_answer_btn
					.setBackgroundResource(R.drawable.record_pause01);
			showText.setText("开始录音");
		}

	}

	//获取试题
	private void getItem() {
		// Passes this activity as the callback, so the reply reaches uIrefresh as an AnswerEntity
		// or a NetworkErrorEntity.
		QuestionDao questionDao = new QuestionDao(this, context);
		questionDao.getItem(uid);
	}

	//取试题内容
	private void select_question() {
		// Fills the single-choice view for the current index. Option D is written only when
		// non-empty; otherwise the view keeps old text, and Judge hides the D row in that case.
		questionsEntity = questionsEntities.get(questionsIndex);
		choice_tv1_question.setText("·  " + questionsEntity.getQuestion());
		choice_tv_cbA.setText("A." + "  " + questionsEntity.getChoicea());
		choice_tv_cbB.setText("B." + "  " + questionsEntity.getChoiceb());
		choice_tv_cbC.setText("C." + "  " + questionsEntity.getChoicec());
		if (questionsEntity.getChoiced() != null
				&& !questionsEntity.getChoiced().equals("")) {
			choice_tv_cbD.setText("D." + "  " + questionsEntity.getChoiced());
		}

	}

	//取试题内容
	private void select__voice_question() {
		// Option texts are set without letter prefixes, and D is set even when it is empty.
		questionsEntity = questionsEntities.get(questionsIndex);
		voice_tv_cbA.setText(questionsEntity.getChoicea());
		voice_tv_cbB.setText(questionsEntity.getChoiceb());
		voice_tv_cbC.setText(questionsEntity.getChoicec());
		voice_tv_cbD.setText(questionsEntity.getChoiced());

	}

	private void ch_en_Word_question() {
		// Shared by types "3" to "6", which all show the same translation layout; the question
		// text must be non-null, because toString is called on it.
		questionsEntity = questionsEntities.get(questionsIndex);
		assessment_test_translation_tv.setText("·  "
				+ questionsEntity.getQuestion().toString());
		String questionString = questionsEntity.getQuestion().toString();
		Log.i("questionString", "questionString=" + questionString);
	}
	
	private void word_listen_question() {
		// Fills the prompt for type "8", the paragraph-recording question.
		questionsEntity = questionsEntities.get(questionsIndex);
		assessment_test_5_question.setText("·  "
				+ questionsEntity.getQuestion().toString());
		String questionString = questionsEntity.getQuestion().toString();
		Log.i("word_listen_question", "word_listen_question=" + questionString);
	}

	//交卷
	private void submit() {
		// Marks the last answer: with 5 questions and index 4, 4+1 equals 5, so isEnd becomes "1".
		// Callers run loadCurrentQid first so that qid matches the index. The reply comes back as
		// a QuestionSubmitEntity in uIrefresh, which moves to the next question.
		if (questionsIndex + 1 == questionsEntities.size()) {
			isEnd = "1";
		}
		Log.i("submit", "questionsEntities.size()="+questionsEntities.size());
		SubmitAnswersDao answersDao = new SubmitAnswersDao(this, context);//new 单选,多选,中译英
		answersDao.submit(uid, qid, result, isEnd);//调用Dao提交答案
		Log.i("---->submit", "questionsIndex="+questionsIndex+"uid=" + uid + "qid=" + qid + "result=" + result
				+ "isEnd=" + isEnd);
	}

	private void loadCurrentQid() {
		// Needs a non-null list and an index inside its range; otherwise the get call throws.
		qid = questionsEntities.get(questionsIndex).getId();
	}
	
	// Checking a box sets result and unchecks the other three. Each uncheck fires this listener
	// again with isChecked false, which does nothing, so result keeps the newest letter. Example:
	// A is checked, the user taps C; result becomes "C", and the nested callback for A changes
	// nothing. Unchecking the checked box by tapping it also leaves result unchanged.
	private OnCheckedChangeListener listenercb1 = new OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.assessment_test_0_question_checkBoxA:
				if (isChecked) {
					result = "A";
					choice_cbA.setChecked(true);
					choice_cbB.setChecked(false);
					choice_cbC.setChecked(false);
					choice_cbD.setChecked(false);
					choice_cbB.setEnabled(true);
					choice_cbC.setEnabled(true);
					choice_cbD.setEnabled(true);
				} else {
				}
				break;
			case R.id.assessment_test_0_question_checkBoxB:
				if (isChecked) {
					result = "B";
					choice_cbB.setChecked(true);
					choice_cbA.setChecked(false);
					choice_cbC.setChecked(false);
					choice_cbD.setChecked(false);
					choice_cbA.setEnabled(true);
					choice_cbC.setEnabled(true);
					choice_cbD.setEnabled(true);
				}
				break;
			case R.id.assessment_test_0_question_checkBoxC:
				if (isChecked) {
					result = "C";
					choice_cbC.setChecked(true);
					choice_cbB.setChecked(false);
					choice_cbA.setChecked(false);
					choice_cbD.setChecked(false);
					choice_cbB.setEnabled(true);
					choice_cbA.setEnabled(true);
					choice_cbD.setEnabled(true);
				}
				break;
			case R.id.assessment_test_0_question_checkBoxD:
				if (isChecked) {
					result = "D";
					choice_cbD.setChecked(true);
					choice_cbB.setChecked(false);
					choice_cbC.setChecked(false);
					choice_cbA.setChecked(false);
					choice_cbB.setEnabled(true);
					choice_cbC.setEnabled(true);
					choice_cbA.setEnabled(true);
				}
				break;
			}
		}
	};

	// 语音ABCD
	private OnCheckedChangeListener listenercb2 = new OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.assessment_test_2_question_checkBoxA:
				if (isChecked) {
					voice_cbA.setChecked(true);
					voice_cbB.setChecked(false);
					voice_cbC.setChecked(false);
					voice_cbD.setChecked(false);
					voice_cbB.setEnabled(true);
					voice_cbC.setEnabled(true);
					voice_cbD.setEnabled(true);
					result = "A";
				} else {
				}
				break;
			case R.id.assessment_test_2_question_checkBoxB:
				if (isChecked) {
					voice_cbB.setChecked(true);
					voice_cbA.setChecked(false);
					voice_cbC.setChecked(false);
					voice_cbD.setChecked(false);
					voice_cbA.setEnabled(true);
					voice_cbC.setEnabled(true);
					voice_cbD.setEnabled(true);
					result = "B";
				}
				break;
			case R.id.assessment_test_2_question_checkBoxC:
				if (isChecked) {
					voice_cbC.setChecked(true);
					voice_cbB.setChecked(false);
					voice_cbA.setChecked(false);
					voice_cbD.setChecked(false);
					voice_cbB.setEnabled(true);
					voice_cbA.setEnabled(true);
					voice_cbD.setEnabled(true);
					result = "C";
				}
				break;
			case R.id.assessment_test_2_question_checkBoxD:
				if (isChecked) {
					voice_cbD.setChecked(true);
					voice_cbB.setChecked(false);
					voice_cbC.setChecked(false);
					voice_cbA.setChecked(false);
					voice_cbA.setEnabled(true);
					voice_cbC.setEnabled(true);
					voice_cbB.setEnabled(true);
					result = "D";
				}
				break;
			}
		}
	};


	// One click listener for every button and answer area, chosen by view id.
	private OnClickListener listenerbtn = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// Toggles recording for the type "8" question, with isBegin tracking the state. A fast
			// second tap that would start recording shows a too-short message and starts nothing.
			case R.id.assessment_test_5_question_answer_btn://录音开始/停止
				loadCurrentQid();
				if (isBegin) {
					isBegin = false;
					recordDao.stopRecord();
					assessment_test_5_question_answer_btn
							.setBackgroundResource(R.drawable.record_pause01);
					showText.setText("开始录音");
				} else {
					if (CommonUtils.isFastDoubleClick()) {
						ToastMsg("录音时间太短");
						break;
					}
					recordDao.starRecord();
					isBegin = true;
					assessment_test_5_question_answer_btn
							.setBackgroundResource(R.drawable.record_stop02);
					showText.setText("暂停录音");
				}
				break;
			case R.id.assessment_next_button://下一题
				if (!CommonUtils.isFastDoubleClick()) {
					//无网络时不提交
					if (!NetConnection.isNetworkAvailable(context)) {
						ToastMsg("无网络连接");
					} else{
						// Stops any question audio before the answer is sent.
						if (recordDao.getmMediaPlayer() != null) {
							recordDao.getmMediaPlayer().stop();
						}
						
						
						// No question list came (the request failed): there is nothing to answer.
						if (questionsEntities == null) {
							ToastMsg("获取失败");
							return;
						}
						// Reached after the handler has moved the index past the last question and
						// relabelled the button; this tap then opens the end screen.
						if (questionsIndex >= questionsEntities.size()) {// 试题全部答完执行
							IntentUtil.start_activity(AssessmentActivity.this,
									TestEndActivity.class, new BasicNameValuePair[] {});
							finish();
							return;
						}
						// Single choice: nothing is sent until a letter has been picked.
						if (questionsEntities.get(questionsIndex).getType().equals("0")) {
							if (result==null) {
								ToastMsg("提交答案不能为空");
								return;
							} else{
								loadCurrentQid();
								submit();
							}
						}else if(questionsEntities.get(questionsIndex).getType().equals("1")){
							// Needs the encoder callback first. isEnd is computed here because the
							// upload does not go through submit; qid was loaded by onTouch when
							// the answer button was pressed.
							if(mp3UiFresh == 0){
								ToastMsg("请录音回答");
								
							}else if(source.exists()||source !=null){
								if (questionsIndex+1 == questionsEntities.size()) {
									isEnd = "1";
								}
								UpMp3Dao upMp3Dao = new UpMp3Dao(context,AssessmentActivity.this);
								upMp3Dao.UpMP3(source, uid, qid, isEnd);
							}
						}else if (questionsEntities.get(questionsIndex).getType().equals("2")) {
							
							
							// Listening choice: same rule as type "0", using the letter from the
							// second checkbox group.
							if (result == null) {
								ToastMsg("请选择答案");
								return;
							} else{
								loadCurrentQid();
								submit();
							}
						}else if (questionsEntities.get(questionsIndex).getType().equals("3")) {
							
							// Types "3" to "6" all read assessment_test_translation_et, because
							// Judge shows that layout for each of them. result is taken untrimmed
							// and cleared right after the request starts; the success callback
							// clears it again.
							if(assessment_test_translation_et.getText().toString().trim() ==null||assessment_test_translation_et.getText().toString().trim().equals("")){
								ToastMsg("请翻译作答");
								return;
								
							}else{
								
								result   = assessment_test_translation_et.getText().toString();
								if(result !=null){
									loadCurrentQid();
									submit();
									result = null;
								}
								
							}
							
							
							
						}else if (questionsEntities.get(questionsIndex).getType().equals("4")) {
							
							
							if (assessment_test_translation_et.getText().toString().trim()==null||assessment_test_translation_et.getText().toString().trim().equals("")) {
								
								ToastMsg("请翻译作答");
								return;
								
							} else{
								
								result   = assessment_test_translation_et.getText().toString();
								if (result != null && !result.equals("")) {
									loadCurrentQid();
									submit();
									result = null;
								}
								
							}
							
														
						}else if(questionsEntities.get(questionsIndex).getType().equals("5")){//翻译题
							
							if (assessment_test_translation_et.getText().toString().trim()==null||assessment_test_translation_et.getText().toString().trim().equals("")) {
								
								ToastMsg("请翻译作答");
								return;
								
							} else{

								result   = assessment_test_translation_et.getText().toString();
								if (result != null) {
									loadCurrentQid();
									submit();
									result = null;
								}
								
							}
							

							
						}else if(questionsEntities.get(questionsIndex).getType().equals("6")){//翻译题
							
							if (assessment_test_translation_et.getText().toString().trim()==null||assessment_test_translation_et.getText().toString().trim().equals("")) {
								
								ToastMsg("请翻译作答");
								return;
								
							} else{

								result   = assessment_test_translation_et.getText().toString();
								if (result != null) {
									loadCurrentQid();
									submit();
									result = null;
								}
								
							}
							

							
						}else if(questionsEntities.get(questionsIndex).getType().equals("7")){//英译中
							
							// Type "7" reads the other edit text; result is not cleared here, and
							// the success reply clears it together with both text fields.
							if (assessment_test_4_edt.getText().toString().trim()==null||assessment_test_4_edt.getText().toString().trim().equals("")) {
								
								ToastMsg("请翻译作答");
								return;
								
							} else{

								result   = assessment_test_4_edt.getText().toString();
								if (result != null) {
									loadCurrentQid();
									submit();
								}
								
							}
							

							
						}else if(questionsEntities.get(questionsIndex).getType().equals("8")){//录音段
							
							// The upload is refused while recording is still running (isBegin).
							// qid here is the one loaded when the record button was last clicked.
							if(mp3UiFresh == 0){
								ToastMsg("请录音回答");
								
							}else if(source.exists()||source !=null){
								if (isBegin) {
									Toast.makeText(context, "请点击录音结束按钮再进行上传", 3).show();
									return;
								}
								// Checked here (as for type "1") because the upload path does not go
								// through submit(), which is where isEnd is normally set.
								if (questionsIndex+1 == questionsEntities.size()) {
									isEnd = "1";
								}
								UpMp3Dao upMp3Dao = new UpMp3Dao(context,AssessmentActivity.this);
								upMp3Dao.UpMP3(source, uid, qid, isEnd);
							
							}

							
							
						}
					}

				}			
				break;
			// The file name is qid plus a suffix: qid "12" gives "12test.mp3" here, while the type
			// "2" and type "7" listen buttons use "test2.mp3".
			case R.id.assessment_test_1_question_listen_btn:
				if (!CommonUtils.isFastDoubleClick()) {
					loadCurrentQid();
					recordDao.playMp3(qid, qid + "test.mp3");
				}
				break;
			case R.id.assessment_test_2_question_listen_btn:
				if (!CommonUtils.isFastDoubleClick()) {
					loadCurrentQid();
					recordDao.playMp3(qid, qid + "test2.mp3");
				}
				break;
			case R.id.assessment_test_4_question_listen_btn:
				if (!CommonUtils.isFastDoubleClick()) {
					loadCurrentQid();
					recordDao.playMp3(qid, qid + "test2.mp3");
				}
				break;
				//停止播放，显示作答区
				case R.id.assessment_test_1_answer_btn:
					if (!CommonUtils.isFastDoubleClick()) {
						if (recordDao.getmMediaPlayer() != null) {
							recordDao.getmMediaPlayer().stop();
							assessment_test_1_answer_layout.setVisibility(View.VISIBLE);
							assessment_test_1_listen_layout.setVisibility(View.GONE);
						}
					}
					return;

			default:
				break;
			}
		}

	};

	// Message 1 comes from uIrefresh when a BoundPhoneEntity has code "0". It advances the index
	// without updating the question number; past the end it only relabels the button, and the next
	// tap then opens the end screen.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				questionsIndex++;
				if (questionsIndex < questionsEntities.size()) {// 试题没有全部答完执行
					Judge();
				} else {
					next_btn.setText("完成答题");
				}
				break;
			}
		}
	};

	// 收到Dao返回的数据
	@Override
	public void uIrefresh(Object object) {
		if (object instanceof AnswerEntity) {
			AnswerEntity answerEntity = (AnswerEntity) object;
			// Every answer closes the loading dialog; code "0" with a null or empty question list
			// leaves the index untouched.
			dialog.dismiss();
			if (answerEntity.getCode().equals("0")) {
				ToastMsg("成功获取试题");
				if (answerEntity.getQuestions() != null && !answerEntity.getQuestions().isEmpty()) {
					// The index and question number are reset before Judge, which reads
					// questionsEntities at index 0.
					questionsIndex = 0;
					assessment_number.setText("第1题");
					questionsEntities = (ArrayList<QuestionsEntity>) (answerEntity
							.getQuestions());// 得到试题list
					Log.i("-->questionsEntities", "questionsEntities="+questionsEntities.toString());
					Judge();
				}

			} else if (answerEntity.getCode().equals("1")) {
				ToastMsg("获取失败");
			}
		} else if (object instanceof QuestionSubmitEntity) {
			questionSubmitEntity = (QuestionSubmitEntity) object;
			// Success clears the choice and both translation texts before the next question is
			// drawn. Any other code keeps the same question, so the user can send it again.
			if (questionSubmitEntity.getCode().equals("0")) {
				result = null;
				assessment_test_translation_et.setText("");
				assessment_test_4_edt.setText("");
				questionsIndex++;//下一题索引
				if (questionsIndex < questionsEntities.size()) {
					assessment_number.setText("第"+String.valueOf(questionsIndex+1)+"题");
					Judge();
				} else {
					isEnd = "1";
					IntentUtil.start_activity(AssessmentActivity.this,
							TestEndActivity.class, new BasicNameValuePair[] {});
					finish();
				}
			} else{
				ToastMsg("提交失败");
			}

		}
		else if (object instanceof NetworkErrorEntity) {
			// A network error only closes the loading dialog; no question is shown, and the next
			// button then reports the missing list.
			dialog.dismiss();
		}
		else if (object instanceof BoundPhoneEntity) {
			BoundPhoneEntity boundPhoneEntity = (BoundPhoneEntity)object;
			if (boundPhoneEntity.getCode().equals("0")) {
				handler.sendEmptyMessage(1);
			}
		}

	}
	private void ToastMsg(String msg) {
		Toast.makeText(AssessmentActivity.this, msg, Toast.LENGTH_LONG).show();

	}
	// 获取试题弹出
	 private void getdilog(){
		dialog = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog,
				null);
		TextView tv = (TextView) view.findViewById(R.id.myDilog_textView);
		tv.setText("正在获取试题...");
		dialog.setContentView(view); // 自定义布局应该在这里添加，要在dialog.show()的前面
		dialog.setCancelable(false); // 不能用“返回键”取消
		dialog.show();
	 }
	
	private void Judge(){
		// Cleared so that a recording made for an earlier question cannot satisfy the recording
		// check for this one.
		mp3UiFresh = 0;
		// Shows exactly one of the six layouts: "0" shows layout 0, "1" layout 1, "2" layout 2,
		// "3" to "6" share layout 3, "7" layout 4 and "8" layout 5. A type outside "0" to "8"
		// leaves the layouts as they were.
		if (questionsEntities.get(questionsIndex).getType().equals("0")) {
			select_question();
			linearLayout_test0.setVisibility(View.VISIBLE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.GONE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.GONE);
			if (questionsEntity.getChoiced() != null
					&& !questionsEntity.getChoiced().equals("")) {
				assessment_test_0_question_Layout_D.setVisibility(View.VISIBLE);
			}else{
				assessment_test_0_question_Layout_D.setVisibility(View.GONE);
			}
			// Clearing the boxes fires the listener with isChecked false, which leaves result as
			// is; result is reset by the submit success branch.
			choice_cbD.setChecked(false);
			choice_cbB.setChecked(false);
			choice_cbC.setChecked(false);
			choice_cbA.setChecked(false);
		} else if (questionsEntities.get(questionsIndex).getType().equals("1")) {
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.VISIBLE);
			linearLayout_test3.setVisibility(View.GONE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.GONE);
			// A type "1" question starts in the listening stage; the answer area appears only
			// through the answer button.
			assessment_test_1_answer_layout.setVisibility(View.GONE);
			assessment_test_1_listen_layout.setVisibility(View.VISIBLE);
		} else if (questionsEntities.get(questionsIndex).getType().equals("2")) {
			voice_cbA.setChecked(false);
			voice_cbB.setChecked(false);
			voice_cbC.setChecked(false);
			voice_cbD.setChecked(false);
			select__voice_question();
			linearLayout_test2.setVisibility(View.VISIBLE);
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.GONE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.GONE);
			
		}else if(questionsEntities.get(questionsIndex).getType().equals("3")) {
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.VISIBLE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.GONE);
			ch_en_Word_question();
		}else if(questionsEntities.get(questionsIndex).getType().equals("4")){
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.VISIBLE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.GONE);
			ch_en_Word_question();
		}else if(questionsEntities.get(questionsIndex).getType().equals("5")){//翻译题
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.VISIBLE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.GONE);
			ch_en_Word_question();
		}else if(questionsEntities.get(questionsIndex).getType().equals("6")){//翻译题
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.VISIBLE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.GONE);
			ch_en_Word_question();
		}else if(questionsEntities.get(questionsIndex).getType().equals("7")){//英译中
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.GONE);
			linearLayout_test4.setVisibility(View.VISIBLE);
			linearLayout_test5.setVisibility(View.GONE);
		}else if(questionsEntities.get(questionsIndex).getType().equals("8")){//录音段
			linearLayout_test0.setVisibility(View.GONE);
			linearLayout_test2.setVisibility(View.GONE);
			linearLayout_test1.setVisibility(View.GONE);
			linearLayout_test3.setVisibility(View.GONE);
			linearLayout_test4.setVisibility(View.GONE);
			linearLayout_test5.setVisibility(View.VISIBLE);
			word_listen_question();
		}
		
		
	}

	//录音回调
	@Override
	public void mp3UiFresh(File source) {
		// Stores the finished file and sets the flag that lets the next button upload it for types
		// "1" and "8".
		this.source = source;
		mp3UiFresh = 1;
	}

	private int i = 1;
	private boolean isBegin = false; // 是否开始录音

	@Override
	public void failupmp3() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN, which starts recording, and ACTION_UP, which stops it, are acted on.
		// Returning false lets the button go on with its normal touch handling.
		switch (v.getId()) {
		case R.id.assessment_test_1_question_answer_btn://按住录音
			loadCurrentQid();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				recordDao.starRecord();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.e("sdfsdfsdf", "松开");
				recordDao.stopRecord();
			}
			break;

		}
		return false;
	}
	
	
	/**
	 * 再次提醒，是否要退出
	 */
	public void showMoneyDialog() {
		effect = Effectstype.Slidetop;
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder
				.withMessage("正在考核，是否要退出?")
				.withMessageColor("#000000")
				.isCancelableOnTouchOutside(true)
				.withDuration(700)
				.withEffect(effect)
				.withButton1Text("确定")
				.withButton2Text("取消")
				.setButton1Click(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						finish();
					}
				}).setButton2Click(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
		NiftyDialogBuilder.instance = null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving stops a recording still running and releases the prompt player.
		recordDao.stopRecord();
		if (recordDao.getmMediaPlayer() != null) {
			recordDao.getmMediaPlayer().release();
		}
	}

	@Override
	public void onBackPressed() {
		showMoneyDialog();
	}

	@Override
	public void upMp3refresh(Object object) {
		if (object instanceof BoundPhoneEntity) {
			BoundPhoneEntity boundPhoneEntity = (BoundPhoneEntity)object;
			if (boundPhoneEntity.getCode().equals("0")) {
				ToastMsg("上传成功");
				// 题号与当前索引保持一致（其他题型提交后索引也会前进）
				count = questionsIndex + 1;
				if (count < questionsEntities.size()) {
					questionsIndex++;
					count++;
					assessment_number.setText("第"+String.valueOf(count)+"题");
					Judge();
				}else{
					IntentUtil.start_activity(AssessmentActivity.this,TestEndActivity.class, new BasicNameValuePair[] {});
					finish();
				}
			}
		}
		
	}
	
}
