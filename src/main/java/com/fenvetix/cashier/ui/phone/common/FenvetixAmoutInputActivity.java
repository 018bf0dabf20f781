/*
 * An amount-entry screen with a built-in calculator. Digit keys build the typed number in
 * tempInputBuffer. Operator keys move it into result and apply the pending operator through
 * CalculatorArith. The display always shows expression followed by the typed number with thousands
 * separators. Confirm first resolves any pending operation, then parses the displayed amount to
 * two decimals, checks that it lies between zero (exclusive) and 9999999, and hands it to
 * forwardNext. allClean resets all calculator state, and the static ifClean flag requests such a
 * reset the next time the screen resumes.
 */
package com.fenvetix.cashier.ui.phone.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.phone.collection.CollectionTransInfo;
import com.fenvetix.cashier.ui.phone.merchantrecharege.MerchantRechargeTransInfo;
import com.fenvetix.cashier.util.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONObject;

// 金额输入界面，包含计算器和输入框
public class FenvetixAmoutInputActivity extends BaseActivity {
	/**
	 * Holds the view id of the pending operator, or 0 for none. After equals it holds the
	 * key_equals id, which makes the next digit start a fresh amount.
	 */
	private int operatorId = 0; // 上一次操作符
	/**
	 * The left operand as a plain number string. An empty value means no operator has been applied
	 * yet.
	 */
	private String result = ""; // 上一次计算的结果
	/**
	 * The right operand, taken from tempInputBuffer when a second operator or equals is pressed.
	 */
	private String opNum = "";
	/**
	 * The committed display text: the left operand with separators, plus a trailing operator
	 * symbol once one is chosen.
	 */
	private StringBuffer expression = new StringBuffer();
	/**
	 * The number currently being typed, without separators. It holds "0" after a clear.
	 */
	private StringBuffer tempInputBuffer;
	private TextView calculateResult,tvTips;

	public static boolean ifClean = false;
	
