/*
 * Shows a dialog with a title in a custom font, a sideways-scrolling strip of four drawables and a
 * download button whose text color cycles without end. newInstance builds the fragment with a
 * frameless, minimum-width theme. onCreateView makes the window transparent and inflates the
 * layout, and onViewCreated then wires up the strip and the button. The inner adapter holds the
 * drawable ids and loads each one into its row image with Picasso. Tapping the button opens a
 * store listing, falling back to a web page when no app handles the store link.
 */
package com.telnelio.quiz.time.ultimate.trivia;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FactualQuizDialog extends DialogFragment {


    TextView tvFactualQuizTitle;
    RecyclerView horizontal_recycler_view;
    Button btnDownload;

    public static FactualQuizDialog newInstance(String title) {

        FactualQuizDialog frag = new FactualQuizDialog();
        // STYLE_NO_FRAME drops the dialog's own frame, and the MinWidth theme keeps the window
        // from shrinking to the width of its content.
        frag.setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {

        // getDialog() is already set here because the fragment is shown as a dialog; the
        // transparent window background lets the layout's own background define what is visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View v = inflater.inflate(R.layout.dialog_fragment_factual_quiz, container);
        return v;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        tvFactualQuizTitle = v.findViewById(R.id.tv_dialog_factual_quiz_title);
        // The font file must be in the app's assets, since createFromAsset throws when it cannot
        // load it.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "diavlo.otf");
        tvFactualQuizTitle.setTypeface(tf);

        horizontal_recycler_view = v.findViewById(R.id.horizontal_recycler_view);

        // Drawable resource ids in display order; the adapter shows exactly these four, left to
        // right.
        ArrayList<Integer> horizontalList = new ArrayList<Integer>();
        horizontalList.add(R.drawable.factual1);
        horizontalList.add(R.drawable.factual2);
        horizontalList.add(R.drawable.factual3);
        horizontalList.add(R.drawable.factual4);


        HorizontalPhotosAdapter horizontalAdapter = new HorizontalPhotosAdapter(getActivity(), horizontalList, null);

        horizontal_recycler_view.setAdapter(horizontalAdapter);
        horizontalAdapter.notifyDataSetChanged();

        // Horizontal orientation with reverseLayout false places item 0 at the left and scrolls
        // sideways.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);


        btnDownload = v.findViewById(R.id.button_dialog_no_ads_pos);

        // Animates the text color through the ARGB values green, yellow and red by calling
        // setTextColor(int) on each frame; ArgbEvaluator mixes each channel, so the in-between
        // frames are blends rather than jumps.
        ObjectAnimator animator = ObjectAnimator.ofObject( btnDownload, "textColor", new ArgbEvaluator(),
                0xFF00FF00,
                0xFFFFFF00,
                0xFFFF0000);

        animator.setDuration(1500);
        animator.setEvaluator(new ArgbEvaluator());
        // With INFINITE repeats and REVERSE mode, one 1500 ms pass runs green to red and the next
        // runs red back to green, for as long as the view lives.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();


        btnDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The market scheme is handled by an installed store app; the catch below covers
                // devices that have none.
                Uri uri = Uri.parse("market://details?id=com.telnelio.factual.quiz.trivia");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own rather than on
                // top of this app's task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // No store app installed, fall back to the browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.telnelio.factual.quiz.trivia")));
                }



            }
        });
    }

    /**
     * Binds a list of drawable resource ids to image rows; it keeps no selection or click state,
     * so each row depends only on its position.
     */
    public class HorizontalPhotosAdapter extends RecyclerView.Adapter<HorizontalPhotosAdapter.MyViewHolder> {
        private ArrayList<Integer> imageResIds;
        private LayoutInflater inflater;
        private Context context;

        /**
         * Only the context and the id list are kept; the context is what Picasso receives when
         * rows are bound.
         */
        public HorizontalPhotosAdapter(Context context, ArrayList<Integer> imageResIds, String[] items) {
            this.context = context;
            this.imageResIds = imageResIds;
        }

        @Override
        public HorizontalPhotosAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.factual_quiz_item, parent, false);

            // A row sized to match the parent would fill the whole strip with a single image, so
            // its width is switched to wrap its content; other widths are left as they are.
            if(v.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
                v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            return new MyViewHolder(v);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.horizontal_item_view_image);
            }
        }

        @Override
        public void onBindViewHolder(HorizontalPhotosAdapter.MyViewHolder holder, int position) {

            // The position indexes straight into the id list, so the list must not change without
            // notifying the adapter.
            int resId = imageResIds.get(position);

            // Picasso decodes the resource and sets it into this holder's image view, so a
            // recycled holder shows the image for its new position.
            Picasso.with(context)
                    .load(resId)
                    .into(holder.imageView);


        }

        @Override
        public int getItemCount() {
            return imageResIds.size();
        }
    }

}
