/*
 * Runs the booking screen for an in-person course. It loads the course list and the accommodation
 * and meal prices, lets the user pick a course, dates, extras and a company code, and keeps a
 * running total on screen, then takes payment and submits the booking. All pricing state lives in
 * shared fields (coursePrice, sharedPrice, privatePrice, mealTotal, companyPrice, Company_type,
 * companyApplied), which every radio group, text watcher and the code lookup read and then redraw
 * into txtTotalPayable. The amount charged and sent is read back from that total text by dropping
 * its 15-character "Total Payable £" prefix. Submission runs as a fixed chain: checkValidation
 * starts payment, onPaymentSuccess posts the booking, and the order id from that reply feeds
 * requestPayment, which closes the screen on success.
 */
package com.tormevex.cbtnurses.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vivawalletsample.OnPaymentCompletedListener;
import com.example.vivawalletsample.VivaWalletPayment;
import com.tormevex.cbtnurses.Helper.JSONHelper;
import com.tormevex.cbtnurses.Helper.OnAsyncLoader;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.PersonCourseModel;
import com.tormevex.cbtnurses.webservice.responsepojo.PriceResp;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Activity that is also the payment listener. The payment flow started in checkValidation receives
 * this instance and calls back into onPaymentSuccess here, which continues the submission chain.
 */
public class PersonCoursesActivity extends BaseActivity implements OnPaymentCompletedListener {

    /**
     * Labels bound in Initialization. address and location are filled from the course reply, and
     * the three calendar labels receive dates from updateLabel according to dateTarget.
     */
    private TextView txtStep1, txtStep2, txtCalendarDate1, txtCalendarDate2, txtLocation, address, location;
    private EditText edtFirstName, edtLastName, edtPhoneNumber, edtEmail, edtSharedCount, edtSharedTotal, edtPrivateCount, edtPrivateTotal, edtMealCount, edtMealTotal, edtCode;
    private TextView txtApply, txtSubmit, txtCalendar, txtCourseFee, txtTotalPayable;
    public TextView txtAccommodation, txtMealLunch;

    private CheckBox checkbox;
    /**
     * Each group drives one flag or amount field. The Yes and No buttons themselves are bound only
     * so the exam buttons can hide the keyboard on touch and so the checked id can be compared in
     * the group listeners.
     */
    private RadioGroup rdbtngrpUpcoming, rdbtngrpExam, rdbtngrpShared, rdbtngrpPrivate, rdbtngrpMeal;
    private RadioButton rdbtnMealYes, rdbtnMealNo, rdbtnPrivateYes, rdbtnPrivateNo, rdbtnSharedYes, rdbtnSharedNo, rdbtnupcomingYes, rdbtnupcomingNo, rdbtnexamYes, rdbtnexamNo;
    private Spinner spinner, spinnerDate;
    public ArrayAdapter<String> dateAdapter;

    public ImageView imgBack;

    /**
     * Selection flags sent with the booking. UpcomingExam and Exam hold "Yes", "No", or "" while
     * unanswered. Shared, Private and Meal hold "1", "0", or "" while untouched. Course keeps its
     * placeholder text until the spinner reports a selection, then becomes "0" for the placeholder
     * row or the chosen course id. Company_type becomes "1" or "0" once a code lookup succeeds.
     */
    private String UpcomingExam = "", Exam = "", Shared = "", Private = "", Meal = "", Course = "Select Courses", Company_type = "", Date = "Select Dates";
    /**
     * A single calendar is used by all three date pickers, so each picker opens at the last date
     * chosen in any of them, and updateLabel reads whatever was set last.
     */
    public final Calendar calendar = Calendar.getInstance();

    /**
     * A single non-cancelable dialog is shared by the course, code, submit and payment requests
     * and is also dismissed by the price callback. Whichever callback finishes first hides it.
     */
    public ProgressDialog progressDialog;
    /**
     * courses holds the parsed models. courseNames and coursePrices hold a placeholder at index 0
     * followed by one entry per course, so spinner position p maps to coursePrices index p but to
     * courses index p - 1.
     */
    public ArrayList<PersonCourseModel> courses = new ArrayList<>();
    public PersonCourseModel courseModel = new PersonCourseModel();
    public List<String> courseNames = new ArrayList<>();
    public List<String> dateList = new ArrayList<>();
    public List<String> coursePrices = new ArrayList<>();

    /**
     * Amounts in pounds for each part of the total. Each starts at 0 and drops back to 0 whenever
     * its option is set to No or its count is cleared.
     */
    public double sharedPrice = 0, privatePrice = 0.0, mealTotal = 0.0, coursePrice = 0.0;
    public boolean companyApplied = false;