	// 计算器临界时候的字体大小和最大字符长度
	private float maxTextSize;
	/**
	 * Filled only after layout through post(), because getWidth() is 0 before that. Until then it
	 * stays 0.
	 */
	private int maxLengthOfMaxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_amount_input"));
		initUI();
	}

	@Override
	protected void initUI() {
		initNavigation();
		 tempInputBuffer = new StringBuffer();
		calculateResult = (TextView) findViewById(getId("shoudan_calculator_rslt"));
		calculateResult.setText("0");

		// 计算器输入框临界值检查
		maxTextSize = calculateResult.getPaint().getTextSize();
		calculateResult.post(new Runnable() {
			@Override
			public void run() {
				maxLengthOfMaxSize = getMaxTextLength();
			}
		});
		addTextWatcher();
		
		//快捷输入键盘的确认事件
		View confirm = findViewById(getId("key_confirm"));
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Simulates equals so a pending operation is applied first. For example, "12+3"
				// becomes 15 before validation.
				if (getId("key_equals") != operatorId) {
					handleOperator(findViewById(getId("key_equals")));
				}

				// 确认输入金额
				String inputAmount = calculateResult.getText().toString().replace(",", "");

				if (inputAmount.length() == 0)
					inputAmount = "0";

				BigDecimal inputNumber;
				try {
					// Any text BigDecimal cannot parse, such as one ending in an operator symbol,
					// gets the error toast.
					inputNumber = new BigDecimal(inputAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
				} catch (Exception e) {
					Util.toastCenter("金额错误");
					return;
				}

				if (inputNumber.compareTo(new BigDecimal(0)) <= 0) {
					Util.toastCenter("金额错误");
					return;
				}

				// The upper bound is inclusive: 9999999.00 passes, 9999999.01 is rejected.
				if (inputNumber.compareTo(new BigDecimal("9999999")) > 0) {
					Util.toastCenter("金额过大!");
					return;
				}

				// 下一步
				DecimalFormat df = new DecimalFormat("#0.00");
				// Always sends two decimals, so 5 is sent as "5.00".
				forwardNext(df.format(inputNumber));
			}
		});
	}

	// 提交金额
	public void forwardNext(String amount) {
		// 设置成交金额
		PaymentForCallTransInfo transInfo = (PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info");
		// The intent must carry a PaymentForCallTransInfo under "trans_info". A missing extra
		// gives null, and setAmount then throws.
		transInfo.setAmount(amount);

		// Only a CollectionTransInfo moves on to the collection payment screen. For any other
		// type, only the amount is set.
		boolean isCollection = getIntent().getSerializableExtra("trans_info") instanceof CollectionTransInfo;
		if (isCollection) {
			CollectionPaymentActivity.start(this, amount);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed once, so a single request clears the calculator on a single resume.
		if(ifClean){
			allClean();
			ifClean=false;
		}
	}

	// 手续费试算
	private void feeQuery(final String amount ) {
		// Reads the trans_info extra as a MerchantRechargeTransInfo and queries the fee on a
		// MutexThreadManager thread keyed "feequery". On "0000" it stores the fee, the price (both
		// converted by fen2Yuan) and the returned sid back into that object. The finally block
		// hides the progress dialog on every path.
		MutexThreadManager.runThread("feequery", new Runnable() {
			@Override
			public void run() {
				try {
					showProgressDialog(null);

					MerchantRechargeTransInfo transInfo = (MerchantRechargeTransInfo) getIntent().getSerializableExtra("trans_info");
					transInfo.setAmount(amount);
					ResultForService service = ShoudanService.getInstance().queryCtrbtFee(transInfo.getInstbill(), transInfo.getQuerySid(),
							transInfo.getAmount(), transInfo.getBillNo(), transInfo.getBmercid());

					if ("0000".equals(service.retCode)) {
						JSONObject json = (JSONObject) service.retData;
						String fee = Util.fen2Yuan(json.getString("fee")); // 手续费
						String price = Util.fen2Yuan(json.getString("price"));// 交易金额
						transInfo.setPrice(price);
						transInfo.setFee(fee);
						transInfo.setFeeSid(json.getString("sid"));

					} else {
						showToast(service.errMsg);
					}
				} catch (Exception e) {
					if (Parameters.debug)
						Log.d(getClass().getName(), "ctrbtfee", e);
					showToast("网络连接异常");
				} finally {
					hideProgressDialog();
				}
			}
		});

	}


	// 计算最大字体能够显示最大宽度
	private int getMaxTextLength() {
		// Starts from six zeros and adds one at a time until the text is wider than the view, then
		// subtracts 2. For example, if 12 zeros overflow, 11 fit and the result is 10.
		float screenWidth = calculateResult.getWidth();
		StringBuffer maxBuffer = new StringBuffer("000000");
		// 得到这个字符占屏幕实际长度
		do {
			maxBuffer.append("0");
		} while (calculateResult.getPaint().measureText(maxBuffer.toString()) <= screenWidth);
		return maxBuffer.length() - 2;
	}

	// 文本输入监听器
	private void addTextWatcher() {
		calculateResult.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				autoAdaptTextSize(s.toString());
			}
		});
	}

	// 调整文本框字体大小
	private void autoAdaptTextSize(String text) {
		float finalWidth;
		float screenWidth = calculateResult.getWidth();
		// 判断是否要终止
		if (text.length() < maxLengthOfMaxSize && calculateResult.getTextSize() < maxTextSize) {
			calculateResult.getPaint().setTextSize(maxTextSize);
			return;
		}

		finalWidth = calculateResult.getPaint().getTextSize();

		// An off-screen TextView measures candidate sizes without touching the display. The size
		// drops 2 px at a time until the text fits or the size is no longer above 30.
		TextView hiddenTv = new TextView(this);
		hiddenTv.getPaint().setTextSize(calculateResult.getPaint().getTextSize());
		while (hiddenTv.getPaint().measureText(text) > screenWidth && hiddenTv.getTextSize() > 30) {
			finalWidth -= 2;
			hiddenTv.getPaint().setTextSize(finalWidth);
		}
		calculateResult.getPaint().setTextSize(finalWidth);
	}

	// 计算器键盘监听
	public void calculatorItemOnClick(View view) {
		view.getId();
		this.handleCalculatorItemClick(view);
	}

	// 计算器键盘数字键
	private void handleCalculatorItemClick(View view) {
		int id = view.getId();

		// 保存结果重新输入金额，先清0
		if (getId("key_equals") == operatorId) {
			allClean();
		}

		// 设置输入框是否为空
		if (tempInputBuffer.length() == 1 && tempInputBuffer.toString().equals("0")) {
			tempInputBuffer.delete(0, tempInputBuffer.length());
		}

		if (id != getId("key_dot") && !"ac".equals(view.getTag())) { // 不是小数点
			// Every key except key_dot and the clear key is ignored once the buffer passes 15 characters or the
			// integer part reaches 9 digits. Decimal places are limited only by the total length.
			if (tempInputBuffer.length() > 15) {
				return;
			}
			if (tempInputBuffer.indexOf(".") != -1) { // 小数
				if (tempInputBuffer.indexOf(".") > 8) {
					return;
				}
			} else {
				if (tempInputBuffer.length() > 8) {
					return;
				}
			}
		}

		String tag = (String) view.getTag();
		if (".".equals(tag)) {
			// A second dot is ignored. A dot on an empty buffer produces "0.".
			if (tempInputBuffer.indexOf(".") == -1) {
				if (tempInputBuffer.length() == 0) {
					tempInputBuffer.append("0");
				}
				tempInputBuffer.append(".");
			}
		} else if ("ac".equals(tag)) {
			allClean();
		} else {
			tempInputBuffer.append(tag);
		}

		// For example, expression "1,200+" plus buffer "35" shows "1,200+35".
		calculateResult.setText(expression.toString() + addSeparator(tempInputBuffer.toString()));
	}

	// 计算器运算符
	public void calculatorOperator(View view) {
		this.handleOperator(view);
	}

	// 点击运算符后的事件处理
	private boolean handleOperator(View view) {
		int id = view.getId();
		// Returns true only when calculate succeeded.
		if (id == getId("key_equals") && calculateResult.getText().length() == 0 && this.operatorId != 0) {
			return false;
		}

		// Records the first operator. Later operators replace operatorId only after a calculation,
		// so the pending operator is the one applied.
		if (operatorId == 0 || operatorId == getId("key_del")) {
			operatorId = id;
		}

		// 退格键
		if (id == getId("key_del")) {
			if (tempInputBuffer.length() > 0) {
				tempInputBuffer.deleteCharAt(tempInputBuffer.length() - 1);

				// Deleting the last digit with nothing committed shows "0" instead of an empty
				// field.
				if (expression.length() == 0 && tempInputBuffer.length() == 0) {
					tempInputBuffer.append("0");
				}

				calculateResult.setText(expression.toString() + addSeparator(tempInputBuffer.toString()));
			} else {
				// Backspace on an empty buffer undoes the operator. It drops the trailing symbol
				// and moves the committed number back into the buffer without commas, so "1,200+"
				// becomes buffer "1200", shown as "1,200".
				result = "";
				operatorId = 0;
				if (expression.length() == 0) {
					allClean();
					return false;
				}

				expression.delete(expression.length() - 1, expression.length());
				tempInputBuffer.append(expression.toString().replace(",", ""));
				expression.delete(0, expression.length());

				calculateResult.setText(addSeparator(tempInputBuffer.toString()));
			}
			return false;
		}

		// 第一次运算: 保存当前值
		if (result.length() == 0) {
			// On the first operator, buffer "1200" with "+" gives expression "1,200+" and result
			// "1200", and the buffer is emptied for the right operand.
			expression = new StringBuffer();
			expression.append(addSeparator(tempInputBuffer.toString()));
			appendOperator(view);
			calculateResult.setText(expression.toString());
			result = tempInputBuffer.toString();
			tempInputBuffer.delete(0, tempInputBuffer.length());
		} else { // 第二次运算，执行已有的操作符
			opNum = tempInputBuffer.toString();
			// An operator with no new number only swaps the trailing symbol, so "12+" followed by
			// "x" shows "12x".
			if (opNum.length() == 0) {
				operatorId = id;
				appendOperator(view);
				calculateResult.setText(expression);
				return false;
			}
			// The display is not rewritten here, because calculate has already shown the result.
			if (id == getId("key_equals")) { // 按下等于
				if (calculate(operatorId)) {
					operatorId = id;
					appendOperator(view);
					return true;
				}
			} else {
				if (calculate(operatorId)) {
					operatorId = id;
					appendOperator(view);
					calculateResult.setText(expression);
					return true;
				}
			}
		}
		return false;
	}

	// 追加操作符
	private void appendOperator(View view) {
		String lastOperator;
		if (expression.length() == 0)
			return;
		// If the expression already ends in an operator, that operator is replaced rather than a
		// second one appended.
		lastOperator = expression.substring(expression.length() - 1, expression.length());
		String currentOperator = (String) view.getTag();
		// Tags outside these four symbols add nothing to the expression.
		if (!"-+÷x".contains(currentOperator))
			return;

		if ("-+÷x".contains(lastOperator)) {
			expression.delete(expression.length() - 1, expression.length());
			expression.append(currentOperator);
		} else {
			expression.append(currentOperator);
		}
	}

	// 全清
	private void allClean() {
		expression.delete(0, expression.length());
		calculateResult.setText("0");
		operatorId = 0;
		result = "";
		tempInputBuffer.delete(0, tempInputBuffer.length());
		tempInputBuffer.append("0");
		opNum = "";
	}

	// 格式化计算结果，只保留5位小数
	private String formatResult(String res) {
		// Keeps up to five decimals and drops trailing zeros, so "2.500000" becomes "2.5".
		// DecimalFormat rounds HALF_EVEN by default.
		DecimalFormat df = new DecimalFormat("#.#####");
		if (res == null)
			return "";
		BigDecimal db = new BigDecimal(res);
		return df.format(db);
	}

	// 去除分隔符
	private String deleteSeparator(String numberStr) {
		return numberStr.replace(",", "");
	}

	// 显示分隔符
	private String addSeparator(String amountString) {
		// Groups the integer part in threes from the right and re-attaches the fraction. For
		// example, "-1234567.8" becomes "-1,234,567.8".
		int index;
		if (amountString.indexOf(".") == -1) {
			index = 0;
		} else {
			index = amountString.indexOf(".");
		}

		// 处理小数部分
		StringBuffer decimalBuffer = new StringBuffer();
		if (index > 0) {
			decimalBuffer.append(amountString.substring(index, amountString.length()));
		}

		// 整数部分
		StringBuffer integerBuffer = new StringBuffer();
		char[] arrayChar;
		if (index == 0) {
			arrayChar = amountString.toCharArray();
		} else {
			arrayChar = amountString.substring(0, index).toCharArray();
		}

		int arrayLength = arrayChar.length;
		int splitIndex = 1;

		for (int i = arrayLength - 1; i >= 0; i--) {
			if (integerBuffer.length() == 0) {
				integerBuffer.append(arrayChar[i]);
			} else {
				integerBuffer.insert(0, arrayChar[i]);
			}

			// No comma goes right after a minus sign, so "-123456" becomes "-123,456", not
			// "-,123,456".
			if (splitIndex % 3 == 0 && i != 0 && arrayChar[i - 1] != '-') {
				integerBuffer.insert(0, ",");
			}
			splitIndex++;
		}

		integerBuffer.append(decimalBuffer);

		return integerBuffer.toString();
	}

	// 计算实现
	private boolean calculate(final int operatorId) {
		// 超出长度时恢复原值
		String previousResult = result;
		if (result == null || result.length() == 0) {
			result = "0";
		}

		// 去除分隔符
		result = deleteSeparator(result);

		boolean ifOverZero = false;

		// 负号计算
		if (operatorId == getId("key_min")) {
			result = formatResult(CalculatorArith.sub(result, opNum));
		} else if (operatorId == getId("key_plus")) {
			result = formatResult(CalculatorArith.add(result, opNum));
		} else if (operatorId == getId("key_div")) {
			// Dividing by "0" clears everything. ifOverZero makes the final clear run again after
			// the display update below.
			if ("0".equals(opNum)) {
				Util.toastCenter("除数不能为0");
				allClean();
				ifOverZero = true;
			} else {
				result = formatResult(CalculatorArith.div(result, opNum));
			}

		} else if (operatorId == getId("key_mul")) {
			result = formatResult(CalculatorArith.mul(result, opNum));
		}

		// 计算整数长度看是否超过10位数
		if (result.length() != 0) {
			// For example, "12345678901.5" has an 11-digit integer part. It is rejected, result is
			// restored and false is returned, so the operator is not applied.
			int intengerLength = result.indexOf(".") == -1 ? result.length() : result.indexOf(".");

			if (intengerLength > 10) {
				result = previousResult;
				Util.toastCenter("超出计算长度");
				return false;
			}
		}

		// The result becomes the new committed expression, and the buffer is emptied so the next
		// digits form the right operand.
		expression = new StringBuffer();
		expression.append(addSeparator(result));
		calculateResult.setText(addSeparator(result));
		tempInputBuffer.delete(0, tempInputBuffer.length());

		if (ifOverZero) {
			allClean();
		}
		return true;
	}

	@Override
	protected void cancelClick() {
		usrCancel();
	}
}
