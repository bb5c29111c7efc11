/*
 * Profile tab that mirrors the profile kept in Prefs into an editable form, validates edits before
 * sending them through Retrofit, and uploads a picked photo. Prefs is the shared state:
 * showProfile reads it, and both success callbacks write the server's copy back before refreshing
 * the view. One non-cancelable loader dialog is shown before each request and dismissed on every
 * callback path, with non-2xx replies routed into onFailure so dismissal and the toast happen in
 * one place. The photo flow runs picker intent, then onActivityResult, then uploadImage.
 */
package com.tormevex.cbtnurses.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.Helpers;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ImageResp;
import com.tormevex.cbtnurses.webservice.responsepojo.ProfileResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Profile tab: shows the stored profile, saves edits (update_profile) and changes the photo.
 */
@SuppressLint("ValidFragment")
public class ProfileFragment extends Fragment {

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * Captured in onCreateView; showToast, Glide and uploadImage all use it, so they need
     * onCreateView to have run first.
     */
    public Activity activity;
    private Dialog dialog;
    private ImageView imgProfile;
    private TextView txtEmail, txtChangePhoto, txtSave;
    private EditText edtName, edtMobile, edtCountry;
    private RadioButton rbBsc, rbDiploma;
    private CountryCodePicker ccp;

    public ProfileFragment() {
    }

