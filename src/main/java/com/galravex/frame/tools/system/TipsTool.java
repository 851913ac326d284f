/*
 * Shows short user messages, either as a centered short toast or as a PublicDialog with a title
 * and content. Each method builds and shows a new toast or dialog on every call, with no state
 * kept between calls. The dialog overloads take string resource IDs or plain strings and otherwise
 * behave the same.
 */
package com.galravex.frame.tools.system;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.galravex.frame.ui.view.dialog.PublicDialog;

public class TipsTool {
    public static void showToastTips(Context context, String tips) {
        Toast _tips=Toast.makeText(context, tips, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
        // its default position.
        _tips.setGravity(Gravity.CENTER, 0, 0);
        _tips.show();
    }

    public static void showToastTips(Context context, int resourceId) {
        Toast _tips=Toast.makeText(context, resourceId, Toast.LENGTH_SHORT);
        _tips.setGravity(Gravity.CENTER, 0, 0);
        _tips.show();
    }

    public static void showDialogTips(Context context, int title, int content) {
        PublicDialog dialog=new PublicDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        // Hiding the right button leaves the left one as the only button, and its listener below
        // does nothing by itself.
        dialog.setRightButtonVisible(false);
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        dialog.showDialog();
    }

    public static void showDialogTips(Context context, String title, String content) {
        PublicDialog dialog=new PublicDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setRightButtonVisible(false);
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        dialog.showDialog();
    }
}
