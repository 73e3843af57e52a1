/*
 * Shows the user's wallet balance in minutes and lets them turn part of it into a money transfer
 * to a bound bank card. onCreate shows a loading dialog and reads the uid and account from the
 * "yiren" preferences. It then asks GetCardsDao and WalletDao for the cards and the balance. Their
 * answers arrive through uIrefresh, which fills the fields list, balance, balanceText, rate,
 * cardNo and uname. The transfer click, the input preview and the confirm dialog all read those
 * fields. A confirmed transfer goes to EnchashmentDao, and its success reloads the balance and
 * opens a submission screen.
 */
package com.zenvilio.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.javatools.StringUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.tools.common.CommonUtils;
import android.tools.common.IntentUtil;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.dialog.Effectstype;
import android.widget.dialog.NiftyDialogBuilder;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.EnchashmentDao;
import com.zenvilio.dao.GetCardsDao;
import com.zenvilio.dao.WalletDao;
import com.zenvilio.entity.CardListEntity;
import com.zenvilio.entity.CardsEntity;
import com.zenvilio.entity.EnchashmentEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.entity.WalletEntity;
import com.interpreters.activity.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的钱包
 * 
 */
public class WalletActivity extends BaseActivity implements BaseDao.UIrefresh {

	public String phone;
	private Context context;
	private String uid, username, account, amount, uname, cardNo;// 用户信息
	private String balanceText;// 余额
	private String time;
	private EditText et_money;
	private Button transferAccounts_btn;// 转账按钮
	private LinearLayout wallet_back_layout;// 返回键
	private Button my_card_btn;// 我的银行卡
	private TextView tv_balance;// 余额
	private TextView tv_wallet_amount_conversion;// 转账金额换算
	private Double balance; // 可提现时长== demand_balance-100；可提现余额==demand_balance-100
	/**
	 * Whole minutes taken from the input on each transfer click; the confirm dialog, the request
	 * and the result screen all multiply it by rate.
	 */
	private Integer transferMinutes;
	/**
	 * Money per minute as a decimal string from the balance response; it stays null until that
	 * response succeeds.
	 */
	private String rate;

	private CardListEntity cardListEntity;
	/**
	 * Bound cards from the card response; null or empty means no card, which blocks transfers and
	 * sends the card button to the binding screen.
	 */
	private ArrayList<CardsEntity> list;

