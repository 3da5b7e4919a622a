/*
 * Shows a hotel booking from the launching Intent, submits it to the order server, and then shows
 * the outcome. onCreate fills the booking views from the Intent extras, opens a wait dialog and
 * starts a load thread. submitOrder posts the booking and leaves its outcome in the statusCode,
 * responseBody, bookingResponse and requestSucceeded fields. showOrderResult reads those same
 * fields, so it only means something after submitOrder has run. On success it also saves the order
 * through the order-list content provider.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import com.taldavel.hotelbuddy.dialog.WaitDialog;
import com.taldavel.hotelbuddy.netutils.HotelOrderRequest;
import com.taldavel.hotelbuddy.netutils.HotelOrderRespond;
import com.taldavel.hotelbuddy.netutils.OrderSubmitQuery;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.OrderListContract;

public class HotelOrderResultActivity extends Activity {
	Handler handler;
	// 提交订单流畅对话框
	WaitDialog progressDialog;

	// 订单结果信息
	TextView orderNoView;
	TextView resultInfoView;
	TextView cancelTimeView;
	TextView vouchMoneyView;
	TableRow vouchMoneyRow;

	// 酒店信息
	private TextView hotelNameView;
	private TextView hotelAddrView;
	private TextView checkinDateView;
	private TextView checkoutDateView;
	private TextView roomTypeNameView;
	private TextView sumMoneyView;

	private TextView contactNameView;
	private TextView contactTelView;

	// 按钮
	Button telOrderButton;
	private Button okButton;

	String hotelName;
	String hotelAddr;
	String roomType;
	/**
	 * Filled from the Intent extras in onCreate; submitOrder sends it and showOrderResult saves
	 * its fields locally.
	 */
	HotelOrderRequest bookingRequest;
	HotelOrderRespond bookingResponse;
	String responseBody;
	LocalConfig appConfig;
	
	private String[] weekDayNames;
	/**
	 * Starts as SC_OK in onCreate, so it only shows a failure once a real non-200 response has
	 * arrived.
	 */
	int statusCode;
	boolean requestSucceeded;

	public HotelOrderResultActivity() {
		handler = new HotelOrderResultHandler(this);
	}

	// 提交订单
	final boolean submitOrder() {
		boolean success = false;
		OrderSubmitQuery query = new OrderSubmitQuery(bookingRequest,
				appConfig.getSignature(), appConfig.getDeviceId(),
				appConfig.getPhoneNumber(), appConfig.getSetting("channel_id"));
		try
		{
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://orders.example/");
			// Sends the query parameters as a form-encoded body in UTF-8.
			HttpEntity entity = new UrlEncodedFormEntity(query.buildParams(), "UTF-8");
			httpPost.setEntity(entity);
			// 发送POST请求
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// 获得状态码
			statusCode = httpResponse.getStatusLine().getStatusCode();
			// A non-200 status leaves the body unread and bookingResponse unchanged, which is null
			// on the first call.
			if (HttpStatus.SC_OK != statusCode) {
				Log.w("HotelOrderActivity", "http status code: " + statusCode);
			} else {
				// 读取回复
				InputStream stream = httpResponse.getEntity().getContent();
				query.buildParams().toString();
				appConfig.getDeviceId();
				appConfig.getSignature();
				responseBody = CommonUtils.readLines(stream);
				if (null != bookingResponse) {
					bookingResponse = null;
				}
				// A new response object on each call means no field left from an earlier parse can
				// leak into this result.
				bookingResponse = new HotelOrderRespond();
				// The flag stays true only when parseString() succeeds. A parsed response with a
				// non-zero resType code still counts as succeeded here.
				requestSucceeded = true;
				if (!bookingResponse.parseString(responseBody)) {
					requestSucceeded = false;
					Log.w("HotelOrderActivity", "Error: "
							+ bookingResponse.errorMessage);
				} else if (0 == bookingResponse.resType) {
					success = true;
				}
			}
		} catch (IllegalStateException e) {
			Log.w("HotelOrderActivity", "IllegalStateException: "
					+ e.getMessage());
		} catch (ClientProtocolException e) {
			Log.w("HotelOrderActivity",
					"ClientProtocolException: " + e.getMessage());
		} catch (IOException e) {
			Log.w("HotelOrderActivity", "IOException: " + e.getMessage());
		} catch (Exception e) {
			Log.w("HotelOrderActivity", "Fail to post " + e.getMessage());
		}

		return success;
	}

	// 显示订单提交结果
	void showOrderResult() {
		resultInfoView.setVisibility(View.VISIBLE);
		// The order of these checks matters. If the request threw before a status was read,
		// statusCode is still the SC_OK set in onCreate, so the null-response branch reports the
		// failure as a network failure, without that status.
		if (HttpStatus.SC_OK != statusCode) {
			orderNoView.setText("0");
			resultInfoView.setText(getString(R.string.error_server_connect, Integer.valueOf(statusCode)));
			telOrderButton.setVisibility(View.VISIBLE);
		} else if (null == bookingResponse) {
			orderNoView.setText("0");
			resultInfoView.setText(getString(R.string.error_network_connect));
			telOrderButton.setVisibility(View.VISIBLE);
		} else if (!requestSucceeded) {
			orderNoView.setText("0");
			resultInfoView.setText(getString(R.string.error_server_return, responseBody));
			telOrderButton.setVisibility(View.VISIBLE);
		} else if (0 != bookingResponse.resType) {
			orderNoView.setText("0");
			resultInfoView.setText(getString(R.string.msg_booking_failure));
			telOrderButton.setVisibility(View.VISIBLE);
		} else {
			telOrderButton.setVisibility(View.GONE);
			orderNoView.setText(bookingResponse.orderId);
			// 最晚取消时间
			if (!TextUtils.isEmpty(bookingResponse.cancelTime)
					&& !"null".equalsIgnoreCase(bookingResponse.cancelTime)) {
				cancelTimeView.setVisibility(View.VISIBLE);
				cancelTimeView.setText(getString(R.string.cancel_latest_time, bookingResponse.cancelTime));
			}
			// 担保金额
			if (bookingResponse.voucherMoney > 0.5F) {
				vouchMoneyRow.setVisibility(View.VISIBLE);
				vouchMoneyView.setText(CommonUtils.floatToString(bookingResponse.voucherMoney).toString());
			}

			// 保存订单到本地
			ContentValues values = new ContentValues();
			values.put("order_id", bookingResponse.orderId);
			values.put("hotel_name", hotelName);
			values.put("hotel_addr", hotelAddr);
			values.put("room_type_id", bookingRequest.roomTypeId);
			values.put("room_type", roomType);
			// The 'T' between the date and time parts becomes a space, giving a "date time" string
			// for the stored row.
			values.put("checkin_date", bookingRequest.checkInDate.replace('T', ' '));
			values.put("checkout_date", bookingRequest.checkOutDate.replace('T', ' '));
			values.put("arrival_early_time", bookingRequest.arrivalEarlyTime.replace('T', ' '));
			values.put("arrival_late_time", bookingRequest.arrivalLateTime.replace('T', ' '));
			values.put("room_num", Integer.valueOf(bookingRequest.roomAmount));
			values.put("total_price", CommonUtils.floatToString(bookingRequest.totalPrice));
			// Records the local device time at the moment of saving, not a time sent back by the
			// server.
			values.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			values.put("contact", bookingRequest.contactName);
			values.put("contact_tel", bookingRequest.contactMobile);
			values.put("vouch_money", CommonUtils.floatToString(bookingResponse.voucherMoney));
			values.put("last_cancel_time", bookingResponse.cancelTime);
			values.put("status", "Submit");
			Log.w("HotelOrderActivity",
					getContentResolver().insert(OrderListContract.CONTENT_URI, values).toString());
		}
	}

	// 拨打热线电话
	void dialHotLine() {
		String hotLine = appConfig.getSetting("hot_line");
		Uri uri = Uri.parse("tel:"
				+ (TextUtils.isEmpty(hotLine) ? getString(R.string.hot_tele_no) : hotLine).replace("-", ""));
		startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);

		appConfig = LocalConfig.getInstance();
		// Reset before any request, so showOrderResult cannot report a success left from an
		// earlier state.
		requestSucceeded = false;
		// 星期几的名称
		weekDayNames = getResources().getStringArray(R.array.week_day_full_name);
		statusCode = HttpStatus.SC_OK;

		orderNoView = (TextView) findViewById(R.id.tv_order_no);

		// 酒店信息
		hotelNameView = (TextView) findViewById(R.id.tv_order_hotel_name);
		hotelAddrView = (TextView) findViewById(R.id.tv_order_hotel_addr);
		roomTypeNameView = (TextView) findViewById(R.id.tv_room_type_name);
		checkinDateView = (TextView) findViewById(R.id.tv_order_checkin_date);
		checkoutDateView = (TextView) findViewById(R.id.tv_order_checkout_date);
		contactNameView = (TextView) findViewById(R.id.tv_order_contact_name);
		contactTelView = (TextView) findViewById(R.id.tv_order_contact_tel);

		sumMoneyView = (TextView) findViewById(R.id.tv_order_sum_money);

		// 订单结果信息
		resultInfoView = (TextView) findViewById(R.id.tv_order_result_info);
		cancelTimeView = (TextView) findViewById(R.id.tv_order_result_canceltime);
		vouchMoneyView = (TextView) findViewById(R.id.tv_vouch_money);
		vouchMoneyRow = (TableRow) findViewById(R.id.tr_vouch_money);

		telOrderButton = (Button) findViewById(R.id.btn_tel_order);
		telOrderButton.setOnClickListener(new HotelOrderResultDialListener(this));
		okButton = (Button) findViewById(R.id.btn_order_result_ok);
		okButton.setOnClickListener(new BackToQueryListener(this));

		// 设置订单基础信息
		Intent viewIntent = getIntent();
		Bundle b = viewIntent.getExtras();
		bookingRequest = new HotelOrderRequest();
		// The booking request reads its fields from the same extras bundle that carries
		// hotel_name, hotel_addr and room_type.
		bookingRequest.fromBundle(b);

		hotelName = viewIntent.getStringExtra("hotel_name");
		hotelNameView.setText(hotelName);
		hotelAddr = viewIntent.getStringExtra("hotel_addr");
		hotelAddrView.setText(hotelAddr);
		roomType = viewIntent.getStringExtra("room_type");
		roomTypeNameView.setText(roomType);

		// Takes the text before the first 'T', so checkInDate must contain a 'T', and that prefix
		// must match yyyy-MM-dd.
		String dateStr = (String) bookingRequest.checkInDate.subSequence(0,
				bookingRequest.checkInDate.indexOf("T"));
		SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar checkinDate = Calendar.getInstance();
		try {
			Date dt = sdFormat.parse(dateStr);
			checkinDate.setTime(dt);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes 0 to 6,
			// and week_day_full_name must start with Sunday.
			dateStr = dateStr + " "
					+ weekDayNames[checkinDate.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			Log.w("HotelOrderActivity", "Wrong format of checkin date: "
					+ dateStr);
			e.printStackTrace();
		}
		// 入住日期
		checkinDateView.setText(dateStr);

		dateStr = (String) bookingRequest.checkOutDate.subSequence(0,
				bookingRequest.checkOutDate.indexOf("T"));
		try {
			Date dt = sdFormat.parse(dateStr);
			// Reuses the check-in Calendar, which is safe because setTime replaces its whole
			// value.
			checkinDate.setTime(dt);
			dateStr = dateStr + " "
					+ weekDayNames[checkinDate.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			Log.w("HotelOrderActivity", "Wrong format of checkout date: "
					+ dateStr);
			e.printStackTrace();
		}
		// 离店日期
		checkoutDateView.setText(dateStr);

		// 联系人名字和电话
		contactNameView.setText(bookingRequest.contactName);
		contactTelView.setText(bookingRequest.contactMobile);

		// 总金额
		if (bookingRequest.totalPrice - (int) bookingRequest.totalPrice > 0.01F) {
			sumMoneyView.setText(new Float(bookingRequest.totalPrice)
					.toString());
		} else {
			sumMoneyView.setText(new Integer((int) bookingRequest.totalPrice)
					.toString());
		}

		progressDialog = WaitDialog.show(this, getString(R.string.waiting_dlg_title),
				getString(R.string.wait_msg_submit_order), new HotelOrderResultCancelListener(this));

		// load
		new HotelOrderResultLoadThread(this).start();
	}
}
