/*
 * Runs the hotel booking form. Check-in and check-out dates come from the launching intent, and
 * the hotel's room types come either from a serialized detail passed in the intent or from a
 * background load started by loadRoomTypes. The chosen room type, room count and arrival range
 * live in shared fields (roomType, roomCount, arriveTimeOptions, arriveTimeIndex).
 * refreshOrderView and updateVouchSection read these fields to redraw prices, to build the arrival
 * choices and to decide whether a guarantee is needed. submitOrder validates the contact fields,
 * builds a HotelOrderRequest and opens either the credit card page or the result page.
 * checkRoomAvailable and fetchHotelDetail make blocking HTTP POSTs and report success as a
 * boolean.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavel.hotelbuddy.dialog.WaitDialog;
import com.taldavel.hotelbuddy.netutils.AvailableRespond;
import com.taldavel.hotelbuddy.netutils.CheckRoomAvailableParams;
import com.taldavel.hotelbuddy.netutils.GuestInfo;
import com.taldavel.hotelbuddy.netutils.HotelDetailQuery;
import com.taldavel.hotelbuddy.netutils.HotelDetailRequest;
import com.taldavel.hotelbuddy.netutils.HotelDetailRespond;
import com.taldavel.hotelbuddy.netutils.HotelOrderRequest;
import com.taldavel.hotelbuddy.netutils.HotelRoomType;
import com.taldavel.hotelbuddy.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HotelOrderActivity extends Activity {
	/**
	 * Read from the "from_details" extra, defaulting to true. When true, the room types are parsed
	 * from the intent; when false, they are loaded from the server.
	 */
	private boolean fromDetails;
	private TextView checkinView;
	private TextView checkoutView;
	/**
	 * Full weekday names, indexed from Sunday at 0, so Calendar.DAY_OF_WEEK minus one selects the
	 * entry.
	 */
	private String[] weekDayNames;
	private LocalConfig serverConfig;
	/**
	 * Source of the room list that roomTypeIndex points into. It is either parsed from the intent
	 * in onCreate or replaced by fetchHotelDetail.
	 */
	HotelDetailRespond hotelDetail;
	
	String hotelId;
	String hotelName;
	String hotelAddr;
	
	/**
	 * Position of roomType inside hotelDetail.rooms. It is also handed to the room type adapter as
	 * the highlighted row.
	 */
	int roomTypeIndex;
	private OrderRoomTypeAdapter roomTypeAdapter;
	Dialog roomTypeDialog;
	private TextView roomTypeView;
	
    private ImageButton addButton;
    private ImageButton minusButton;
    EditText roomCountInput;
    /**
     * Last accepted room count, starting at 1. It multiplies every displayed price and the order
     * total. checkRoomAvailable raises it only after the server confirms the rooms.
     */
    int roomCount;
    
    TextView totalMoneyView;
    private TextView hotelNameView;
    
    private ImageButton arriveTimeButton;
    private TextView arriveTimeView;
    /**
     * Start of the chosen arrival range: the range shown is arriveTimeOptions[i] ~
     * arriveTimeOptions[i + 1], so i + 1 must stay a valid index.
     */
    int arriveTimeIndex;
    private ArriveTimeAdapter arriveTimeAdapter;
    Dialog arriveTimeDialog;
    
    private TextView roomCountErrorView;
    
    EditText contactNameInput;
    EditText contactTeleInput;
    
    private LinearLayout nationLayout;
	EditText nationEdit;
	
	private View vouchSplitor;
	private LinearLayout vouchLayout;
	private TextView vouchMoneyView;
	
	Button submitButton;
	private TextView guestErrorView;
	
	private Toast toast;
	
    /**
     * Reused across submit attempts, so each attempt overwrites the same GuestInfo object.
     */
    GuestInfo contact;
    
    // true: the order must be guaranteed, so the credit card page comes next
    boolean needsCreditCard = false;
    
    /**
     * The handler keeps a reference to this activity, so messages posted to it can act on the
     * form.
     */
    Handler handler = new HotelOrderHandler(this);
    
    /********** 价格、房间 ***************/
    HotelRoomType roomType;
    /**
     * Epoch milliseconds. Labels, order dates and arrival dates are all formatted from these
     * values in the default time zone.
     */
    long checkinMillis;
    long checkoutMillis;
    LayoutInflater inflater;
    
    /**
     * 到达时间 candidates
     */
    ArrayList arriveTimeOptions;
	/**
	 * 返回给定时间的小时值，有分钟时向上取整。
	 * @param dateTime
	 * @return Hour, like 10, 20 ...
	 */
	private static int roundUpHour(long dateTime) {
		// Works on the local "HH:mm" text of the time. For example, 13:20 gives 14, 13:00 gives
		// 13, and 23:30 gives 24.
		String time = new SimpleDateFormat("HH:mm").format(Long.valueOf(dateTime));
		String[] strArr = time.split(":");
		int t = Integer.valueOf(strArr[0]); // Hour
		// Both parts have two digits, so any minute above "00" compares greater and rounds the
		// hour up.
		int c = strArr[1].compareTo("00");
		if (c > 0) {
			// >= t:01
			t++;
		}
		return t;
	}

    /**
     * 到店时间，格式为“2015-01-23T03:00:00”，
     * 由用户在下单界面选择的抵店时间选项转换而来。
     * @param index
     * @return String
     */
    private String formatArriveDateTime(int index) {
    	// The option is one of the labels built by refreshOrderView. A label that starts with the
    	// next-day prefix is placed on the day after check-in, and any other label is placed on
    	// the check-in day.
    	String option = (String) arriveTimeOptions.get(index);
    	String nextDay = getString(R.string.next_day);
        int optStrLen = nextDay.length();
        String datePart = null;
        Date optDate;
    	// The length test keeps substring from going out of range and requires a time to follow
    	// the prefix.
    	if (option.length() > optStrLen && option.substring(0, optStrLen).equals(nextDay)) {
    		 // 表示次日，checkin + 24Hour
    		optDate = new Date(this.checkinMillis + 24 * 60 * 60 * 1000);
    		// "次日" + "06:00", only "06:00" left
    		option = option.substring(optStrLen);
    	} else {
    		optDate = new Date(this.checkinMillis);
    	}
    	// Data part
        datePart = new SimpleDateFormat("yyyy-MM-dd").format(optDate);
        
        // 3:30 --> 03:30
        if (option.length() < 5) {
            option = "0" + option;
        }
        
        StringBuffer dateTime = new StringBuffer();
        dateTime.append(datePart).append("T").append(option).append(":00");
        
        return dateTime.toString();
    }
    
	/**
	 * 房型列表
	 */
	final void loadRoomTypes() {
		// The wait dialog is kept in waitDialog while RoomTypeLoadThread runs. Cancelling the
		// dialog goes through HotelOrderCancelListener.
		waitDialog = WaitDialog.show(this,
				getString(R.string.waiting_dlg_title),
				getString(R.string.wait_msg_loading_room_type),
				new HotelOrderCancelListener(HotelOrderActivity.this));
		new RoomTypeLoadThread(this).start();
	}
	
	WaitDialog waitDialog;
	
	/**
	 * 显示日期和星期。
	 * @param view
	 * @param millis
	 */
	private void showDateLabel(TextView view, long millis) {
        Date date = new Date(millis);
        String datestamp = new SimpleDateFormat("yyyy-MM-dd").format(date);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        
        // From Sunday to Saturday, and value range is from 1 to 7
        String weekdayname = weekDayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        String text = new StringBuilder(datestamp).append(" ").append(weekdayname).toString();
        view.setText(text);
        return;
    }
	
	static void showMessage(HotelOrderActivity activity, String msg) {
		activity.showToast(msg);
	}
	
	/**
	 * Selects the first bookable room type of the loaded hotel detail and refreshes the UI.
	 */
	static void showLoadedRoomTypes(HotelOrderActivity activity) {
		// Without a loaded detail, only an error is logged and the form stays as it is.
		if (activity.hotelDetail != null) {
			activity.roomTypeIndex = 0;
			// roomTypeIndex counts every skipped unavailable room. It therefore ends at the index
			// of the first available room, or at the list size if none is available.
			for (HotelRoomType type : activity.hotelDetail.rooms) {
				if (type.available) {
					activity.roomType = type;
					break;
				}
				activity.roomTypeIndex++;
			}
			// No bookable room: the form cannot be filled, so it closes with the full-room message.
			if (activity.roomType == null) {
				showMessage(activity, activity.getString(R.string.room_fully_booked_tip));
				activity.finish();
				return;
			}
			activity.refreshOrderView();
			return;
		}
		Log.e("HotelOrderActivity", "HotelDetail is null!");
	}
	
	static boolean trySelectRoomType(HotelOrderActivity activity, int indexOption) {
		return activity.selectRoomType(indexOption);
	}
	
	/**
	 * Validates the guest info and opens the next page of the order.
	 */
	static void submitOrder(HotelOrderActivity activity) {
		// Name and mobile are trimmed before validation, so surrounding blanks never count toward
		// the length rules.
		if (activity.contact == null) {
			activity.contact = new GuestInfo();
		}
		activity.contact.name = activity.contactNameInput.getText().toString().trim();
		activity.contact.mobile = activity.contactTeleInput.getText().toString().trim();
		// Only guest type -1 shows the nationality field (see refreshOrderView). Every other type
		// sends the default nationality string.
		if (-1 != activity.roomType.guestType) {
			activity.contact.nationality = activity.getString(R.string.default_nation);
		} else {
			activity.contact.nationality = activity.nationEdit.getText().toString().trim();
		}
		boolean valid;
		// Counts bytes in the platform default charset, not characters. With UTF-8, two Chinese
		// characters (6 bytes) pass, while "Ann" (3 bytes) fails.
		if (activity.contact.name.getBytes().length >= 5) {
			String phone = activity.contact.mobile;
			boolean phoneValid;
			// Strip a country prefix, then expect a mobile number
			while (true) {
				// This length test reads the unstripped mobile text, not the shortened phone
				// variable.
				if (activity.contact.mobile.length() < 11) {
					phoneValid = false;
					break;
				}
				if (phone.startsWith("1")) {
					if (11 != phone.length()) {
						phoneValid = false;
					} else {
						char second = phone.charAt(1);
						// Only numbers whose second digit is 3, 4, 5 or 8 are accepted. For
						// example, "13812345678" passes and "12812345678" fails.
						phoneValid = '3' == second || '4' == second || '5' == second || '8' == second;
					}
					break;
				}
				if (phone.startsWith("86")) {
					phone = phone.substring(2);
					continue;
				}
				if (phone.startsWith("86-")) {
					phone = phone.substring(3);
					continue;
				}
				if (phone.startsWith("+86")) {
					phone = phone.substring(3);
					continue;
				}
				if (phone.startsWith("086")) {
					phone = phone.substring(3);
					continue;
				}
				if (phone.startsWith("+86-")) {
					phone = phone.substring(4);
					continue;
				}
				if (phone.startsWith("086-")) {
					phone = phone.substring(4);
					continue;
				}
				if (phone.startsWith("(+86)")) {
					phone = phone.substring(5);
					continue;
				}
				if (!phone.startsWith("(+86)-")) {
					phoneValid = false;
					break;
				}
				phone = phone.substring(6);
			}
			if (!phoneValid) {
				activity.showGuestError(activity.getString(R.string.error_msg_contact_tel));
				activity.contactTeleInput.requestFocus();
				// Selecting the whole entry lets the user retype the number at once.
				activity.contactTeleInput.setSelection(0, activity.contact.mobile.length());
				valid = false;
			} else if (activity.contact.nationality.length() < 2) {
				activity.showGuestError(activity.getString(R.string.error_msg_contact_nation));
				valid = false;
			} else {
				activity.submitButton.setEnabled(true);
				valid = true;
			}
		} else {
			activity.showGuestError(activity.getString(R.string.error_msg_contact_name));
			activity.contactNameInput.requestFocus();
			activity.contactNameInput.setSelection(0, activity.contact.name.length());
			valid = false;
		}
		if (valid) {
			// Reached only when the name, phone and nationality checks all passed.
			HotelOrderRequest order = new HotelOrderRequest();
			order.hotelId = activity.hotelId;
			order.roomTypeId = activity.roomType.roomTypeId;
			order.ratePlanId = activity.roomType.ratePlanId;
			// Formatting with a space and then swapping the space for 'T' yields
			// "yyyy-MM-ddTHH:mm:ss" in local time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			order.checkInDate = format.format(new Date(activity.checkinMillis));
			order.checkInDate = order.checkInDate.replace(' ', 'T');
			order.checkOutDate = format.format(new Date(activity.checkoutMillis));
			order.checkOutDate = order.checkOutDate.replace(' ', 'T');
			order.roomAmount = activity.roomCount;
			order.guestTypeCode = activity.roomType.guestType;
			order.paymentTypeCode = "0";
			// Early and late arrival come from two neighbouring options. showArriveTimeRange only
			// accepts an index that has a successor.
			order.arrivalEarlyTime = activity.formatArriveDateTime(activity.arriveTimeIndex);
			order.arrivalLateTime = activity.formatArriveDateTime(activity.arriveTimeIndex + 1);
			order.currencyCode = activity.roomType.currency;
			if (order.currencyCode == null) {
				// Falls back to RMB when the room type carries no currency.
				order.currencyCode = "RMB";
			}
			// Per-room total for the stay multiplied by the accepted room count, for example 300.0
			// × 2 = 600.0.
			order.totalPrice = activity.roomType.totalPrice * activity.roomCount;
			if (activity.contact != null) {
				order.guests.add(activity.contact);
				order.contactName = activity.contact.name;
				order.contactMobile = activity.contact.mobile;
			}
			Intent intent = new Intent();
			// needsCreditCard is kept current by updateVouchSection. It decides whether a
			// guarantee page comes before the result page.
			if (activity.needsCreditCard) {
				intent.setClass(activity, CreditCardInformatioActivity.class);
			} else {
				intent.setClass(activity, HotelOrderResultActivity.class);
			}
			Bundle bundle = new Bundle();
			// The order travels as bundle extras, while the hotel name, address and room type name
			// go along for display only.
			order.toBundle(bundle);
			intent.putExtras(bundle);
			intent.putExtra("hotel_name", activity.hotelName);
			intent.putExtra("hotel_addr", activity.hotelAddr);
			intent.putExtra("room_type", activity.roomType.roomTypeName);
			activity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_order_layout);
		this.checkinView = (TextView) this.findViewById(R.id.tv_order_checkin_date);
		this.checkoutView = (TextView) this.findViewById(R.id.tv_order_checkout_date);
		this.weekDayNames = this.getResources().getStringArray(R.array.week_day_full_name);
		this.serverConfig = LocalConfig.getInstance();
		this.roomTypeIndex = 0;
		this.arriveTimeIndex = 0;
		
		this.hotelNameView = (TextView) this.findViewById(R.id.tv_hotel_name_order);
		
		this.roomTypeView = (TextView) this.findViewById(R.id.tv_order_room_type);
		this.roomTypeView.setOnClickListener(new RoomTypeShowListener(HotelOrderActivity.this));
		
		// ************* 房间数
		this.roomCountInput = (EditText) this.findViewById(R.id.et_order_room_number);
		// The field and its text both start at 1, so checkRoomAvailable compares against a count
		// that matches the input.
		this.roomCount = 1;
		this.roomCountInput.setTextKeepState("1");
		this.roomCountInput.setText("1");
		// Two characters cap the count at 99, which still fits the byte parse in
		// checkRoomAvailable.
		this.roomCountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		this.roomCountInput.addTextChangedListener(new HotelOrderTextWatcher(this));
		this.minusButton = (ImageButton) this.findViewById(R.id.ib_order_number_minus);
		this.minusButton.setOnClickListener(new RoomCountDecreaseListener(HotelOrderActivity.this));
		this.addButton = (ImageButton) this.findViewById(R.id.ib_order_number_add);
		this.addButton.setOnClickListener(new RoomCountIncreaseListener(HotelOrderActivity.this));

		// ************* 到达时间
        this.arriveTimeOptions = new ArrayList();
        // The adapter wraps the same list instance that refreshOrderView clears and refills, so it
        // sees every rebuild.
        this.arriveTimeAdapter = new ArriveTimeAdapter(HotelOrderActivity.this, this, arriveTimeOptions);
        
        this.totalMoneyView = (TextView) this.findViewById(R.id.tv_order_total_money);
        
        this.arriveTimeView = (TextView) this.findViewById(R.id.tv_order_arrive_time);
        this.arriveTimeView.setOnClickListener(new ArriveTimeShowListener(HotelOrderActivity.this));
        this.arriveTimeButton = (ImageButton) this.findViewById(R.id.ib_order_arrive_time);
        // The label and the button both open the same arrival-time dialog.
        this.arriveTimeButton.setOnClickListener(new ArriveTimeShowListener(HotelOrderActivity.this));
		
		this.roomCountErrorView = (TextView) this.findViewById(R.id.tv_error_msg_number);

		// ************* 联系人姓名
        this.contactNameInput = (EditText) this.findViewById(R.id.ed_contactor);
        this.contactNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        // Focus starts on the contact name.
        this.contactNameInput.requestFocus();
        
        this.contactTeleInput = (EditText) this.findViewById(R.id.et_contactor_tele);
        this.contactTeleInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        
        // *********  国籍
        this.nationLayout = (LinearLayout) this.findViewById(R.id.ll_nationality);
        this.nationEdit = (EditText) this.findViewById(R.id.et_guest_nation);
        
        // ******* 担保相关
		this.vouchSplitor = this.findViewById(R.id.view_vouch_set_splitor);
		this.vouchLayout = (LinearLayout) this.findViewById(R.id.ll_vouch_set);
		this.vouchMoneyView = (TextView) this.findViewById(R.id.tv_order_detail_vouch_money);

		// 提交
        this.submitButton = (Button) this.findViewById(R.id.btn_submit_order);
        this.submitButton.setOnClickListener(new OrderSubmitListener(HotelOrderActivity.this));
        
        this.guestErrorView = (TextView) this.findViewById(R.id.tv_error_guest_info);

        // Used by onCreateDialog to inflate the list content of both dialogs.
        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		Intent intent = getIntent();
		long now = System.currentTimeMillis();
		
		this.fromDetails = intent.getBooleanExtra("from_details", true);
		if (fromDetails) {
			this.hotelId = intent.getStringExtra("hotel_id");
			this.hotelName = intent.getStringExtra("hotel_name");
	    	
	    	// Date and time
	    	this.checkinMillis = intent.getLongExtra("checkin_date", now);
	    	this.showDateLabel(this.checkinView, this.checkinMillis);
	    	// Without the extras, check-in defaults to now and check-out to exactly 24 hours
	    	// later.
	    	this.checkoutMillis = intent.getLongExtra("checkout_date", now + 24 * 60 * 60 * 1000);
	    	this.showDateLabel(this.checkoutView, this.checkoutMillis);
			if (null == this.hotelDetail) {
				this.hotelDetail = new HotelDetailRespond();
			}
	        String detailStr = intent.getStringExtra("hotel_detail");
	        // If parsing fails, roomType stays null and refreshOrderView is not called, so the
	        // form keeps its blank labels.
	        if (!hotelDetail.parseString(detailStr)) {
		        Log.e("HotelOrderActivity", "Fail to load hotel_detail. Id: " + this.hotelId + ", Name: " + this.hotelName);
		    } else {
		    	this.hotelAddr = hotelDetail.address;
		    	// The room at the passed index is taken as is. Unlike showLoadedRoomTypes, this
		    	// path does not search for an available room.
		    	this.roomTypeIndex = intent.getIntExtra("room_type_index", 0);
		    	this.roomType = this.hotelDetail.rooms.get(roomTypeIndex);
		    	this.refreshOrderView();
		    }
		} else {
			this.hotelId = intent.getStringExtra("hotel_id");
			this.hotelName = intent.getStringExtra("hotel_name");
			// The hotel name is shown right away here, because refreshOrderView only runs once the
			// room types have loaded.
			this.hotelNameView.setText(this.hotelName);
			
			// Date and time
	    	this.checkinMillis = intent.getLongExtra("checkin_date", now);
	    	this.showDateLabel(this.checkinView, this.checkinMillis);
	    	this.checkoutMillis = intent.getLongExtra("checkout_date", now + 24 * 60 * 60 * 1000);
	    	this.showDateLabel(this.checkoutView, this.checkoutMillis);
	        
	        this.loadRoomTypes();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		View view;
		ListView listView;
		switch(id) {
		// Dialogs created here are kept by the Activity and reused. roomTypeAdapter must already
		// exist, which refreshOrderView ensures.
		case DLG_ROOM_TYPE: {
			roomTypeDialog = new Dialog(this, R.style.my_dialog);
			roomTypeDialog.setTitle(R.string.room_type_dialog_title);
			roomTypeDialog.setOnDismissListener(new RoomTypeDialogDismissListener(this));
			view = inflater.inflate(R.layout.dialog_content, null);
	        // Set adapter
	        listView = (ListView) view.findViewById(R.id.my_list_view);
	        listView.setAdapter(this.roomTypeAdapter);
	        listView.setOnItemClickListener(new RoomSelectItemClickListener(HotelOrderActivity.this));
	
	        roomTypeDialog.setContentView(view);
	        dlg = roomTypeDialog;
		}
		break;
		case DLG_ARRIVE_TIME: {
			arriveTimeDialog = new Dialog(this, R.style.my_dialog);
			arriveTimeDialog.setTitle(R.string.order_arrive_time_lable);
			arriveTimeDialog.setOnDismissListener(new ArriveTimeDialogDismissListener(this));
			view = inflater.inflate(R.layout.dialog_content, null);
	        // Set adapter
	        listView = (ListView) view.findViewById(R.id.my_list_view);
	        listView.setAdapter(this.arriveTimeAdapter);
	        listView.setOnItemClickListener(new ArriveTimeItemClickListener(HotelOrderActivity.this));
	
	        arriveTimeDialog.setContentView(view);
	        dlg = arriveTimeDialog;
		}
		break;
		default:
			dlg = super.onCreateDialog(id);
		}
        return dlg;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case DLG_ROOM_TYPE:
			// Runs each time a dialog is shown, so the highlighted row follows the current
			// selection.
			this.roomTypeAdapter.setSelectedPosition(this.roomTypeIndex);
			this.roomTypeAdapter.notifyDataSetChanged();
			break;
		case DLG_ARRIVE_TIME:
			this.arriveTimeAdapter.setSelectedPosition(this.arriveTimeIndex);
			this.arriveTimeAdapter.notifyDataSetChanged();
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	private void showGuestError(String msg) {
		this.guestErrorView.setVisibility(View.VISIBLE);
		this.guestErrorView.setText(msg);
	}
	private void setRoomCountErrorVisible(boolean show) {
		this.roomCountErrorView.setVisibility(show? View.VISIBLE: View.GONE);
	}

	/**
	 * Dialog ids passed to the activity's managed dialogs and matched in onCreateDialog and
	 * onPrepareDialog.
	 */
	final static int DLG_ROOM_TYPE = 0x01;
	final static int DLG_ARRIVE_TIME = 0x02;
	// Returns false if the room type does not exist or cannot be booked
	private boolean selectRoomType(int indexOption) {
		// Returns false when there is no detail, no room list, or the index is past the end.
		if (null == this.hotelDetail || null == this.hotelDetail.rooms || indexOption >= this.hotelDetail.rooms.size()) {
			return false;
		}
		// An unavailable room leaves roomType, roomTypeIndex and the labels unchanged.
		if (this.hotelDetail.rooms.get(indexOption).available) {
			this.roomTypeIndex = indexOption;
			
			this.roomType = this.hotelDetail.rooms.get(indexOption);
			this.roomTypeView.setText(this.roomType.roomTypeName);
			
			// The total is recomputed because the new room type has its own price.
			String money = CommonUtils.floatToString(this.roomType.totalPrice * this.roomCount);
			this.totalMoneyView.setText(money);
			
			// The guarantee rules belong to the room type, so switching rooms re-evaluates them.
			this.updateVouchSection();
			return true;
		}
		return false;
	}
	
	/**
	 * Refresh UI<br/>
	 * Depend on
	 * <ol type="1">
	 * <li> this.roomType;
	 * <li> this.hotelName;
	 * <li> this.roomCount;
	 * </ol>
	 */
	final void refreshOrderView() {
		// Requires roomType and hotelDetail to be set, since both are dereferenced below.
		this.hotelNameView.setText(hotelName);
		
		// roomType (have been set outside)
		this.roomTypeView.setText(roomType.roomTypeName);
		
		String money = CommonUtils.floatToString(roomType.totalPrice * roomCount);
		this.totalMoneyView.setText(money);
		
		// 填充到达时间
        this.arriveTimeOptions.clear();
        long now = System.currentTimeMillis();
        // "Today" is decided by the local date, as the labels are.
        boolean sysToday = CommonUtils.formatDate(new Date(checkinMillis)).equals(CommonUtils.formatDate(new Date(now)));
        // When check-in is today, the choices start from the current hour. On later days, fixed
        // labels are used.
        if (sysToday) {
        	String arrive_early = this.getString(R.string.arrive_early_time_label);
            String arrive_middle = this.getString(R.string.arrive_middle_time_label);
            String arrive_night = this.getString(R.string.arrive_midnight_label);
            String arrive_late = this.getString(R.string.arrive_late_time_label);
        	SimpleDateFormat fms = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        	StringBuilder sb = new StringBuilder();
        	FileOutputStream fout = null;
        	if ("100004".equals("100030") && CommonUtils.isSdCardMounted()) {
	    		String sdcard = Environment.getExternalStorageDirectory() + "/";
	    		sdcard += fms.format(new Date()) + ".hbo";
	    		File of = new File(sdcard);
				try {
					fout = new FileOutputStream(of);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				sb.append("VouchSet: ").append(roomType.vouch).append('\n');
				if (null != roomType.vouch) {
					sb.append("ArriveTimeVouch: ").append(roomType.vouch.arriveTimeVouch).append('\n');
					sb.append("ArriveStartTime: ").append(roomType.vouch.arriveStartTime).append('\n');
					sb.append("ArriveEndTime: ").append(roomType.vouch.arriveEndTime).append('\n');
					sb.append("RoomCountVouch: ").append(roomType.vouch.roomCountVouch).append('\n');
					sb.append("RoomCount: ").append(roomType.vouch.roomCount).append('\n');
				}
			}
        	
        	// Taken when a guarantee rule exists and either applies by arrival time or does not
        	// apply by room count. A rule that only counts rooms is handled like no rule, in the
        	// else branch.
        	if (null != roomType.vouch && (roomType.vouch.arriveTimeVouch || !roomType.vouch.roomCountVouch)) {
        		// A rule with neither flag set gives only the early and middle labels.
        		if (!roomType.vouch.arriveTimeVouch && !roomType.vouch.roomCountVouch) {
        			arriveTimeOptions.add(arrive_early);
                    arriveTimeOptions.add(arrive_middle);
                    sb.append("all time\n");
        		} else {
	        		// Earliest bookable hour is the current time plus 30 minutes rounded up, but
	        		// never before 14. For example, 15:10 becomes 15:40 and rounds to 16.
	        		int t = roundUpHour(now + 1000 * 60 * 30); // t + 0.5小时
	                if (t < 14) t = 14;
	                
	                // 担保开始时间的小时值
	                char ch = roomType.vouch.arriveStartTime.charAt(0);
	                int tt = 0;
	                if (Character.isDigit(ch)) {
	                    tt = Integer.valueOf(String.valueOf(ch));
	                }
	                ch = roomType.vouch.arriveStartTime.charAt(1);
	                if (Character.isDigit(ch)) {
	                    tt = tt * 10 + Integer.valueOf(String.valueOf(ch));
	                }
	
	                // When the earliest hour comes before the guarantee start, the choices are
	                // that hour, the start time and the late label. For example, t 16 and start 18
	                // give "16:00", "18:00" and late.
	                if (t < tt) {
	                    arriveTimeOptions.add(String.valueOf(t) + ":00");
	                    arriveTimeOptions.add(roomType.vouch.arriveStartTime);
	                    arriveTimeOptions.add(arrive_late);
	                } else {
	                	arriveTimeOptions.add(arrive_early);
	                    arriveTimeOptions.add(arrive_middle);
	
	                }
	 
	        		sb.append("millis: ").append(now).append('(');
	                sb.append(fms.format(now)).append("), t: ").append(t);
	                sb.append(", tt: ").append(tt);
        		}
        	} else {
        		// With no arrival guarantee, the current hour picks the first choice. Before 14
        		// the choices open with the early label; from 14 to 18 they open with that hour;
        		// from 19 on, the hour is shown only while it is below 24.
        		int t = roundUpHour(now + 1000 * 60 * 30); // t + 0.5小时
        		if (t < 14) {
        			arriveTimeOptions.add(arrive_early);
                    arriveTimeOptions.add(arrive_middle);
                    arriveTimeOptions.add(arrive_night);
        		} else if (t < 19) {
        			arriveTimeOptions.add(String.valueOf(t) + ":00");
                    arriveTimeOptions.add(arrive_middle);
                    arriveTimeOptions.add(arrive_night);
        		} else {
        			// An hour of 24 (for example, 23:40 rounds to 24) adds no hour label, leaving
        			// only night and late.
        			if (t < 24) {
        				arriveTimeOptions.add(String.valueOf(t) + ":00");
        			}
        			arriveTimeOptions.add(arrive_night);
        		}
        		// The late label is always last on this path, so it is only ever the end of a
        		// range.
        		arriveTimeOptions.add(arrive_late);
        		sb.append("millis: ").append(now).append('(');
                sb.append(fms.format(now)).append("), t: ").append(t);
        	}
        	
        	if (null != fout) {
        		try {
					fout.write(sb.toString().getBytes());
					fout.close();
				} catch (IOException e) {
						e.printStackTrace();
				}
        	}
        	
        } else {
            String arrive_early = this.getString(R.string.arrive_early_time_label);
            String arrive_middle = this.getString(R.string.arrive_middle_time_label);
            String arrive_night = this.getString(R.string.arrive_midnight_label);
            String arrive_late = this.getString(R.string.arrive_late_time_label);
            if (null != roomType.vouch && (roomType.vouch.arriveTimeVouch || !roomType.vouch.roomCountVouch)) {
            	if (!roomType.vouch.arriveTimeVouch && !roomType.vouch.roomCountVouch) {
            		arriveTimeOptions.add(arrive_early);
                    arriveTimeOptions.add(arrive_middle);
            	} else {
	                arriveTimeOptions.add(arrive_early);
	
	                // For a later check-in day, the guarantee start hour alone decides the second
	                // choice.
	                long startTime = 0;
	                char ch = roomType.vouch.arriveStartTime.charAt(0);
	                if (Character.isDigit(ch)) {
	                    startTime = Integer.valueOf(String.valueOf(ch));
	                }
	                ch = roomType.vouch.arriveStartTime.charAt(1);
	                if (Character.isDigit(ch)) {
	                    startTime = startTime * 10 + Integer.valueOf(String.valueOf(ch));
	                }
	
	                // The hour is converted to milliseconds only to compare with 14:00. For
	                // example, "12:00" gives the middle label, while "20:00" gives "20:00" and
	                // late.
	                startTime = startTime * 3600 * 1000;
	                // 早于 14:00
	                if (startTime < 14 * 3600 * 1000) {
	                    arriveTimeOptions.add(arrive_middle);
	                } else {
	                    arriveTimeOptions.add(roomType.vouch.arriveStartTime);
	                    arriveTimeOptions.add(arrive_late);
	                }
            	}
        	} else {
                // Without a guarantee on a later day, all four fixed labels are offered.
                arriveTimeOptions.add(arrive_early);
                arriveTimeOptions.add(arrive_middle);
                arriveTimeOptions.add(arrive_night);
                arriveTimeOptions.add(arrive_late);
        	}
        }
        // xxx ~ yyy
        StringBuilder sb = new StringBuilder().append(arriveTimeOptions.get(0)).append(" ~ ").append(arriveTimeOptions.get(1));
        this.arriveTimeView.setText(sb.toString());
        
        // GuestInfoSection 
        if (-1 != roomType.guestType)
        	this.nationLayout.setVisibility(View.GONE);
        else
        	this.nationLayout.setVisibility(View.VISIBLE);
        // Computes the guarantee state for the rebuilt options. selectRoomType below repeats this
        // along with the name and price.
        this.updateVouchSection();
        this.selectRoomType(this.roomTypeIndex);
        // Keeps the previous arrival index when it still has a successor. Otherwise the first
        // range set above stays shown, and the index is not changed.
        this.showArriveTimeRange(this.arriveTimeIndex);
        // The adapter is recreated over the current room list, and onCreateDialog needs it.
        this.roomTypeAdapter = new OrderRoomTypeAdapter(this, this, hotelDetail.rooms);
	}
	
	final void showArriveTimeRange(int option) {
		// The last option can only close a range. With four options, only starts 0 to 2 are
		// accepted, and other values are ignored.
		if ((option + 1) < arriveTimeOptions.size()) {
	        // xxx ~ yyy
	        StringBuilder sb = new StringBuilder().append(arriveTimeOptions.get(option)).append(" ~ ").append(arriveTimeOptions.get(option + 1));
	        this.arriveTimeView.setText(sb.toString());
	        // The index is stored before updateVouchSection, which compares it with the list size.
	        this.arriveTimeIndex = option;
	        this.updateVouchSection();
		}
	}
	
	final void updateVouchSection() {
		// With no guarantee rule, the order is submitted directly and the guarantee section is
		// hidden.
		if (null == roomType.vouch) {
			this.needsCreditCard = false;
			this.submitButton.setText(this.getString(R.string.hotel_subimt));
			this.vouchSplitor.setVisibility(View.GONE);
			this.vouchLayout.setVisibility(View.GONE);
		} else {
			this.needsCreditCard = false;
			// Decides when a guarantee is required. With both flags, it is needed when the room
			// count reaches the threshold or the last range is chosen. With only the time flag, it
			// is needed for the last range. With only the count flag, it is needed at the
			// threshold. With neither flag, it is always needed.
			if (roomType.vouch.arriveTimeVouch) {
	            if (roomType.vouch.roomCountVouch) {
	                // The index size − 2 is the range that ends at the final option. For example,
	                // with ["16:00","18:00",late], index 1 is "18:00 ~ late".
	                if (roomCount >= roomType.vouch.roomCount || arriveTimeIndex == arriveTimeOptions.size() - 2) {
	                	this.needsCreditCard = true;
	                }
	            } else {
	                if (arriveTimeIndex == arriveTimeOptions.size() - 2) {
	                	this.needsCreditCard = true;
	                }
	            }
	        } else {
	            if (roomType.vouch.roomCountVouch) {
	                if (roomCount >= roomType.vouch.roomCount ) {
	                	this.needsCreditCard = true;
	                }
	            } else {
	            	this.needsCreditCard = true;
	            }
	        }
			
			if (this.needsCreditCard) {
				this.vouchSplitor.setVisibility(View.VISIBLE);
				this.vouchLayout.setVisibility(View.VISIBLE);
				this.submitButton.setText(this.getString(R.string.next_label));
	        } else {
	        	this.vouchSplitor.setVisibility(View.GONE);
	        	this.vouchLayout.setVisibility(View.GONE);
	        	this.submitButton.setText(this.getString(R.string.hotel_subimt));
	        }
			// Money type 1 shows the first-night price times the rooms. Any other type shows the
			// full stay total times the rooms.
			if (1 == this.roomType.vouch.vouchMoneyType) {
				this.vouchMoneyView.setText(this.getString(R.string.vouch_set_money_type1) + " " + CommonUtils.floatToString(roomType.firstDayPrice * this.roomCount));
			} else {
				this.vouchMoneyView.setText(this.getString(R.string.vouch_set_money_type2) + " " + CommonUtils.floatToString(roomType.totalPrice * this.roomCount));
			}
		}
	}
	
	/**
	 * 房间数增加时向服务器确认是否还有房间
	 * @return boolean, 房间数未增加或服务器确认有房时为 true
	 */
	final boolean checkRoomAvailable() {
		boolean available = true;
		AvailableRespond result = null;
		
		Editable text = this.roomCountInput.getText();
		String roomCountStr = text.toString();
		// The field holds at most two characters, so the value fits a byte. An empty or
		// non-numeric field throws here, outside the try, and the exception reaches the caller.
		byte newRoomCount = new Byte(roomCountStr);
		
		// Only an increase is checked with the server. An equal or smaller count returns true and
		// leaves roomCount unchanged here.
		if (newRoomCount > this.roomCount) {
		
			// The dates are sent as epoch millisecond numbers, not as formatted strings.
			CheckRoomAvailableParams request = new CheckRoomAvailableParams();
			request.header.deviceId = this.serverConfig.getDeviceId();
			request.hotelId = this.hotelId;
			request.roomTypeId = this.roomType.roomTypeId;
			request.checkInDate = this.checkinMillis;
			request.checkOutDate = this.checkoutMillis;
			request.roomCount = newRoomCount;
			
			try {
				// client.execute blocks until the server answers.
				DefaultHttpClient client = new DefaultHttpClient();
				String serverUrl = serverConfig.getHotelUrl();
				HttpPost httpPost = new HttpPost(serverUrl);
				
				// 设置参数
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				BasicNameValuePair action = new BasicNameValuePair("action", "CheckRoomAvailable");
				params.add(action);
				
				// Builds the "req" form value by hand. For example: {"Header":…, "HotelId":"…",
				// "RoomTypeId":"…", "CheckInDate":millis, "CheckOutDate":millis, "RoomCount":3}.
				StringBuilder json = new StringBuilder();
				json.append("{"); 
				json.append("\"Header\":").append(request.header.toJson());
				json.append(", \"HotelId\":"); CommonUtils.appendJsonString(json, request.hotelId);
				json.append(", \"RoomTypeId\":"); CommonUtils.appendJsonString(json, request.roomTypeId);
				json.append(", \"CheckInDate\":").append(request.checkInDate).append(", \"CheckOutDate\":").append(request.checkOutDate);
				json.append(", \"RoomCount\":").append(request.roomCount);
				json.append("}");
				
				BasicNameValuePair req = new BasicNameValuePair("req", json.toString());
				params.add(req);
				
				// The POST body is form-encoded as UTF-8, with "action" naming the server call.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				httpPost.setEntity(entity);
				
				HttpResponse response = client.execute(httpPost);
				// 响应状态码
                int statusCode = response.getStatusLine().getStatusCode();
                if(HttpStatus.SC_OK == statusCode) {
                	String strResult = CommonUtils.readText(response.getEntity().getContent());
					result = new AvailableRespond();
					// A response that fails to parse, reports an error, or says no rooms are left
					// returns false. In the no-rooms case, the room count error is shown.
					if (!result.parseString(strResult)) {
						Log.w("HotelOrderActivity", "Error: " + result.isError);
						available = false;
					} else if (result.isError) {
						this.showToast(result.errorMessage);
						available = false;
					} else {
						if (!result.isAvailable) {
							this.setRoomCountErrorVisible(true);
							available = false;
						} else {
							// This is the only place that raises roomCount, and only after the
							// server confirms availability.
							this.roomCount = newRoomCount;  
			    			this.setRoomCountErrorVisible(false);
			    			available = result.isAvailable;
						}
					}
				} else {
					Log.w("HotelOrderActivity", "http status code: " + statusCode);
					available = false;
				}
			} catch (IllegalStateException e) {
				Log.w("HotelOrderActivity", "IllegalStateException: " + e.getMessage());
				available = false;
			} catch (ClientProtocolException e) {
				Log.w("HotelOrderActivity", "ClientProtocolException: " + e.getMessage());
				available = false;
			} catch (IOException e) {
				Log.w("HotelOrderActivity", "IOException: " + e.getMessage());
				available = false;
			} catch (Exception e) {
				Log.w("HotelOrderActivity", "Fail to post " + e.getMessage());
				available = false;
			}

		}
		return available;
	}
	
	/**
	 * 从服务器加载酒店详情
	 * @return boolean, true 当且仅当加载成功
	 */
	final boolean fetchHotelDetail() {
		boolean available = true;
		HotelDetailRequest request = new HotelDetailRequest();
		request.clientInfo.deviceId = this.serverConfig.getDeviceId();
		request.hotelId = this.hotelId;
		request.checkInDate = this.checkinMillis;
		request.checkOutDate = this.checkoutMillis;
		// The query object builds the form parameters from this request.
		HotelDetailQuery query = new HotelDetailQuery(request);
		
		try {
			DefaultHttpClient client = new DefaultHttpClient();
            String serverUrl = this.serverConfig.getHotelUrl();
            
            HttpPost httpPost = new HttpPost(serverUrl);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(query.buildParams(true), HTTP.UTF_8);
            httpPost.setEntity(entity);
            
            HttpResponse response = client.execute(httpPost);
            
            int statusCode = response.getStatusLine().getStatusCode();
            if(HttpStatus.SC_OK == statusCode) {
    			String strResult = CommonUtils.readText(response.getEntity().getContent());
    			
    			// The old detail is dropped before parsing, so after a failed parse hotelDetail
    			// does not hold the previous data.
    			if (null != this.hotelDetail) {
    				this.hotelDetail = null;
    			}
    			this.hotelDetail = new HotelDetailRespond();
    			if (!this.hotelDetail.parseString(strResult)) {
    				Log.w("HotelOrderActivity", "Error: " + this.hotelDetail.isError);
    				available = false;
    			} else if(this.hotelDetail.isError) {
    				this.showToast(this.hotelDetail.errorMessage);
    				available = false;
    			} else {
    				// On success, the server's id, name and address replace the values taken from
    				// the intent.
    				this.hotelId = this.hotelDetail.hotelId;
    				this.hotelName = this.hotelDetail.hotelName;
    				this.hotelAddr = this.hotelDetail.address;
    			}
			} else {
				Log.w("HotelOrderActivity", "http status code: " + statusCode);
				available = false;
			}
		} catch (IllegalStateException e) {
			Log.w("HotelOrderActivity", "IllegalStateException: " + e.getMessage());
			available = false;
		} catch (ClientProtocolException e) {
			Log.w("HotelOrderActivity", "ClientProtocolException: " + e.getMessage());
			available = false;
		} catch (IOException e) {
			Log.w("HotelOrderActivity", "IOException: " + e.getMessage());
			available = false;
		} catch (Exception e) {
			Log.w("HotelOrderActivity", "Fail to post " + e.getMessage());
			available = false;
		}
		return available;
	}
	
	/**
	 * Send error message to show to user
	 * @param msg - an error message
	 */
	private void showToast(String msg) {
		// A single Toast is reused, so a new message replaces the text of the one on screen
		// instead of queueing another.
		if (this.toast == null) {
			this.toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		} else {
			this.toast.setText(msg);
		}
		this.toast.show();
	}
	
}
