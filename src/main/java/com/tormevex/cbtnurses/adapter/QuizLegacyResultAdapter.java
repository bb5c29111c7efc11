/*
 * Shows a quiz's graded questions in a list, in one of two styles chosen by the mode passed at
 * construction. Every row inflates one layout that holds both styles, and onBindViewHolder shows
 * one section and hides the other. Mode "a" shows the question text and image, the correct answer
 * text and the user's answer text. Any other mode shows four options lettered A to D, and turns
 * the stored answer codes into letters. In both styles the user's answer is colored according to
 * whether the item's stringvalue is exactly "correct".
 */
package com.tormevex.cbtnurses.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.responsepojo.GetResultLegacy;

import java.util.List;

public class QuizLegacyResultAdapter extends RecyclerView.Adapter<QuizLegacyResultAdapter.DataObjectHolder> {
    public List<GetResultLegacy.ResultData> resultList;
    private Activity context;
    /**
     * Checked with equals("a") on every bind, so it must be non-null. Any other value, including
     * "A", selects the four-option style.
     */
    public String mode;

    public QuizLegacyResultAdapter(Activity context,List<GetResultLegacy.ResultData> resultList,String mode) {
        this.context=context;
        this.resultList=resultList;
        this.mode=mode;
    }

    @Override
    public QuizLegacyResultAdapter.DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.quizlagacyresult_layout,parent,false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        GetResultLegacy.ResultData data=resultList.get(position);
        // Each branch sets both sections' visibility, so a recycled row never keeps the other
        // style's section visible.
        if (this.mode.equals("a")){
            holder.partA.setVisibility(View.VISIBLE);
            holder.partB.setVisibility(View.GONE);
            holder.questionText.setText("Q. " + data.getQuestion());
            String html="<b>Correct Answer :- </b> "+data.getCorrect_answer();
            // fromHtml turns the b tag into bold. The answer text is joined in before parsing, so
            // any markup inside it is parsed as well.
            holder.correctAnswerText.setText(Html.fromHtml(html));

            // Glide loads the image asynchronously and shows the placeholder meanwhile. Calling
            // into() on a recycled ImageView replaces the request started for its previous row.
            Glide.with(context).load(data.getQuestion_image()).placeholder(R.drawable.placeholder_1).into(holder.questionImage);
            // Only the exact string "correct" gets the first color. Any other value, such as
            // "Correct", gets the second. The text is the same in both branches.
            if (resultList.get(position).getStringvalue().equals("correct")){
                holder.selectedAnswerText.setText("Your Answer :- "+ data.getSelectedAnsText());
                holder.selectedAnswerText.setTextColor(Color.parseColor("#0CAE34"));
            }else{
                holder.selectedAnswerText.setText("Your Answer :- "+ data.getSelectedAnsText());
                holder.selectedAnswerText.setTextColor(Color.parseColor("#FE0000"));
            }
        }else {
            holder.partA.setVisibility(View.GONE);
            holder.partB.setVisibility(View.VISIBLE);
            holder.questionTextB.setText("Q. " + data.getQuestion());
            holder.answerOneText.setText("A). " + data.getAns1());
            holder.answerTwoText.setText("B). " + data.getAns2());
            holder.answerThreeText.setText("C). " + data.getAns3());
            holder.answerFourText.setText("D). " + data.getAns4());

            // Maps the answer code "1" to "4" onto the letters A to D. For example, "3" gives
            // "Correct Answer :- C". Any other code shows only the bold prefix followed by blanks.
            if (data.getAns().equals("1")) {
                holder.correctAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>Correct Answer :- </b>"), " A "));
            } else if (data.getAns().equals("2")) {
                holder.correctAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>Correct Answer :- </b>"), " B "));
            } else if (data.getAns().equals("3")) {
                holder.correctAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>Correct Answer :- </b>"), " C "));
            } else if (data.getAns().equals("4")) {
                holder.correctAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>Correct Answer :- </b>"), " D "));
            } else {
                holder.correctAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>Correct Answer :- </b>"), "  "));
            }

            // Applies the same mapping to the user's selected code, so an answer outside "1" to
            // "4" shows a blank letter.
            if (data.getSelectedAns().equals("1")) {
                holder.yourAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>  Your Answer :- </b>"), " A "));
            } else if (data.getSelectedAns().equals("2")) {
                holder.yourAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>  Your Answer :- </b>"), " B "));
            } else if (data.getSelectedAns().equals("3")) {
                holder.yourAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>  Your Answer :- </b>"), " C "));
            } else if (data.getSelectedAns().equals("4")) {
                holder.yourAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>  Your Answer :- </b>"), " D "));
            } else {
                holder.yourAnswerLabel.setText(TextUtils.concat(Html.fromHtml("<b>  Your Answer :- </b>"), "  "));
            }

            // The color covers the whole label, including the bold prefix.
            if (resultList.get(position).getStringvalue().equals("correct")){
                holder.yourAnswerLabel.setTextColor(Color.parseColor("#0CAE34"));
            }else{
                holder.yourAnswerLabel.setTextColor(Color.parseColor("#FE0000"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before results arrive.
        return resultList==null?0:resultList.size();
    }

    public class DataObjectHolder extends  RecyclerView.ViewHolder{

        /**
         * Views for both sections live in every holder. Only those of the visible section are
         * written on each bind.
         */
        public TextView questionText,correctAnswerText,selectedAnswerText,questionTextB,answerOneText,answerTwoText,answerThreeText,answerFourText,correctAnswerLabel,yourAnswerLabel;
        public ImageView questionImage;
        public RelativeLayout partA;
        public LinearLayout partB;

        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            // All lookups are made once per holder, against the ids in quizlagacyresult_layout.
            questionImage=itemView.findViewById(R.id.image);
            questionText=itemView.findViewById(R.id.txtQuestion);
            correctAnswerText=itemView.findViewById(R.id.txtCorrectAns);
            selectedAnswerText=itemView.findViewById(R.id.txtselectans);
            partA=itemView.findViewById(R.id.rl_parta);
            partB=itemView.findViewById(R.id.ll_partb);
            questionTextB=itemView.findViewById(R.id.txtQuestionB);
            answerOneText=itemView.findViewById(R.id.txtAnswerOne);
            answerTwoText=itemView.findViewById(R.id.txtAnswerTwo);
            answerThreeText=itemView.findViewById(R.id.txtAnswerThree);
            answerFourText=itemView.findViewById(R.id.txtAnswerFour);
            correctAnswerLabel=itemView.findViewById(R.id.txtAnswer);
            yourAnswerLabel=itemView.findViewById(R.id.txtyour_ans);
        }
    }
}
