// Stand-in of the payment plugin (a billing service, not rebuilt): dialogs, keyboard, fragments and screen size.
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selvetor.android.fawryplugin.R;

public class UiUtils {
    private static ProgressDialog progressDialog;

    public static void showDialog(Activity activity, Throwable error) {
        showDialog(activity, error, true);
    }

    public static void showDialog(Activity activity, Throwable error, boolean cancelable) {
        showDialog(activity, activity.getString(R.string.popups_title), error.getMessage(),
                activity.getString(R.string.close_dilog_button), null, null, null, cancelable);
    }

    /**
     * A second button is shown only when its text is given; each action runs when its button is
     * pressed.
     */
    public static void showDialog(Activity activity, String title, String message, String buttonText, String secondButtonText,
                                  Runnable action, Runnable secondAction, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    if (action != null) action.run();
                });
        if (secondButtonText != null) {
            builder.setNegativeButton(secondButtonText, (dialog, which) -> {
                if (secondAction != null) secondAction.run();
            });
        }
        builder.show();
    }

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void hideSoftKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setTextInputLayoutErrorMessage(TextInputLayout layout, String message) {
        layout.setError(message);
    }

    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment, boolean add, boolean addToBackStack) {
        addFragmentToActivity(activity, fragment, add, addToBackStack, null);
    }

    /**
     * Puts the fragment in the activity's content view, over (add) or instead of (replace) the
     * present one; with addToBackStack, back returns to the present one.
     */
    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment, boolean add, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (add) {
            transaction.add(android.R.id.content, fragment, tag);
        } else {
            transaction.replace(android.R.id.content, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public static void addFragmentToFragment(Fragment parent, int containerId, Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = parent.getChildFragmentManager().beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public static int getScreenWidth(Activity activity) {
        return displayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return displayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics displayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void setDrawableToImageView(Context context, ImageView imageView, int drawableResId) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableResId));
    }
}
