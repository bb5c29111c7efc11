/*
 * Holds stateless static helpers for one-time codes, date text conversion, multipart form parts,
 * video ID extraction and file extensions. Each date helper builds new formatters on every call
 * and returns an empty string when parsing fails. The multipart helpers wrap plain strings as form
 * parts keyed by field name. getVideoId and getFileExtension work only from the string or Uri they
 * are given, apart from the content resolver lookup.
 */
package com.tormevex.cbtnurses.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.io.File;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Helpers {

    public static String generateOTP() {
        // nextInt(9000000) gives 0 to 8999999, and adding 1000000 shifts this to 1000000 to
        // 9999999, so the code always has seven digits.
        int OTP = new SecureRandom().nextInt(9000000) + 1000000;
        return String.valueOf(OTP);
    }

    /**
     * Converts year-month-day text to day, abbreviated month, year using the default locale's
     * month names. Unparseable input is logged and gives "".
     */
    public static String convertToDisplayFormat(String date) {
        String convertedDate="";
        SimpleDateFormat serverDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat requiredDateFormat=new SimpleDateFormat("dd MMM yyyy");
        try {
            Date parsedDate=serverDateFormat.parse(date);
            convertedDate = requiredDateFormat.format(parsedDate);
        } catch (ParseException e) {
            Log.e("Exception",e.getLocalizedMessage());
        }
        return convertedDate;
    }
    /**
     * The reverse of convertToDisplayFormat, with the same empty-string result on a parse failure.
     */
    public static String convertToServerDateFormat(String date) {
        String convertedDate="";
        SimpleDateFormat serverDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat requiredDateFormat=new SimpleDateFormat("dd MMM yyyy");
        try {
            Date parsedDate=requiredDateFormat.parse(date);
            convertedDate = serverDateFormat.format(parsedDate);
        } catch (ParseException e) {
            Log.e("Exception",e.getLocalizedMessage());
        }
        return convertedDate;
    }

    public static RequestBody createPartFromString(String descriptionString) {
        // Each string is sent as a plain form-data part.
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    public static HashMap<String,RequestBody> generateEditPostReqData(String postId,String description,String address,String latlong) {
        HashMap<String,RequestBody> requestBodyHashMap = new HashMap<String,RequestBody>();
       // vTitle is always sent empty, whatever the caller passes.
       requestBodyHashMap.put("vTitle",createPartFromString(""));
       requestBodyHashMap.put("iWallpostId",createPartFromString(postId));
       requestBodyHashMap.put("vContent",createPartFromString(description));
       requestBodyHashMap.put("address",createPartFromString(address));
       requestBodyHashMap.put("lat_long",createPartFromString(latlong));
       return requestBodyHashMap;
    }
    public static String getVideoId(@NonNull String videoUrl) {

        String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);

        // Group 1 stops at the first &, #, ? or newline, so trailing query parameters are dropped.
        // With no match the result is "".
        if(matcher.find()){
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Returns a file extension such as "pdf". Content URIs use the resolver's
     * type; all others use the path.
     */
    public static String getFileExtension(Context mcontext, Uri selectedFile) {

        if (selectedFile.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            // map the content type reported by the resolver to its file extension
            ContentResolver cr = mcontext.getContentResolver();
            // getExtensionFromMimeType returns null when the reported type has no known extension.
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(selectedFile));
        }else{
            // The path is turned into a file Uri string so getFileExtensionFromUrl can take the
            // text after the last dot.
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(selectedFile.getPath())).toString());
        }
    }

}