    /**
     * Discount value from the applied code. It is a fixed amount in pounds when Company_type is
     * "1" and a percentage when it is "0". It stays 0.0 until a lookup succeeds.
     */
    public double companyPrice = 0.0;
    /**
     * After a recalculation this holds the final total for type "1" but only the discount amount
     * for type "0". It is not read when paying or submitting; the on-screen text is used instead.
     */
    public double totalPayable = 0.0;
    /**
     * Filled from the booking submission reply and sent by requestPayment. It stays empty until a
     * submission returns a true status.
     */
    public String orderId = "";
    /**
     * Selects which label updateLabel writes: "0" for the exam date, "1" for txtCalendarDate1 and
     * "2" for txtCalendarDate2. It is set by each label's click handler just before its picker
     * opens.
     */
    public String dateTarget = "";
    /**
     * Unit prices from the price request. Both stay null until that request succeeds. While null,
     * the private and meal Yes choices fall into their No branches, and the per-night labels keep
     * their layout text.
     */
    public Integer accommodationPrice, mealPrice;

    /**
     * Initialization must run before GetPriceApi. The price callback writes to txtAccommodation
     * and txtMealLunch and dismisses progressDialog, and all of these are created there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_courses);

        Initialization();

        //Calling Price API
        GetPriceApi();
    }

    /**
     * Binds every view, starts the course list request, and attaches the listeners that keep the
     * pricing fields and the total text in step with user input. Listeners attached here may fire
     * before the course or price replies arrive, so each one reads whatever the shared fields hold
     * at that moment.
     */
    public void Initialization() {

        // Non-cancelable and indeterminate, so the user cannot dismiss it by tapping outside or
        // pressing back while a request is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait");

        imgBack = findViewById(R.id.imgBack);
        txtApply = findViewById(R.id.txtApply);
        txtTotalPayable = findViewById(R.id.txtTotalPayable);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtCalendar = findViewById(R.id.txtCalendar);
        txtCourseFee = findViewById(R.id.txtCourseFee);
        txtStep1 = findViewById(R.id.txtStep1);
        txtStep2 = findViewById(R.id.txtStep2);
        txtCalendarDate1 = findViewById(R.id.txtCalendarDate1);
        txtCalendarDate2 = findViewById(R.id.txtCalendarDate2);
        txtLocation = findViewById(R.id.txtLocation);
        address = findViewById(R.id.address);
        location = findViewById(R.id.location);

        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        edtEmail = findViewById(R.id.edtEmail);
        edtSharedCount = findViewById(R.id.edtSharedCount);
        edtSharedTotal = findViewById(R.id.edtSharedTotal);
        edtPrivateCount = findViewById(R.id.edtPrivateCount);
        edtPrivateTotal = findViewById(R.id.edtPrivateTotal);
        edtMealCount = findViewById(R.id.edtMealCount);
        edtMealTotal = findViewById(R.id.edtMealTotal);
        edtCode = findViewById(R.id.edtCode);

        spinner = findViewById(R.id.spinner);
        spinnerDate = findViewById(R.id.spinnerDate);

        checkbox = findViewById(R.id.checkbox);

        rdbtngrpUpcoming = findViewById(R.id.rdbtngrpUpcoming);
        rdbtngrpExam = findViewById(R.id.rdbtngrpExam);
        rdbtngrpShared = findViewById(R.id.rdbtngrpShared);
        rdbtngrpPrivate = findViewById(R.id.rdbtngrpPrivate);
        rdbtngrpMeal = findViewById(R.id.rdbtngrpMeal);

        rdbtnupcomingYes = findViewById(R.id.rdbtnupcomingYes);
        rdbtnupcomingNo = findViewById(R.id.rdbtnupcomingNo);
        rdbtnexamYes = findViewById(R.id.rdbtnexamYes);
        rdbtnexamNo = findViewById(R.id.rdbtnexamNo);
        rdbtnSharedYes = findViewById(R.id.rdbtnSharedYes);
        rdbtnSharedNo = findViewById(R.id.rdbtnSharedNo);
        rdbtnPrivateYes = findViewById(R.id.rdbtnPrivateYes);
        rdbtnPrivateNo = findViewById(R.id.rdbtnPrivateNo);
        rdbtnMealYes = findViewById(R.id.rdbtnMealYes);
        rdbtnMealNo = findViewById(R.id.rdbtnMealNo);

        txtAccommodation = findViewById(R.id.accomondationText);
        txtMealLunch = findViewById(R.id.mealLunchText);

        // The private and meal counts start empty and disabled, and are enabled only by their Yes
        // branches. The shared count is left editable from the start.
        edtPrivateCount.setText("");
        edtPrivateCount.setEnabled(false);
        edtMealCount.setText("");
        edtMealCount.setEnabled(false);

        // load the available in-person courses
        if (isOnline(this)) {
            progressDialog.show();

            // The course request sends only the stored user id, or an empty string if none is
            // stored.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", Prefs.getString("UserId", ""));

            new JSONHelper(PersonCoursesActivity.this, "https://www.course-booking.example/webservice/get_in_person_courses", hashMap, new OnAsyncLoader() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String result) {
                    try {
                        Log.i("XXX", "onResult: " + result);
                        JSONObject obj = new JSONObject(result);
                        // The course list is built only when the reply has a result key and a true
                        // status. Any other reply leaves courseNames empty, which leads to the No
                        // Courses dialog below.
                        if (obj.has("result")) {
                            if (obj.has("status")) {
                                if (obj.getBoolean("status")) {
                                    if (obj.has("result")) {
                                        JSONArray resultArray = obj.getJSONArray("result");
                                        // Replacing courses with an empty list keeps index i
                                        // inside the loop equal to the position of the model just
                                        // added, which the two lookups below rely on.
                                        courses = new ArrayList<>();
                                        // The placeholder row at index 0, with a zero price, keeps
                                        // courseNames and coursePrices aligned with spinner
                                        // positions. It also means a course reply with an empty
                                        // result array still shows one row and no dialog.
                                        courseNames.add("Select Courses");
                                        coursePrices.add("0.00");
                                        for (int i = 0; i < resultArray.length(); i++) {
                                            // A new model is made for each item because every
                                            // model is kept in courses. Keys missing from an item
                                            // leave that model's fields unset.
                                            courseModel = new PersonCourseModel();
                                            JSONObject jsonObject = resultArray.optJSONObject(i);
                                            if (jsonObject.has("id")) {
                                                courseModel.setId(jsonObject.getString("id"));
                                            }
                                            if (jsonObject.has("course_name")) {
                                                courseModel.setCourse_name(jsonObject.getString("course_name"));
                                            }
                                            if (jsonObject.has("start_date")) {
                                                courseModel.setStart_date(jsonObject.getString("start_date"));
                                            }
                                            if (jsonObject.has("end_date")) {
                                                courseModel.setEnd_date(jsonObject.getString("end_date"));
                                            }
                                            if (jsonObject.has("time")) {
                                                courseModel.setTime(jsonObject.getString("time"));
                                            }
                                            if (jsonObject.has("price")) {
                                                courseModel.setPrice(jsonObject.getString("price"));
                                            }
                                            // center_location is read from the top-level reply,
                                            // not from the item, so every iteration writes the
                                            // same address. The location label is overwritten on
                                            // each pass and ends up showing the last course's
                                            // location.
                                            if (obj.has("center_location")) {
                                                courseModel.setAddress(obj.getString("center_location"));
                                                address.setText(courseModel.getAddress());
                                            }
                                            if (jsonObject.has("location")) {
                                                courseModel.setLocation(jsonObject.getString("location"));
                                                location.setText("Center Location : " + courseModel.getLocation());
                                                Log.e("location", courseModel.getLocation());
                                            }
                                            courses.add(courseModel);
                                            // The pound sign is stripped so the selection handler
                                            // can parse the price; for example "£450.00" is stored
                                            // as "450.00".
                                            coursePrices.add("" + courses.get(i).getPrice().replace("£", ""));

                                            // Spinner text is the course name followed by its date
                                            // range, as name(start - end).
                                            courseNames.add(courses.get(i).getCourse_name() + "(" + courses.get(i).getStart_date() + " - " + courses.get(i).getEnd_date() + ")");

                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // If parsing fails part way, the lists keep the rows added so far, and the
                        // adapter below still shows them.
                        e.printStackTrace();
                    }

                    // The adapter is built outside the try block, so the spinner gets an adapter
                    // whether or not parsing succeeded.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(PersonCoursesActivity.this, android.R.layout.simple_spinner_item, courseNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_expandable_list_item_1);
                    spinner.setAdapter(adapter);
                    // An empty list means the reply had no usable result. Confirming the dialog
                    // closes the screen.
                    if (courseNames.size() == 0) {
                        new AlertDialog.Builder(PersonCoursesActivity.this)
                                .setMessage("No Courses available")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    }
                }

                @Override
                public void onStop() {
                    // Runs when the request ends, dismissing the shared dialog shown in onStart.
                    progressDialog.dismiss();
                }
            });
        } else {
            // Offline, no course request is made, so the spinner gets no adapter and the screen
            // stays open.
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // The touch handler only hides the keyboard. Returning false lets the spinner still handle
        // the touch and open its list.
        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                hideKeyboard(selectedItemView);

                // Position 0 maps Course to "0", which checkValidation rejects. Any other position
                // takes the id of courses entry position - 1.
                Course = position == 0 ? "0" : courses.get(position - 1).getId();
                Log.v("XX", "" + Course);
                Log.v("XX", "price list :->" + coursePrices.get(position));
                // The price is parsed from the aligned coursePrices entry; for example "450.00"
                // gives 450.0, and the placeholder gives 0.0. The fee label is formatted to two
                // decimals.
                coursePrice = Double.parseDouble(coursePrices.get(position));
                Log.v("XX", "" + coursePrice);
                txtCourseFee.setText("Fee £" + String.format("%.2f", coursePrice));
                // This is the recalculation that every handler below repeats. Type "1" subtracts a
                // fixed amount: course 100, shared 27 and a code value of 10 show 117.00. Type "0"
                // treats companyPrice as a percent and stores the discount in totalPayable: (100 +
                // 27) × 10 / 100 = 12.70, shown as 127 − 12.70 = 114.30. With no applied code, the
                // plain sum is shown.
                if (companyApplied) {
                    if (Company_type.equals("1")) {
                        totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                    }
                    if (Company_type.equals("0")) {
                        totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                    }
                } else {
                    txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                }

                // substring(15) removes the 15-character "Total Payable £" prefix and leaves the
                // number. The payment amount and final_total are read the same way, so every
                // setText on this label must keep that exact prefix.
                Log.v("XXXX", "Substring: " + txtTotalPayable.getText().toString().substring(15));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view. Returning false lets the radio button still receive the touch and become
        // checked.
        rdbtnexamYes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        rdbtnexamNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        // Yes reveals the exam date label. No resets it to the "mm-dd-yyyy" placeholder and hides
        // it. checkValidation treats that placeholder text as no date chosen, so an earlier date
        // is dropped when the answer changes to No.
        rdbtngrpUpcoming.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnupcomingYes) {
                    UpcomingExam = "Yes";
                    txtCalendar.setVisibility(View.VISIBLE);
                } else {
                    UpcomingExam = "No";
                    txtCalendar.setText("mm-dd-yyyy");
                    txtCalendar.setVisibility(View.GONE);
                }
            }
        });

        // Only records the answer for validation and for exam_before in the booking. The total is
        // not affected.
        rdbtngrpExam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnexamYes) {
                    Exam = "Yes";
                } else {
                    Exam = "No";
                }
            }
        });

        rdbtngrpShared.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdbtnSharedYes) {
                    // Shared accommodation uses a fixed unit price of 27. Setting the count to "1"
                    // also fires the shared count watcher, which computes the same 27 from the
                    // count.
                    Shared = "1";
                    edtSharedCount.setText("1");
                    edtSharedTotal.setText("27.00");
                    sharedPrice = 27.0;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                } else {
                    // Clearing the count fires the watcher's empty path, which zeroes sharedPrice
                    // again and redraws the total, so both paths agree.
                    Shared = "0";
                    edtSharedCount.setText("");
                    edtSharedTotal.setText("0.00");
                    sharedPrice = 0;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));

                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                }
            }
        });

        rdbtngrpPrivate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Yes takes effect only after accommodationPrice has arrived. Before that, a Yes
                // click falls into the No branch: the private fields are cleared and the count
                // stays disabled, even though the Yes button stays checked.
                if (checkedId == R.id.rdbtnPrivateYes && accommodationPrice != null) {
                    Private = "1";
                    edtPrivateCount.setEnabled(true);
                    edtPrivateCount.setText("1");
                    edtPrivateTotal.setText(accommodationPrice.toString());
                    // The Integer unit price is widened to double for one night. The count watcher
                    // below then recomputes the same value from the "1" just set.
                    privatePrice = accommodationPrice;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                } else {
                    // The count is cleared before it is disabled, so its watcher zeroes
                    // privatePrice and redraws the total while the field can still hold text.
                    Private = "0";
                    edtPrivateCount.setText("");
                    edtPrivateCount.setEnabled(false);
                    edtPrivateTotal.setText("0.00");
                    privatePrice = 0.0;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                }
            }
        });

        rdbtngrpMeal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Yes takes effect only after mealPrice has arrived. Otherwise this acts like No
                // and leaves the meal count empty and disabled.
                if (checkedId == R.id.rdbtnMealYes && mealPrice != null) {
                    Meal = "1";
                    edtMealCount.setText("1");
                    edtMealCount.setEnabled(true);
                    // The total field shows the integer price as text, with no decimals; for
                    // example 12 is shown as "12".
                    edtMealTotal.setText(mealPrice.toString());
                    mealTotal = mealPrice;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                } else {
                    // Clearing the count triggers the meal watcher's empty path, which zeroes
                    // mealTotal again before the total is redrawn here.
                    Meal = "0";
                    edtMealCount.setText("");
                    edtMealCount.setEnabled(false);
                    edtMealTotal.setText("0.00");
                    mealTotal = 0;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                }
            }
        });

        //-Shared
        edtSharedCount.addTextChangedListener(new TextWatcher() {
            // Handles a cleared count after onTextChanged has already zeroed sharedPrice, so the
            // displayed total drops the shared amount. Non-empty counts are handled in
            // onTextChanged.
            public void afterTextChanged(android.text.Editable s) {
                if (edtSharedCount.getText().toString().trim().length() == 0) {
                    sharedPrice = 0;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each unit costs 27. A count of 3 gives 81, which goes into the total field as
                // "81" without decimals and into sharedPrice as 81.0 before the total is redrawn.
                if (edtSharedCount.getText().toString().trim().length() != 0) {
                    int sum = Integer.parseInt(edtSharedCount.getText().toString().trim()) * 27;
                    edtSharedTotal.setText("" + sum);
                    sharedPrice = sum;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                } else {
                    // An empty count zeroes the amount and shows "0.00" here. Redrawing the total
                    // text is left to afterTextChanged, which runs next.
                    sharedPrice = 0;
                    edtSharedTotal.setText("0.00");
                }
            }
        });

        //-Private
        edtPrivateCount.addTextChangedListener(new TextWatcher() {
            // Same role as the shared watcher: once the count is empty, the total is redrawn
            // without the private amount.
            public void afterTextChanged(android.text.Editable s) {
                if (edtPrivateCount.getText().toString().trim().length() == 0) {
                    privatePrice = 0;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtPrivateCount.getText().toString().trim().length() != 0) {
                    int totalValue;
                    int multiplied;
                    totalValue = Integer.parseInt(edtPrivateCount.getText().toString().trim());
                    // Count times accommodationPrice in int arithmetic; 2 nights at 45 gives 90.
                    // The field is enabled only by the Yes branch, which requires
                    // accommodationPrice, and programmatic text set while it is null comes only
                    // from the No branch, which sets an empty string.
                    multiplied = accommodationPrice * totalValue;
                    edtPrivateTotal.setText("" + multiplied);
                    privatePrice = multiplied;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                } else {
                    // An empty count zeroes privatePrice and shows "0.00". The total text is
                    // redrawn by afterTextChanged.
                    privatePrice = 0;
                    edtPrivateTotal.setText("0.00");
                }
            }
        });

        //-Meal
        edtMealCount.addTextChangedListener(new TextWatcher() {
            // Once the count is empty, the total is redrawn without the meal amount, using the
            // same type "1" and "0" rules as elsewhere.
            public void afterTextChanged(android.text.Editable s) {
                if (edtMealCount.getText().toString().trim().length() == 0) {
                    mealTotal = 0;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice)));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtMealCount.getText().toString().trim().length() != 0) {
                    int totalValue;
                    double multiplied;
                    totalValue = Integer.parseInt(edtMealCount.getText().toString().trim());
                    // mealPrice × count is multiplied as ints and then widened to double. For
                    // example, 2 meals at 12 give 24.0, and the total field shows "24.0".
                    multiplied = mealPrice * totalValue;
                    edtMealTotal.setText("" + multiplied);
                    mealTotal = multiplied;
                    if (companyApplied) {
                        if (Company_type.equals("1")) {
                            totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", totalPayable));
                        }
                        if (Company_type.equals("0")) {
                            totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                            txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                        }
                    } else {
                        txtTotalPayable.setText("Total Payable £" + String.format("%.2f", coursePrice + sharedPrice + privatePrice + mealTotal));
                    }
                } else {
                    // An empty count zeroes mealTotal and shows "0.00", leaving the total text to
                    // afterTextChanged.
                    mealTotal = 0;
                    edtMealTotal.setText("0.00");
                }
            }
        });

        // Writes the picked day into the shared calendar, then lets updateLabel route it to
        // whichever label dateTarget names.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        txtCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // dateTarget must be set before the picker opens, because updateLabel reads it
                // only when a date is chosen.
                dateTarget = "0";
                DatePickerDialog datePicker = new DatePickerDialog(PersonCoursesActivity.this, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // The minimum date is one second before now, so the current day stays selectable
                // and earlier days are blocked.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.show();
            }
        });

        txtCalendarDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // Routes the chosen date to the first refresher label. The picker starts from the
                // shared calendar, so it opens at the last date picked anywhere.
                dateTarget = "1";
                DatePickerDialog datePicker = new DatePickerDialog(PersonCoursesActivity.this, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.show();
            }
        });

        txtCalendarDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // Routes the chosen date to the second refresher label, with the same one-second
                // minimum date as the other pickers.
                dateTarget = "2";
                DatePickerDialog datePicker = new DatePickerDialog(PersonCoursesActivity.this, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.show();
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // Validation decides whether payment starts. Nothing is sent to the server from
                // this click until payment succeeds.
                checkValidation();
            }
        });

        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The lookup runs only with a non-empty code and only after the spinner has
                // replaced Course's placeholder text. The placeholder row sets Course to "0",
                // which still passes this check.
                if (edtCode.getText().toString().trim().length() != 0) {
                    if (!Course.equals("Select Courses")) {
                        if (isOnline(PersonCoursesActivity.this)) {
                            applyCompanyCode();
                        } else {
                            Toast.makeText(PersonCoursesActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // Delegates to the overridden onBackPressed, which simply closes the screen.
                onBackPressed();
            }
        });
    }

    // loads the accommodation and meal prices
    private void GetPriceApi() {
        // Non-success HTTP replies are passed to onFailure as an HttpException, so one path
        // dismisses the dialog and shows the error text.
        RetrofitClientInstance.getRetrofitNew().create(CBTNursesWebService.class).getPrice().enqueue(new Callback<PriceResp>() {
            @Override
            public void onResponse(Call<PriceResp> call, Response<PriceResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A false status only dismisses the dialog, leaving both unit prices null and the
                // private and meal Yes options without effect.
                if (response.body().getStatus()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Both prices arrive as Integers and are shown whole in the labels. Both
                    // labels say "per night", including the meal one.
                    accommodationPrice = response.body().getAccommodation_price();
                    mealPrice = response.body().getMeal_lunch_price();
                    txtAccommodation.setText("at £" + accommodationPrice.toString() + " per night ");
                    txtMealLunch.setText("at £" + mealPrice.toString() + " per night ");
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PriceResp> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Prefixing "" guards against a null message; showToast trims the text before
                // showing it.
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Posts the trimmed code. On a true status it stores the discount value and type, locks the
     * code field and the button so a code is applied only once, sets companyApplied, and redraws
     * the total. A false or missing status changes nothing apart from the dialog being dismissed.
     */
    public void applyCompanyCode() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("company_code", "" + edtCode.getText().toString().trim());
        new JSONHelper(PersonCoursesActivity.this, "https://www.course-booking.example/webservice/get_company_code", hashMap, new OnAsyncLoader() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(String result) {
                try {
                    Log.i("XXX", "onResult: " + result);
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("status")) {
                        if (obj.getBoolean("status")) {
                            // company_price and company_type are turned into text with toString,
                            // so the reply may carry them as strings or numbers. The type is then
                            // compared as "1" or "0".
                            companyPrice = Double.parseDouble(obj.get("company_price").toString());
                            Company_type = obj.get("company_type").toString();
                            edtCode.setEnabled(false);
                            txtApply.setText("Applied");
                            txtApply.setClickable(false);

                            companyApplied = true;
                            Log.v("XXX", "cp " + companyPrice);
                            // For a type other than "1" or "0", companyApplied is still set, but
                            // the total text is not changed here or by later recalculations.
                            if (Company_type.equals("1")) {
                                totalPayable = coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice;
                                txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - companyPrice)));
                                Log.v("XXX", "dp " + totalPayable);
                            }
                            if (Company_type.equals("0")) {
                                totalPayable = (coursePrice + sharedPrice + privatePrice + mealTotal) * companyPrice / 100;
                                txtTotalPayable.setText("Total Payable £" + String.format("%.2f", (coursePrice + sharedPrice + privatePrice + mealTotal - totalPayable)));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is shown to the user as the parse error's message. The
                    // code field and button stay enabled so the code can be retried.
                    showToast("" + e.getMessage());
                }
            }

            @Override
            public void onStop() {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Checks the fields in a fixed order and shows only the first failing message as a short
     * toast. When every check passes, the terms box is checked and a connection exists, it starts
     * payment and returns early so no toast appears. The last name is not checked.
     */
    public void checkValidation() {
        String validMsg = "";
        if (edtFirstName.getText().toString().trim().length() == 0) {
            validMsg = "Please Enter First Name";
        } else if (edtPhoneNumber.getText().toString().trim().length() == 0) {
            validMsg = "Please Enter Phone Number";
        } else if (edtEmail.getText().toString().trim().length() == 0) {
            validMsg = "Please Enter Email Address";
        } else if (!isEmailValid(edtEmail.getText().toString().trim())) {
            validMsg = "Please Enter Proper Email Address";
        } else if (Course.trim().equals("0")) {
            validMsg = "Please Select Course";
        } else if (UpcomingExam.trim().length() == 0) {
            validMsg = "Please Select Upcoming Exam";
        } else if (UpcomingExam.trim().equals("Yes")) {
            if (txtCalendar.getText().toString().trim().equals("mm-dd-yyyy")) {
                validMsg = "Please Select Date for Upcoming Exam";
            } else if (Exam.trim().length() == 0) {
                validMsg = "Please Select Plab Exam";
            } else {
                if (checkbox.isChecked()) {
                    if (isOnline(PersonCoursesActivity.this)) {
                        ArrayList<String> extraData = new ArrayList<>();
                        extraData.add("Android");
                        extraData.add("CBT_Nurse");
                        extraData.add("Book in Person Course");
                        // The amount is the displayed total times 100, read past the 15-character
                        // prefix: "Total Payable £117.00" gives 11700.0. The stored email, three
                        // fixed tags, the shared dialog and this activity as listener are passed
                        // along, and onPaymentSuccess follows a successful payment.
                        VivaWalletPayment.initPaymentFlow(getSupportFragmentManager(), Double.parseDouble(txtTotalPayable.getText().toString().substring(15)) * 100, Prefs.getString("Email", ""), extraData, progressDialog, this);
                        return;
                    } else {
                        Toast.makeText(PersonCoursesActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    validMsg = "Please Check Terms of Use";
                }
            }
        } else if (Exam.trim().length() == 0) {
            validMsg = "Please Select Plab Exam";
        } else {
            if (checkbox.isChecked()) {
                if (isOnline(PersonCoursesActivity.this)) {
                    ArrayList<String> extraData = new ArrayList<>();
                    extraData.add("Android");
                    extraData.add("CBT_Nurse");
                    extraData.add("Book in Person Course");
                    // Same payment start as the Yes path, with the amount again taken from the
                    // displayed total.
                    VivaWalletPayment.initPaymentFlow(getSupportFragmentManager(), Double.parseDouble(txtTotalPayable.getText().toString().substring(15)) * 100, Prefs.getString("Email", ""), extraData, progressDialog, this);
                    return;
                } else {
                    Toast.makeText(PersonCoursesActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                validMsg = "Please Check Terms of Use";
            }
        }
        // Reached only when a check failed or the terms box is unchecked, so validMsg always holds
        // a message here.
        Toast.makeText(PersonCoursesActivity.this, validMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentSuccess() {
        Log.e("payment success", "success");
        // call submit api
        if (isOnline(this)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", "" + Prefs.getString("UserId", ""));
            // Course is the selected course id, already checked to be non-zero by validation
            // before payment started.
            hashMap.put("in_person_courses_id", "" + Course);
            hashMap.put("first_name", "" + edtFirstName.getText().toString().trim());
            hashMap.put("last_name", "" + edtLastName.getText().toString().trim());
            hashMap.put("phone", "" + edtPhoneNumber.getText().toString().trim());
            hashMap.put("email", "" + edtEmail.getText().toString().trim());
            hashMap.put("upcoming_exam", "" + UpcomingExam);
            if (UpcomingExam.equals("Yes")) {
                hashMap.put("exam_date", "" + txtCalendar.getText().toString().trim());
            } else {
                hashMap.put("exam_date", "");
            }
            hashMap.put("exam_before", "" + Exam);
            hashMap.put("accomodation", "" + Shared);
            // Quantities and totals are sent as the text in the fields, so the shared total may be
            // "27.00" or a whole number such as "81", depending on which handler wrote it last.
            if (Shared.equals("1")) {
                hashMap.put("accomodation_qty", "" + edtSharedCount.getText().toString().trim());
                hashMap.put("total_accomodation", "" + edtSharedTotal.getText().toString().trim());
            } else {
                hashMap.put("accomodation_qty", "");
                hashMap.put("total_accomodation", "");
            }
            hashMap.put("private_accomodation", "" + Private);
            if (Private.equals("1")) {
                hashMap.put("private_accomodation_qty", "" + edtPrivateCount.getText().toString().trim());
                hashMap.put("total_private_accomodation", "" + edtPrivateTotal.getText().toString().trim());
            } else {
                hashMap.put("private_accomodation_qty", "");
                hashMap.put("total_private_accomodation", "");
            }
            hashMap.put("meals", "" + Meal);
            if (Meal.equals("1")) {
                hashMap.put("meals_qty", "" + edtMealCount.getText().toString().trim());
                hashMap.put("total_meals", "" + edtMealTotal.getText().toString().trim());
            } else {
                hashMap.put("meals_qty", "");
                hashMap.put("total_meals", "");
            }
            // The course price is sent as a double's string form; for example 450.0 is sent as
            // "450.0".
            hashMap.put("price", "" + coursePrice);
            // The company fields follow the code box text, not companyApplied. If the box has text
            // but no lookup succeeded, companyPrice is sent as "0.0" and company_type as an empty
            // string.
            if (edtCode.getText().toString().trim().length() != 0) {
                hashMap.put("company_code", "" + edtCode.getText().toString().trim());
                hashMap.put("company_price", "" + companyPrice);
                hashMap.put("company_type", "" + Company_type);
            } else {
                hashMap.put("company_code", "");
                hashMap.put("company_price", "");
                hashMap.put("company_type", "");
            }

            // final_total is the displayed amount without its prefix, which is the same figure
            // that was charged.
            hashMap.put("final_total", "" + txtTotalPayable.getText().toString().substring(15));
            // Refresher dates are sent only while txtStep2 is visible; otherwise both are empty
            // strings.
            if (txtStep2.getVisibility() == View.VISIBLE) {
                hashMap.put("refresher_date_one", "" + txtCalendarDate1.getText().toString().trim());
                hashMap.put("refresher_date_two", "" + txtCalendarDate2.getText().toString().trim());
            } else {
                hashMap.put("refresher_date_one", "");
                hashMap.put("refresher_date_two", "");
            }
            new JSONHelper(PersonCoursesActivity.this, "https://www.course-booking.example/webservice/submit_in_person_course", hashMap, new OnAsyncLoader() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        Log.e("submit in person course", result);
                        if (obj.has("status")) {
                            // order_id is read only under a true status and is stored before
                            // requestPayment reads it. A false status leaves the screen open with
                            // no message.
                            if (obj.getBoolean("status")) {
                                Log.v("XX", "order_id: " + obj.getString("order_id"));
                                orderId = "" + obj.getString("order_id");
                                // Connectivity is checked again because the booking reply may
                                // arrive after the connection has changed.
                                if (isOnline(PersonCoursesActivity.this)) {
                                    requestPayment();
                                } else {
                                    Toast.makeText(PersonCoursesActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStop() {
                    progressDialog.dismiss();
                }
            });

        } else {
            Toast.makeText(PersonCoursesActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The last request in the chain. It sends the user id and the order id from the booking reply.
     * A true status shows the server's message and closes the screen; any other reply leaves the
     * screen open with no message.
     */
    public void requestPayment() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", "" + Prefs.getString("UserId", ""));
        hashMap.put("order_id", orderId);
        new JSONHelper(PersonCoursesActivity.this, "https://www.course-booking.example/webservice/in_person_course_payment", hashMap, new OnAsyncLoader() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("status")) {
                        if (obj.getBoolean("status")) {
                            Toast.makeText(PersonCoursesActivity.this, "" + obj.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStop() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Formats the shared calendar as dd-MM-yyyy with the US locale, so day 5 of month 3 becomes
     * "05-03-" followed by the four-digit year. An empty or unknown dateTarget writes nothing.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (!dateTarget.isEmpty()) {
            if (dateTarget.equals("0")) {
                txtCalendar.setText(sdf.format(calendar.getTime()));
            } else if (dateTarget.equals("1")) {
                txtCalendarDate1.setText(sdf.format(calendar.getTime()));
            } else if (dateTarget.equals("2")) {
                txtCalendarDate2.setText(sdf.format(calendar.getTime()));
            }
        }
    }

    // method for email validation
    public static boolean isEmailValid(String email) {
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        // matches() requires the whole trimmed string to fit the pattern, not just a part of it.
        return matcher.matches();
    }

    @Override
    public void showToast(String msg) {
        // Trims the message so server or exception text with stray whitespace shows cleanly.
        Toast.makeText(PersonCoursesActivity.this, msg.trim(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back behaves like the default and closes the screen.
        super.onBackPressed();
    }

    /**
     * Binds dateList to spinnerDate through a new adapter. The adapter wraps the list passed in,
     * so dateList should be filled before this runs.
     */
    public void setData() {
        dateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dateList);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDate.setAdapter(dateAdapter);
    }
}
