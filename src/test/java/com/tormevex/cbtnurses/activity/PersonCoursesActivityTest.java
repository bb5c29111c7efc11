/*
 * Exercises the in-person course booking screen under Robolectric: loading courses and prices, the
 * total payable as options change, company codes, the form checks and the pay-then-book path.
 * Every test starts logged in as user 1 with a stored email, mobile and country code. The helpers
 * act through the UI and then wait, because course lists, prices and code checks arrive
 * asynchronously. loaded waits for both the meal price and the three spinner entries before any
 * total is read, and submit clears earlier toasts so it returns only what its own click showed, or
 * null.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.type;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static com.tormevex.cbtnurses.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.example.vivawalletsample.VivaWalletPayment;
import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonCoursesActivityTest {

    @Before
    public void logIn() {
        TestSupport.backend();
        Prefs.putString("UserId", "1");
        Prefs.putString("Email", "nurse@example.com");
        Prefs.putString("Mobile", "7700900123");
        Prefs.putString("country_code", "44");
    }

    /** Opens the screen and waits for the courses and the accommodation and meal prices. */
    private static PersonCoursesActivity loaded(Intent intent) {
        PersonCoursesActivity a = Robolectric.buildActivity(PersonCoursesActivity.class, intent).setup().get();
        // Three entries are position 0, which carries a £0.00 fee, plus two courses; waiting on
        // mealPrice as well ensures the accommodation and meal prices are in before totals are
        // compared.
        waitUntil(() -> a.mealPrice != null && ((Spinner) a.findViewById(R.id.spinner)).getCount() == 3);
        return a;
    }

    private static String total(PersonCoursesActivity a) {
        return text(a, R.id.txtTotalPayable);
    }

    private static void select(PersonCoursesActivity a, int course) {
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(course);
        // The fee label changes once the selection has been handled, so waiting on it marks the
        // new course as in effect: position 0 shows £0.00, 1 shows £350.00 and 2 shows £180.00.
        waitUntil(() -> text(a, R.id.txtCourseFee).equals(course == 0 ? "Fee £0.00" : course == 1 ? "Fee £350.00" : "Fee £180.00"));
    }

    private static void check(PersonCoursesActivity a, int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
    }

    private static void applyCode(PersonCoursesActivity a, String code) {
        type(a, R.id.edtCode, code);
        click(a.findViewById(R.id.txtApply));
        // The progress dialog closing marks the code check as answered, whether the code was
        // accepted or not.
        waitUntil(() -> !a.progressDialog.isShowing());
    }

    private static String submit(PersonCoursesActivity a) {
        // Resetting first means a click that shows no toast returns null instead of an older
        // message.
        ShadowToast.reset();
        click(a.findViewById(R.id.txtSubmit));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void booksACourseFromHomeAndPaysForIt() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard.findViewById(R.id.llPersonCourse));
        // The dashboard's in-person course tile starts this screen, and the started intent is the
        // one opened, so the screen receives whatever the dashboard passed.
        PersonCoursesActivity a = loaded(TestSupport.waitForNext(dashboard));
        assertEquals("Training Centre, 10 Example Street, London", text(a, R.id.address));
        assertEquals("Center Location : London", text(a, R.id.location));
        assertEquals("OSCE Preparation(10-03-2025 - 14-03-2025)", ((Spinner) a.findViewById(R.id.spinner)).getItemAtPosition(1));
        assertEquals("at £45 per night ", text(a, R.id.accomondationText));

        select(a, 1);
        check(a, R.id.rdbtnMealYes);
        // The £350 course fee plus £12 of meals gives £362.
        assertEquals("Total Payable £362.00", total(a));
        type(a, R.id.edtFirstName, "Ada");
        type(a, R.id.edtPhoneNumber, "7700900123");
        type(a, R.id.edtEmail, "ada@example.com");
        check(a, R.id.rdbtnupcomingNo);
        check(a, R.id.rdbtnexamNo);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);

        // the card payment stand-in answers unpaid: nothing is sent, the screen stays
        assertNull(submit(a));
        assertFalse(a.progressDialog.isShowing() || a.isFinishing());

        // completeNextPaymentForTest lets the next payment succeed, so this second submit goes on
        // to book and close the screen.
        VivaWalletPayment.completeNextPaymentForTest();
        submit(a);
        waitUntil(a::isFinishing);
        // Only the start of the confirmation is compared: it names the chosen course and leaves
        // the order reference open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment received. Your booking for OSCE Preparation is confirmed (order "));
    }

    @Test
    public void pricesComeFromTheWebserviceAndWithoutThemPrivateRoomsAndMealsAddNothing() {
        // The legacy tests' service, made first, does not take the place of the prices' one.
        RetrofitClientInstance.createCBTRetrofit();
        // The encoded path shows getRetrofitNew still addresses /webservice/ after
        // createCBTRetrofit has run.
        assertEquals("/webservice/", RetrofitClientInstance.getRetrofitNew().baseUrl().encodedPath());

        // The failure is set up before the screen is built, so it hits the first prices request
        // while the courses still load and fill the spinner.
        TestSupport.failNext("dynamic_prices");
        PersonCoursesActivity a = Robolectric.buildActivity(PersonCoursesActivity.class).setup().get();
        TestSupport.waitForToast(TestSupport.SERVER_ERROR);
        waitUntil(() -> ((Spinner) a.findViewById(R.id.spinner)).getCount() == 3);
        select(a, 1);
        check(a, R.id.rdbtnPrivateYes);
        check(a, R.id.rdbtnMealYes);
        // Without prices, the private room and meals each add £0, leaving only the £350 course
        // fee.
        assertEquals("Total Payable £350.00", total(a));
    }

    @Test
    public void totalAddsCourseSharedPrivateAndMealsByTheirCounts() {
        PersonCoursesActivity a = loaded(null);
        select(a, 2);
        assertEquals("Total Payable £180.00", total(a));
        // Worked totals for course 2 at £180: a shared place adds £27 per person (1 gives £207, 2
        // give £234), and a private room adds £45 per person (1 gives £279).
        check(a, R.id.rdbtnSharedYes);
        assertEquals("Total Payable £207.00", total(a));
        type(a, R.id.edtSharedCount, "2");
        assertEquals("Total Payable £234.00", total(a));
        check(a, R.id.rdbtnPrivateYes);
        assertEquals("Total Payable £279.00", total(a));
        type(a, R.id.edtPrivateCount, "3");
        // Three private places show £135 (3 × £45) in the private total field.
        assertEquals("135", text(a, R.id.edtPrivateTotal));
        check(a, R.id.rdbtnMealYes);
        type(a, R.id.edtMealCount, "4");
        // Four meals add £48 at £12 each: £180 + £54 shared + £135 private + £48 = £417.
        assertEquals("Total Payable £417.00", total(a));
        type(a, R.id.edtMealCount, "");
        // An empty meal count adds nothing: £417 − £48 = £369.
        assertEquals("Total Payable £369.00", total(a));
        check(a, R.id.rdbtnSharedNo);
        check(a, R.id.rdbtnPrivateNo);
        // Answering No to shared and private drops their amounts even though counts are still
        // typed, leaving the £180 fee.
        assertEquals("Total Payable £180.00", total(a));
        select(a, 1);
        // Changing course swaps the fee while the options stay off: £350.
        assertEquals("Total Payable £350.00", total(a));
    }

    @Test
    public void companyCodeTakesAnAmountOrAPercentOffAndKeepsDoingSo() {
        PersonCoursesActivity a = loaded(null);
        select(a, 1);
        applyCode(a, "NOSUCH");
        // An unknown code leaves both the total and the Apply label unchanged.
        assertEquals("Total Payable £350.00", total(a));
        assertEquals("Apply", text(a, R.id.txtApply));
        applyCode(a, "HOSP50");
        assertEquals("Applied", text(a, R.id.txtApply));
        // HOSP50 takes a fixed £50 off: £350 becomes £300.
        assertEquals("Total Payable £300.00", total(a));
        check(a, R.id.rdbtnPrivateYes);
        // The discount stays in force as options change: £350 + £45 − £50 = £345.
        assertEquals("Total Payable £345.00", total(a));

        // A second screen is opened so the percentage code starts with no code already applied.
        PersonCoursesActivity b = loaded(null);
        select(b, 1);
        check(b, R.id.rdbtnPrivateYes);
        applyCode(b, "CARE10");
        // CARE10 takes 10% off the whole total: (£350 + £45) × 0.9 = £355.50.
        assertEquals("Total Payable £355.50", total(b));
        check(b, R.id.rdbtnMealYes);
        // Adding a £12 meal: (£395 + £12) × 0.9 = £366.30.
        assertEquals("Total Payable £366.30", total(b));
        select(b, 2);
        // After switching to course 2: (£180 + £45 + £12) × 0.9 = £213.30, so the percentage
        // follows a course change.
        assertEquals("Total Payable £213.30", total(b));
    }

    @Test
    public void fieldChecksShowTheirMessagesInOrder() {
        PersonCoursesActivity a = loaded(null);
        // Each submit returns the message of the first check still failing, so filling one field
        // at a time walks through the checks in order.
        assertEquals("Please Enter First Name", submit(a));
        type(a, R.id.edtFirstName, "Ada");
        assertEquals("Please Enter Phone Number", submit(a));
        type(a, R.id.edtPhoneNumber, "7700900123");
        assertEquals("Please Enter Email Address", submit(a));
        type(a, R.id.edtEmail, "ada@example");
        // ada@example gets past the empty-field check but fails the format check.
        assertEquals("Please Enter Proper Email Address", submit(a));
        type(a, R.id.edtEmail, "ada@example.com");
        assertEquals("Please Select Course", submit(a));
        select(a, 1);
        assertEquals("Please Select Upcoming Exam", submit(a));
        check(a, R.id.rdbtnupcomingYes);
        assertEquals("Please Select Date for Upcoming Exam", submit(a));
        click(a.findViewById(R.id.txtCalendar));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, shown as 20-05-2030.
        picker.updateDate(2030, 4, 20);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("20-05-2030", text(a, R.id.txtCalendar));
        assertEquals("Please Select Plab Exam", submit(a));
        check(a, R.id.rdbtnexamYes);
        // With every other field set, the terms checkbox is the last check left.
        assertEquals("Please Check Terms of Use", submit(a));
        check(a, R.id.rdbtnupcomingNo);
        assertEquals("Please Check Terms of Use", submit(a));
        // No clears the date, so a Yes after it asks for one again.
        check(a, R.id.rdbtnupcomingYes);
        assertEquals("Please Select Date for Upcoming Exam", submit(a));
    }
}
