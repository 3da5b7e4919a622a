/*
 * Collects credit card details for a hotel order, checks them, and passes the order on. onCreate
 * reads the order and hotel strings from the launching Intent, builds ten year labels from the
 * current year, and attaches listeners to the fields, clear buttons, expiry views and submit
 * button. The expiry year and month are picked in managed dialogs 2 and 3, whose adapters are
 * synced from yearIndex and monthIndex in onPrepareDialog. submitOrder reads every field into
 * cardInfo and validates the fields in a fixed order, showing the first failure in errorView. On
 * success it copies the card into orderInfo and starts HotelOrderResultActivity with the same
 * extras.
 */
package com.taldavel.hotelbuddy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavel.hotelbuddy.dialog.SingleChoiceAdapter;
import com.taldavel.hotelbuddy.netutils.CardInfo;
import com.taldavel.hotelbuddy.netutils.HotelOrderRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CreditCardInformatioActivity extends Activity {

    EditText cardNoInput;
    EditText verifyCodeInput;
    //年份
    TextView validYearView;
    //月份
    TextView validMonthView;
    private ImageView clearValidDateButton;
    EditText ownerInput;
    private ImageView clearOwnerButton;
    EditText idNoInput;
    private ImageView clearIdButton;
    private Button submitButton;
    private ImageView clearCardNoButton;
    private ImageView clearVerifyButton;


    //错误提示
    TextView errorView;

    /**
     * Four-digit year captured in onCreate; yearLabels[i] stands for currentYear + i, so the
     * chosen year is currentYear + yearIndex.
     */
    int currentYear;
    String[] yearLabels;
    private SingleChoiceAdapter yearAdapter;
    int yearIndex;

    /**
     * Zero-based month from Date.getMonth (0 is January); submitOrder compares the one-based
     * validMonth against currentMonth + 1.
     */
    int currentMonth;
    String[] monthLabels;
    private SingleChoiceAdapter monthAdapter;
    int monthIndex;

    /**
     * Order rebuilt from the launching Intent's extras; on a successful submit its creditCard is
     * filled in place and the whole order is forwarded.
     */
    HotelOrderRequest orderInfo;
    String hotelName;
    String roomType;
    String hotelAddr;

    private LayoutInflater inflater;

    /**
     * Created on the first submit and reused afterwards, so it keeps the last entered values even
     * when validation fails.
     */
    CardInfo cardInfo;

    /**
     * Static and taking the activity as a parameter. Checks run in this order: card number,
     * security code, year, month, holder name, then ID. Only the first failure is reported, and
     * the next screen starts only when every check passes.
     */
    static void submitOrder(CreditCardInformatioActivity activity) {
        boolean valid = false;
        if (activity.cardInfo == null) {
            activity.cardInfo = new CardInfo();
        }
        activity.cardInfo.cardNo = activity.cardNoInput.getText().toString().trim();
        activity.cardInfo.veryfyCode = activity.verifyCodeInput.getText().toString().trim();
        // Expiry comes from the picker positions: the default yearIndex 1 gives next year, and
        // monthIndex 0 gives month 1.
        activity.cardInfo.validYear = activity.currentYear + activity.yearIndex;
        activity.cardInfo.validMonth = activity.monthIndex + 1;
        activity.cardInfo.cardHolderName = activity.ownerInput.getText().toString().trim();
        activity.cardInfo.idTypeCode = 1;
        activity.cardInfo.idNumber = activity.idNoInput.getText().toString().trim();

        // Card numbers in the 45806 range are accepted as they are, others must pass the Luhn check
        String cardNo = activity.cardInfo.cardNo;
        boolean cardNoValid = false;
        // An empty number leaves cardNoValid false. The range test excludes both end values.
        if (!"".equals(cardNo)) {
            long number = Long.parseLong(cardNo);
            if (4580600000000000L < number && number < 4580699999999999L) {
                cardNoValid = true;
            } else if (cardNo.length() >= 13 && cardNo.length() <= 16) {
                while (cardNo.length() != 16) {
                    cardNo = "0" + cardNo;
                }
                int sum = 0;
                for (int i = 0; i < cardNo.length(); i++) {
                    int digit = Integer.valueOf(cardNo.substring(i, i + 1)) * ((i + 1) % 2 + 1);
                    // Subtracting 9 from a doubled digit above 9 equals adding its two digits:
                    // 7*2=14 becomes 5.
                    if (digit > 9) {
                        digit -= 9;
                    }
                    sum += digit;
                }
                // Example: 4111111111111111 gives 8 for the leading 4, 2 for each of the seven
                // other doubled 1s, and 1 for each of the eight undoubled 1s. The sum is 30, so it
                // passes.
                cardNoValid = sum % 10 == 0;
            }
        }

        if (!cardNoValid) {
            activity.cardNoInput.requestFocus();
            // Selects the whole trimmed entry so that typing replaces it.
            activity.cardNoInput.setSelection(0, activity.cardInfo.cardNo.length());
            activity.showError(activity.getString(R.string.error_msg_credit_no));
        } else if (activity.cardInfo.veryfyCode.length() != 3) {
            activity.showError(activity.getString(R.string.error_msg_credit_verify_code));
            activity.verifyCodeInput.requestFocus();
            activity.verifyCodeInput.setSelection(0, activity.cardInfo.veryfyCode.length());
        } else if (activity.cardInfo.validYear < activity.currentYear) {
            activity.showError(activity.getString(R.string.error_msg_credit_valid_year));
        } else if (12 >= activity.cardInfo.validMonth
                && (activity.cardInfo.validYear != activity.currentYear
                || activity.cardInfo.validMonth >= activity.currentMonth + 1)) {
            // Reached only when the month is at most 12 and either the year is later or validMonth
            // is at least currentMonth + 1 (a card stays valid through its expiry month). Owner and ID
            // are checked only after the date passes.
            // Length is in bytes of the platform charset (UTF-8 on Android), so two CJK characters
            // give 6 bytes and pass, while a 4-letter Latin name fails.
            if (activity.cardInfo.cardHolderName.getBytes().length < 5) {
                activity.showError(activity.getString(R.string.error_msg_credit_owner));
                activity.ownerInput.requestFocus();
                activity.ownerInput.setSelection(0, activity.cardInfo.cardHolderName.length());
            } else if (!isValidIdCard(activity.cardInfo.idNumber)) {
                activity.showError(activity.getString(R.string.error_msg_credit_id_no));
                activity.idNoInput.requestFocus();
                activity.idNoInput.setSelection(0, activity.cardInfo.idNumber.length());
            } else {
                valid = true;
            }
        } else {
            activity.showError(activity.getString(R.string.error_msg_credit_valid_month));
        }

        // Fields are copied one by one into the order's existing creditCard object instead of
        // replacing it, so orderInfo.creditCard must already be non-null.
        if (valid) {
            activity.errorView.setVisibility(View.GONE);
            CardInfo target = activity.orderInfo.creditCard;
            CardInfo source = activity.cardInfo;
            target.cardNo = source.cardNo;
            target.veryfyCode = source.veryfyCode;
            target.validYear = source.validYear;
            target.validMonth = source.validMonth;
            target.cardHolderName = source.cardHolderName;
            target.idTypeCode = source.idTypeCode;
            target.idNumber = source.idNumber;

            // The next screen gets the whole order through toBundle, plus the three hotel strings
            // under the same keys onCreate read them from.
            Intent intent = new Intent();
            intent.setClass(activity, HotelOrderResultActivity.class);
            Bundle bundle = new Bundle();
            activity.orderInfo.toBundle(bundle);
            intent.putExtras(bundle);
            intent.putExtra("hotel_name", activity.hotelName);
            intent.putExtra("hotel_addr", activity.hotelAddr);
            intent.putExtra("room_type", activity.roomType);
            activity.startActivity(intent);
        }
    }

    /**
     * The deprecated Date getters supply the year and month, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Date now = new Date(System.currentTimeMillis());

        // Date.getYear counts from 1900, so adding 1900 gives the calendar year.
        currentYear = now.getYear() + 1900;
        // Offers ten years starting with the current one; the default index 1 preselects next
        // year.
        yearLabels = new String[10];
        for(int i = 0; i < 10; i++) {
            yearLabels[i] = Integer.valueOf( currentYear+i ).toString()+getString(R.string.year_label);
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        yearAdapter = new SingleChoiceAdapter(this, inflater, yearLabels);
        yearIndex = 1;

        // The month defaults to the current one; monthIndex is a zero-based position in
        // monthLabels, and submitOrder adds 1.
        currentMonth = now.getMonth();
        monthLabels = getResources().getStringArray(R.array.month_full_num);
        monthAdapter = new SingleChoiceAdapter(this, inflater, monthLabels);
        monthIndex = currentMonth;

        setContentView(R.layout.credit_card);

		cardNoInput = (EditText) findViewById(R.id.et_credit_card_no);
        // The caps of 16 for the card number and 18 for the ID match the longest forms that
        // submitOrder and isValidIdCard accept; the code is capped at 3 and the holder name at 20.
        cardNoInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)});
		verifyCodeInput = (EditText) findViewById(R.id.et_credit_card_verify);
        verifyCodeInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(3)});

        validYearView = (TextView) findViewById(R.id.tv_cc_valid_year);
        validYearView.setText(yearLabels[yearIndex]);
        validYearView.setOnClickListener(new ValidYearShowListener(this));
        validMonthView = (TextView) findViewById(R.id.tv_cc_valid_month);
        validMonthView.setText(monthLabels[currentMonth]);
        validMonthView.setOnClickListener(new ValidMonthShowListener(this));

        ownerInput = (EditText) findViewById(R.id.et_credit_card_owner);
        ownerInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)});
        idNoInput = (EditText) findViewById(R.id.et_id_no);
        idNoInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18)});

        clearCardNoButton = (ImageView) findViewById(R.id.iv_del_card_no);
        clearCardNoButton.setOnClickListener(new CardNoClearListener(this));
        clearVerifyButton = (ImageView) findViewById(R.id.iv_del_card_verify);
        clearVerifyButton.setOnClickListener(new VerifyCodeClearListener(this));
        clearValidDateButton = (ImageView) findViewById(R.id.iv_del_card_valid_date);
        clearValidDateButton.setOnClickListener(new ValidDateResetListener(this));
        clearOwnerButton = (ImageView) findViewById(R.id.iv_del_card_owner);
        clearOwnerButton.setOnClickListener(new OwnerClearListener(this));
        clearIdButton = (ImageView) findViewById(R.id.iv_del_card_owner_id);
        clearIdButton.setOnClickListener(new IdNoClearListener(this));

        errorView = (TextView) findViewById(R.id.tv_error_credit_info);
        submitButton = (Button) findViewById(R.id.btn_submit_order);
        submitButton.setOnClickListener(new CardInfoSubmitListener(this));

        // These values must be read here because submitOrder forwards them unchanged.
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        orderInfo = new HotelOrderRequest();
        orderInfo.fromBundle(bundle);

        hotelName = i.getStringExtra("hotel_name");
        hotelAddr = i.getStringExtra("hotel_addr");
        roomType = i.getStringExtra("room_type");

    }
    
    /**
     * Shows the message in the single error view, replacing any earlier message; submitOrder hides
     * the view again on success.
     */
    final void showError(String errorMsg) {
    	errorView.setVisibility(View.VISIBLE);
    	errorView.setText(errorMsg);
    }

    /**
     * Accepts an 18-character ID whose first 17 characters are digits and whose last is the
     * matching check character, or a 15-digit ID; any other length fails. Both forms must then
     * contain a real birth date.
     */
    static boolean isValidIdCard(String id) {
        switch(id.length()) {
            case 18: {
                if( !TextUtils.isDigitsOnly(id.subSequence(0, 17)) ) {
                    return false;
                }
                // weights of the check digit are 2^(17-i) mod 11
                int prod = 0;
                for(int i = 0; i < 17; i++) {
                    // Weights: i=0 gives 2^17 mod 11 = 131072 mod 11 = 7, and i=16 gives 2.
                    prod += Character.digit(id.charAt(i), 10) * ((1 << (17 - i)) % 11);
                }
                prod = prod % 11;
                // Uppercasing lets a lowercase x stand for the check value X.
                final char last = id.toUpperCase().charAt(17);
                // Remainder r maps to the check character (12 - r) mod 11, written as X when that
                // is 10: r=0 needs 1, r=2 needs X, r=10 needs 2. The sum mod 11 always lies
                // between 0 and 10, so the default branch is never reached.
                switch(prod) {
                    case 0: {
                        if( last != '1' ) {
                            return false;
                        }
                    } break;
                    case 1: {
                        if( last != '0' ) {
                            return false;
                        }
                    } break;
                    case 2: {
                        if( last != 'X' ) {
                            return false;
                        }
                    } break;
                    case 3: {
                        if( last != '9' ) {
                            return false;
                        }
                    } break;
                    case 4: {
                        if( last != '8' ) {
                            return false;
                        }
                    } break;
                    case 5: {
                        if(last != '7') {
                            return false;
                        }
                    } break;
                    case 6: {
                        if(last != '6') {
                            return false;
                        }
                    } break;
                    case 7: {
                        if( last != '5' ) {
                            return false;
                        }
                    } break;
                    case 8: {
                        if( last != '4' ) {
                            return false;
                        }
                    } break;
                    case 9: {
                        if( last != '3' ) {
                            return false;
                        }
                    } break;
                    case 10: {
                        if( last != '2' ) {
                            return false;
                        }
                    } break;
                    default: {
                    } break;
                }
            } break;
            case 15: {
                // A 15-character ID must be all digits and carries no check character.
                if( !TextUtils.isDigitsOnly(id) ) {
                    return false;
                }
            } break;

            default: {
                return false;
            }
        }

        // validDate would stay true if no branch below ran, but only lengths 15 and 18 get this
        // far.
        boolean validDate = true;
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Strict, so an impossible month or day fails instead of rolling over.
        sdf.setLenient(false);
        switch(id.length()) {
            case 15: {
                final StringBuilder sb = new StringBuilder();
                // The 15-digit form stores a two-digit birth year at positions 6-7, read as 19xx,
                // then the month at 8-9 and the day at 10-11; a month of 13 or a day of 32 fails.
                sb.append("19").append(id.substring(6, 8)).append("-").append(id.substring(8, 10)).append("-").append(id.substring(10, 12));
                try {
                    sdf.parse(sb.toString());
                } catch(ParseException e) {
                    validDate = false;
                }
            } break;
            case 18: {
                final StringBuilder sb = new StringBuilder();
                // The 18-digit form holds a four-digit year at positions 6-9, the month at 10-11
                // and the day at 12-13.
                sb.append(id.substring(6, 10)).append("-").append(id.substring(10, 12)).append("-").append(id.substring(12, 14));
                try {
                    sdf.parse(sb.toString());
                } catch(ParseException e) {
                    validDate = false;
                }
            } break;
        }

        return validDate;
    }
    
    /**
     * Managed dialogs: the activity creates each id once and reuses it, so per-show state belongs
     * in onPrepareDialog. Id 2 lists years and id 3 lists months; both use the dialog_content
     * layout and differ only in title, adapter and item listener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	switch(id) {
    		case 2: {
    			dialog = new Dialog(this, R.style.my_dialog);
                dialog.setTitle(R.string.year_title);
        		dialog.setOnDismissListener(new DialogDismissListener(this));
        		View view = inflater.inflate(R.layout.dialog_content, null);
    	        ListView listView = (ListView) view.findViewById(R.id.my_list_view);
    	        listView.setAdapter(yearAdapter);
    	        listView.setOnItemClickListener(new ValidYearItemClickListener(this, dialog));
    	        dialog.setContentView(view);
    		} break;
    		case 3: {
    			dialog = new Dialog(this, R.style.my_dialog);
                dialog.setTitle(R.string.month_title);
                dialog.setOnDismissListener(new DialogDismissListener(this));
                View view = inflater.inflate(R.layout.dialog_content, null);
                ListView listView = (ListView) view.findViewById(R.id.my_list_view);
                listView.setAdapter(monthAdapter);
                listView.setOnItemClickListener(new ValidMonthItemClickListener(this, dialog));
                dialog.setContentView(view);
            } break;
    		default: {
    			dialog = super.onCreateDialog(id);
    		} break;
    	}
    	return dialog;
    }
    
    /**
     * Runs before every display and marks the stored index in the adapter, so a cached dialog
     * shows the current choice rather than the one from its last showing.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dlg) {
    	switch(id) {
    		case 2: {
    			yearAdapter.setSelectedIndex(yearIndex);
    			yearAdapter.notifyDataSetChanged();
    		} break;
    		case 3: {
    			monthAdapter.setSelectedIndex(monthIndex);
    			monthAdapter.notifyDataSetChanged();
    		} break;
    	}
    	super.onPrepareDialog(id, dlg);
    }

}
