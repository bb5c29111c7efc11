/*
 * Stand-in for the CountryCodePicker view (com.rilixtech.widget.countrycodepicker): a Spinner over
 * a small table of countries (name code, name, phone code). The first entry is selected until the
 * code or the user picks another.
 */
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Unlike the library's picker, which lists every country in a dialog of its own, this Spinner
 * knows only the twelve countries in its table, so any other code leaves the setters with nothing
 * to select.
 */
public class CountryCodePicker extends Spinner {

    /**
     * name code, country name, phone code
     */
    private static final String[][] COUNTRIES = {
            {"GB", "United Kingdom", "44"},
            {"IE", "Ireland", "353"},
            {"IN", "India", "91"},
            {"PH", "Philippines", "63"},
            {"NG", "Nigeria", "234"},
            {"GH", "Ghana", "233"},
            {"KE", "Kenya", "254"},
            {"ZA", "South Africa", "27"},
            {"ZW", "Zimbabwe", "263"},
            {"AE", "United Arab Emirates", "971"},
            {"US", "United States", "1"},
            {"AU", "Australia", "61"},
    };

    public CountryCodePicker(Context context) {
        super(context);
        init(context);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        String[] labels = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            labels[i] = COUNTRIES[i][1] + " (" + COUNTRIES[i][0] + ") +" + COUNTRIES[i][2];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /**
     * Selects the country with this two-letter code (e.g. "GB"); an unknown code changes nothing.
     */
    public void setCountryForNameCode(String nameCode) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equalsIgnoreCase(nameCode)) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * Selects the first country with this phone code (e.g. 44); an unknown code changes nothing.
     */
    public void setCountryForPhoneCode(int phoneCode) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][2].equals(String.valueOf(phoneCode))) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * The phone code of the selected country, without "+" (e.g. "44").
     */
    public String getSelectedCountryCode() {
        int position = getSelectedItemPosition();
        return COUNTRIES[position < 0 ? 0 : position][2];
    }
}
