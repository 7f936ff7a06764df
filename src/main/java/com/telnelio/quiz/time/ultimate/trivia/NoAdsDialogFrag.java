/*
 * Shows a no-ads offer as a frameless dialog with two buttons. The positive button closes the
 * dialog and starts a purchase of the product id premium through the billing object held in
 * DashboardActivity.bp; the cancel button only closes it.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NoAdsDialogFrag extends DialogFragment {


    Button btnPositive;
    Button btnCancel;

    public static NoAdsDialogFrag newInstance(String title) {

        NoAdsDialogFrag frag = new NoAdsDialogFrag();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        // The MinWidth theme keeps the frameless window from shrinking to the width of its
        // content.
        frag.setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        return frag;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getDialog() exists here only because the fragment is shown as a dialog; the transparent
        // window leaves the layout's own background visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        View v = inflater.inflate(R.layout.dialog_no_ads, container);
        return v;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

         btnPositive = v.findViewById(R.id.button_dialog_no_ads_pos);
         btnCancel = v.findViewById(R.id.button_dialog_no_ads_neg);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // dismiss() only schedules the removal, so getActivity() still returns the host
                // when the purchase starts on the next line.
                dismiss();
                    // launch purchase flow for the premium version
                    DashboardActivity.bp.purchase(getActivity(), "premium");

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               dismiss();
            }
        });


    }

}
