/*
 * Alert dialog fragment that keeps its icon, title, message, highlighted substring and button
 * labels in its arguments bundle. It rebuilds an AppCompat AlertDialog from those arguments in
 * onCreateDialog. Which buttons appear depends on which labels are non-empty. Clicks go to the
 * AlertDialogListener set through setCallback. showDialog adds the fragment under a randomized tag
 * unless the FragmentManager has already saved its state.
 */
package kr.co.dortanix.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import base.ColorIds;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.Logger;
import app.util.StringUtils;

public class CommonAlertDialog extends DialogFragment {

    /**
     * The listener lives only in this field, not in the arguments. A dialog that the
     * FragmentManager recreates from saved state therefore has none, and its buttons just dismiss
     * it.
     */
    private AlertDialogListener callback;

    private String text = "";
    private String tag = CommonAlertDialog.class.getSimpleName();

    /**
     * Every value goes into the arguments so onCreateDialog can rebuild the dialog after
     * recreation. KEY_SPANNABLE_MSG is not set, so it reads back as null and nothing is
     * highlighted.
     */
    public static CommonAlertDialog newInstance(int resId, String title, String msg, String posBtnTxt, String negaBtnTxt, String neutBtnTxt) {

        CommonAlertDialog alertDialog = new CommonAlertDialog();
        Bundle args;
        args = new Bundle();
        args.putInt("KEY_ICON", resId);
        args.putString("KEY_TITLE", title);
        args.putString("KEY_MSG", msg);
        args.putString("KEY_POSI_BTN_TXT", posBtnTxt);
        args.putString("KEY_NEGA_BTN_TXT", negaBtnTxt);
        args.putString("KEY_NEUT_BTN_TXT", neutBtnTxt);
        alertDialog.setArguments(args);
        return alertDialog;
    }

    /**
     * Same as newInstance plus KEY_SPANNABLE_MSG, the substring of msg to highlight.
     */
    public static CommonAlertDialog newInstanceWithSpannable(int resId, String title, String msg, String spannableMsg, String posBtnTxt, String negaBtnTxt, String neutBtnTxt) {

        CommonAlertDialog alertDialog = new CommonAlertDialog();
        Bundle args;
        args = new Bundle();
        args.putInt("KEY_ICON", resId);
        args.putString("KEY_TITLE", title);
        args.putString("KEY_MSG", msg);
        args.putString("KEY_SPANNABLE_MSG", spannableMsg);
        args.putString("KEY_POSI_BTN_TXT", posBtnTxt);
        args.putString("KEY_NEGA_BTN_TXT", negaBtnTxt);
        args.putString("KEY_NEUT_BTN_TXT", neutBtnTxt);
        alertDialog.setArguments(args);
        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments() is set only by the two factory methods, so the dialog must be created
        // through them. A missing KEY_ICON reads as 0, meaning no icon.
        int icon = getArguments().getInt("KEY_ICON", 0);
        String title = getArguments().getString("KEY_TITLE");
        CharSequence message = getArguments().getString("KEY_MSG");
        String spannableMsg = getArguments().getString("KEY_SPANNABLE_MSG");
        String positive = getArguments().getString("KEY_POSI_BTN_TXT");
        String negative = getArguments().getString("KEY_NEGA_BTN_TXT");
        String neutral = getArguments().getString("KEY_NEUT_BTN_TXT");


        Logger.info("onCreateDialog in KEY_MSG=" + message);
        Logger.info("spannableMsg=" + spannableMsg);

        // Highlights the spannable part of the message in bold and the accent color
        SpannableStringBuilder ssb = null;
        if (spannableMsg != null) {
            ssb = new SpannableStringBuilder(message);
            Object span1 = new StyleSpan(Typeface.BOLD);
            // Only the first occurrence is highlighted. With message "Remove ads for 1 month" and
            // spannableMsg "1 month", start is 15 and end is 22, which covers the last seven
            // characters.
            int start = message.toString().indexOf(spannableMsg);
            int end = start+spannableMsg.length();
            // INCLUSIVE_INCLUSIVE makes text inserted at either end of the range take the span as
            // well.
            ssb.setSpan(span1,start,end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            Object colorSpan= new ForegroundColorSpan(getResources().getColor(ColorIds.dialogAccent));

            ssb.setSpan(colorSpan,start,
                    end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }


        Logger.info("message=" + (ssb == null ? message : ssb));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());

        // The three label checks exclude each other, so at most one branch sets up the builder:
        // positive only, positive and negative, or all three. Any other combination, such as an
        // empty positive label, leaves the builder with no title, message or buttons.
        if (StringUtils.isNotEmpty(positive) && !StringUtils.isNotEmpty(negative) && !StringUtils.isNotEmpty(neutral)) {

            if (icon != 0) alertDialogBuilder.setIcon(icon);
            if (StringUtils.isNotEmpty(title)) alertDialogBuilder.setTitle(title);

            alertDialogBuilder.setMessage(ssb == null ? message : ssb)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Null when setCallback was never called or the dialog was recreated,
                            // in which case the click only dismisses.
                            if (callback != null)
                                callback.onPositive();

                        }
                    });

        }

        if (StringUtils.isNotEmpty(positive) && StringUtils.isNotEmpty(negative) && !StringUtils.isNotEmpty(neutral)) {

            if (icon != 0) alertDialogBuilder.setIcon(icon);
            if (StringUtils.isNotEmpty(title)) alertDialogBuilder.setTitle(title);

            alertDialogBuilder.setMessage(ssb == null ? message : ssb)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            if (callback != null)
                                callback.onPositive();

                        }
                    })
                    .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            if (callback != null)
                                callback.onNegative();

                        }
                    });

        }

        if (StringUtils.isNotEmpty(positive) && StringUtils.isNotEmpty(negative) && StringUtils.isNotEmpty(neutral)) {

            if (icon != 0) alertDialogBuilder.setIcon(icon);
            if (StringUtils.isNotEmpty(title)) alertDialogBuilder.setTitle(title);

            alertDialogBuilder.setMessage(ssb == null ? message : ssb)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            if (callback != null)
                                callback.onPositive();

                        }
                    })
                    .setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            if (callback != null)
                                callback.onNeutral();

                        }
                    })
                    .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            if (callback != null)
                                callback.onNegative();

                        }
                    });
        }
        return alertDialogBuilder.create();
    }

    public interface AlertDialogListener {
        void onPositive();
        void onNegative();
        void onNeutral();
    }

    public void setCallback(AlertDialogListener callback) {
        this.callback = callback;
    }


    public void showDialog(FragmentManager f, String tag) {

        try {
            // Committing after the state is saved throws IllegalStateException, so in that case
            // the dialog is simply not shown.
            if (!f.isStateSaved()) {
                // A random suffix from 0 to 99999 is appended, for example
                // "commonAlertDialog_addFree" becomes "commonAlertDialog_addFree4821", so a lookup
                // by the plain tag does not find this fragment.
                int j = (int) (Math.random() * 100000);
                f.beginTransaction().add(this, tag + j).commit();
            }
        } catch ( Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
