/*
 * Home screen of menu tiles; most tiles start an activity through parentActivity. The online
 * course and webinar tiles instead show the shared loader and ask the web service for a link. On
 * success that link opens in AboutActivity with a title. On view creation the stored mobile number
 * and country code are read; if either is missing, a non-cancelable dialog asks for them. Update
 * then sends them through CallService, which saves the returned profile fields to Prefs.
 */
package com.tormevex.cbtnurses.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.AboutActivity;
import com.tormevex.cbtnurses.activity.BookListScreen;
import com.tormevex.cbtnurses.activity.IntroduceActivity;
import com.tormevex.cbtnurses.activity.MockExamActivity;
import com.tormevex.cbtnurses.activity.MockExamLegacyTestActivity;
import com.tormevex.cbtnurses.activity.NurseEducatorActivity;
import com.tormevex.cbtnurses.activity.PersonCoursesActivity;
import com.tormevex.cbtnurses.activity.SkillActivity;
import com.tormevex.cbtnurses.activity.TipsActivity;
import com.tormevex.cbtnurses.activity.VideoListActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.OnlineCourseResp;
import com.tormevex.cbtnurses.webservice.responsepojo.ProfileResp;
import com.tormevex.cbtnurses.webservice.responsepojo.WebinarResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Navigation uses parentActivity: the one-argument constructor sets it, and onCreateView takes the
 * host activity when the system made the fragment through the empty one. The lint check is
 * suppressed because of that constructor.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {

    /**
     * Menu tiles looked up in onCreateView, where each gets its click handler.
     */
    private LinearLayout llEducator, llSkill, llTips, llQuiz, lllegacy, llPersonCourse, llOnlineCourse, llIntroduce, llBooks;
    private LinearLayout llvideo, llphoneus;
    /**
     * One loader shared by the profile update and both link fetches; handlers show it before a
     * fetch and every callback path dismisses it.
     */
    private Dialog dialog;
    private String TAG = HomeFragment.class.getName();
    public ImageView imageView;
    private LinearLayout llWebinar;

    /**
     * Host activity taken in onCreateView; the loader, showToast and the phone dialog are built on
     * it, so they need the view to have been created first.
     */
    public Activity activity;
    /**
     * Loaded from the stored "Mobile" preference, replaced by whatever the user types in the phone
     * dialog, and sent by CallService.
     */
    public String mobileNumber = "";
    /**
     * Loaded from the stored "country_code" preference; used only to decide whether to prompt and
     * to preselect the picker.
     */
    public String countryCode = "";
    /**
     * Context for every navigation intent; it falls back to the host activity when the empty
     * constructor was used.
     */
    public Activity parentActivity;

    public HomeFragment() {

    }

    public HomeFragment(Activity activity) {
        parentActivity = activity;
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means it is not
     * installed and gives false.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the current mobileNumber with the picker's country code, which arrives without a plus
     * sign; e.g. "44" is sent as "+44". The loader is shown only if it is not already up.
     */
    public void CallService(String code) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        String ccode = "+" + code;

        CBTNursesWebService webService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<ProfileResp> call = webService.updateMobile(
                Prefs.getString("UserId", ""),
                ccode,
                mobileNumber, "update_mobile");
        call.enqueue(new Callback<ProfileResp>() {
            @Override
            public void onResponse(Call<ProfileResp> call, Response<ProfileResp> response) {
                // An HTTP error status is routed into onFailure as an HttpException, so loader
                // dismissal and the toast happen in one place.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Boolean status = response.body().getStatus();
                if (status) {
                    Log.v("XXX", "" + response.body().getMessage());
                    Log.v("XXX", "UserId" + response.body().getId());
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    showToast("" + response.body().getMessage());
                    // On a true status every returned profile field is stored; concatenating with
                    // "" turns a null field into the text "null", which onCreateView checks for in
                    // the country code.
                    Prefs.putString("Email", "" + response.body().getEmail());
                    Prefs.putString("Name", "" + response.body().getAccountName());
                    Prefs.putString("country_code", "" + response.body().getCountry_code());
                    Prefs.putString("Mobile", "" + response.body().getPhone());
                    Prefs.putString("Education", "" + response.body().getQualification());
                    Prefs.putString("Country", "" + response.body().getCountryName());
                    Prefs.putString("Profile", "" + response.body().getProfile());
                    // The stored user id is replaced by the id the server returns, so later
                    // requests send that one.
                    Prefs.putString("UserId", "" + response.body().getId());
                } else {
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ProfileResp> call, Throwable t) {
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });

    }

    /**
     * Expects the loader to be showing already, as the tile handler arranges. A true status opens
     * AboutActivity titled "Online Course" with the returned link; a false one toasts the server
     * message.
     */
    public void getOnlineCourse() {

        CBTNursesWebService webService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<OnlineCourseResp> call = webService.getOnlineCourse();
        call.enqueue(new Callback<OnlineCourseResp>() {
            @Override
            public void onResponse(Call<OnlineCourseResp> call, Response<OnlineCourseResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Dismissed before the body is read, so the loader closes whatever the status
                // turns out to be.
                dialog.dismiss();
                Boolean status = response.body().getStatus();
                if (status) {
                    Intent intent = new Intent(parentActivity, AboutActivity.class).putExtra("Title", "Online Course")
                            .putExtra("URL", response.body().getLink());
                    parentActivity.startActivity(intent);
                } else {
                    showToast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<OnlineCourseResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });

    }

    /**
     * Same flow as getOnlineCourse, except the page opened in AboutActivity is titled "Webinar".
     */
    public void getWebinarService() {
        CBTNursesWebService webService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<WebinarResp> call = webService.getWebinar();
        call.enqueue(new Callback<WebinarResp>() {
            @Override
            public void onResponse(Call<WebinarResp> call, Response<WebinarResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                Boolean status = response.body().getStatus();
                if (status) {
                    Intent intent = new Intent(parentActivity, AboutActivity.class).putExtra("Title", "Webinar")
                            .putExtra("URL", response.body().getLink());
                    parentActivity.startActivity(intent);
                } else {
                    showToast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<WebinarResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();
        // A fragment re-created by the system through the empty constructor has no parentActivity,
        // so the host activity stands in.
        if (parentActivity == null) {
            parentActivity = activity;
        }
        // Built on the host activity with no title and a transparent background, and not
        // cancelable, so only the request callbacks close it.
        dialog = new Dialog(activity, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        imageView = view.findViewById(R.id.image);
        llEducator = view.findViewById(R.id.llEducator);
        llSkill = view.findViewById(R.id.llSkill);
        llTips = view.findViewById(R.id.llTips);
        llQuiz = view.findViewById(R.id.llQuiz);
        lllegacy = view.findViewById(R.id.lllegacy);
        llPersonCourse = view.findViewById(R.id.llPersonCourse);
        llOnlineCourse = view.findViewById(R.id.llOnlineCourse);
        llIntroduce = view.findViewById(R.id.llIntroduce);
        llBooks = view.findViewById(R.id.llBooks);
        llvideo = view.findViewById(R.id.llvideo);
        llphoneus = view.findViewById(R.id.llphoneus);
        llWebinar = view.findViewById(R.id.llWebinar);
        RelativeLayout relativeLayout = view.findViewById(R.id.linear);

        // The splash image goes into the header only on API levels 23 through 26 (M, N, N_MR1, O);
        // on any other level the image view keeps what the layout gives it.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M ||
                android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N ||
                android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 ||
                android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            Glide.with(getActivity()).load(R.drawable.splash).into(imageView);
        }


        llEducator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, NurseEducatorActivity.class);
                parentActivity.startActivity(intent);
            }
        });
        llSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, SkillActivity.class);
                parentActivity.startActivity(intent);
            }
        });
        llTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, TipsActivity.class);
                parentActivity.startActivity(intent);
            }
        });

        // Places a direct call to a fixed number. On API 23 and up CALL_PHONE is a runtime
        // permission: if it is not granted yet, it is requested with code 101 and this tap places
        // no call, so the user taps again after granting. Below 23 the call goes straight out. Any
        // exception is logged and shown as a toast.
        llphoneus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT > 22) {
                        if (ContextCompat.checkSelfPermission(getContext(),
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE}, 101);
                        } else {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + "+442079460000"));
                            startActivity(callIntent);
                        }
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "+442079460000"));
                        startActivity(callIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "Exception :>" + e.getMessage());
                    showToast("" + e.getMessage());
                }
            }
        });

        llQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelable chooser between two mock exam screens: txt2020mock opens
                // MockExamLegacyTestActivity and txtlegacy opens MockExamActivity, each closing
                // the chooser before starting its activity.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity).
                        setCancelable(true);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.custom_mock_exam_dialog, null);
                dialogBuilder.setView(dialogView);
                TextView txt2020mock = dialogView.findViewById(R.id.txt2020mock);
                TextView txtlegacy = dialogView.findViewById(R.id.txtlegacy);
                final AlertDialog alert = dialogBuilder.create();
                alert.show();
                txt2020mock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.cancel();
                        parentActivity.startActivity(new Intent(parentActivity, MockExamLegacyTestActivity.class));
                    }
                });
                txtlegacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.cancel();
                        parentActivity.startActivity(new Intent(parentActivity, MockExamActivity.class));
                    }
                });
            }
        });

        lllegacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llPersonCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, PersonCoursesActivity.class);
                parentActivity.startActivity(intent);
            }
        });

        llOnlineCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader goes up before the request; getOnlineCourse's callbacks take it down
                // on every outcome.
                dialog.show();
                getOnlineCourse();
            }
        });

        llIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, IntroduceActivity.class);
                parentActivity.startActivity(intent);
            }
        });

        llBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, BookListScreen.class);
                parentActivity.startActivity(intent);
            }
        });
        llvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, VideoListActivity.class);
                parentActivity.startActivity(intent);
            }
        });

        llWebinar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown here because getWebinarService only dismisses the loader and never shows
                // it.
                dialog.show();
                getWebinarService();
            }
        });

        Log.i(TAG, "User id  :" + Prefs.getString("UserId", ""));
        Log.i(TAG, "Email :" + Prefs.getString("Email", ""));
        Log.i(TAG, "account name :" + Prefs.getString("Name", ""));
        Log.i(TAG, "country_code :" + Prefs.getString("country_code", ""));
        Log.i(TAG, "Mobile :" + Prefs.getString("Mobile", ""));
        Log.i(TAG, "Education :" + Prefs.getString("Education", ""));
        Log.i(TAG, "Country :" + Prefs.getString("Country", ""));

        // Prompts when the stored country code is empty or the text "null", or when the mobile is
        // empty; e.g. code "null" takes the first branch, while mobile "" with code "+44" takes
        // the second.
        mobileNumber = Prefs.getString("Mobile", "");
        countryCode = Prefs.getString("country_code", "");

        if (countryCode.equals("") || countryCode.equals("null")) {
            updateCountrycodeandPhoneno();
        } else if (mobileNumber.isEmpty() || countryCode.isEmpty()) {
            updateCountrycodeandPhoneno();
        }
        return view;
    }

    /**
     * Trims the message and shows it on the host activity, so it relies on onCreateView having set
     * activity.
     */
    public void showToast(String msg) {
        Toast.makeText(activity, msg.trim(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Update with accepted input, which
     * then starts CallService with the picker's code.
     */
    public void updateCountrycodeandPhoneno() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.custom_phone_countrycode, null);
        final EditText etPhoneno = dialogView.findViewById(R.id.et_mobileNumber);
        final CountryCodePicker ccp = dialogView.findViewById(R.id.country_code);
        Button btnUpdate = dialogView.findViewById(R.id.btn_update);
        final TextInputLayout tlMobile = dialogView.findViewById(R.id.tl_mobile);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);

        // Prefills the stored number so the user can correct it instead of retyping.
        if (!mobileNumber.isEmpty()) {
            etPhoneno.setText(mobileNumber);
        }
        // Preselects the picker only when the code is all digits after removing plus signs, e.g.
        // "+44" gives 44; "null" or an empty code leaves the picker's default.
        if (countryCode.replace("+", "").matches("[0-9]+")) {
            ccp.setCountryForPhoneCode(Integer.parseInt(countryCode.replace("+", "")));
        }

        alertDialog.show();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("TAG", "get country code:->" + ccp.getSelectedCountryCode());
                // mobileNumber takes the typed text before validation, so it holds even input that
                // is then rejected.
                mobileNumber = etPhoneno.getText().toString();
                Log.i("TAG", "phono" + mobileNumber);
                // Empty input gets one error and fewer than 8 characters gets another; e.g.
                // "1234567" is rejected, while "12345678" closes the dialog and is sent.
                if (etPhoneno.getText().toString().isEmpty() && etPhoneno.getText().toString().length() == 0) {
                    tlMobile.setError("Enter Mobile No.");
                } else if (etPhoneno.getText().toString().length() < 8) {
                    tlMobile.setError("Enter Valid Mobile No.");
                } else {
                    alertDialog.dismiss();
                    CallService(ccp.getSelectedCountryCode());
                }
            }
        });
    }
}