    public ProfileFragment(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        activity = getActivity();
        dialog = new Dialog(activity, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgProfile = view.findViewById(R.id.imgProfile);
        txtChangePhoto = view.findViewById(R.id.txtChangePhoto);
        txtEmail = view.findViewById(R.id.txtEmail);
        edtName = view.findViewById(R.id.edtName);
        edtMobile = view.findViewById(R.id.edtMobile);
        edtCountry = view.findViewById(R.id.edtCountry);
        rbBsc = view.findViewById(R.id.rbBsc);
        rbDiploma = view.findViewById(R.id.rbDiploma);
        ccp = view.findViewById(R.id.ccp);
        txtSave = view.findViewById(R.id.txtSave);

        // Must follow the findViewById calls, since showProfile writes straight into those views.
        showProfile();

        txtChangePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });
        return view;
    }

    public void showProfile() {
        txtEmail.setText(Prefs.getString("Email", ""));
        edtName.setText(Prefs.getString("Name", ""));
        edtMobile.setText(Prefs.getString("Mobile", ""));
        edtCountry.setText(Prefs.getString("Country", ""));
        // The two buttons are set independently, so a stored Education other than Bsc or Diploma
        // leaves both unchecked, and checkValidation will then ask for a qualification.
        rbBsc.setChecked(Prefs.getString("Education", "").equals("Bsc"));
        rbDiploma.setChecked(Prefs.getString("Education", "").equals("Diploma"));
        // Stored as "+44"; the picker takes the number alone.
        String countryCode = Prefs.getString("country_code", "").replace("+", "");
        // Guards parseInt against non-numeric codes: a stored "+1-684" becomes "1-684", fails the
        // digits-only match, and the picker keeps its current country.
        if (countryCode.matches("[0-9]+")) {
            ccp.setCountryForPhoneCode(Integer.parseInt(countryCode));
        }
        Glide.with(activity).load(Prefs.getString("Profile", "")).into(imgProfile);
    }

    /**
     * Checks run in order and only the first failure is toasted; for example name "Ann" with
     * mobile "1234567" (7 characters after trim) stops at the mobile check and sends nothing.
     * Length counts characters, so any 8 trimmed characters pass.
     */
    public void checkValidation() {
        if (edtName.getText().toString().trim().length() == 0) {
            showToast("Please Enter Name");
        } else if (edtMobile.getText().toString().trim().length() < 8) {
            showToast("Please Enter Valid Mobile No.");
        } else if (!rbBsc.isChecked() && !rbDiploma.isChecked()) {
            showToast("Please Select Qualification");
        } else if (edtCountry.getText().toString().trim().length() == 0) {
            showToast("Please Enter Country");
        } else {
            // Shown here and dismissed only by CallService's callbacks.
            dialog.show();
            CallService();
        }
    }

    public void CallService() {
        CBTNursesWebService webService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        // The picker's code is sent with a "+" prefix, matching the stored form that showProfile
        // strips. Qualification falls to Diploma whenever Bsc is unchecked, which validation has
        // already limited to a checked Diploma.
        Call<ProfileResp> call = webService.updateProfile(
                Prefs.getString("UserId", ""),
                edtName.getText().toString().trim(),
                "+" + ccp.getSelectedCountryCode(),
                edtMobile.getText().toString().trim(),
                rbBsc.isChecked() ? "Bsc" : "Diploma",
                edtCountry.getText().toString().trim(),
                "update_profile");
        call.enqueue(new Callback<ProfileResp>() {
            @Override
            public void onResponse(Call<ProfileResp> call, Response<ProfileResp> response) {
                // Retrofit leaves body() null for non-2xx replies, so those are wrapped in
                // HttpException and handed to onFailure; the return keeps the body code below from
                // running.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                // The "" + prefix turns a null message into the text "null" rather than failing in
                // showToast's trim.
                showToast("" + response.body().getMessage());
                if (response.body().getStatus()) {
                    // Every field is stored through "" + value, so a missing field is saved as the
                    // text "null"; UserId is replaced with the server's id too. Writing all keys
                    // before showProfile is what makes the form show the server's copy.
                    Prefs.putString("Email", "" + response.body().getEmail());
                    Prefs.putString("Name", "" + response.body().getAccountName());
                    Prefs.putString("country_code", "" + response.body().getCountry_code());
                    Prefs.putString("Mobile", "" + response.body().getPhone());
                    Prefs.putString("Education", "" + response.body().getQualification());
                    Prefs.putString("Country", "" + response.body().getCountryName());
                    Prefs.putString("Profile", "" + response.body().getProfile());
                    Prefs.putString("UserId", "" + response.body().getId());
                    showProfile();
                }
            }

            @Override
            public void onFailure(Call<ProfileResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with RESULT_OK and a non-null Uri continues; a cancelled
        // pick returns RESULT_CANCELED and is ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            uploadImage(data.getData());
        }
    }

    /**
     * Copies the picked content into a cache file, then sends it with the user id.
     */
    public void uploadImage(Uri uri) {
        // The extension names both the cache file and the part's media type: "png" gives
        // profile.png sent as image/png.
        String extension = Helpers.getFileExtension(activity, uri);
        // A fixed name in the cache directory, so each upload overwrites the previous copy.
        File file = new File(activity.getCacheDir(), "profile." + extension);
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            // Copies in 8192-byte chunks until read returns -1; writing only read bytes keeps the
            // last partial chunk from being padded.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            showToast("" + e.getMessage());
            return;
        }

        HashMap<String, RequestBody> map = new HashMap<>();
        // user_id travels as a text part beside the file part, both in one multipart request.
        map.put("user_id", Helpers.createPartFromString(Prefs.getString("UserId", "")));
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/" + extension), file);
        // The file goes under the form field "profile" with its cache file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("profile", file.getName(), requestFile);

        // Shown only after the copy succeeded, so a copy failure never leaves the loader open.
        dialog.show();
        CBTNursesWebService webService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        webService.updateImage(map, part).enqueue(new Callback<ImageResp>() {
            @Override
            public void onResponse(Call<ImageResp> call, Response<ImageResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                showToast("" + response.body().getMessage());
                if (response.body().getStatus()) {
                    // Only the photo changed, so the new URL is stored and loaded directly instead
                    // of rerunning showProfile.
                    Prefs.putString("Profile", "" + response.body().getProfile());
                    Glide.with(activity).load(response.body().getProfile()).into(imgProfile);
                }
            }

            @Override
            public void onFailure(Call<ImageResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Every caller in this class passes a literal or a "" + concatenation, so msg is never null
     * here; trim removes stray spaces around server text.
     */
    public void showToast(String msg) {
        Toast.makeText(activity, msg.trim(), Toast.LENGTH_SHORT).show();
    }
}