	NiftyDialogBuilder dialogBuilder;
	NiftyDialogBuilder dialogBuilder2;
	private Effectstype effect;
	/**
	 * dialog2 is the non-cancellable loading dialog from getdilog2, closed by a balance reply with
	 * code "0" or "1", by a network error or by a successful transfer.
	 */
	private Dialog dialog, dialog2;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		// 获取ActionBar
		ActionBar actionBar = getActionBar();
		// 选择性隐藏
		actionBar.hide();
		context = this;
		// 进度对话框
		getdilog2();
		// getUid must come first because getCard and balance both send uid.
		getUid();
		getCard();
		balance();
		getView();
	}

	private void getCard() {
		GetCardsDao getCardsDao = new GetCardsDao(this, context);
		getCardsDao.getCard(uid);
		Log.i("--->uid", "uid=" + uid);
	}

	@Override
	protected void onRestart() {
		// Reloads cards and balance on return to this screen, so a card bound or a transfer made
		// elsewhere shows up here.
		getCard();
		balance();
		super.onRestart();
	}

	@SuppressLint("NewApi")
	private void getView() {
		transferAccounts_btn = (Button) findViewById(R.id.enchashment_button);
		my_card_btn = (Button) findViewById(R.id.my_card_btn);
		tv_balance = (TextView) findViewById(R.id.wallet_Balance);
		et_money = (EditText) findViewById(R.id.my_account);
		wallet_back_layout = (LinearLayout) findViewById(R.id.wallet_back_layout);
		tv_wallet_amount_conversion = (TextView) findViewById(R.id.tv_wallet_amount_conversion);
		transferAccounts_btn.setOnClickListener(listener);
		my_card_btn.setOnClickListener(listener);
		et_money.addTextChangedListener(watcher);
		wallet_back_layout.setOnClickListener(listener);
		findViewById(R.id.wallet_Title_Btn1).setOnClickListener(listener);
	}

	// 获取余额
	private void balance() {
		WalletDao walletDao = new WalletDao(this, context);
		walletDao.checkAccount(uid);
		Log.i("--->uid", "uid=" + uid);
	}

	// 获取本地用户的id
	private void getUid() {
		SharedPreferences sharedPreferences = getSharedPreferences("yiren", Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("login_uid", "");
		// The default is the field's current value, which is null on first load.
		username = sharedPreferences.getString("username", username);
		account = sharedPreferences.getString("account", "");
		amount = sharedPreferences.getString("amount", "");
		Log.i("------------>WalletActivity", "uid=" + uid);
	}

	private void enchashment() {
		EnchashmentDao enchashmentDao = new EnchashmentDao(this, context);
		// Sends money, not minutes: with rate "0.5" and 120 minutes the amount is "60.0". rate
		// must already be set by a balance response.
		enchashmentDao.enchashment(uid,
				String.valueOf(Double.valueOf(rate) * transferMinutes), account);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wallet_back_layout:
				finish();
				break;
			case R.id.enchashment_button:// 进行转账受理
				if (!CommonUtils.isFastDoubleClick()) {
					if (list == null || list.size() == 0) {
						ToastMsg("您还没有绑定银行卡");
					} else {
						if (("").equals(et_money.getText().toString().trim())
								|| et_money.getText().toString().trim() == null) {
							ToastMsg("所输入金额不能为空");
						} else {
							// The input is read as minutes, surrounding spaces and any fraction
							// dropped; the checks below use its full value.
							long wholeMinutes;
							String rechange_edit;
							wholeMinutes = (long) Double.parseDouble(et_money.getText().toString()
									.trim());
							rechange_edit = String.valueOf(wholeMinutes);
							amount = rechange_edit;
							Log.i("---->rechange_edit", "rechange_edit="
									+ rechange_edit);
							transferMinutes = (int) wholeMinutes;
							// Example: "1.5" passes the 1 to 500 check and sets transferMinutes to
							// 1, while "0.9" and "500.5" are rejected.
							if (Double.parseDouble(et_money.getText()
									.toString()) < 1) {
								ToastMsg("转账时长最低为1分钟");
							} else if (Double.parseDouble(et_money.getText()
									.toString()) > 500) {
								ToastMsg("单笔转账最高为500分钟");
							} else if (!"".equals(balance) && balance != null) {
								// Only minutes above 100 can leave: with balance 350, up to 250
								// minutes open the dialog and 251 is refused; a balance of 100 or
								// less refuses every amount.
								if (balance <= 100) {
									ToastMsg("账户余额不低于100分钟时才可提现");
								} else if (transferMinutes > (balance - 100)) {
									ToastMsg("您输入时长超出可提现时长");
								} else if (transferMinutes <= (balance - 100)) {
									showMoneyDialog2();
								}
							} else {
								ToastMsg("您的余额为空");
							}
						}
					}
				}
				break;
			case R.id.my_card_btn:// 银行卡
				if (CommonUtils.isFastDoubleClick() == false) {
					// A user with cards goes to the card list, one without goes to binding.
					if (list != null && list.size() != 0) {
						IntentUtil.start_activity(WalletActivity.this,
								MyCardsActivity.class,new BasicNameValuePair[]{});
					} else {
						IntentUtil.start_activity(WalletActivity.this,
								BindCardMainActivity.class,new BasicNameValuePair[]{});
					}
				}
				break;

			
			case R.id.wallet_Title_Btn1:
				if (CommonUtils.isFastDoubleClick() == false) {
					// Passes uid to the records screen as extra "login_uid".
					IntentUtil.start_activity(WalletActivity.this,
							TransactionRecordsActivity.class,new BasicNameValuePair("login_uid",uid));
				}
				break;

			default:
				break;
			}
		}
	};

	private TextWatcher watcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The preview needs balanceText and rate, which are set only by a successful balance
			// response; until then it stays hidden.
			String content = et_money.getText().toString().trim();
			// balanceText is null until the first balance with a value arrives, so typing before
			// then never shows a preview.
			if (content.equals("") || content == null || balanceText == null) {
				tv_wallet_amount_conversion.setVisibility(View.INVISIBLE);
			} else {
				// The preview uses the typed value with its fraction against the whole-number
				// balanceText. Example: balance "350" and input "260" leaves 90, below 100, so it
				// shows 0.00. Input "200" with rate "0.5" shows 100.00.
				if (Double.valueOf(balanceText) - Double.valueOf(content) < 100) {
					tv_wallet_amount_conversion.setVisibility(View.VISIBLE);
					tv_wallet_amount_conversion.setText("转出金额： 0.00元");
				} else {
					tv_wallet_amount_conversion.setVisibility(View.VISIBLE);
					BigDecimal result = new BigDecimal((Double
							.parseDouble(content) * Double.parseDouble(rate)));
					// Two decimals always shown, e.g. 60 gives "60.00".
					NumberFormat format = new DecimalFormat("0.00");
					tv_wallet_amount_conversion.setText("转出金额： "
							+ format.format(result) + "元");
				}
			}
		}
	};

	public void showMoneyDialog2() {
		effect = Effectstype.Slidetop;
		dialogBuilder2 = NiftyDialogBuilder.getInstance(this);
		// Same product of rate and whole minutes that enchashment sends, so the confirmed amount
		// matches the request.
		BigDecimal result = new BigDecimal(Double.parseDouble(rate)
				* transferMinutes);
		NumberFormat format = new DecimalFormat("0.00");
		dialogBuilder2
				.withMessage("确定要转账" + format.format(result) + "元")
				.withMessageColor("#000000")
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(effect).withButton1Text("确定")
				.withButton2Text("取消")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the dialog before submitting, so the submission happens only once
						// per confirmation.
						dialogBuilder2.dismiss();
						// 进行转账受理
						enchashment();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder2.dismiss();
					}
				}).show();
		NiftyDialogBuilder.instance = null;
	}

	private void getdilog2() {
		// Built and shown at once from onCreate; uIrefresh closes it.
		dialog2 = new Dialog(context, R.style.edit_AlertDialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.mydilog, null);
		TextView tv = (TextView) view.findViewById(R.id.myDilog_textView);
		tv.setText("正在获取信息...");
		dialog2.setContentView(view);
		dialog2.setCancelable(false);
		dialog2.show();
	}

	// 判断是否退出登录
	public void showMoneyDialog() {
		// Both buttons only close the dialog.
		effect = Effectstype.Slidetop;
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.withMessage("确定要进行退出").withMessageColor("#000000")
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(effect).withButton1Text("确定").withButton2Text("取消")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
		NiftyDialogBuilder.instance = null;
	}

	@Override
	public void uIrefresh(Object object) {
		// Dispatches on the response type. For each entity, code "0" means success and "1" means a
		// server failure. Other codes change nothing.
		if (object instanceof WalletEntity) {
			WalletEntity walletEntity = (WalletEntity) object;
			if (walletEntity.getCode().equals("0")) {
				dialog2.dismiss();
				// A missing balance leaves a loading text, while the dialog is already closed.
				if (walletEntity.getInterpreter().getBalance() == null) {
					tv_balance.setText("正在加载中...");
				} else {
					// balance keeps the fraction for the limit checks, while balanceText is cut to
					// whole minutes for display and the preview.
					balance = Double.valueOf(walletEntity.getInterpreter()
							.getBalance());
					balanceText = walletEntity.getInterpreter().getBalance();
					// Only the part before a '.' is shown, e.g. "250.75" becomes "250"; "250" stays.
					if (balanceText.indexOf(".") != -1) {
						balanceText = balanceText.substring(0, balanceText.indexOf("."));
					}
					Log.i("abl=",balanceText);
					rate = walletEntity.getRate();
					tv_balance.setText(balanceText);
					if (balance <= 100) {
						et_money.setHint("当前可转账时长为0分钟");
					} else {
						// Example: balance 350.75 gives a hint of 250 minutes.
						int h_balance = (int) (balance - 100);
						et_money.setHint("当前可转换时长为" + h_balance + "分钟");
					}
					Log.e("--->demanderEntity", "balance=" + balance);
				}
			} else if (walletEntity.getCode().equals("1")) {
				dialog2.dismiss();
				ToastMsg("失败-服务端异常");
			}

		} else if (object instanceof CardListEntity) {
			cardListEntity = (CardListEntity) object;
			if (cardListEntity.getCode().equals("0")) {
				// The cast assumes getCards returns an ArrayList.
				list = (ArrayList<CardsEntity>) cardListEntity.getCards();
				if (list != null && list.size() != 0) {
					// With a card, the button turns green and both labels switch to their
					// bound-card wording.
					transferAccounts_btn
							.setBackgroundColor(getResources().getColor(R.color.button_green1));// 绿色
					transferAccounts_btn.setText("转账到银行卡");
					my_card_btn.setText("我的银行卡");
					// The first card's number and holder name are kept for the result screen.
					cardNo = cardListEntity.getCards().get(0).getCardNo();
					uname = cardListEntity.getCards().get(0).getUname();
				} else {
					// Without cards the button only turns grey; a click still runs and shows the
					// no-card toast.
					transferAccounts_btn
							.setBackgroundColor(getResources().getColor(R.color.Grey));
					my_card_btn.setText("绑定银行卡");
				}
			} else if (cardListEntity.getCode().equals("1")) {
				ToastMsg("获取信息失败");
			}
		} else if (object instanceof NetworkErrorEntity) {
			ToastMsg("无网络连接");
			// Also closes the loading dialog, so a failed first load does not block the screen.
			dialog2.dismiss();
		} else if (object instanceof EnchashmentEntity) {
			EnchashmentEntity enchashmentEntity = (EnchashmentEntity) object;
			if (enchashmentEntity.getCode().equals("0")) {
				dialog2.dismiss();
				ToastMsg("转账申请已提交");
				// Reloads the balance, and clearing the input makes the watcher hide the preview.
				balance();
				et_money.setText("");
				time = new StringUtil().time();
					// The result screen gets the money amount, holder name, card number and
					// submission time as extras.
					IntentUtil.start_activity(this, TransferSubmitActivity.class,new BasicNameValuePair("AMOUNT", String.valueOf((Double.valueOf(rate) * transferMinutes))),new BasicNameValuePair("UNAME", uname),new BasicNameValuePair("CARDNO", cardNo),new BasicNameValuePair("TIME", time));
			}
		}
	}

	private void ToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

}
