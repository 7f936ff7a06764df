/*
 * Shows a confirm dialog whose title, body and positive-button text come from its arguments. The
 * positive button closes the dialog and calls purchase on DashboardActivity.bp with the id
 * premium, and the other button only closes it.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class ServerDialogFragment extends DialogFragment {
    /**
     * These are the argument keys. newInstance sets only the title, so a caller must add body and
     * posBtnText itself, or getString returns null for them.
     */
    static final String DIALOG_TITLE = "title";
    static final String DIALOG_BODY = "body";
    static final String DIALOG_POS_BTN = "posBtnText";
    TextView dialogBody;
    TextView dialogTitle;
    Button btnPositive;
    Button btnCancel;

    /**
     * The public no-argument constructor lets the framework recreate the fragment from its saved
     * arguments.
     */
    public ServerDialogFragment() {

    }

    public static ServerDialogFragment newInstance(String title) {
        ServerDialogFragment frag = new ServerDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        frag.setArguments(args);
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent window means the layout's own background is the only visible frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_server, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogBody = view.findViewById(R.id.textview_dialog_server_body);
        dialogTitle = view.findViewById(R.id.textview_dialog_server_title);
        btnPositive = view.findViewById(R.id.button_dialog_server_pos);
        btnCancel = view.findViewById(R.id.button_dialog_server_neg);
        Bundle args = getArguments();
        String title = args.getString(DIALOG_TITLE);
        String body = args.getString(DIALOG_BODY);
        String posBtnText = args.getString(DIALOG_POS_BTN);
        dialogTitle.setText(title);
        dialogBody.setText(body);
        btnPositive.setText(posBtnText);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then starts the purchase against the hosting activity.
                ServerDialogFragment.this.dismiss();
                DashboardActivity.bp.purchase(getActivity(), "premium");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServerDialogFragment.this.dismiss();
            }
        });
    }
}
